/*
 * Shows a phone-number subscription paywall and runs the Google Play Billing purchase for the
 * product the user picks. onCreate takes the product list from the intent. loadPaywallConfig
 * builds a four-slot variants list and a "|"-separated descriptionText, validateDescriptions
 * repairs them, and then one of two layouts is bound: the alternate layout (every slot 9), driven
 * by the view model's uiState flow, or the dynamic layout of buttons, ripples, carousel and texts.
 * A purchase tap goes through subscribeProduct, an optional verify wall, then startPurchase, which
 * opens a fresh BillingClient, may assign the number on the server, queries product details and
 * launches the billing flow. onPurchasesUpdated acknowledges each purchase and posts its receipt,
 * and the flow ends on BuyNumberSuccessActivity or an alert. Every exit goes through
 * finishWithResult, whose result code tells the caller what to do next, while loadingDialog and
 * billingClient are shared by all of these steps.
 */
package com.renrino.phoner.subscription.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import api.core.ApiException
import api.core.ClientPreferences
import api.core.ErrorCode
import api.core.PhoneResult
import api.core.TimeUnit2
import api.core.TrialPeriod
import api.core.isTrueString
import api.core.toIntOrZero
import api.sim.ApiClients
import app.activity.RemoteConfig
import app.activity.SubsHelper
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.cancelflow.RenlaNixViewModel
import app.errors.ErrorHandler
import app.experiment.DynamicSubscriptionScreenConfig
import app.experiment.config.ExperimentHelper
import app.extensions.fillTemplate
import app.extensions.hide
import app.extensions.isHidden
import app.extensions.isVisible
import app.extensions.setVisible
import app.extensions.show
import app.extensions.strikeThrough
import app.prefs.PrefsRegistry
import app.renlanix.AlternateRenlaNixFeature
import app.renlanix.AlternateRenlaNixUiState
import app.ui.ImageDescriptionAdapter
import app.ui.binding.PurchaseDialogBinding
import app.ui.binding.SubscriptionButtonBinding
import app.ui.binding.SubscriptionFeatureBinding
import app.util.ColorUtils
import app.util.PhoneUtils
import app.util.TimeUtils
import app.view.AppFlags
import app.view.logEvent
import binding.ActivityRenlaNixBinding
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import java.util.Locale
import kotlinx.coroutines.launch
import logging.Logger
import util.getFeatureSummary
import util.showAlertDialog
import util.showAlertResMessage
import util.showLoadingDialog
import util.showOnboardingSkipDialog

/**
 * Implementing PurchasesUpdatedListener lets the BillingClient built in startPurchase report
 * purchases straight to onPurchasesUpdated.
 */
