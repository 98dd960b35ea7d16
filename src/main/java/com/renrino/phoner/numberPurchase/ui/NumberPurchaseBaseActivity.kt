/*
 * Shared base for number purchase and renewal screens. It loads the number, its type, country,
 * capabilities and purchase identifiers from the launching intent into protected fields that
 * subclasses read, and it closes at once when no number is given. Child screens started with
 * request code 1 report back through onActivityResult. That method either hands off to
 * onSecondaryResult, ends the flow, or, after a purchase, may go through the permission screen
 * before returning. Every exit through finishWithSuccess or finishWithCancel sets result code
 * 21012 and marks onboarding completed, so the caller tells success from cancel by which extra is
 * present.
 */
package com.renrino.phoner.numberPurchase.ui

import android.content.Intent
import android.os.Bundle
import api.core.ClientPreferences
import api.core.TryState
import app.activity2.AppbarActivity
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.prefs.PrefsRegistry
import app.ui.binding.HeaderBinding
import app.ui.binding.ListViewBinding
import util.showOnboardingSkipDialog
import app.view.AppFlags
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response
import com.renrino.phoner.GrantPermissionsActivity
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response
import com.renrino.textvault.R

abstract class NumberPurchaseBaseActivity : AppbarActivity() {
    // State
    protected var freeNumber = false
    protected var showSubscribeWall = false
    protected var numberObject : PhoneNumbersInfo2Response.Number? = null
    /**
     * Both switch flags are set only from a child result with code 21012, and finishWithSuccess
     * passes them on unchanged.
     */
    private var switchToDialPad = false
    private var switchToNewMessage = false
    protected lateinit var binding: ListViewBinding
    protected lateinit var headerBinding : HeaderBinding
    /**
     * Restored in onCreate from the saved-state key "triedSubscription", and NOT_TRIED on a fresh
     * start.
     */
    protected var subscriptionState: TryState = TryState.NOT_TRIED
    protected var bundleId: String? = null
    protected var addressId: String? = null
    /**
     * Starts as an empty string, but readIntentExtras always overwrites it. After onCreate it is
     * null only when neither number extra was sent, and in that case the activity has already
     * finished.
     */
    protected var numberToPurchase: String? = ""
    protected var renewing = false
    protected var numberType: String = ""
    protected var countryCode: String = ""
    protected var supportsSms = false
    protected var supportsMms = false
    protected var supportsVoice = false
    protected var backToVerify = false
    protected var featureEnabled = PrefsRegistry.appPreferences.isFeatureEnabled()

    protected fun isPurchaseAllowed(): Boolean = purchaseAllowed
    /**
     * True only while onboarding is not yet completed, and evaluated once on first use. Both
     * finish paths mark onboarding completed, and the lazy value keeps what this instance first
     * saw.
     */
    private val purchaseAllowed: Boolean by lazy { !ClientPreferences.isOnboardingCompleted }

