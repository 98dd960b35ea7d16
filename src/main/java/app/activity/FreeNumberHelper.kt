/*
 * Decides whether a free phone number may be offered, whether a subscribe wall should appear
 * before that number expires, and claims the number the user picks. Eligibility runs in two
 * stages. A local check first tests the feature flag, any existing usable number and the country
 * against a remote-config list. If that passes, a getExtendedUserInfo call answers through its
 * freeNumberEligible string, and server errors count as not eligible. Results go back through
 * ErrorListener callbacks. requestFreeNumber shows a loading dialog that both the success handler
 * and the error handler dismiss before they forward the outcome.
 */
package app.activity

import com.google.firebase.analytics.FirebaseAnalytics
import android.app.Activity
import android.app.Dialog
import api.core.ApiException
import api.core.ClientPreferences
import api.core.isTrueString
import api.sim.ApiClients
import callbacks.ErrorListener
import com.renrino.phoner.PhonerApplication
import logging.Logger
import app.prefs.PrefsRegistry
import util.showLoadingDialog
import app.view.AppFlags
import app.view.logEvent
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response

object FreeNumberHelper {

    /**
     * When the local check fails, false is delivered at once without a network call. The default
     * empty numberCountry passes the country test.
     */
    @JvmStatic
    fun checkFreeNumberEligibility(
        activity: Activity,
        logNoOffer: Boolean,
        result: ErrorListener<Boolean>,
        numberCountry: String = ""
    ) {
        if (isEligibleForFreeNumber(numberCountry)) {
            requestEligibility(activity, logNoOffer, result)
        } else {
            result.onResult(false)
        }
    }

    private fun requestEligibility(
        activity: Activity,
        logNoOffer: Boolean,
        result: ErrorListener<Boolean>
    ) {
        ApiClients.voiceApi.getExtendedUserInfo(
            activity,
            logNoOffer,
            { response -> onEligibilityResponse(logNoOffer, result, response) },
            { onEligibilityError(result, it) }
        )
    }

    /**
     * The exception is dropped, so any failure reaches the caller only as false.
     */
    private fun onEligibilityError(
        result: ErrorListener<Boolean>,
        it: ApiException
    ) {
        result.onResult(false)
    }

    private fun onEligibilityResponse(
        logNoOffer: Boolean,
        result: ErrorListener<Boolean>,
        response: ExtendedUserInfoResponse
    ) {
        // The analytics event is logged only when the caller asked for no-offer logging and the
        // server reports not eligible.
        if (logNoOffer) {
            if (!response.freeNumberEligible.isTrueString()) {
                logEvent(FirebaseAnalytics.getInstance(PhonerApplication.instance), "NoOfferFreeFreeNumberEligibleFalse")
            }
        }

        result.onResult(response.freeNumberEligible.isTrueString())
    }

    /**
     * All three conditions are evaluated, so one call can log both the active-number and the
     * country events; a disabled flag logs nothing. Example: flag on, no usable number, country
     * "X" not in the list logs the country event and returns false.
     */
    @JvmStatic
    @JvmOverloads
    fun isEligibleForFreeNumber(country: String = ""): Boolean {
        val hasFreeNumberEnabled = AppFlags.freeNumberEnabled
        val hasActiveNumber = PrefsRegistry.userNumbersPrefs.hasUsableNumber(false)
        if (hasActiveNumber) logEvent(FirebaseAnalytics.getInstance(PhonerApplication.instance), "NoOfferFreeHasActiveNumber")

        val isValidNumberCountry = isCountrySupported(country)
        if (!isValidNumberCountry) logEvent(FirebaseAnalytics.getInstance(PhonerApplication.instance), "NoOfferFreeNotEligibleNumberCountry")

        return hasFreeNumberEnabled && !hasActiveNumber && isValidNumberCountry
    }

    /**
     * Null when the remote list is empty.
     */
    @JvmStatic
    val supportedCountry: String?
        get() = RemoteConfig.getStringList("supportedFreeNumberCountry").firstOrNull()

    /**
     * An empty country counts as supported.
     */
    private fun isCountrySupported(country: String): Boolean {
        if (country.isEmpty()) {
            return true
        }

        return RemoteConfig.getStringList("supportedFreeNumberCountry").contains(country)
    }

    @JvmStatic
    fun shouldShowSubscribeWall(): Boolean {
        if (!AppFlags.freeNumberEnabled) return false

        val freeNumber = PrefsRegistry.userNumbersPrefs.getFreeNumber() ?: return false

        val now = System.currentTimeMillis()
        // A missing expirationDate defaults to 0, which makes millisToExpire negative, so the wall
        // is skipped.
        val freeNumberExpiryDate = freeNumber.getLong("expirationDate", 0)
        // Only read here, so the once-a-day rule depends on whoever shows the wall storing this
        // timestamp.
        val freeNumberWallTimestamp = ClientPreferences.freeNumberSubscribeWallTimestamp

        // 1. The Subscribe Wall must be shown only once a day
        if (now <= freeNumberWallTimestamp + 86400000L) {
            Logger.log("No SubscribeWall - shown recently, don't show again.")
            return false
        }

        // Example: a setting of 3 gives 259200000 ms, so a number expiring in 2 days passes and
        // one expiring in 4 days does not; a setting of 0 means the wall never shows.
        val expiryThreshold = RemoteConfig.getInt("subscribeWallDaysBeforeFreeNumberExpire") * 86400000L
        val millisToExpire = freeNumberExpiryDate - now
        // 2. The number could've expired already
        if (millisToExpire < 0) {
            Logger.log("No SubscribeWall - Number already expired")
            return false
        }

        // 3. Show the Wall only when the number expires within the configured number of days
        if (millisToExpire >= expiryThreshold) {
            Logger.log("No SubscribeWall - Expiration is more than y days")
            return false
        }

        // Eligible
        Logger.log("SubscribeWall - Eligible!")
        return true
    }

    @JvmStatic
    fun requestFreeNumber(
        activity: Activity,
        number: PhoneNumbersInfo2Response.Number,
        numberType: String,
        onNumberSelected: ErrorListener<PhonerObject>?,
        onNumberError: ErrorListener<ApiException>?
    ) {
        // Fails with a generic SYSTEM_ERROR before any dialog appears.
        if (!AppFlags.freeNumberEnabled) {
            onNumberError?.onResult(
                ApiException(
                    "SYSTEM_ERROR",
                    "There was an error. Please try again later."
                )
            )
            return
        }

        // Whichever purchase callback runs dismisses this dialog.
        val loadingDialog = showLoadingDialog(activity)

        ApiClients
            .purchaseApi
            .purchasePackage(
                activity,
                "freeNumber",
                number.value,
                numberType,
                "",
                "",
                { onNumberSelected(loadingDialog, onNumberSelected, it) },
                { onNumberError(loadingDialog, onNumberError, it) }
            )
    }

    /**
     * Dismisses the dialog and logs the pick event even when no listener was given.
     */
    private fun onNumberSelected(
        loadingDialog: Dialog,
        onNumberSelected: ErrorListener<PhonerObject>?,
        it: PhonerObject
    ) {
        loadingDialog.dismiss()
        logEvent(FirebaseAnalytics.getInstance(PhonerApplication.instance), "FreeEligibleUserPickNumber")

        onNumberSelected?.onResult(it)
    }

    private fun onNumberError(
        loadingDialog: Dialog,
        onNumberError: ErrorListener<ApiException>?,
        it: ApiException
    ) {
        loadingDialog.dismiss()
        onNumberError?.onResult(it)
    }
}
