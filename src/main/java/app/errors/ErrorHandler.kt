/*
 * Turns API failures into user-facing reactions: dialogs, toasts, screen launches, analytics
 * events and local broadcasts. Every public overload funnels into handleError, filling unused
 * arguments with null or false, and handleError reads the exception's errorType to pick one
 * reaction per ErrorCode. handleServerError first tries to pull a JSON error list out of a
 * server-error message and otherwise falls back to the same path. Private helpers carry the
 * heavier branches (insufficient pool, registration, free-number limits, invalid login) and the
 * dialog button callbacks, several of which start an activity before running the caller's
 * Runnable. Some branches broadcast the "com.renrino.phoner.resendMessage" action locally so a
 * receiver elsewhere can resend.
 */
package app.errors

import app.analytics.ActionType
import app.view.logEvent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.util.capitalizeFirst
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.TopupEligibility
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.util.SupportIntents
import util.launchInsufficientPoolDialog
import util.launchStandaloneAction
import util.startActivityForSubscription
import util.launchStandaloneDialogForResult
import util.openStandaloneDialog
import util.showA2pRegistrationDialog
import util.showAlertDialog
import util.showAlertMessage
import util.showGenericDialog
import util.showMessageResDialog
import util.showNoPairingNumbersDialog
import util.showNumberExpiredDialog
import util.showNumberLookupDialog
import util.showOkayCancelRes
import util.showRetryDialog
import util.showSendFailureDialog
import util.showUnlimitedOutOfTextsDialog
import util.showUpgradeNumberDialog
import api.core.ApiException
import api.core.ErrorCode
import api.core.JsonAdapters
import api.core.RegistrationStatus
import api.sim.ApiClients
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.dialogs.DialogInsufficientPool
import com.renrino.phoner.model.TcrError
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity
import com.renrino.phoner.ui.main.SimpleInputActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import android.view.Gravity

/**
 * Holds no state besides the lazily created service fields below; every handler works only against
 * the Context passed into it.
 */
object ErrorHandler {
    @JvmStatic
    val productSimsApi: ProductSimsApi by lazy { ProductSimsApi() }
    @JvmStatic
    val activityService: ActivityService by lazy { ActivityService() }
    @JvmStatic
    val voipSettings: VoipSettings by lazy { VoipSettings() }
    @JvmStatic
    val numberPurchaseApi: NumberPurchaseApi by lazy { NumberPurchaseApi() }
    @JvmStatic
    val requestHelper: RequestHelper by lazy { RequestHelper() }
    @JvmStatic
    val profileService: ProfileService by lazy { ProfileService() }
    @JvmStatic
    val userService: UserService by lazy { UserService() }
    @JvmStatic
    val numbersService: NumbersService by lazy { NumbersService() }
    @JvmStatic
    val promotionalOfferService: PromotionalOfferService by lazy { PromotionalOfferService() }

    /**
     * Shows the default reaction for the exception with no extra message and no follow-up
     * callback.
     */
    @JvmStatic
    fun handleErrorSimple(context: Context, apiException: ApiException?) = handleErrorMessage(context, null, apiException)
    /**
     * The Runnable is handed to whichever dialog the error code selects, and it runs at once when
     * the exception is null.
     */
    @JvmStatic
    fun handleErrorWithRetry(context: Context, apiException: ApiException?, runnable: Runnable?) = handleErrorWithCallback(context, null, apiException, runnable)

    @JvmStatic
    fun handleErrorMessage(context: Context, message: String?, apiException: ApiException?) = handleErrorWithCallback(context, message, apiException, null)

    /**
     * currentTime, isSms and referenceId are fixed to null, false and null, so the branches that
     * depend on them take their null or non-SMS paths.
     */
    @JvmStatic
    fun handleErrorWithCallback(context: Context, message: String?, apiException: ApiException?, runnable: Runnable?) = handleError(context, message, null, false, null, apiException, runnable)

    /**
     * isSms and referenceId only change the insufficient-pool, provider-failure, registration and
     * pairing branches; no Runnable is passed, so those dialogs get no follow-up callback.
     */
    @JvmStatic
    fun handleErrorForChannel(context: Context, message: String?, isSms: Boolean, referenceId: String?, apiException: ApiException?) = handleError(context, message, null, isSms, referenceId, apiException, null)