    override fun getLayoutId(): Int = R.layout.activity_single_list_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListViewBinding.bind(innerView)
        readIntentExtras()
        // A screen opened with neither "numberToPurchase" nor "numberToRenew" has nothing to act
        // on, so it closes before any saved state is restored.
        if (numberToPurchase == null) {
            finish()
            return
        }
        savedInstanceState?.let {
            // valueOf throws for a stored name that is not a TryState constant; the default covers
            // only a missing key.
            subscriptionState =
                TryState.valueOf(it.getString("triedSubscription", TryState.NOT_TRIED.name))
        }
    }


    private fun readIntentExtras() {
        with(intent) {
            numberToPurchase = getStringExtra("numberToPurchase")
            // A renewal arrives under "numberToRenew" and marks the flow as renewing. When both
            // extras are sent, "numberToPurchase" wins and renewing stays false.
            if (numberToPurchase == null) {
                numberToPurchase = getStringExtra("numberToRenew")
                if (numberToPurchase != null) renewing = true
            }
            numberType = getStringExtra("numberType") ?: ""
            val numberFeatures =
                getParcelableExtra<GetCountries2Response.Countries.Country.NumberList.NumberCapability>("numberFeatures")
            // Without a capability extra, SMS, MMS and voice support all stay false.
            if (numberFeatures != null) {
                supportsSms = numberFeatures.supportsSMS
                supportsMms = numberFeatures.supportsMMS
                supportsVoice = numberFeatures.supportsVoice
            }
            countryCode = getStringExtra("countryCode") ?: ""
            bundleId = getStringExtra("bundleId")
            addressId = getStringExtra("addressId")
            backToVerify = getBooleanExtra("backToVerify", false)
            freeNumber = getBooleanExtra("isFreeNumber", false)
            showSubscribeWall = getBooleanExtra("subscribeWall", false)
            numberObject =
                getParcelableExtra("numberObject")
        }
    }

    override fun shouldShowDismissButton(): Boolean = true

    /**
     * While purchase is allowed, closing does not cancel at once. It either opens the permission
     * screen, whose return under 50001 cancels, or shows the skip dialog, where the first callback
     * does nothing and the second cancels.
     */
    override fun onBackClick() {
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_CREDITS_CLOSE_TAP,
            Analytics.buildPhonerProperties())
        if (!purchaseAllowed) {
            finishWithCancel(); return
        }
        if (AppFlags.requestPermissionsOnClose) launchGrantPermissions(50001) else showOnboardingSkipDialog(
            this,
            { },
            { finishWithCancel() },
        )
    }

    /**
     * Returns the number object as "numberPurchasedCancel" so the caller can tell this apart from
     * a success, which uses the same result code 21012.
     */
    private fun finishWithCancel() {
        val resultIntent = Intent().apply {
            putExtra("numberPurchasedCancel", numberObject)
            putExtra("numberType", numberType)
        }
        setResult(21012, resultIntent)
        ClientPreferences.markOnboardingCompleted()
        finish()
    }

    /**
     * The "numberPurchasedSuccess" key is the same string as OnboardingActivity's
     * EXTRA_PURCHASED_NUMBER, which it checks to detect a completed purchase.
     */
    protected fun finishWithSuccess() {
        val resultIntent = Intent().apply {
            putExtra("numberPurchasedSuccess", numberToPurchase)
            putExtra("isFreeNumber", freeNumber)
            putExtra("switchToDialPad", switchToDialPad)
            putExtra("switchToNewMessage", switchToNewMessage)
        }
        setResult(21012, resultIntent)
        ClientPreferences.markOnboardingCompleted()
        finish()
    }

    protected fun launchGrantPermissions(requestCode: Int) {
        // onActivityResult uses this request code (50000 after a purchase, 50001 on close) to pick
        // success or cancel, whatever result code the permission screen returns.
        startActivityForResult(GrantPermissionsActivity.createIntent(this, true), requestCode)
        slideForward()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: a child started with request code 1 returns 21012 with switchToDialPad=true.
        // While onboarding is unfinished, the permission screen opens with 50000, and its return
        // calls finishWithSuccess, which forwards switchToDialPad=true.
        when (requestCode) {
            1 -> when (resultCode) {
                2 -> onSecondaryResult()
                3 -> when {
                    // Result 3 cancels, and so marks onboarding completed, only if the child asked
                    // to skip onboarding or the purchase. Otherwise this screen finishes without
                    // setting a result.
                    data?.getBooleanExtra("skipOnboarding", false) == true -> finishWithCancel()
                    data?.getBooleanExtra("skipPurchase", false) == true -> finishWithCancel()
                    else -> finish()
                }

                21012 -> {
                    switchToDialPad = data?.getBooleanExtra("switchToDialPad", false) == true
                    switchToNewMessage =
                        data?.getBooleanExtra("switchToNewMessage", false) == true
                    if (purchaseAllowed) launchGrantPermissions(50000) else finishWithSuccess()
                }

                21014 -> {
                    // Result 21014 is passed straight up to this activity's caller, without data.
                    setResult(resultCode)
                    finish()
                }

                else -> finish()
            }

            50000 -> finishWithSuccess()
            50001 -> finishWithCancel()

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called when a child started with request code 1 returns result code 2; each subclass decides
     * what that means.
     */
    abstract fun onSecondaryResult()


}