class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    /**
     * The extra keys are shared by the two intent builders and by the lazy properties that read
     * them back, so renaming one side breaks the other.
     */
    companion object IntentFactory {
        const val EXTRA_NUMBER_TO_PURCHASE = "numberToPurchase"
        const val EXTRA_NUMBER_TO_RENEW = "numberToRenew"
        const val EXTRA_SLOT_TO_USE = "slotToUse"
        const val EXTRA_NUMBER_TYPE = "numberType"
        const val EXTRA_ADDRESS_ID = "addressId"
        const val EXTRA_COUNTRY_CODE = "countryCode"
        const val EXTRA_SUBSCRIBE_WALL = "subscribeWall"
        const val DETAIL_PROVIDER= "bundleId"
        private const val DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION = "backToVerify"
        private const val DETAIL_IS_FREE_NUMBER = "isFreeNumber"
        /**
         * The same literal is read again in launchSuccessScreen, so both places must change
         * together.
         */
        private const val EXTRA_SHOW_ACTIVATION_TASKSMS_AFTER_PURCHASE = "showActivationTasksAfterPurchase"
        const val EXTRA_PRODUCTS = "products"

        /**
         * Used as a result code, both when the success screen returns and when the completion
         * alert is confirmed through navigateToPage.
         */
        const val RESULT_CODE_CHECKOUT_COMPLETED = 21012

        /**
         * Each list holds the values allowed in one slot of variants: hero (slot 0), description
         * (slot 1), buttons (slot 2) and extra (slot 3). loadPaywallConfig replaces any other
         * value with 1.
         */
        private val HERO_VARIANTS = listOf(1, 2, 3, 4, 5, 9)
        private val DESCRIPTION_VARIANTS = listOf(1, 2, 9)
        private val BUTTON_VARIANTS = listOf(1, 2, 3, 4, 9)
        private val EXTRA_VARIANTS = listOf(1, 9)

        /**
         * Creates an intent to buy or renew a phone number subscription.
         *
         * @param packageContext The context from which to create the intent.
         * @param isRenewing Whether this is a renewal (true) or new purchase (false).
         * @param number The phone number to renew or purchase.
         * @param numberType The type of phone number.
         * @param addressId The address ID associated with the phone number.
         * @param bundleId The bundle ID associated with the phone number.
         * @param countryCode The country code for the phone number.
         * @param supportsVoice Whether the phone number supports voice calls.
         * @param supportsMms Whether the phone number supports MMS messaging.
         * @param supportsSms Whether the phone number supports SMS messaging.
         * @param slotToUse The SIM slot to use for the subscription.
         * @param allowBackToVerify Whether to allow users to go back to phone verification.
         * @param isFree Whether this is a free phone number.
         * @param isSubscribeWall Whether to show the subscription wall.
         * @param productList List of available phone number products.
         * @param showActivationTasksAfterPurchase Whether to show activation tasks after purchase.
         * @return An Intent configured with the provided parameters.
         */
        fun createDetailedIntent(
            packageContext: Context,
            isRenewing: Boolean,
            number: String?,
            numberType: String?,
            addressId: String?,
            bundleId: String?,
            countryCode: String?,
            supportsVoice: Boolean,
            supportsMms: Boolean,
            supportsSms: Boolean,
            slotToUse: Int,
            allowBackToVerify: Boolean,
            isFree: Boolean,
            isSubscribeWall: Boolean,
            productList: ArrayList<PhonerProduct>,
            showActivationTasksAfterPurchase: Boolean
        ) = Intent(packageContext, RenlaNixActivity::class.java).apply {
            // The number goes under the renew key or the purchase key, never both. phoneNumber
            // prefers the renew key, and readIntentExtras hands both raw values to the view model.
            putExtra(
                if (isRenewing) EXTRA_NUMBER_TO_RENEW else EXTRA_NUMBER_TO_PURCHASE,
                number
            )
            putExtra(EXTRA_SLOT_TO_USE, slotToUse)
            putExtra(EXTRA_NUMBER_TYPE, numberType)
            putExtra(EXTRA_ADDRESS_ID, addressId)
            putExtra(DETAIL_PROVIDER, bundleId)
            putExtra(EXTRA_COUNTRY_CODE, countryCode)
            putExtra("voice", supportsVoice)
            putExtra("mms", supportsMms)
            putExtra("sms", supportsSms)
            putExtra(DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION, allowBackToVerify)
            putExtra(DETAIL_IS_FREE_NUMBER, isFree)
            putExtra(EXTRA_SUBSCRIBE_WALL, isSubscribeWall)
            // If this list is missing or empty, onCreate logs a no-subscription event and finishes
            // at once with result 2.
            putParcelableArrayListExtra(EXTRA_PRODUCTS, productList)
            putExtra(
                EXTRA_SHOW_ACTIVATION_TASKSMS_AFTER_PURCHASE,
                showActivationTasksAfterPurchase
            )
        }

        /**
         * Creates a basic intent to buy or renew a phone number subscription with minimal configuration.
         *
         * @param packageContext The context from which to create the intent.
         * @param slotToUse The SIM slot to use for the subscription.
         * @param productList List of available phone number products.
         * @return An Intent configured with the basic parameters.
         */
        fun createSlotIntent(
            packageContext: Context,
            slotToUse: Int,
            productList: ArrayList<PhonerProduct>
        ) = Intent(packageContext, RenlaNixActivity::class.java).apply {
            // Every other extra is left unset, so the lazy properties fall back to their defaults
            // (for example the voice, MMS and SMS flags all read true).
            putExtra(EXTRA_SLOT_TO_USE, slotToUse)
            putParcelableArrayListExtra(EXTRA_PRODUCTS, productList)
        }

        fun relayToUi(activity: RenlaNixActivity) = activity.showPurchaseError()
        /**
         * startPurchase calls this with the product id (slot already filled in) and the offer id,
         * in that order, and they reach launchPurchaseFlow unchanged.
         */
        fun relayStrings(activity: RenlaNixActivity, purchaseToken: String, purchaseId: String) = activity.launchPurchaseFlow(purchaseToken, purchaseId)
        fun relayNavigateToPage(activity: RenlaNixActivity, page: Int) = activity.showCountdown(page)
        private fun onTermsClicked(activity: RenlaNixActivity, view: View) = activity.openWebPage("https://www.company.example/terms-mobile/")
        private fun onPrivacyClicked(activity: RenlaNixActivity, view: View) = activity.openWebPage("https://www.company.example/privacy-mobile/")
        /**
         * Ends the screen with 21014 as the result code, through navigateToPage, for the caller to
         * act on.
         */
        private fun onBackToVerifyClicked(activity: RenlaNixActivity, view: View) = activity.navigateToPage(21014)

        /**
         * Moves the acknowledgement callback onto the UI thread before the instance method
         * dismisses the dialog, shows an alert or runs the receipt upload.
         */
        private fun onAcknowledgeResult(
            activity: RenlaNixActivity,
            onAcknowledged: Function0<Unit>,
            billingResult: BillingResult,
        ) = activity.runOnUiThread { activity.onAcknowledgeResult(billingResult, onAcknowledged) }

        /**
         * Finishes with result code 1; it is used as the dismiss action of the acknowledgement
         * error alert.
         */
        private fun onCloseClicked(activity: RenlaNixActivity) {
            activity.navigateToPage(1)
        }

        /**
         * All three monthly button variants start the same purchase for the product they were
         * bound to.
         */
        private fun onFirstPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
        private fun onSecondPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
        private fun onThirdPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
    }

    /**
     * Defaults to 2 when the extra is missing. A value of -1 makes startPurchase skip the server
     * number assignment and query product details directly.
     */
    private val slotToUse by lazy { intent.getIntExtra(EXTRA_SLOT_TO_USE, 2) }

    private val showActivationTasksAfterPurchase by lazy {
        intent.getBooleanExtra(EXTRA_SHOW_ACTIVATION_TASKSMS_AFTER_PURCHASE, false)
    }

    private val phoneNumber by lazy { intent.getStringExtra(EXTRA_NUMBER_TO_RENEW) ?: intent.getStringExtra(EXTRA_NUMBER_TO_PURCHASE) ?: "" }

    private val numberType by lazy { intent.getStringExtra(EXTRA_NUMBER_TYPE) ?: "number_bundle_data" }
    private val countryCode by lazy { intent.getStringExtra(EXTRA_COUNTRY_CODE) ?: "us" }
    private val bundleId by lazy { intent.getStringExtra(DETAIL_PROVIDER) ?: "premio" }
    private val supportsMms by lazy { intent.getBooleanExtra("mms", true) }
    private val supportsVoice by lazy { intent.getBooleanExtra("voice", true) }
    private val supportsSms by lazy { intent.getBooleanExtra("sms", true) }
    private val allowBackToVerify by lazy { intent.getBooleanExtra(DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION, false) }
    private val isFreeNumber by lazy { intent.getBooleanExtra(DETAIL_IS_FREE_NUMBER, false) }

    private val isSubscribeWall by lazy { intent.getBooleanExtra(EXTRA_SUBSCRIBE_WALL, false) }

    /**
     * Never null: a missing extra gives an empty list, which onCreate treats as "no subscription".
     */
    private val products: ArrayList<PhonerProduct> by lazy {
        intent.getParcelableArrayListExtra<PhonerProduct>(EXTRA_PRODUCTS) ?: arrayListOf()
    }

    /**
     * Registered as a property initializer, so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires. Whatever the success screen returns,
     * including RESULT_CANCELED with a switchToDialPad extra, finishes this screen with
     * RESULT_CODE_CHECKOUT_COMPLETED and passes that data on.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            finishWithResult(
                resultCode = RESULT_CODE_CHECKOUT_COMPLETED,
                data = result.data
            )
        }

    /**
     * Replaced on every startPurchase, set to null when the service disconnects, and ended in
     * onDestroy. Later steps read it with ?. and quietly skip their work when it is null.
     */
    private var billingClient: BillingClient? = null
    private val viewModel: RenlaNixViewModel by viewModels()

    /**
     * Points at the included alternate layout inside binding and is assigned in onCreate. Any use
     * before that throws.
     */
    private lateinit var bindingAlternate: PurchaseDialogBinding
    private lateinit var binding: ActivityRenlaNixBinding

    private fun getUnlimitedNumberText(): String {
        return getString(R.string.subscribe_get_number_with_unlimited)
    }

    /**
     * Shared by the purchase steps: startPurchase and handlePurchase assign it, and each success
     * or failure path dismisses it.
     */
    private var loadingDialog: Dialog? = null

    override fun hasThemeExtra() = false

    /**
     * The alternate layout's cancel button follows the same no-thanks path as the dynamic layout's
     * cancel button.
     */
    private fun setupAlternateClickListener() {
        bindingAlternate.altCancelButton.setOnClickListener { proceedToNextPage() }
    }

    // Shows the gift box instead of the round logo when a gift offer applies.
    private fun setHeaderIcon(isGift: Boolean) {
        val imageRes = if (isGift) R.drawable.graphic_giftbox else R.drawable.phoner_logo_round
        bindingAlternate.megaImage.setImageResource(imageRes)
    }

    /**
     * Animates one ripple view towards the given scale, translation and alpha. Each ObjectAnimator
     * has a single target value, so it starts from the view's current value, which is why reset()
     * must restore the initial values before each pass.
     */
    class RippleAnimation(
        private val rippleView: View,
        expandX: Float,
        expandY: Float,
        private val initialAlpha: Float,
        finalAlpha: Float,
        translateY: Float = 0.0f
    ) {
        private val expandAnimX: ObjectAnimator = ObjectAnimator.ofFloat(
            rippleView,
            View.SCALE_X,
            expandX
        )
        private val expandAnimY: ObjectAnimator = ObjectAnimator.ofFloat(
            rippleView,
            View.SCALE_Y,
            expandY
        )
        private val translateAnimY: ObjectAnimator = ObjectAnimator.ofFloat(
            rippleView,
            View.TRANSLATION_Y,
            translateY
        )
        private val alphaAnim: ObjectAnimator = ObjectAnimator.ofFloat(
            rippleView,
            View.ALPHA,
            finalAlpha
        )

        /**
         * Starts a new group in the set with the X scale and adds the Y scale, alpha and
         * translation, so all four run together.
         */
        fun play(animSet: AnimatorSet): AnimatorSet.Builder =
            animSet.play(expandAnimX).with(expandAnimY).with(alphaAnim).with(translateAnimY)

        /**
         * Puts the view back to its starting alpha, no translation and scale 1, so that the next
         * pass animates from the same point.
         */
        fun reset() {
            rippleView.apply {
                alpha = initialAlpha
                translationY = 0.0f
                scaleX = 1.0f
                scaleY = 1.0f
            }
        }

        // Joins the ripple to an existing builder, without the vertical translation.
        fun playWith(animSetBuilder: AnimatorSet.Builder): AnimatorSet.Builder =
            animSetBuilder.with(expandAnimX).with(expandAnimY).with(alphaAnim)
    }

    /**
     * Holds the three description texts, each "|"-separated where it has parts. loadPaywallConfig
     * picks one of them according to variants.
     */
    private data class BasicDescriptionConfiguration(
        val dynamicMessageLong: String,
        val dynamicMessagePoints: String,
        val dynamicMessageCarousel: String
    )

    // Runs when the selected product can't be bought; reports which one on the UI thread.
    private val onProductUnavailable: () -> Unit = {
        runOnUiThread {
            showPurchaseError()
            val event = if (viewModel.upgradeRequired) "SKTrialUnavailable"
                else "SKSubscribe" + viewModel.selectedPlanName + "Unavailable"
            logEvent(Firebase.analytics, event)
        }
    }

    /**
     * Each flow is collected in its own child coroutine because collect never returns, so a single
     * block would never reach the countdown. repeatOnLifecycle cancels both collectors when the
     * screen stops and starts them again on the next start.
     */
    private fun startObservingUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Forward every UI state emission to the views.
                launch {
                    // Each emission rebinds the selected product's button, labels and badges, the
                    // header icon, the headline and description, and the three mega points.
                    viewModel.uiState.collect { state ->
                        bindProduct(state.selectedProduct)
                        setHeaderIcon(state.hasPromoProduct)
                        bindingAlternate.megaHeadline.text = state.megaHeadline
                        bindingAlternate.megaDescription.text = state.megaDescription
                        bindAlternatePlans(state.megaPoints)
                    }
                }

                // Show the countdown of the view model, if it provides such a flow.
                launch {
                    // When countdownFlow is null, this child finishes at once and no countdown is
                    // shown.
                    viewModel.countdownFlow?.collect { seconds ->
                        showCountdown(seconds)
                    }
                }
            }
        }
    }

    // Logs an event for each selected page; the format gets the 1-based page number.
    private fun createPageTracker(eventFormat: String) = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // position is 0-based. For example, with the format "SKSubscribeCarouselScroll%sOf5",
            // swiping to the first page logs "SKSubscribeCarouselScroll1Of5".
            logEvent(Firebase.analytics, String.format(eventFormat, position + 1))
        }
    }

    // Resets the items when the animation starts and starts the set again when it ends.
    private fun createRestartListener(animatorSet: AnimatorSet, items: List<RippleAnimation>) =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Resetting on start matters because every ripple animator moves from the view's
                // current value; without it, later passes would start from the end state and show
                // no motion.
                for (item in items) {
                    item.reset()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            // Restarting on end loops the set, and each pass begins with the items reset in
            // onAnimationStart. With animations turned off a set ends as it starts, so it is not
            // restarted (that looped on the main thread).
            override fun onAnimationEnd(animator: Animator) {
                if (android.animation.ValueAnimator.areAnimatorsEnabled()) animatorSet.start()
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }

    private val addressId by lazy { intent.getStringExtra("addressId") ?: "" }
    private val isExpired by lazy { intent.getBooleanExtra("isExpired", false) }
    /**
     * Holds four ints, filled by loadPaywallConfig and possibly changed by validateDescriptions.
     * Code reads indexes 0 to 3 directly, so it must be filled before any binding step runs.
     */
    private var variants = mutableListOf<Int>()
    /**
     * A "|"-separated text; the number of parts decides between long text, bullet points and
     * carousel captions.
     */
    private var descriptionText = ""
    /**
     * Resolved on first use by updateBadgeSelection, which runs only after onCreate, when
     * resources are available.
     */
    private val orangeColor by lazy { ColorUtils.resolveColor(R.color.phoner_orange, this) }
    private val lightOrangeColor by lazy { ColorUtils.resolveColor(R.color.lightorange, this) }
    private val whiteColor by lazy { ColorUtils.resolveColor(R.color.white, this) }
    private val greyColor by lazy { ColorUtils.resolveColor(R.color.moderategrey, this) }

    private fun onCloseTapped() {
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_CLOSE_TAP, Analytics.buildPhonerProperties())
        // Result code 3 together with skipPurchase tells the caller the user closed the subscribe
        // wall.
        finishWithResult(3, Intent().apply { putExtra("skipPurchase", true) })
    }

    private fun onSkipOnboardingTapped() {
        // The same code 3 as closing, but with skipOnboarding; it is reached only after the user
        // confirms the skip dialog.
        finishWithResult(3, Intent().apply { putExtra("skipOnboarding", true) })
    }


    /**
     * The product is stored first, because startPurchase and the verify steps read
     * viewModel.selectedProduct rather than this parameter. The user info call decides whether the
     * verify wall must be checked before billing starts.
     */
    private fun subscribeProduct(product: PhonerProduct) {
        viewModel.selectProduct(product)
        val dialog = showLoadingDialog(this)
        ApiClients.voiceApi.getExtendedUserInfo(this, listener = { response ->
            if (response.requiresIdVerifiedForSubscription.isTrueString()) {
                // Passes the open dialog on, so checkVerifyWall reuses it instead of stacking a
                // second one.
                checkVerifyWall(dialog)
            } else {
                dialog.dismiss()
                startPurchase()
            }
        }, errorListener = {
            dialog.dismiss()
            showPurchaseError()
        })
    }

    private fun handlePurchase(purchase: Purchase) {
        // A logged-out user gets no dialog, no acknowledgement and no receipt upload; the purchase
        // is simply left unhandled here.
        if (!ClientPreferences.isLoggedIn) return
        // Runs once Play has acknowledged the purchase. It posts the purchase JSON and signature
        // as a receipt, and on success completes the subscription; when a promo product exists it
        // first refreshes user info.
        val onAcknowledged = {
            ApiClients.purchaseApi.addSingleUserReceipt(this, purchase.originalJson, purchase.signature, true, listener = {
                if (viewModel.promoProduct != null) {
                    ErrorHandler.userService.fetchUserInfo(this) {
                        loadingDialog?.dismiss()
                        onSubscriptionCompleted()
                    }
                } else {
                    loadingDialog?.dismiss()
                    onSubscriptionCompleted()
                }
            }, errorListener = {
                loadingDialog?.dismiss()
                handlePurchaseError(it)
            })
        }

        // The dialog is shown before acknowledging, and every branch of onAcknowledged and
        // onAcknowledgeResult dismisses it.
        loadingDialog = showLoadingDialog(this)
        if (purchase.isAcknowledged) {
            onAcknowledged()
        } else {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Only purchases Play has not acknowledged yet are acknowledged here; already
            // acknowledged ones go straight to the receipt upload above.
            billingClient?.acknowledgePurchase(params) { onAcknowledgeResult(this, onAcknowledged, it) }
        }
    }


    /**
     * Any response other than OK stops the flow with an error alert, whose action finishes the
     * screen with result 1.
     */
    private fun onAcknowledgeResult(it: BillingResult, onAcknowledged: () -> Unit) {
        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
            onAcknowledged()
        } else {
            loadingDialog?.dismiss()
            showAlertResMessage(this, R.string.error_purchasing) { onCloseClicked(this) }
        }
    }

    private fun bindPlanView() {
        // Slot 2 of variants picks the button arrangement: 2 uses the horizontal layout, 3 the
        // plan buttons, 4 the unlimited blue buttons, and 1 or 9 the trial arrangement.
        val hero = variants[2]
        val hasTrial = viewModel.shouldShowTrialOffer()
        val name = getString(R.string.subscribe_apply_number)

        // Makes the five main buy buttons visible, so that the arrangement step and the
        // per-product binders below can hide the ones that do not apply.
        disableBuyButtons()
        when (hero) {
            2 -> hideAllPlanButtons()
            3 -> updatePlanButtons(hasTrial)
            4 -> showUnlimitedButtons()
            else -> updateTrialButtons(hasTrial)
        }

        // The binders run after the arrangement, so a missing product always ends with its buttons
        // hidden, whatever the arrangement showed.
        bindTrialButton(hero, name)
        bindPromoButton(name)
        bindWeeklyPlan(name)
        setupPlanButtons(name)
        updateBuyButtonLabels(name)
        bindTrimonthlyButtons(name)
        bindMonthlyPlan(hero, name)
        bindYearlyPlan(name)
        applyButtonTints()

        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_BUTTONS_LOADED, Analytics.buildPhonerProperties().apply { this["success"] = "true" })
    }

    /**
     * Runs on the UI thread through onPurchasesUpdated. An OK result with a list handles and logs
     * each purchase, a user cancel only logs, and any other result logs which plan failed and
     * shows the retry alert.
     */
    private fun onPurchasesUpdated2(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            val hasPaidPlan = viewModel.hasPaidPlan()
            val hasTrial = viewModel.hasFreeTrial()
            // The label reflects what was on offer, not what was bought. For example, a trial plus
            // a paid plan gives "SKSubscribeSuccessShowAll", and a trial alone gives
            // "SKSubscribeSuccessTrialOnly".
            val trialTitle = when {
                hasTrial && hasPaidPlan -> "SKSubscribeSuccessShowAll"
                hasTrial -> "SKSubscribeSuccessTrialOnly"
                hasPaidPlan -> "SKSubscribeSuccessNonTrialOnly"
                else -> "SKSubscribeSuccessUnknown"
            }
            for (purchase in list) {
                handlePurchase(purchase)
                // The three success events are logged once per purchase in the list, so two
                // purchases log each event twice.
                logEvent(Firebase.analytics, "PurchaseSuccess")
                logEvent(Firebase.analytics, "SKSubscribeSuccess")
                logEvent(Firebase.analytics, trialTitle)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logEvent(Firebase.analytics, "SKSubscribeCancel")
        } else {
            logEvent(Firebase.analytics, "SKSubscribeFailed")
            if (viewModel.upgradeRequired) {
                logEvent(Firebase.analytics, "SKTrialFailedToSubscribe")
            } else {
                logEvent(Firebase.analytics, "SKSubscribe${viewModel.selectedPlanName}Failed")
            }
            showPurchaseError()
        }
    }

    /**
     * Binds the four limited-monthly buttons to viewModel.monthlyProduct, or hides all four when
     * there is none.
     */
    private fun setupPlanButtons(text: String) {
        val product = viewModel.monthlyProduct
        if (product == null) {
            binding.buyMonthlyButton.hide()
            binding.buyLimitedMonthOutlinedButton.hide()
            binding.buyLimitedMonthTextButton.hide()
            binding.buyLimitedMonthReplaceTrialButton.hide()
        } else {
            val productDetails = product.product
            // If the subscription is already active for this slot, the buttons show the given
            // apply-number label instead of a price.
            if (SubsHelper.hasActiveSubscription(productDetails.productId, slotToUse)) {
                binding.buyMonthlyButton.text = text
                binding.buyLimitedMonthOutlinedButton.text = text
                binding.buyLimitedMonthTextButton.text = text
                binding.buyLimitedMonthReplaceTrialButton.text = text
            } else {
                binding.buyMonthlyButton.text = getString(R.string.subscribe_button, productDetails.price)
                binding.buyLimitedMonthOutlinedButton.text = getString(R.string.subscribe_button, productDetails.price)
                binding.buyLimitedMonthTextButton.text = getString(R.string.subscribe_otherwise_subscribe_for_month, productDetails.price)
                binding.buyLimitedMonthReplaceTrialButton.text = getString(R.string.subscribe_button, productDetails.price)
            }
            binding.buyMonthlyButton.setOnClickListener { onFirstPlanClicked(this, product, it) }
            binding.buyLimitedMonthOutlinedButton.setOnClickListener { onSecondPlanClicked(this, product, it) }
            binding.buyLimitedMonthTextButton.setOnClickListener { onThirdPlanClicked(this, product, it) }
            binding.buyLimitedMonthReplaceTrialButton.setOnClickListener { subscribeProduct(product) }
        }
    }

    private fun openWebPage(url: String) {
        startActivity(WebViewerActivity.newIntent(this, url))
    }

    /**
     * Brings descriptionText and variants back into agreement before any layout is bound. All
     * checks use the part count taken at the start, even after descriptionText has been replaced.
     */
    private fun validateDescriptions() {
        val descriptionList = descriptionText.split("|").map { it.trim() }.toMutableList()

        // Long-text format (slot 1 = 1) expects a single part. For example "a|b" has two parts, so
        // the unlimited-number text is used instead.
        if (variants[0] != 4 && variants[1] == 1 && descriptionList.size != 1) {
            Logger.debug("Supposed to be long text, but has pipe-separators instead")
            descriptionText = getUnlimitedNumberText()
        }

        // Bullet format (slot 1 = 2) needs exactly three parts. Otherwise the slot drops to 1 and
        // the long unlimited text is used. This check comes after the long-text check, so it
        // cannot trigger that one again.
        if (variants[0] != 4 && variants[1] == 2 && descriptionList.size != 3) {
            Logger.debug("Supposed to have 3 bullet points, but we don't have 3 descriptions")
            variants[1] = 1
            descriptionText = getUnlimitedNumberText()
        }

        val expected = buildDescription().split("|").size
        // Carousel mode (slot 0 = 4) needs at least as many parts as buildDescription produces;
        // with fewer, the built feature list is used.
        if (variants[0] == 4 && descriptionList.size < expected) {
            Logger.debug("Supposed to have $expected descriptions for Carousel")
            descriptionText = buildDescription()
        }

        // When the view model's settings have no value, button variant 2 becomes 1 and hero
        // variant 2 becomes 5.
        if (!viewModel.settings.hasValue() && variants[2] == 2) {
            Logger.debug("Limited plan has no VARIANT B for buttons! Use VARIANT A instead.")
            variants[2] = 1
        }

        if (!viewModel.settings.hasValue() && variants[0] == 2) {
            Logger.debug("Limited plan has no VARIANT B for hero! Use VARIANT E instead.")
            variants[0] = 5
        }

        Logger.debug("Final values are ${variants.joinToString()} - $descriptionText!")
    }

    /**
     * The wall applies only when the remote flag is on and no endpoint addresses are stored.
     * Otherwise the dialog, whether passed in or created here, is dismissed and the purchase
     * starts at once.
     */
    private fun checkVerifyWall(dialog: Dialog?) {
        val isVerified = PrefsRegistry.userStorage.hasEndPointAddresses()
        val verifyWallEnabled = RemoteConfig.getFlag("subs_verify_wall")
        val progressDialog = dialog ?: showLoadingDialog(this)
        if (verifyWallEnabled && !isVerified) {
            ApiClients.endpointApi.getEndpoints(this) { handleApplyNumberResult(progressDialog, it) }
        } else {
            progressDialog.dismiss()
            startPurchase()
        }
    }

    private fun trackSubscribeResult(success: Boolean, error: ApiException?) {
        // Builds the analytics properties from the selected plan code and the outcome flag.
        val properties = mutableMapOf("numberType" to "phoner", "subscriptionType" to viewModel.selectedPlanCode, "success" to if (success) "true" else "false")
        if (error != null) {
            val errorName = error.errorName
            // For example, an error with errorName "X" and message "IOException" is reported as "X
            // - IOException", while any other message reports just "X".
            properties["errorMessage"] = if (error.message != "IOException") errorName else "$errorName - ${error.message}"
        }
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_APP, properties)
    }

    /**
     * Registered at construction, like resultLauncher. Its callback starts the purchase only when
     * verification returns RESULT_OK.
     */
    private val intentLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { onSuccessScreenResult(this, it) }

    /**
     * Runs after the endpoint fetch. A failure ends with an error shown. If addresses are still
     * missing, the verification screen opens; otherwise the purchase starts.
     */
    private fun handleApplyNumberResult(loading: Dialog, result: PhoneResult) {
        loading.dismiss()
        if (result is PhoneResult.Failure) {
            ErrorHandler.handleErrorSimple(this, result.error)
            return
        }
        // Unverified numbers go through verification first
        if (!PrefsRegistry.userStorage.hasEndPointAddresses()) {
            val intent = NumberVerificationActivity.createSubsIntent(this)
            intentLauncher.launch(intent)
            slideForward()
        } else {
            startPurchase()
        }
    }

    private fun applyButtonTints() {
        // Hidden whenever the view model reports no paid plans, whether or not the tint step below
        // runs.
        if (viewModel.hasNoPaidPlans()) {
            binding.otherOptionsLabel.hide()
        }

        // The tints apply only to the TextVault theme: the trial button gets the blue colour and
        // the other four buy buttons get orange.
        if (!AppFlags.useTextVaultTheme) return

        val buyBtnTint = android.content.res.ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.phoner_orange)
        )
        val purpleBtnTint = android.content.res.ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.textvault_blue)
        )

        ViewCompat.setBackgroundTintList(binding.buyTrialButton, purpleBtnTint)
        ViewCompat.setBackgroundTintList(binding.buyWeeklyButton, buyBtnTint)
        ViewCompat.setBackgroundTintList(binding.buyMonthlyButton, buyBtnTint)
        ViewCompat.setBackgroundTintList(binding.buyYearlyButton, buyBtnTint)
        ViewCompat.setBackgroundTintList(binding.buyTrimonthlyButton, buyBtnTint)
    }

    private fun readIntentExtras() {
        // The raw extras are read again here and passed to the view model, which provides
        // userNumber to the rest of the screen.
        val rawPhone = intent.getStringExtra("numberToPurchase") ?: ""
        val rawRenew = intent.getStringExtra("numberToRenew") ?: ""

        viewModel.updateUserNumbers(rawPhone, rawRenew)
    }

    /**
     * Every way out of this screen ends here, so the result code and data together are the whole
     * answer the caller receives.
     */
    private fun finishWithResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    private fun bindAlternateOption(product: PhonerProduct) {
        // The label depends on state. An active subscription shows the apply-number text. In the
        // alternate layout, a regular offer fills the drawer template with the offer values.
        // Anything else shows the monthly price.
        val buttonText = if (SubsHelper.hasActiveSubscription(product.product.productId, slotToUse)) {
            getString(R.string.subscribe_apply_number)
        } else {
            if (variants.all { it == 9 } && product.isRegularOffer()) {
                // The cast relies on the alternate UI state being an AlternateRenlaNixUiState
                // whenever isAlternateLayout() is true. Any other value, null included, makes it
                // throw.
                val uiState = viewModel.uiState.value as AlternateRenlaNixUiState
                uiState.drawerButtonText.fillTemplate(
                    product.discountedPrice,
                    product.getSavingsPercent(),
                    product.billingCycleCount,
                    product.product.price
                )
            }
            else
                getString(R.string.subscribe_for_only_price_per_month, product.product.price)
        }
        bindingAlternate.altMainPurchaseButton.text = buttonText

        bindingAlternate.altMainPurchaseButton.setOnClickListener{
            subscribeProduct(product)
        }
    }

    private fun bindCancelAnytimeText(product: PhonerProduct) {

        // Only the alternate layout (every slot 9) has this label; in every other case nothing is
        // changed.
        if (!variants.all { it == 9 })
            return

        // A regular offer fills the drawer label template; any other product shows the generic
        // cancel-anytime text.
        val text = if (product.isRegularOffer()) {
            val uiState = viewModel.uiState.value as AlternateRenlaNixUiState
            uiState.drawerLabel.fillTemplate(
                product.discountedPrice,
                product.getSavingsPercent(),
                product.billingCycleCount,
                product.product.price)
        } else {
            getString(R.string.cancel_anytime_in_play_store)
        }
        bindingAlternate.bottomAnchorHeader.text = text
    }

    private fun bindTrimonthlyButtons(label: String) {
        // Binds the three trimonthly buttons, or hides them all and returns when the view model
        // has no trimonthly product.
        val trimonthly = viewModel.trimonthlyProduct ?: run {
            binding.buyTrimonthlyButton.hide()
            binding.buyLimitedTrimonthOutlinedButton.hide()
            binding.buyLimitedTrimonthTextButton.hide()
            return
        }

        val product = trimonthly.product
        val isOwned  = SubsHelper.hasActiveSubscription(product.productId, slotToUse)

        binding.buyTrimonthlyButton.text = if (isOwned) {
            label
        } else {
            getString(R.string.subscribe_button_trimonthly, product.price)
        }

        binding.buyLimitedTrimonthOutlinedButton.text = if (isOwned) {
            label
        } else {
            getString(R.string.subscribe_button_trimonthly, product.price)
        }

        binding.buyLimitedTrimonthTextButton.text = if (isOwned) {
            label
        } else {
            getString(R.string.subscribe_save_more_with_trimonthly, product.price)
        }

        binding.buyTrimonthlyButton.setOnClickListener { subscribeProduct(trimonthly) }
        binding.buyLimitedTrimonthOutlinedButton.setOnClickListener { subscribeProduct(trimonthly) }
        binding.buyLimitedTrimonthTextButton.setOnClickListener { subscribeProduct(trimonthly) }
    }

    private fun bindPromoButton(label: String) {
        val promo = viewModel.promoProduct ?: run {
            binding.buyPromoButton.hide()
            return
        }

        val product = promo.product
        val isOwned = SubsHelper.hasActiveSubscription(product.productId, slotToUse)

        // If this slot already owns the subscription, the button shows the label; otherwise it
        // shows the promo text.
        binding.buyPromoButton.text = if (isOwned) {
            label
        } else {
            // Uses the discount button template from the billing config, filled with the promo's
            // discounted price. Without a template it falls back to the plain offer string.
            val template = viewModel.billingClient.getConfig()?.discountSubscriptionButtonText
            template?.let { it.fillTemplate(promo.discountedPrice) }
                ?: getString(R.string.get_this_offer_at_price_per_month)
        }

        binding.buyPromoButton.setOnClickListener {
            subscribeProduct(promo)}
    }

    /**
     * option is slot 2 of variants. Values 1 to 3 show the trial length together with the price
     * afterwards, and 4 or 9 show only the trial length.
     */
    private fun bindTrialButton(option: Int, label: String) {
        // With no trial product, the "other options" label is hidden too, because it introduces
        // the other plans.
        val trial = viewModel.freeTrialProduct ?: run {
            binding.buyTrialButton.hide()
            binding.otherOptionsLabel.hide()
            return
        }

        val product = trial.product

        val isOwned = SubsHelper.hasActiveSubscription(product.productId, slotToUse)

        binding.buyTrialButton.text = if (isOwned) {
            label
        } else {
            // Without a trial tier the button says "subscribe now"; a missing day count inside a
            // tier shows as "0".
            if (viewModel.currentTier == null) {
                getString(R.string.subscribe_now)
            } else {
                when (option) {
                    1, 2, 3 -> getString(
                        R.string.subscribe_free_trial_then_price_month,
                        viewModel.currentTier?.getDaysString() ?: "0",
                        product.price
                    )
                    else -> getString(
                        R.string.subscribe_with_free_trial,
                        viewModel.currentTier?.getDaysString() ?: "0"
                    )
                }
            }
        }

        binding.buyTrialButton.setOnClickListener { subscribeProduct(trial) }
    }

    /**
     * Runs after the server has accepted the number assignment. If SubsHelper already reports an
     * active subscription for the selected product and slot, no billing flow starts: an alert
     * confirms "extend" or "acquire" and leads to the success screen.
     */
    private fun onApplyNumberSuccess(actualProductId: String, offerId: String, data: PhonerObject) {
        if (SubsHelper.hasActiveSubscription(viewModel.selectedProduct?.product?.productId, slotToUse)) {
            loadingDialog?.dismiss()

            val actionLabel = if (viewModel.renewalOnly) {
                getString(R.string.extend).lowercase(java.util.Locale.getDefault())
            } else {
                getString(R.string.acquire).lowercase(java.util.Locale.getDefault())
            }

            val message = getString(R.string.subscribe_apply_number_success, actionLabel)

            showAlertDialog(this, message, positiveRunnable = {
                launchSuccessScreen()
            })
        } else {
            queryProductDetails(actualProductId, offerId)
        }
    }

    private fun launchPurchaseFlow(actualProductId: String, offerId: String) {
        // Assigns the number, type, bundle and address to the slot on the server first; the Play
        // product query happens only in the success callback.
        ApiClients.phonerApi.setUserSubscriptionNumber(
            this,
            slotToUse,
            viewModel.userNumber,
            numberType,
            bundleId,
            addressId,
            { data: PhonerObject ->
                onApplyNumberSuccess(actualProductId, offerId, data)
            },
            { error ->
                showPurchaseError(error)
            }
        )
    }

    /**
     * This overload handles server errors through ErrorHandler. The no-argument overload shows the
     * retry alert instead.
     */
    private fun showPurchaseError(error: ApiException) {
        loadingDialog?.dismiss()
        ErrorHandler.handleErrorSimple(this, error)
    }

    /**
     * Swaps each selected and deselected pair of views and recolours both cards, so exactly one
     * look is visible per badge.
     */
    private fun updateBadgeSelection(badge: SubscriptionButtonBinding, selected: Boolean) {
        badge.selectedBadgeCard.setVisible(selected)
        badge.deselectedBadgeCard.setVisible(!selected)
        badge.selectedTickIcon.setVisible(selected)
        badge.deselectedTickIcon.setVisible(!selected)
        badge.innerCard.setCardBackgroundColor(
            if (selected) lightOrangeColor else whiteColor
        )
        badge.outerCard.setCardBackgroundColor(
            if (selected) orangeColor else greyColor
        )
    }

    /**
     * Builds a phrase from the product's allowances. For example, 100 minutes, 0 texts, 50 credits
     * and no lookups give the minutes part and the credits part joined by ", ", wrapped in the
     * includes template. A null product, or all zero with no lookups, gives "".
     */
    private fun buildIncludesDescription(phonerProduct: PhonerProduct?): String {
        if(phonerProduct == null) return ""

        val product = phonerProduct.product
        val periodLabel = phonerProduct.formatPeriod(this)

        val mins = product.minutes.toIntOrZero()
        val texts = product.texts.toIntOrZero()
        val credits = product.credits.toIntOrZero()
        val hasPremiumLookups = product.premiumLookups.isTrueString()

        if (mins == 0 && texts == 0 && credits == 0 && !hasPremiumLookups) {
            return ""
        }

        var description = ""

        if (mins > 0) {
            description += getString(
                R.string.mins_per_time_period_descr,
                mins,
                periodLabel
            )
        }

        if (texts > 0) {
            if (description.isNotEmpty()) description += ", "
            description += getString(
                R.string.texts_per_time_period_descr,
                texts,
                periodLabel
            )
        }

        if (credits > 0) {
            if (description.isNotEmpty()) description += ", "
            description += getString(
                R.string.credits_per_time_period_descr,
                credits,
                periodLabel
            )
        }

        if (hasPremiumLookups) {
            if (description.isNotEmpty()) description += ", "
            description += getString(R.string.free_premium_lookups).lowercase(Locale.getDefault())
        }

        // "also includes" is used when a number is being bought together with the plan, and
        // "includes" when there is no number.
        val includesTemplateRes = if (viewModel.userNumber.isNotEmpty()) {
            R.string.also_includes
        } else {
            R.string.includes
        }

        return getString(includesTemplateRes, description)
    }

    private var currentPriceString = ""

    /**
     * Fills one product card in the alternate layout with price, description, headline, duration
     * and badge. A null product, or one that matches no known plan, hides the whole card.
     */
    private fun bindProductCard(cardBinding: SubscriptionButtonBinding, product: PhonerProduct?) {
        if (product != null) {
            if (product.isRegularOffer()) {
                cardBinding.priceText.text = product.discountedPrice
                cardBinding.strikethroughPriceText.text = product.product.price
                cardBinding.strikethroughPriceText.strikeThrough()

            } else {
                cardBinding.priceText.text = product.product.price
                cardBinding.strikethroughPriceText.hide()
            }
            if (product.isRegularOffer()) {
                // The price shown after the discount comes from the phase with billingCycleCount
                // 0. For example, phases (3 cycles at 1.99, 0 cycles at 9.99) read as 3 months,
                // then 9.99.
                val introPhase = product.pricingPhases.firstOrNull { it.billingCycleCount == 0 }
                val introPrice = introPhase?.formattedPrice

                val discountPhase = product.pricingPhases.firstOrNull { it.billingCycleCount != 0 }
                val discountedMonths = discountPhase?.billingCycleCount

                if (discountedMonths != null && introPrice != null) {
                    cardBinding.descriptionText.text = getString(
                        R.string.for_next_n_months_then_price_after,
                        discountedMonths,
                        introPrice
                    )
                } else {
                    cardBinding.descriptionText.hide()
                }
                cardBinding.headline.text = getString(
                    R.string.discount_rate_off_regular_price,
                    "${product.getSavingsPercent()}%"
                )
            } else {
                // A missing tier counts as "0" days, which makes non-trial cards read "without
                // free trial" instead of "without N-day free trial".
                val trialDays = viewModel.currentTier?.getDaysString() ?: "0"
                if (product == viewModel.freeTrialProduct) {
                    cardBinding.descriptionText.text = getString(
                        R.string.after_n_day_free_trial,
                        trialDays
                    )
                    cardBinding.headline.text = getString(
                        R.string.n_day_free_trial,
                        trialDays
                    )
                } else {
                    cardBinding.descriptionText.hide()
                    if (trialDays.toIntOrZero() == 0) {
                        cardBinding.headline.text = getString(
                            R.string.without_free_trial
                        )
                    } else {
                        cardBinding.headline.text = getString(
                            R.string.without_n_day_free_trial,
                            trialDays
                        )
                    }
                }
            }
            // The branches are checked in order by equality, so a product that equals two view
            // model slots (say both the trial and the promo) gets the first match.
            val pair = when (product) {
                viewModel.freeTrialProduct -> Pair(R.string.monthly, R.string.most_popular)
                viewModel.promoProduct -> Pair(
                    R.string.monthly,
                    R.string.less_than_cup_of_coffee
                )

                viewModel.monthlyProduct, viewModel.unlimitedMonthlyProduct -> Pair(
                    R.string.monthly,
                    R.string.big_savings
                )

                viewModel.unlimitedYearlyProduct, viewModel.yearlyProduct -> Pair(
                    R.string.yearly,
                    R.string.biggest_savings
                )

                viewModel.trimonthlyProduct -> Pair(R.string.trimonthly, R.string.bigger_savings)
                viewModel.weeklyProduct -> Pair(R.string.weekly, R.string.big_savings)

                else -> Pair(-1, R.string.big_savings)
            }

            val (durationName, savingsBadge) = pair
            // Products without a known plan duration are not shown.
            if (durationName == -1) {
                cardBinding.root.hide()
                return
            } else {
                cardBinding.durationText.text = getString(durationName)
                cardBinding.deselectedBadgeText.text = getString(savingsBadge)
                cardBinding.selectedBadgeText.text = getString(savingsBadge)
            }

            // A tap only changes the view model's selected product. The new uiState emission then
            // rebinds the purchase button and badges through bindProduct.
            cardBinding.outerCard.setOnClickListener { view ->
                viewModel.setUiProduct(product)
            }
        } else {
            cardBinding.root.hide()
        }
    }


    private fun bindWeeklyPlan(priceText: String) {
        val product = viewModel.weeklyProduct
        if (product != null) {
            val isTaggedProduct = SubsHelper.hasActiveSubscription(product.product.productId, slotToUse)
            binding.buyWeeklyButton.text =
                if (isTaggedProduct) {
                    priceText
                } else {
                    // An intro price counts only when it is non-empty, not "0" and not the text
                    // "null"; otherwise the plain weekly price is shown.
                    val discountedPrice = product.discountedPrice.takeIf {
                        it.isNotEmpty() && it != "0" && it != "null"
                    }
                    if (discountedPrice != null) {
                        getString(
                            R.string.subscribe_button_weekly_with_intro,
                            discountedPrice,
                            product.product.price
                        )
                    } else {
                        getString(R.string.subscribe_button_weekly, product.product.price)
                    }
                }

            binding.buyWeeklyButton.setOnClickListener { view ->
                subscribeProduct(product)
            }
        } else {
            binding.buyWeeklyButton.hide()
        }
    }

    /**
     * planStep is slot 2 of variants. Only value 3 can show the trial wording on the main
     * unlimited monthly button; the blue button always shows the plain price.
     */
    private fun bindMonthlyPlan(planStep: Int, priceText: String) {
        val product = viewModel.unlimitedMonthlyProduct
        if (product != null) {
            val isTaggedProduct =
                SubsHelper.hasActiveSubscription(product.product.productId, slotToUse)
            if (isTaggedProduct) {
                binding.buyUnlimitedMonthHorzButtonPriceText.text = priceText
                binding.buyUnlimitedMonthButton.text = priceText
                binding.buyUnlimitedMonthBlueButton.text = priceText
            } else {
                binding.buyUnlimitedMonthHorzButtonPriceText.text = product.product.price
                binding.buyUnlimitedMonthButton.text = when (planStep) {
                    3 -> {
                        // A user eligible for an intro offer sees the plain price; otherwise the
                        // longer trial text is shown at 14sp so it fits on the button.
                        if (viewModel.introEligible) {
                            getString(
                                R.string.subscribe_button,
                                product.product.price
                            )
                        } else {
                            binding.buyUnlimitedMonthButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            val trialDays = viewModel.currentTier?.getDaysString() ?: "0"
                            getString(
                                R.string.subscribe_free_trial_then_price_month,
                                trialDays,
                                product.product.price
                            )
                        }
                    }

                    else -> {
                        getString(R.string.subscribe_button, product.product.price)
                    }
                }

                binding.buyUnlimitedMonthBlueButton.text =
                    getString(R.string.subscribe_button, product.product.price)
            }

            binding.buyUnlimitedMonthButton.setOnClickListener {
                subscribeProduct(product)
            }

            binding.buyUnlimitedMonthHorizontalButton.setOnClickListener {
                subscribeProduct(product)
            }

            binding.buyUnlimitedMonthBlueButton.setOnClickListener {
                subscribeProduct(product)
            }
        } else {
            binding.buyUnlimitedMonthHorizontalButton.hide()
            binding.buyUnlimitedMonthButton.hide()
            binding.buyUnlimitedMonthBlueButton.hide()
        }
    }

    /**
     * Binds the four unlimited-yearly buttons to viewModel.yearlyProduct. updateBuyButtonLabels
     * binds the limited-yearly buttons to the same product.
     */
    private fun bindYearlyPlan(priceText: String) {
        val product = viewModel.yearlyProduct
        if (product != null) {
            val isTaggedProduct = SubsHelper.hasActiveSubscription(product.product.productId, slotToUse)
            if (isTaggedProduct) {
                binding.buyUnlimitedYearOutlinedButton.text = priceText
                binding.buyUnlimitedYearHorzButtonPriceText.text = priceText
                binding.buyUnlimitedYearTextButton.text = priceText
                binding.buyUnlimitedYearBlueButton.text = priceText
            } else {
                binding.buyUnlimitedYearOutlinedButton.text =
                    getString(R.string.subscribe_button_yearly, product.product.price)
                binding.buyUnlimitedYearHorzButtonPriceText.text = product.product.price
                binding.buyUnlimitedYearTextButton.text = getString(
                    R.string.subscribe_save_more_with_yearly,
                    product.product.price
                )
                binding.buyUnlimitedYearBlueButton.text =
                    getString(R.string.subscribe_button_yearly, product.product.price)
            }

            binding.buyUnlimitedYearOutlinedButton.setOnClickListener {
                subscribeProduct(product)
            }

            binding.buyUnlimitedYearHorizontalButton.setOnClickListener {
                subscribeProduct(product)
            }

            binding.buyUnlimitedYearTextButton.setOnClickListener {
                subscribeProduct(product)
            }

            binding.buyUnlimitedYearBlueButton.setOnClickListener {
                subscribeProduct(product)
            }
        } else {
            binding.buyUnlimitedYearHorizontalButton.hide()
            binding.buyUnlimitedYearTextButton.hide()
            binding.buyUnlimitedYearOutlinedButton.hide()
            binding.buyUnlimitedYearBlueButton.hide()
        }
    }

    /**
     * The fallback variants list of four 1s, used when a config is missing or does not have
     * exactly four entries.
     */
    private fun defaultQuantities(): MutableList<Int> {
        return mutableListOf(1, 1, 1, 1)
    }

    /**
     * Builds the carousel captions: the feature summary, private number, multiple numbers, the
     * lookup line unless hidden, and multi-device, giving 4 or 5 parts joined by "|".
     */
    private fun buildDescription(): String {
        val description = ArrayList<String>()
        description += getFeatureSummary(
            this,
            isSupportsVoice = supportsVoice,
            isSupportsMms = supportsMms,
            isSupportsSms = supportsSms,
            isSupportsCalls = supportsVoice
        )
        description += getString(R.string.subscription_descr_private_num)
        description += getString(R.string.subscription_descr_multiple_num)
        if (!AppFlags.hideNumberLookup) description += getString(R.string.subscription_descr_num_lookup)
        description += getString(R.string.subscription_descr_multidevice)
        return description.joinToString("|")
    }

    /**
     * Both parts are zero-padded to two digits. For example, a split of 2 and 5 shows "02" and
     * "05".
     */
    private fun showCountdown(value: Int) {
        val (mins, secs) = TimeUtils.splitMinutesAndSeconds(value)
        bindingAlternate.countdownTimerMinutesText.text = String.format("%02d", mins)
        bindingAlternate.countdownTimerSecondsText.text = String.format("%02d", secs)
    }

    private fun launchSuccessScreen() {
        // The activation flag is read straight from this screen's intent and passed through, so
        // the success screen shows its tasks under the same condition.
        val successIntent = BuyNumberSuccessActivity.createIntent(
            this@RenlaNixActivity,
            this@RenlaNixActivity.viewModel.userNumber,
            this@RenlaNixActivity.intent.getBooleanExtra(
                "showActivationTasksAfterPurchase",
                false
            )
        )
        // The launch is posted to the UI thread because this can be called from server callbacks.
        runOnUiThread {
            resultLauncher.launch(successIntent)
        }
    }

    /**
     * Dismisses any purchase dialog and shows the generic error. Confirming it finishes the screen
     * through retryPurchase.
     */
    private fun showPurchaseError() {
        loadingDialog?.dismiss()
        showAlertResMessage(this, R.string.error_purchasing) { retryPurchase(this) }
    }

    /**
     * Finishes with 3 on a subscribe wall and with 2 otherwise, the same codes that
     * proceedToNextPage uses.
     */
    private fun retryPurchase(activity: RenlaNixActivity) {
        if (activity.isSubscribeWall) {
            activity.navigateToPage(3)
        } else {
            activity.navigateToPage(2)
        }
    }

    private fun onSuccessScreenResult(activity: RenlaNixActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.startPurchase()
        }
    }

    private var rippleAnimatorSet: AnimatorSet? = null

    /**
     * Builds five concentric pulses, each growing and fading from its own start alpha over a
     * shared 4-second linear pass, looped by the restart listener.
     */
    private fun startRipples() {
        val r1 =
            RippleAnimation(binding.rippleEffectPulseOne, 1.93f, 1.93f, 0.0f, 0.5f, PhoneUtils.spToPx(7).toFloat())
        val r2 =
            RippleAnimation(binding.rippleEffectPulseTwo, 1.47f, 1.47f, 0.5f, 0.3f, PhoneUtils.spToPx(7).toFloat())
        val r3 =
            RippleAnimation(binding.rippleEffectPulseThree, 1.41f, 1.41f, 0.3f, 0.2f, PhoneUtils.spToPx(4).toFloat())
        val r4 =
            RippleAnimation(binding.rippleEffectPulseFour, 1.36f, 1.36f, 0.2f, 0.1f, PhoneUtils.spToPx(4).toFloat())
        val r5 = RippleAnimation(binding.rippleEffectPulseFive, 1.2174f, 1.2174f, 0.1f, 0.0f)
        val animators = listOf(r1, r2, r3, r4, r5)
        val animatorSet = AnimatorSet().apply {
            duration = 4000L
            interpolator = LinearInterpolator()
            addListener(createRestartListener(this, animators))
        }
        // The first ripple starts the set; the others play together with it.
        var builder: AnimatorSet.Builder? = null
        // The first ripple creates the builder through play(), and each later one is attached with
        // playWith(), so all five start together.
        animators.forEach { anim ->
            builder?.let {
                anim.playWith(it)
            } ?: run {
                builder = anim.play(animatorSet)
            }
        }
        // Kept so that onDestroy can detach the listener and cancel the loop.
        rippleAnimatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * Binds the three limited-yearly buttons to the yearly product, or hides them when there is
     * none. An active subscription in this slot shows the target label instead of a price.
     */
    private fun updateBuyButtonLabels(target: String) {
        val yearly = viewModel.yearlyProduct
        if (yearly == null) {
            binding.buyYearlyButton.hide()
            binding.buyLimitedYearOutlinedButton.hide()
            binding.buyLimitedYearTextButton.hide()
            return
        }
        val product = yearly.product
        val matchesSlot = SubsHelper.hasActiveSubscription(product.productId, slotToUse)

        if (matchesSlot) {
            binding.buyYearlyButton.text = target
            binding.buyLimitedYearOutlinedButton.text = target
            binding.buyLimitedYearTextButton.text = target
        } else {
            binding.buyYearlyButton.text = getString(R.string.subscribe_button_yearly, product.price)
            binding.buyLimitedYearOutlinedButton.text = getString(R.string.subscribe_button_yearly, product.price)
            binding.buyLimitedYearTextButton.text = getString(R.string.subscribe_save_more_with_yearly, product.price)
        }

        binding.buyYearlyButton.setOnClickListener { subscribeProduct(yearly) }
        binding.buyLimitedYearOutlinedButton.setOnClickListener { subscribeProduct(yearly) }
        binding.buyLimitedYearTextButton.setOnClickListener { subscribeProduct(yearly) }
    }

    private fun setupFeatureRows() {
        // The first entry is the header row, which carries only the two column titles; the others
        // show which column ticks each feature.
        val rows = listOf(
            AlternateRenlaNixFeature(
                featureText = "",
                columnOneText = getString(R.string.without_phoner),
                columnTwoText = getString(R.string.with_phoner),
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.voicemail_and_caller_id),
                columnOneTick = true,
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.one_phone_number),
                columnOneTick = true,
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.multiple_phone_numbers),
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.advanced_privacy_settings),
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.call_recording_paywall),
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.reverse_number_lookup),
                columnTwoTick = true,
            ),
            AlternateRenlaNixFeature(
                featureText = getString(R.string.international_calls_and_texts),
                columnTwoTick = true,
            ),
        )
        // Each row is inflated straight into altFeatureLayout (attach is true), so the order of
        // the rows list is the order on screen.
        rows.forEachIndexed { index, feature ->
            val row = SubscriptionFeatureBinding.inflate(
                layoutInflater,
                bindingAlternate.altFeatureLayout,
                true,
            )
            row.featureText.text = feature.featureText
            row.columnOneText.text = feature.columnOneText
            row.columnTwoText.text = feature.columnTwoText
            // A column label is shown only when it has text, so the feature rows show ticks
            // without text.
            row.columnOneText.setVisible(feature.columnOneText.isNotEmpty())
            row.columnTwoText.setVisible(feature.columnTwoText.isNotEmpty())

            val header = index == 0

            // The header row collapses missing ticks; the other rows keep their space.
            row.columnOneTickIcon.setVisible(
                visible = feature.columnOneTick,
                invisibleVisibility = if (header) android.view.View.GONE else android.view.View.INVISIBLE,
            )
            row.columnTwoTickIcon.setVisible(
                visible = feature.columnTwoTick,
                invisibleVisibility = if (header) android.view.View.GONE else android.view.View.INVISIBLE,
            )
        }

        bindingAlternate.altTermsButton.setOnClickListener { onTermsClicked(this, it) }
        bindingAlternate.altPrivacyButton.setOnClickListener { onPrivacyClicked(this, it) }
    }

    /**
     * Shows the loading dialog, logs the tap, replaces the BillingClient and, once it is
     * connected, either assigns the number on the server (slot set) or goes straight to the
     * product query (slot -1).
     */
    private fun startPurchase() {
        Logger.info("Initiate Purchase!")
        // With no selected product, this returns before any dialog or analytics.
        val phonerProduct = viewModel.selectedProduct ?: return
        val product = phonerProduct.product

        loadingDialog = showLoadingDialog(this@RenlaNixActivity)

        val param = Bundle()
        // Product ids carry a "{slot}" placeholder that is filled with the number slot.
        val actualProductId = product.productId.replace("{slot}", slotToUse.toString())
        param.putString("packageId", actualProductId)
        val analytics = Firebase.analytics
        analytics.logEvent("Buy_Pressed", param)
        if (viewModel.upgradeRequired) {
            Firebase.analytics.logEvent("SKTrialSubscribe", null)
        } else {
            Firebase.analytics.logEvent("SKSubscribe${viewModel.selectedPlanName}", null)
        }
        if (isFreeNumber) {
            // Free-number upgrades log a second event that depends on whether they came from the
            // activation-task path.
            Firebase.analytics.logEvent(if (showActivationTasksAfterPurchase) "FreeUserAvoidLosingUpgrade" else "FreeUserLimitedOfferUpgrade", null)
        }
        Analytics.logEvent(
            eventName = AnalyticsEvent.BUY_NUMBER_PURCHASE_TAP,
            properties = mapOf(
                "numberType" to "phoner",
                "subscriptionType" to viewModel.selectedPlanCode,
            ),
        )
        // Any earlier client is ended first, so only one connection is live and only the new
        // client delivers purchase updates to this activity.
        billingClient?.endConnection()
        val newClient = BillingClient.newBuilder(this@RenlaNixActivity)
            .setListener(this@RenlaNixActivity)
            .enablePendingPurchases()
            .build()
        billingClient = newClient
        newClient.startConnection(object : BillingClientStateListener {

            // The setup result is not checked here. Both branches continue on the UI thread with
            // the id resolved above and the selected product's offer id.
            override fun onBillingSetupFinished(result: BillingResult) {
                runOnUiThread {
                    if (this@RenlaNixActivity.slotToUse != -1) {
                        relayStrings(this@RenlaNixActivity, actualProductId, phonerProduct.offerId)
                    } else {
                        this@RenlaNixActivity.queryProductDetails(actualProductId, phonerProduct.offerId)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Clearing the field makes queryProductDetails and acknowledgement skip their
                // work.
                billingClient = null
            }
        })
    }

    private fun populateAlternateContent() {
        bindingAlternate.altNumberTitleText.text = PhoneUtils.formatInternational(viewModel.userNumber)

        val megaPoints = listOf(
            AlternateRenlaNixUiState.MegaPoints(
                header = getString(R.string.your_own_private_number_header),
                description = getString(R.string.your_own_private_number_description)
            ),
            AlternateRenlaNixUiState.MegaPoints(
                header = getString(R.string.works_for_calling_texting_header),
                description = getString(R.string.works_for_calling_texting_description),
            ),
            AlternateRenlaNixUiState.MegaPoints(
                header = getString(R.string.powerful_multiple_use_cases_header),
                description = getString(R.string.powerful_multiple_use_cases_description),
            )
        )

        val uiState = AlternateRenlaNixUiState(
            megaHeadline = getString(R.string.get_this_local_phone_number),
            megaDescription = getString(R.string.try_phoner_today_works_with_calls_sms_mms),
            megaPoints = megaPoints
        )

        // The state is pushed into the view model rather than bound directly; the uiState
        // collector started later applies it to the views.
        viewModel.updateUiState(uiState)
    }

    /**
     * One card per plan slot; cards whose product is null hide themselves in bindProductCard.
     */
    private fun bindAlternateOptions() {
        bindProductCard(bindingAlternate.altMonthlyTrialButton, viewModel.freeTrialProduct)
        bindProductCard(bindingAlternate.altMonthlyPromoButton, viewModel.promoProduct)
        bindProductCard(bindingAlternate.altMonthlyButton, viewModel.monthlyProduct)
        bindProductCard(bindingAlternate.altYearlyButton, viewModel.yearlyProduct)
        bindProductCard(bindingAlternate.altTrimonthlyButton, viewModel.trimonthlyProduct)
        bindProductCard(bindingAlternate.altUnlimitedMonthlyButton, viewModel.unlimitedMonthlyProduct)
        bindProductCard(bindingAlternate.altUnlimitedYearlyButton, viewModel.unlimitedYearlyProduct)
    }

    private fun queryProductDetails(actualProductId: String, offerId: String) {
        // Returns without any call when the client has been cleared, for example after a
        // disconnect.
        val billClient = billingClient ?: return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(actualProductId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()
        billClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            onProductDetailsResult(offerId, billClient, actualProductId, billingResult, productDetailsList)
        }
    }

    private fun disableBuyButtons() {
        listOf(
            binding.buyTrialButton,
            binding.buyWeeklyButton,
            binding.buyMonthlyButton,
            binding.buyTrimonthlyButton,
            binding.buyYearlyButton
        ).forEach {
            it.show()
        }
    }

    /**
     * Dismisses the dialog and checks that Play returned the requested product with a matching
     * offer. Only then does it launch the billing flow, whose outcome arrives in
     * onPurchasesUpdated.
     */
    private fun onProductDetailsResult(
        offerId: String,
        billClient: BillingClient,
        actualProductId: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
    ) {
        // The callback may run off the main thread, so only the dismissal is posted to the UI
        // thread.
        runOnUiThread { loadingDialog?.dismiss() }
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            this.showPurchaseError()
            return
        }
        val productDetails = productDetailsList.find { it.productId == actualProductId }
        val offers = productDetails?.subscriptionOfferDetails
        val showUnavailable: () -> Unit = { showPurchaseError() }
        if (productDetails == null || offers == null) {
            showUnavailable.invoke()
            return
        }
        // The offer is matched by offer id, and its token is what binds the billing flow to that
        // specific offer.
        val offerDetails = SubsHelper.findOfferDetails(offers, offerId)
        if (offerDetails == null) {
            showUnavailable.invoke()
            return
        }
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerDetails.offerToken)
                .build()
        )
        val builder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
        // The app's user id is attached when the user is logged in, so the purchase can be linked
        // to the account.
        ClientPreferences.userId?.let { builder.setObfuscatedAccountId(it) }
        val billingFlowParams = builder.build()
        billClient.launchBillingFlow(this, billingFlowParams)
        Analytics.restorePurchases()
    }

    /**
     * The arrangement for button variants 1 and 9. The limited-monthly "replace trial" button and
     * the outlined button show in turn, depending on the flag; the unlimited monthly button shows
     * only when a free trial exists.
     */
    private fun updateTrialButtons(displayTrialTextButton: Boolean) {
        binding.horizontalButtonLayout.hide()
        binding.includesFreeTrialText.setVisible(viewModel.hasFreeTrial() || viewModel.introEligible)
        binding.buyYearlyButton.hide()
        binding.buyUnlimitedYearTextButton.hide()
        binding.buyUnlimitedYearOutlinedButton.show()
        binding.buyUnlimitedMonthBlueButton.hide()
        binding.buyUnlimitedYearBlueButton.hide()

        binding.buyLimitedMonthReplaceTrialButton.setVisible(displayTrialTextButton)
        binding.buyLimitedTrimonthOutlinedButton.show()
        binding.buyLimitedYearOutlinedButton.show()
        binding.buyLimitedMonthTextButton.hide()
        binding.buyLimitedTrimonthTextButton.hide()
        binding.buyLimitedYearTextButton.hide()

        binding.buyMonthlyButton.hide()
        binding.buyUnlimitedMonthButton.setVisible(viewModel.hasFreeTrial())
        binding.buyLimitedMonthOutlinedButton.setVisible(!displayTrialTextButton)
    }

    /**
     * The arrangement for button variant 2: only the horizontal layout and the trial note stay
     * visible, and every vertical plan button is hidden.
     */
    private fun hideAllPlanButtons() {
        binding.horizontalButtonLayout.show()
        binding.includesFreeTrialText.show()
        binding.buyMonthlyButton.hide()
        binding.buyYearlyButton.hide()
        binding.buyUnlimitedYearOutlinedButton.hide()
        binding.buyUnlimitedYearTextButton.hide()
        binding.buyUnlimitedMonthButton.hide()
        binding.buyUnlimitedMonthBlueButton.hide()
        binding.buyUnlimitedYearBlueButton.hide()
        binding.buyLimitedMonthReplaceTrialButton.hide()
        binding.buyLimitedMonthOutlinedButton.hide()
        binding.buyLimitedTrimonthOutlinedButton.hide()
        binding.buyLimitedYearOutlinedButton.hide()
        binding.buyLimitedMonthTextButton.hide()
        binding.buyLimitedTrimonthTextButton.hide()
        binding.buyLimitedYearTextButton.hide()
    }

    /**
     * Each text comes from the config when present and non-empty, otherwise from a fallback. Point
     * and carousel lists are joined with "|"; for example ["a","b","c"] gives "a|b|c", and an
     * empty list counts as missing.
     */
    private fun createDialogContent(config: DynamicSubscriptionScreenConfig?): BasicDescriptionConfiguration {
        val longMessage =
            if (config?.getMessageLong().isNullOrEmpty()) getString(R.string.subscribe_dynamic_message_long) else config?.getMessageLong().orEmpty()
        val pointsMessage =
            if (config?.getMessagePoints()?.joinToString("|").isNullOrEmpty()) getString(R.string.subscribe_dynamic_message_points) else config?.getMessagePoints()?.joinToString(
                "|"
            ).orEmpty()
        val carouselMessage =
            if (config?.getMessageCarousel()?.joinToString("|").isNullOrEmpty()) buildDescription() else config?.getMessageCarousel()?.joinToString(
                "|"
            ).orEmpty()
        return BasicDescriptionConfiguration(longMessage, pointsMessage, carouselMessage)
    }

    /**
     * The arrangement for button variant 3. The text-style limited buttons and the unlimited
     * monthly button are shown, and the flag chooses between the "replace trial" button and the
     * limited-monthly text button.
     */
    private fun updatePlanButtons(displayPreselectedInterestButton: Boolean) {
        binding.horizontalButtonLayout.hide()
        binding.includesFreeTrialText.hide()
        binding.buyMonthlyButton.hide()
        binding.buyYearlyButton.hide()
        binding.buyUnlimitedYearOutlinedButton.hide()
        binding.buyUnlimitedYearTextButton.show()
        binding.buyUnlimitedMonthButton.show()
        binding.buyUnlimitedMonthBlueButton.hide()
        binding.buyUnlimitedYearBlueButton.hide()

        binding.buyLimitedMonthReplaceTrialButton.setVisible(displayPreselectedInterestButton)
        binding.buyLimitedMonthOutlinedButton.hide()
        binding.buyLimitedTrimonthOutlinedButton.hide()
        binding.buyLimitedYearOutlinedButton.hide()
        binding.buyLimitedMonthTextButton.setVisible(!displayPreselectedInterestButton)
        binding.buyLimitedTrimonthTextButton.show()
        binding.buyLimitedYearTextButton.show()
        binding.otherOptionsLabel.hide()
    }

    private fun handlePurchaseError(error: ApiException) {
        // This receipt error is treated as success, and the subscription is completed as if the
        // upload had worked.
        if (error.errorName == ErrorCode.RECEIPT_ERROR_NO_NEW_TRANSACTIONS.name) {
            // Subscription will be shown active
            onSubscriptionCompleted()
        } else {
            logEvent(Firebase.analytics, "AddReceiptSubsFailed")
            // The error handler gets startPurchase as its retry action, so retrying runs the whole
            // billing sequence again.
            ErrorHandler.handleErrorWithCallback(
                this,
                null,
                error,
                Runnable { startPurchase() }
            )
            // The failure is tracked only for a paid, non-anonymous purchase that has a number.
            if (viewModel.userNumber.isNotEmpty() && !isFreeNumber && !viewModel.isAnonymousUser()) {
                trackSubscribeResult(false, error)
            }
        }
    }

    /**
     * The arrangement for button variant 4: only the two blue unlimited buttons stay visible.
     */
    private fun showUnlimitedButtons() {
        binding.horizontalButtonLayout.hide()
        binding.includesFreeTrialText.hide()
        binding.buyUnlimitedYearTextButton.hide()
        binding.buyUnlimitedMonthButton.hide()
        binding.buyUnlimitedYearOutlinedButton.hide()
        binding.buyUnlimitedMonthBlueButton.show()
        binding.buyUnlimitedYearBlueButton.show()

        binding.buyLimitedMonthReplaceTrialButton.hide()
        binding.buyLimitedMonthOutlinedButton.hide()
        binding.buyLimitedTrimonthOutlinedButton.hide()
        binding.buyLimitedYearOutlinedButton.hide()

        binding.buyLimitedMonthTextButton.hide()
        binding.buyLimitedTrimonthTextButton.hide()
        binding.buyLimitedYearTextButton.hide()
    }

    /**
     * Pairs the graphics (4 or 5, depending on the graphic-4 flag) with the description parts.
     * Extra parts are cut off, and too few parts are replaced by the built feature list.
     */
    private fun setupCarousel() {
        // The carousel is shown only when hero variant 4 selected it and the number is not free;
        // in any other case there is nothing to set up.
        if (binding.carousel.isHidden()) return
        val descriptionImageList = mutableListOf(
            R.drawable.subscriptions_graphic_1,
            R.drawable.subscriptions_graphic_2,
            R.drawable.subscriptions_graphic_3,
        )
        if (!AppFlags.hideGraphic4) {
            descriptionImageList.add(R.drawable.subscriptions_graphic_4)
        }
        descriptionImageList.add(R.drawable.subscriptions_graphic_6)

        var descriptions: List<String> = descriptionText.split("|").map { it.trim() }
        if (descriptions.size > descriptionImageList.size) {
            // Drop extra items from the content list
            descriptions = descriptions.slice(0 until descriptionImageList.size)
        } else if (descriptions.size != descriptionImageList.size) {
            descriptions = buildDescription().split("|")
        }

        val zoomableImageDescriptionAdapter = ImageDescriptionAdapter(
            descriptionImageList.toIntArray(),
            descriptions.toTypedArray()
        )
        binding.carousel.adapter = zoomableImageDescriptionAdapter
        binding.dotsIndicator.setViewPager2(binding.carousel)
        // The total is fixed when the format is built, and the page number is filled in later. For
        // example, 5 images give "...Scroll%sOf5".
        val trackingItem = "SKSubscribeCarouselScroll%sOf${descriptionImageList.size}"
        binding.carousel.registerOnPageChangeCallback(createPageTracker(trackingItem))
    }

    /**
     * Logs the receipt success and first-subscription events, then either opens the success screen
     * for a new paid number or shows a completion alert.
     */
    private fun onSubscriptionCompleted() {
        Firebase.let {
            logEvent(it.analytics, "AddReceiptSubsSuccess")
        }
        var message = getString(R.string.subscription_completed_title)
        // The message gets a suffix only when a number is involved: upgraded for free numbers,
        // extended for renewals, and available for new numbers.
        if (viewModel.userNumber.isNotEmpty()) {
            message += " ${
                if (isFreeNumber) {
                    getString(R.string.subscription_completed_upgraded)
                } else {
                    if (viewModel.renewalOnly) {
                        getString(
                            R.string.subscription_completed_extended,
                            if (viewModel.isPremium()) {
                                getString(R.string.unlimited)
                            } else {
                                getString(if (AppFlags.isTextVault) R.string.phoner else R.string.premium)
                            }
                        )
                    } else {
                        getString(R.string.subscription_completed_available)
                    }
                }
            }"
        }
        // Runs once per install, as the flag is set right after. With the default type the event
        // is "SubscribeFirstTimeNTnumber_bundle_data".
        if (!ClientPreferences.hasMadeFirstSubscription) {
            val eventName = "SubscribeFirstTimeNT${numberType}"
            Firebase.let {
                logEvent(it.analytics, eventName)
            }
            ClientPreferences.setMadeFirstSubscription()
        }

        if (isFreeNumber) {
            Firebase.let {
                logEvent(
                    it.analytics,
                    if (showActivationTasksAfterPurchase) {
                        "FreeUserAvoidLosingUpgradeSuccess"
                    } else {
                        "FreeUserLimitedOfferUpgradeSuccess"
                    }
                )
            }
        }
        Analytics.restorePurchases()
        // Only a new paid number reaches the success screen and marks onboarding done; the message
        // built above is used only in the alert branch.
        if (viewModel.userNumber.isNotEmpty() && !isFreeNumber && !viewModel.renewalOnly) {
            launchSuccessScreen()
            ClientPreferences.markOnboardingCompleted()
        } else {
            // Confirming the alert finishes with RESULT_CODE_CHECKOUT_COMPLETED and no data.
            showAlertDialog(
                this,
                message,
                positiveRunnable = { navigateToPage(RESULT_CODE_CHECKOUT_COMPLETED) })
        }
    }

    /**
     * The timer shows only when a promo product exists. This runs before startObservingUiState,
     * which collects the countdown flow.
     */
    private fun setupCountdownTimer() {
        val countdownTimerGroup = bindingAlternate.countdownTimerGroup
        val activeSpecialOffer = viewModel.promoProduct
        if (activeSpecialOffer == null) {
            countdownTimerGroup.hide()
        } else {
            countdownTimerGroup.show()
            viewModel.startCountdownTimer()
        }
    }

    /**
     * Fills variants and descriptionText. A stored config string wins; otherwise the config comes
     * from the billing client (promo available), the experiment client (premium) or the settings.
     * Without the paywall, fixed values are used.
     */
    private fun loadPaywallConfig() {
        if (viewModel.shouldShowPaywall()) {
            val configManager = PrefsRegistry.userStorage
            variants = configManager.subscriptionDynamicConfig.let { configValuesStr ->
                if (configValuesStr.isNotEmpty()) {
                    // The stored string is split on commas, and entries that are not numbers
                    // become -1, which the slot check below turns into 1. For example, "4,x,3,9"
                    // gives 4,1,3,9.
                    ArrayList(configValuesStr.split(",").map { it.toIntOrNull() ?: -1 })
                } else {
                    if (viewModel.isPromoAvailable()) {
                        viewModel.billingClient.getConfig()?.dynamicSubscriptionScreenConfig ?: defaultQuantities()
                    } else {
                        if (viewModel.isPremium()) {
                            ExperimentHelper.getSubscriptionClient()?.config?.dynamicSubscriptionScreenConfig ?: defaultQuantities()
                        } else {
                            viewModel.settings.getConfig()?.dynamicSubscriptionScreenConfig
                                ?: defaultQuantities()
                        }
                    }
                }
            }.also { Logger.debug("Dynamic Config is $it!") }.let {
                // Only a four-entry layout is accepted: slot 0 = col1, 1 = col2, 2 = recommended,
                // 3 = limited. Any other length, such as "3,1,2", is replaced by
                // defaultQuantities().
                if (it.size == 4) {
                    // Values that are not allowed for their slot fall back to 1
                    val tmpList = it.toMutableList()
                    // For example, 4,7,3,9 becomes 4,1,3,9, because 7 is not an allowed
                    // description variant.
                    val col1 = 0
                    val col2 = 1
                    val recommendedInd = 2
                    val limitedInd = 3
                    if (!HERO_VARIANTS.contains(tmpList[col1])) {
                        tmpList[col1] = 1
                    }
                    if (!DESCRIPTION_VARIANTS.contains(tmpList[col2])) {
                        tmpList[col2] = 1
                    }
                    if (!BUTTON_VARIANTS.contains(tmpList[recommendedInd])) {
                        tmpList[recommendedInd] = 1
                    }
                    if (!EXTRA_VARIANTS.contains(tmpList[limitedInd])) {
                        tmpList[limitedInd] = 1
                    }
                    tmpList
                } else {
                    defaultQuantities()
                }
            }
            val desIndex = 0
            val decInd = 1
            // The stored description wins when it is non-empty. Otherwise the text is chosen from
            // the same config sources as variants.
            descriptionText = PrefsRegistry.userStorage.subscriptionDescriptionConfig.ifEmpty {
                val offrerConfig = if (viewModel.isPromoAvailable()) {
                    viewModel.billingClient.getConfig()
                } else {
                    if (viewModel.isPremium()) {
                        ExperimentHelper.getSubscriptionClient()?.config
                    } else {
                        viewModel.settings.getConfig()
                    }
                }
                val descriptionConfig = createDialogContent(offrerConfig)

                // Carousel text comes first when hero slot 0 is 4; otherwise bullet points for
                // description slot 1 = 2, and the long text for anything else.
                when {
                    variants[desIndex] == 4 -> descriptionConfig.dynamicMessageCarousel
                    variants[decInd] == 2 -> descriptionConfig.dynamicMessagePoints
                    else -> descriptionConfig.dynamicMessageLong
                }
            }.replace("""\n""", "\n")
                .also { Logger.debug("Description Config is $it") }
        } else {
            // These fixed values skip the slot checks, so they are used exactly as written.
            variants = mutableListOf(4, 0, 4, 1)
            descriptionText = buildDescription()
        }
    }

    private fun setPlanTitles(
        monthlyTitle: String,
        yearlyTitle: String
    ) {
        bindingAlternate.altMonthlyButton.headline.text = monthlyTitle.fillTemplate(
            viewModel.promoProduct?.discountedPrice,
            viewModel.promoProduct?.getSavingsPercent(),
            viewModel.promoProduct?.billingCycleCount,
            viewModel.promoProduct
                ?.product?.price
        )
        bindingAlternate.altYearlyButton.headline.text = yearlyTitle.fillTemplate(
            viewModel.promoProduct?.discountedPrice,
            viewModel.promoProduct?.getSavingsPercent(),
            viewModel.promoProduct
                ?.billingCycleCount,
            viewModel.promoProduct
                ?.product?.price
        )
    }

    private fun setupTexts() {
        val cleanedList = variants
        // Only the TextVault paywall outside carousel mode shows this description. cleanedList is
        // the same list object as variants, not a copy.
        if (AppFlags.isTextVault && viewModel.shouldShowPaywall() && cleanedList[0] != 4) {
            val desFormat = cleanedList[1]
            val splittedDes = descriptionText.split("|").map { it.trim() }
            val product = viewModel.promoProduct
            // Format 2 with exactly three parts is shown as bullet points
            val freqChange = 2
            // Any format other than 2, or a part count other than three, shows the whole text as
            // one paragraph.
            if (desFormat != freqChange || splittedDes.size != 3) {
                binding.bulletPointsLayout.hide()
                binding.longDescriptionText.show()

                binding.longDescriptionText.text = descriptionText.fillTemplate(
                    product?.discountedPrice,
                    product?.getSavingsPercent(),
                    product?.billingCycleCount,
                    product?.product?.price
                )
            } else {
                binding.bulletPointsLayout.show()
                binding.longDescriptionText.hide()
                val counters = arrayOf(binding.bulletPointOne, binding.bulletPointTwo, binding.bulletPointThree)
                // zip pairs the three bullet views with the parts, and each one is filled with the
                // promo's values.
                counters.zip(splittedDes).forEach {
                    it.first.text = it.second.fillTemplate(
                        product?.discountedPrice,
                        product?.getSavingsPercent(),
                        product?.billingCycleCount,
                        product?.product?.price
                    )
                }
            }
        }
        // The title block belongs to button variant 4 only and is hidden for every other
        // arrangement.
        if (variants[2] != 4) {
            binding.subscribeTitle.hide()
            binding.subscribeSubtitle.hide()
            binding.subscribeLimitedTimeDeal.hide()
            binding.staticGraphicLine.hide()
        }
        if (viewModel.shouldShowPaywall() && variants[2] == 4) {
            binding.staticGraphicLine.hide()
            if (viewModel.isPremium()) {
                binding.descriptionLine.show()
            }
        }

        // With no number, the number and country texts are cleared and the title falls back to the
        // general benefits text.
        if (viewModel.userNumber.isEmpty()) {
            binding.numberToPurchaseTitleText.text = ""
            binding.numberToPurchaseRippleText.text = ""
            binding.countryText.text = ""
            binding.subscribeTitle.text = getString(R.string.subscribe_benefits)
        } else {
            val firstNumberOnAccount = PhoneUtils.formatInternational(viewModel.userNumber)
            val firstNumberTrimmedOnAccount = PhoneUtils.formatNumber(viewModel.userNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL)

            binding.numberToPurchaseTitleText.text = firstNumberOnAccount
            binding.numberToPurchaseRippleText.text = firstNumberTrimmedOnAccount
            if (viewModel.isPremium()) {
                binding.countryText.text = ""
            } else {
                // The country extra defaults to "us". An empty extra falls back to the region
                // derived from the number, and Locale turns the code into a display name.
                val areaCode = countryCode.ifEmpty { PhoneUtils.getRegionForNumber(viewModel.userNumber).orEmpty() }
                binding.countryText.text = Locale("", areaCode).displayCountry
            }
            // Title
            if (viewModel.renewalOnly) {
                // Free-number renewals pick their title in order: activation path first, then
                // expired, then the default lock-in text.
                if (isFreeNumber) {
                    binding.subscribeTitle.setText(
                        if (showActivationTasksAfterPurchase) {
                            R.string.subscribe_title_avoid_losing_number
                        } else if (isExpired) {
                            R.string.subscribe_title_recover_and_keep_number
                        } else {
                            R.string.subscribe_title_lock_in_number
                        }
                    )
                } else if (viewModel.freeTrialProduct != null) {
                    val extendTrialDays = viewModel.currentTier?.getDaysString() ?: "0"
                    binding.subscribeTitle.text =
                        getString(R.string.subscribe_extend_free_trial_title, extendTrialDays)
                } else {
                    if (viewModel.isPremium()) {
                        binding.subscribeTitle.text = getString(
                            R.string.subscribe_title_extend,
                            getString(R.string.unlimited)
                        )
                    } else {
                        binding.subscribeTitle.text = getString(
                            R.string.subscribe_title_extend,
                            getString(
                                if (AppFlags.isTextVault) R.string.phoner_number_with_number else R.string.premium_number_with_number,
                                firstNumberOnAccount
                            )
                        )
                    }
                }
            } else {
                // A new purchase without a trial and without premium gets the plain new-number
                // title; every other case shows a trial title with the day count.
                if (viewModel.freeTrialProduct == null && !viewModel.isPremium()) {
                    binding.subscribeTitle.text = getString(R.string.subscribe_title_new)
                } else  {
                    val trialDays = viewModel.currentTier?.getDaysString() ?: "0"
                    val resId = if(viewModel.isPremium()) {
                        if(viewModel.introEligible) R.string.subscribe_with_free_trial_first_time_only else R.string.subscribe_with_free_trial
                    } else {
                        R.string.subscribe_new_free_trial_title
                    }
                    binding.subscribeTitle.text = getString(resId, trialDays)
                }
            }
        }

        // Free-number subtitles take the inactivity expiry days from remote config.
        if (isFreeNumber) {
            binding.subscribeSubtitle.text = getString(
                if (showActivationTasksAfterPurchase) {
                    R.string.subscribe_subtitle_free_avoid_losing_number
                } else if (isExpired) {
                    R.string.subscribe_subtitle_recover_and_keep_number
                } else {
                    R.string.subscribe_subtitle_free_lock_in_digits
                },
                RemoteConfig.getInt("freeNumberExpireDaysInactive")
            )
        } else {
            if(viewModel.freeTrialProduct != null) {
                // The trial subtitle follows the billing period: yearly, trimonthly for MONTH with
                // quantity 3, or monthly for anything else.
                val freeTrialDaysResId = if(viewModel.billingPeriod == TimeUnit2.YEAR) R.string.subscribe_free_trial_subtitle_yearly else if (viewModel.billingPeriod == TimeUnit2.MONTH && viewModel.quantity == 3) R.string.subscribe_free_trial_subtitle_trimonthly else R.string.subscribe_free_trial_subtitle
                binding.subscribeSubtitle.text = getString(freeTrialDaysResId, viewModel.freeTrialProduct?.product?.price)
            } else if(viewModel.isAnonymousUser()) {
                binding.subscribeSubtitle.hide()
            } else if(RemoteConfig.getFlag("subs_hide_subtitle")) {
                binding.subscribeSubtitle.hide()
            } else {
                if(viewModel.isPremium()) {
                    binding.subscribeSubtitle.text = getString(R.string.cancel_anytime)
                } else {
                    // Falls back to the selected product's allowances when the first call gives an
                    // empty text.
                    val secondTitleWay = buildIncludesDescription(viewModel.freeTrialProduct)
                    binding.subscribeSubtitle.text = secondTitleWay.ifEmpty { buildIncludesDescription(viewModel.selectedProduct) }
                }
            }
        }

        // The limited-time weekly deal appears only on the free-number activation path, outside
        // TextVault, and only when a weekly product exists.
        if (showActivationTasksAfterPurchase && isFreeNumber && !AppFlags.isTextVault  && viewModel.weeklyProduct != null) {
            binding.subscribeLimitedTimeDeal.show()
            binding.limitedTimeDealText.text = getString(
                R.string.limited_deal_weekly_with_intro,
                viewModel.weeklyProduct?.product?.price
            )
        }

        // Sets the trial note only for a real tier; its visibility is decided by the button
        // arrangement.
        if(viewModel.currentTier != null && viewModel.currentTier != TrialPeriod.None) binding.includesFreeTrialText.text = getString(if(viewModel.introEligible) R.string.subscribe_includes_free_trial_first_time_only else R.string.subscribe_includes_free_trial, viewModel.currentTier?.getDaysString() ?: "0")
    }

    private fun applyRippleEffects() {
        // Views shown for each layout variant
        val groups = buildMap {
            put(1, listOf(binding.rippleEffectLayout, binding.rippleNumberAndCountryLayout))
            put(2, listOf(binding.numberToPurchaseTitleText, binding.rippleUnlimitedLayout, binding.rippleEffectLayout))
            put(3, listOf(binding.numberToPurchaseTitleText, binding.staticSubscriptionGraphic))
            put(4, listOf(binding.numberToPurchaseTitleText, binding.carousel, binding.dotsIndicator))
            put(5, listOf(binding.numberToPurchaseTitleText, binding.ripplePhoneIconLayout, binding.rippleEffectLayout))
        }
        val startingValue = variants[0]

        // All grouped views are hidden first and then the chosen group is shown, so a view shared
        // by several groups ends up visible whenever the chosen group has it. Variant 9 matches no
        // group and leaves all of them hidden.
        groups.values.forEach { list -> list.forEach { it.hide() } }
        groups[startingValue]?.forEach { it.show() }
        // Ripples run only when the chosen group includes the ripple layout.
        if (binding.rippleEffectLayout.isVisible()) startRipples()

        // Free numbers always show the free graphic and never the carousel, whatever the variant.
        if (isFreeNumber) {
            binding.carousel.hide()
            binding.dotsIndicator.hide()
            binding.staticSubscriptionGraphic.setImageResource(R.drawable.subscriptions_graphic_free)
            binding.staticSubscriptionGraphic.show()
        } else if (binding.carousel.isVisible()) {
            setupCarousel()
        } else {
            binding.carousel.hide()
            binding.dotsIndicator.hide()
        }
    }

    /**
     * Fills up to three header and description pairs; slots without a point are hidden.
     */
    private fun bindAlternatePlans(points: List<AlternateRenlaNixUiState.MegaPoints>) {
        val pairs = arrayOf(
            bindingAlternate.megaPointHeaderOne to bindingAlternate.megaPointDescriptionOne,
            bindingAlternate.megaPointHeaderTwo to bindingAlternate.megaPointDescriptionTwo,
            bindingAlternate.megaPointHeaderThree to bindingAlternate.megaPointDescriptionThree
        )
        pairs.forEachIndexed { i, (header, desc) ->
            val megaPoint = points.getOrNull(i)
            if (megaPoint != null) {
                header.text = megaPoint.header.fillTemplate(viewModel.selectedProduct?.discountedPrice,
                    viewModel.selectedProduct?.getSavingsPercent(), viewModel.selectedProduct?.billingCycleCount,
                    viewModel.selectedProduct?.product?.price)
                desc.text = megaPoint.description.fillTemplate(viewModel.selectedProduct?.discountedPrice,
                    viewModel.selectedProduct?.getSavingsPercent(), viewModel.selectedProduct?.billingCycleCount,
                    viewModel.selectedProduct?.product?.price)
            } else {
                header.hide()
                desc.hide()
            }
        }
    }

    private fun setupButtons() {
        with(binding) {
            // This relies on setupTexts having run first, which sets or leaves out the subtitle
            // text.
            if (subscribeSubtitle.text.isEmpty()) {
                subscribeSubtitle.hide()
            }

            if(viewModel.isRestricted()){
                cancelButton.setText(R.string.skip_getting_phoner_number)
            }
            // On a subscribe wall, the dismiss button replaces cancel. Back is offered for
            // restricted users or on a wall.
            cancelButton.setVisible(!isSubscribeWall)
            cancelButton.setOnClickListener { proceedToNextPage() }
            backButton.setVisible(viewModel.isRestricted() || isSubscribeWall)
            backButton.setOnClickListener { onBackPressed() }
            dismissButton.setVisible(isSubscribeWall)
            dismissButton.setOnClickListener { onCloseTapped() }
            if (allowBackToVerify) {
                backToVerifyButton.show()
                backToVerifyButton.setOnClickListener { onBackToVerifyClicked(this@RenlaNixActivity, it) }
            } else {
                backToVerifyButton.hide()
            }
            termsButton.setOnClickListener { onTermsClicked(this@RenlaNixActivity, it) }
            privacyButton.setOnClickListener { onPrivacyClicked(this@RenlaNixActivity, it) }
        }
    }

    /**
     * Called for each uiState emission. A null product leaves the current binding as it is, and
     * badges are marked by equality with each plan slot.
     */
    private fun bindProduct(product: PhonerProduct?) {
        product ?: return
        bindAlternateOption(product)
        bindCancelAnytimeText(product)
        updateBadgeSelection(bindingAlternate.altMonthlyTrialButton, product == viewModel.freeTrialProduct)
        updateBadgeSelection(bindingAlternate.altMonthlyPromoButton, product == viewModel.promoProduct)
        updateBadgeSelection(bindingAlternate.altMonthlyButton, product == viewModel.monthlyProduct)
        updateBadgeSelection(bindingAlternate.altYearlyButton, product == viewModel.yearlyProduct)
        updateBadgeSelection(bindingAlternate.altTrimonthlyButton, product == viewModel.trimonthlyProduct)
        updateBadgeSelection(bindingAlternate.altUnlimitedMonthlyButton, product == viewModel.unlimitedMonthlyProduct)
        updateBadgeSelection(bindingAlternate.altUnlimitedYearlyButton, product == viewModel.unlimitedYearlyProduct)

    }

    /**
     * Restricted users must confirm a skip dialog, and cancelling it leaves the screen open. A
     * wall finishes with 3. Otherwise it logs the tap, counts a no-thanks and finishes with 2.
     */
    private fun proceedToNextPage() {
        if(viewModel.isRestricted()){
            showOnboardingSkipDialog(
                this,
                cancelSkipRunnable = { },
                confirmSkipRunnable = { onSkipOnboardingTapped() }
            )
        }else if (isSubscribeWall) {
            navigateToPage(3)
        } else {
            logEvent(analytics, "SubscribeNoThanksTap")
            logEvent(analytics, "SKSubscribeContinueNextPage")
            ClientPreferences.incrementNoThanksCount()
            navigateToPage(2)
        }
    }

    // Each "page" is the result code that tells the caller which step comes next.
    private fun navigateToPage(page: Int) = finishWithResult(page, null)

    /**
     * Back never takes the default path: restricted users finish with 3 right away, and everyone
     * else follows the no-thanks route.
     */
    override fun onBackPressed() {
        if(viewModel.isRestricted()){
            navigateToPage(3)
        }else{
            proceedToNextPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRenlaNixBinding.inflate(layoutInflater)
        bindingAlternate = binding.layoutAlternate
        setContentView(binding.root)
        logEvent(analytics, "SubscribeShown")
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_SHOWN, Analytics.buildPhonerProperties())

        // Logs the product count and list before branching.
        Logger.log("${products.size} \t\t ${products}")
        // The order matters: extras and products reach the view model before the config is loaded,
        // and variants and description are repaired before any layout reads them.
        if (products.isNotEmpty()) {
            readIntentExtras()
            viewModel.selectProducts(products)
            loadPaywallConfig()
            validateDescriptions()
            // Every config value set to 9 selects the alternate layout
            if (variants.all { it == 9 }) {
                binding.dynamicLayout.hide()
                bindingAlternate.root.show()
                populateAlternateContent()
                bindAlternateOptions()
                setupFeatureRows()
                setupAlternateClickListener()
                setupCountdownTimer()
                startObservingUiState()
            } else {
                // For the dynamic layout, setupButtons must follow setupTexts because it hides the
                // subtitle when it is empty.
                binding.dynamicLayout.show()
                bindingAlternate.root.hide()
                bindPlanView()
                applyRippleEffects()
                setupTexts()
                setupButtons()
            }
        } else {
            logEvent(analytics, "SKSubscribeNoSubscription")
            val params = Analytics.buildPhonerProperties()
            params["success"] = "false"
            params["errorMessage"] = "NoSubscription"
            Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_BUTTONS_LOADED, params)
            navigateToPage(2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancelling, because cancel triggers onAnimationEnd, which
        // would start the set again.
        rippleAnimatorSet?.removeAllListeners()
        rippleAnimatorSet?.cancel()
        rippleAnimatorSet = null
        // Ends the connection of the last client that startPurchase built, if there is one.
        billingClient?.endConnection()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchase: List<Purchase>?) {
        // Updates that arrive while the screen is closing are dropped; the rest are handled on the
        // UI thread, since they touch dialogs and views.
        if (isDestroyed || isFinishing) return
        runOnUiThread { onPurchasesUpdated2(billingResult, purchase)}
    }
}