    /**
     * Only SERVER_ERROR exceptions whose message contains the "responseBody" marker get the
     * field-level dialog; every other case, including any parse failure, goes to handleErrorSimple
     * instead.
     */
    fun handleServerError(context: Context, apiException: ApiException) {
        if (apiException.errorType != ErrorCode.SERVER_ERROR) {
            handleErrorSimple(context, apiException)
            return;
        }
        val message = apiException.message
        if (message.isNullOrEmpty()) {
            handleErrorSimple(context, apiException)
            return;
        }
        if (!message.contains("responseBody")) {
            handleErrorSimple(context, apiException)
            return;
        }
        // The JSON array of errors follows the "responseBody" marker in the message
        val jsonError: String
        try {
            val substring = message.substringAfter("responseBody")
            // Cuts from the first '[' to the last ']' inclusive. For example, the tail ":
            // {\"errors\":[{...},{...}]}" yields "[{...},{...}]". A missing '[' makes indexOf
            // return -1, so substring throws and the catch falls back.
            jsonError = substring.substring(substring.indexOf("["), substring.lastIndexOf("]") + 1)
        } catch (e: Exception) {
            handleErrorSimple(context, apiException)
            return
        }
        val errors: List<TcrError>?
        try {
            // Any exception the list adapter throws while parsing also falls back to the generic
            // handler.
            errors = JsonAdapters.listAdapter(TcrError::class.java)
                .fromJson(jsonError)
        } catch (e: Exception) {
            handleErrorSimple(context, apiException)
            return
        }
        // Only the first error in the list is shown. A null or empty list falls back to the
        // generic handler.
        val error = errors?.firstOrNull()
        if (errors != null && error != null) {
            val invalid = context.getString(R.string.invalid)
            val joinToString = error.fields.joinToString()
            val description = capitalizeFirst(error.description)
            val code = error.code
            // Title is the description with its first letter capitalized. The body is the
            // localized invalid label, then the fields joined by ", ", then the code in brackets.
            // For example, fields ["ein", "name"] with code 501 gives "<invalid> ein, name [501]".
            // The button callback does nothing.
            showAlertDialog(context, description, "$invalid $joinToString [$code]", Runnable { noOpRetry() })
        }
        else handleErrorSimple(context, apiException)
    }

    /**
     * Logs the message and then dispatches on the error code. Most branches pass runnable to the
     * dialog they show, but the registration, invalid-login and pairing branches never run it.
     * currentTime is only non-null when this method is called directly, because every wrapper
     * passes null.
     */
    @JvmStatic
    fun handleError(context: Context, message: String?, currentTime: String?, isSms: Boolean, referenceId: String?,
                    apiException: ApiException?, runnable: Runnable?) {
        // With no exception there is nothing to report, so only the caller's follow-up runs.
        if (apiException == null) {
            runnable?.run()
            return;
        }
        Log.d("handleError", apiException.message ?: "")
        val errorType: ErrorCode
        // If reading errorType throws IllegalArgumentException, the raw message is toasted and the
        // follow-up still runs.
        try {
            errorType = apiException.errorType
        } catch (e: IllegalArgumentException) {
            Toast.makeText(context, apiException.message, Toast.LENGTH_SHORT).show()
            runnable?.run()
            return
        }
        when (errorType) {
            ErrorCode.FREE_NUMBER_CONDITIONS_NOT_MET,
            ErrorCode.FREE_NUMBER_EXTEND_NOT_ALLOWED,
            ErrorCode.FREE_NUMBER_NOT_ALLOWED,
            ErrorCode.FREE_NUMBER_END_POINT_USED,
            ErrorCode.FREE_NUMBER_END_POINT_NOT_VALID,
            ErrorCode.FREE_NUMBER_END_POINT_MISSING,
            ErrorCode.FREE_NUMBER_ALREADY_USED,
            ErrorCode.FREE_NUMBER_EXTENSION_LIMIT_REACHED ->
                showAlertMessage(context, apiException.message, runnable)

            ErrorCode.ERROR ->
                // Carrier error code 30002 gets a dedicated message
                if (apiException.message?.contains("30002") == true) {
                    showAlertMessage(context, context.getString(R.string.error_carrier_cannot_be_sent), runnable)
                }
                else {
                    showAlertMessage(context, apiException.message, runnable)
                }

            // Records the time of this failure in app preferences, in addition to the toast that
            // formats "20" into the try-again string.
            ErrorCode.TOO_MANY_AUTHS -> {
                Toast.makeText(context, context.getString(R.string.try_again_later, "20"), Toast.LENGTH_LONG).show()
                PrefsRegistry.appPreferences.setLastRegistrationFailedTime(System.currentTimeMillis())
                runnable?.run()
            }
            ErrorCode.UNSUPPORTED_COUNTRY_FOR_ENDPOINT, ErrorCode.COUNTRY_NOT_SUPPORTED ->
                showMessageResDialog(context, R.string.error_country_not_supported, runnable)
            ErrorCode.INVALID_NUMBER -> showAlertMessage(context, apiException.message, runnable)
            ErrorCode.NUMBER_CANNOT_BE_USED,
            ErrorCode.NUMBER_COUNTRY_NOT_ACCEPTABLE,
            ErrorCode.NUMBER_NOT_ENDPOINT -> showAlertMessage(context, apiException.message, runnable)
            ErrorCode.NUMBER_NOT_AVAILABLE -> showMessageResDialog(context, R.string.number_not_avail_try_again, runnable)
            ErrorCode.NUMBER_USED -> showMessageResDialog(context, R.string.number_no_longer_avail_try_again, runnable)
            // Title, message, an empty third string, an image, then the positive action (open
            // identity verification, then run runnable), the secondary action (just run runnable)
            // and its label.
            ErrorCode.IDENTITY_CHECK_REQUIRED -> showGenericDialog(context,
                context.getString(R.string.error),
                context.getString(R.string.error_id_check_required_message),
                "",
                ContextCompat.getDrawable(context, R.drawable.graphic_international_calling),
                { launchNumberVerification(context, runnable) },
                { runAddPhoneCallback(runnable) },
                context.getString(R.string.add_phone_number))

            // Same dialog layout as the identity check, but the positive action opens the recovery
            // input screen.
            ErrorCode.ENDPOINT_REQUIRED -> showGenericDialog(context,
                context.getString(R.string.error_endpoint_required_title),
                context.getString(R.string.error_endpoint_required_message),
                "",
                ContextCompat.getDrawable(context, R.drawable.graphic_international_calling),
                { launchSimpleInput(context, runnable) },
                { runAddEmailCallback(runnable) },
                context.getString(R.string.add_email))

            ErrorCode.PROFILE_ALREADY_CREATED -> showAlertMessage(context, apiException.message, runnable)
            ErrorCode.PROFILE_CREATION_NOT_NEEDED -> showAlertMessage(context, apiException.message, runnable)
            ErrorCode.CONNECTION_ERROR -> showMessageResDialog(context, R.string.network_error_try_again, runnable)
            ErrorCode.ADDRESS_IN_USE -> showMessageResDialog(context, R.string.error_address_in_use, runnable)
            ErrorCode.INVALID_ADDRESS -> showMessageResDialog(context, R.string.error_invalid_address, runnable)
            ErrorCode.INVALID_ADDRESSID -> showMessageResDialog(context, R.string.error_invalid_address, runnable)
            ErrorCode.INVALID_AUTH -> showMessageResDialog(context, R.string.error_invalid_auth_code, runnable)
            ErrorCode.INVALID_DOCUMENT_IMAGE -> showMessageResDialog(context, R.string.error_generic, runnable)
            // The same runnable is passed for both dialog callbacks, so either choice triggers the
            // same follow-up.
            ErrorCode.EXPIRED_NUMBER -> showNumberExpiredDialog(context, currentTime, runnable, runnable)

            // All six free-number restriction codes share one helper that logs a code-specific
            // analytics event and offers an upgrade for the user's own number.
            ErrorCode.FREE_NUMBER_RESTRICTED_URL,
            ErrorCode.FREE_NUMBER_RESTRICTED_SIMILAR_MESSAGES,
            ErrorCode.FREE_NUMBER_RESTRICTED_MAX_CONTACTS,
            ErrorCode.FREE_NUMBER_RATE_LIMIT,
            ErrorCode.FREE_NUMBER_CANNOT_SEND_TO_THIS_NUMBER,
            ErrorCode.FREE_NUMBER_RESTRICTED_USAGE ->
                handleFreeNumberRestriction(errorType, context, PhoneUtils.getUserNumber(), runnable)

            // The dialog is launched and runnable runs right away, without waiting for the
            // dialog's result.
            ErrorCode.INSUFFICIENT_CREDITS -> {
                launchStandaloneDialogForResult(context)
                runnable?.run()
            }

            // Arguments go positionally into handleInsufficientPool's (isCall, number, message)
            // slots as isSms, message and referenceId; runnable runs immediately afterwards.
            ErrorCode.INSUFFICIENT_TEXTS, ErrorCode.INSUFFICIENT_MINUTES -> {
                handleInsufficientPool(errorType, context, isSms, message, referenceId)
                runnable?.run()
            }

            // An empty or null referenceId is treated as a call failure, and any other value as a
            // text failure.
            ErrorCode.COMM_PROVIDER_ERROR -> {
                val channel = if (referenceId.isNullOrEmpty()) ActionType.CALL else ActionType.TEXT
                context.showSendFailureDialog(channel, apiException.message ?: "", runnable)
            }

            // referenceId is forwarded and later becomes the "message" extra of a resend
            // broadcast.
            ErrorCode.USER_REGISTRATION_REQUIRED ->
                handleRegistration(context, referenceId)
            ErrorCode.PURCHASE_REQUIRED ->
                showAlertMessage(context, apiException.message, runnable)
            ErrorCode.INVALID_TOKEN -> {
                Toast.makeText(context, R.string.unauthorized, Toast.LENGTH_SHORT).show()
                runnable?.run()
            }
            ErrorCode.REGISTRATION_SUBMISSION_IN_PROGRESS ->
                showAlertMessage(context, apiException.message, runnable)
            ErrorCode.INVALID_EMAIL -> showMessageResDialog(context, R.string.invalid_email, runnable)
            ErrorCode.INVALID_COUNTRY_NUMBER_TYPE -> showMessageResDialog(context, R.string.unsupported_number_purchase, runnable)
            ErrorCode.BUY_UNSUPPORTED_COUNTRY -> showMessageResDialog(context, R.string.unsupported_number_purchase, runnable)
            // OK opens the renew page, passing message as its time argument, then runs runnable.
            // Cancel only runs runnable.
            ErrorCode.TEXTS_AND_MINUTES_EXPIRED ->
                showOkayCancelRes(context, R.string.error_resource_expired_ask_extend,
                    Runnable { launchNumberStore(context, message, runnable) },
                    Runnable { runExtendCallback(runnable) })
            ErrorCode.SERVER_ERROR -> showAlertMessage(context, apiException.message, runnable)
            // Ends the session, so no callback is run.
            ErrorCode.INVALID_LOGIN -> handleInvalidLogin(context)
            // Suspended users get the number-lookup dialog, whose positive action runs runnable
            // and then opens country picking. Everyone else is offered credits.
            ErrorCode.PAYMENT_REQUIRED ->
                if (PrefsRegistry.userStorage.isSuspended()) {
                    showNumberLookupDialog(context,
                        Runnable { runThenPickCountry(runnable, context) },
                        runnable)
                }
                else {
                    showOkayCancelRes(context, R.string.lookup_premium_feature,
                        Runnable { launchBuyCredits(context, runnable) },
                        Runnable { runUpgradeCallback(runnable) })
                }

            // The dialog's action rebroadcasts the resend request with referenceId as the message
            // extra.
            ErrorCode.NO_PAIRING_NUMBERS_LEFT ->
                showNoPairingNumbersDialog(context,
                    Runnable { broadcastResendMessage(referenceId, context) })

            else -> {
                // Unmatched codes show the exception message, or a generic try-again string when
                // it is null.
                val errorMessage = apiException.message ?: context.getString(R.string.error_please_try_again)
                showAlertDialog(context, errorMessage, "", runnable)
            }
        }
    }

    /**
     * Shows a centered long toast, logs out through the application's connection engine, then
     * restarts at signup/login with the clear-top and new-task flags that SupportIntents adds.
     */
    private fun handleInvalidLogin(context: Context) {
        val toast = Toast.makeText(context, R.string.invalid_login, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        PhonerApplication.instance.connectionEngine.logout()
        context.startActivity(with(SupportIntents) { SignupOrLoginActivity.newIntent(context).addClearTopFlag().addNewTaskFlag() })
    }

    /**
     * Handles only INSUFFICIENT_TEXTS (TEXT) and INSUFFICIENT_MINUTES (CALL); any other code
     * returns without doing anything.
     */
    private fun handleInsufficientPool(errorCode: ErrorCode, context: Context, isCall: Boolean, number: String?, message: String?) {
        val type = when (errorCode) {
            ErrorCode.INSUFFICIENT_TEXTS -> ActionType.TEXT
            ErrorCode.INSUFFICIENT_MINUTES -> ActionType.CALL
            else -> return
        }
        // The number-in-pool check differs by mode: calls use the "IfEnabled" variant and texts
        // the plain one. If the number is outside the pool, the user gets the standalone action
        // for the number's region when they have a usable number, and otherwise the standalone
        // dialog.
        if ((isCall && PhoneUtils.isNotInPoolIfEnabled(number)) || (!isCall && PhoneUtils.isNotInPool(number))) {
            if (PrefsRegistry.userNumbersPrefs.hasUsableNumber(true)) launchStandaloneAction(context, type, PhoneUtils.getRegionForNumber(number))
            else launchStandaloneDialogForResult(context)
            return
        }
        val notEnoughType = when (type) {
            ActionType.TEXT -> DialogInsufficientPool.NotEnoughType.TEXTS
            ActionType.CALL -> DialogInsufficientPool.NotEnoughType.MINUTES
        }
        // Chosen in order: premium users try a top-up or see the unlimited-out-of-texts dialog;
        // then trial-eligible users go to subscription with the action type; then suspended users
        // get the standalone dialog; and everyone else gets the insufficient-pool dialog.
        if (PrefsRegistry.userStorage.isPremiumUser) {
            if (TopupEligibility.checkEligibility() == TopupEligibility.EligibilityResult.ELIGIBLE) {
                // On success the message is rebroadcast for resending. On any failure the
                // insufficient-pool dialog is shown, and the analytics event is logged only when
                // the failure code is TOPUP_NOT_AVAILABLE_YET.
                ApiClients.topupApi.topup(null,
                    { resendMessageOnSuccess(message, context, it) },
                    { if (it.errorType == ErrorCode.TOPUP_NOT_AVAILABLE_YET)
                        logEvent(Firebase.analytics, "FreeTextTopupNotAvailableYet")
                        retryInsufficientPool(context, number, notEnoughType, isCall, it) })
            } else {
                // The positive button opens the support email intent, and the negative button does
                // nothing.
                showUnlimitedOutOfTextsDialog(context,
                    Runnable { launchDefaultScreen(context) },
                    Runnable { doNothing() })
            }
        } else if (PrefsRegistry.userStorage.isTrialEligible) startActivityForSubscription(context, type, true)
        else if (PrefsRegistry.userStorage.isSuspended()) openStandaloneDialog(context)
        else launchInsufficientPoolDialog(context, number, notEnoughType, !isCall)
    }

    /**
     * Sends the resend action through LocalBroadcastManager, so only receivers registered in this
     * process get it; the PhonerObject from the top-up is not read.
     */
    private fun resendMessageOnSuccess(message: String?, context: Context, phone: PhonerObject) {
        val intent = Intent("com.renrino.phoner.resendMessage")
        intent.putExtra("message", message)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Only the dialog is shown; the top-up exception is passed in but not inspected here.
     */
    private fun retryInsufficientPool(context: Context, number: String?, notEnoughType: DialogInsufficientPool.NotEnoughType, isCall: Boolean, e: ApiException) {
        launchInsufficientPoolDialog(context, number, notEnoughType, !isCall)
    }

    /**
     * Starts the support email intent built by SupportIntents.
     */
    private fun launchDefaultScreen(context: Context) {
        context.startActivity(SupportIntents.createSupportEmailIntent(context))
    }

    private fun doNothing() {}

    /**
     * The status is read from user storage at call time. REQUIRED and FAILED show the A2P
     * registration dialog, IN_PROGRESS shows an informational alert, REGISTERED offers a retry
     * that rebroadcasts the message, and any other status does nothing.
     */
    private fun handleRegistration(context: Context, message: String?) {
        when (PrefsRegistry.userStorage.getRegistrationStatus()) {
            RegistrationStatus.REQUIRED ->
                showA2pRegistrationDialog(context, PrefsRegistry.userStorage.hasEndPointAddresses())

            RegistrationStatus.IN_PROGRESS ->
                showAlertDialog(context, context.getString(R.string.a2p_registration_is_processing_try_again), context.getString(R.string.registration_processing), null, ContextCompat.getDrawable(context, R.drawable.graphic_aten_registration_intro))

            RegistrationStatus.REGISTERED ->
                showRetryDialog(context, context.getString(R.string.registration_complete), context.getString(R.string.a2p_popup_body_already_registered), ContextCompat.getDrawable(context, R.drawable.graphic_aten_registration_intro), Runnable { resendMessageAfterRegistration(message, context) })

            RegistrationStatus.FAILED ->
                showA2pRegistrationDialog(context, false, true)

            else -> {}
        }
    }

    private fun resendMessageAfterRegistration(message: String?, context: Context) {
        val intent = Intent("com.renrino.phoner.resendMessage")
        intent.putExtra("message", message)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * The caller's follow-up runs before the country picker starts.
     */
    private fun runThenPickCountry(runnable: Runnable?, context: Context) {
        runnable?.run()
        launchNumberPickCountry(context)
    }

    /**
     * This and the three helpers below only run the caller's follow-up, if there is one; a null
     * runnable makes them no-ops.
     */
    private fun runAddEmailCallback(runnable: Runnable?) {
        runnable?.run()
    }

    private fun runAddPhoneCallback(runnable: Runnable?) {
        runnable?.run()
    }

    private fun runUpgradeCallback(runnable: Runnable?) {
        runnable?.run()
    }

    private fun runExtendCallback(runnable: Runnable?) {
        runnable?.run()
    }

    /**
     * Used as the button callback of the server-error dialog, which therefore only dismisses.
     */
    private fun noOpRetry() {}

    private fun launchNumberPickCountry(context: Context) {
        context.startActivity(CreateNumberPickCountry.createIntent(context))
    }

    /**
     * With no user number nothing happens at all, not even runnable. Otherwise the code is mapped
     * to an analytics event name, logged when non-empty, and the upgrade dialog is shown for that
     * number.
     */
    private fun handleFreeNumberRestriction(errorCode: ErrorCode, context: Context, number: String?, runnable: Runnable?) {
        if (number == null) return
        val str = when (errorCode) {
            ErrorCode.FREE_NUMBER_RESTRICTED_URL -> "FreeUserRestrictUrl"
            ErrorCode.FREE_NUMBER_RESTRICTED_SIMILAR_MESSAGES -> "FreeUserRestrictSimilarMessages"
            ErrorCode.FREE_NUMBER_RESTRICTED_MAX_CONTACTS -> "FreeUserRestrictMaxContacts"
            ErrorCode.FREE_NUMBER_RATE_LIMIT -> "FreeUserRestrictRateLimit"
            ErrorCode.FREE_NUMBER_CANNOT_SEND_TO_THIS_NUMBER -> "FreeUserRestrictSendToThisNumber"
            ErrorCode.FREE_NUMBER_RESTRICTED_USAGE -> "FreeUserRestrictUsage"
            else -> ""
        }
        if (str.isNotEmpty()) logEvent(Firebase.analytics, str)
        showUpgradeNumberDialog(context, number, runnable)
    }

    /**
     * Carries whatever string it is given under the "message" extra; the pairing branch supplies
     * referenceId.
     */
    private fun broadcastResendMessage(message: String?, context: Context) {
        val intent = Intent("com.renrino.phoner.resendMessage")
        intent.putExtra("message", message)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * This and the three launchers below start their screen first and then run the caller's
     * follow-up, so the callback never waits for the launched activity.
     */
    private fun launchNumberVerification(context: Context, runnable: Runnable?) {
        context.startActivity(NumberVerificationActivity.createIdentityCheckIntent(context))
        runnable?.run()
    }

    private fun launchBuyCredits(context: Context, runnable: Runnable?) {
        context.startActivity(Intent(context, BuyCreditsActivity::class.java))
        runnable?.run()
    }

    private fun launchNumberStore(context: Context, time: String?, runnable: Runnable?) {
        context.startActivity(CreateNumberStorePage.createRenewIntent(context, time))
        runnable?.run()
    }

    private fun launchSimpleInput(context: Context, runnable: Runnable?) {
        context.startActivity(SimpleInputActivity.createRecoverIntent(context))
        runnable?.run()
    }
}
