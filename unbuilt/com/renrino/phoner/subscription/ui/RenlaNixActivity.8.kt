package com.renrino.phoner.subscription.ui

import app.analytics.AnalyticsEvent
import app.view.logEvent
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import binding.ActivityRenlaNixBinding as ActivityBuySubsBinding
import app.ui.binding.PurchaseDialogBinding
import util.showOnboardingSkipDialog
import app.extensions.fillTemplate
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.setVisible
import app.extensions.show
import logging.Logger
import app.analytics.Analytics
import api.core.ClientPreferences
import app.renlanix.AlternateRenlaNixUiState

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {
    private lateinit var binding: ActivityBuySubsBinding
    private lateinit var bindingAlternate: PurchaseDialogBinding
    private val viewModel: AlternateRenlaNixViewModel by viewModels()
    private val products: Lazy<ArrayList<PhonerProduct>> = lazy { ArrayList() }
    private val allowBackToVerify = lazy { intent.getBooleanExtra("allowBackToVerify", false) }
    private var loadingDialog: Dialog? = null
    private var billingClient: BillingClient? = null
    private var configValues: List<Int> = emptyList()
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private fun applyRippleEffects() {
        // Views shown for each layout variant
        val groups = buildMap {
            put(1, listOf(binding.rippleEffectLayout, binding.rippleNumberAndCountryLayout))
            put(2, listOf(binding.numberToPurchaseTitleText, binding.rippleUnlimitedLayout, binding.rippleEffectLayout))
            put(3, listOf(binding.numberToPurchaseTitleText, binding.staticSubscriptionGraphic))
            put(4, listOf(binding.numberToPurchaseTitleText, binding.carousel, binding.dotsIndicator))
            put(5, listOf(binding.numberToPurchaseTitleText, binding.ripplePhoneIconLayout, binding.rippleEffectLayout))
        }
        // Only the non-alternate branch of onCreate reaches this. all() is true on an empty list,
        // so configValues has at least one element here.
        val startingValue = configValues[0]

        // Hide every group before showing the chosen one, because some views belong to several
        // groups. A value outside 1..5 leaves all of them hidden.
        groups.values.forEach { list -> list.forEach { it.hide() } }
        groups[startingValue]?.forEach { it.show() }
        // Groups 1, 2 and 5 include rippleEffectLayout, so only those variants start the ripples.
        if (binding.rippleEffectLayout.isVisible()) startRipples()

        // This branch runs after the variant step and overrides the carousel and graphic whatever
        // variant was chosen.
        if (isFreeNumber()) {
            binding.carousel.hide()
            binding.dotsIndicator.hide()
            binding.staticSubscriptionGraphic.setImageResource(R.drawable.subscriptions_graphic_free)
            binding.staticSubscriptionGraphic.show()
        } else if (viewModel.countryCodeText().isEmpty().not()) {
            showSubscriptionCompleted()
        } else {
            binding.carousel.hide()
            binding.dotsIndicator.hide()
        }
    }

    private fun bindAlternatePlans(points: List<AlternateRenlaNixUiState.MegaPoints>) {
        val pairs = arrayOf(
            bindingAlternate.megaPointHeaderOne to bindingAlternate.megaPointDescriptionOne,
            bindingAlternate.megaPointHeaderTwo to bindingAlternate.megaPointDescriptionTwo,
            bindingAlternate.megaPointHeaderThree to bindingAlternate.megaPointDescriptionThree
        )
        // Only the first three points are shown. When fewer arrive, each missing header and
        // description pair is hidden.
        pairs.forEachIndexed { i, (header, desc) ->
            val megaPoint = points.getOrNull(i)
            if (megaPoint != null) {
                // A null selected product passes nulls into every template slot.
                header.text = megaPoint.header.fillTemplate(viewModel.selectedProduct()?.discountedPrice,
                    viewModel.selectedProduct()?.savingsPercent, viewModel.selectedProduct()?.billingCycleCount,
                    viewModel.selectedProduct()?.product?.label)
                desc.text = megaPoint.description.fillTemplate(viewModel.selectedProduct()?.discountedPrice,
                    viewModel.selectedProduct()?.savingsPercent, viewModel.selectedProduct()?.billingCycleCount,
                    viewModel.selectedProduct()?.product?.label)
            } else {
                header.hide()
                desc.hide()
            }
        }
    }

    private fun setupButtons() {
        with(binding) {
            if (subscribeSubtitle.text.isEmpty()) {
                subscribeSubtitle.hide()
            }

            if(viewModel.isOnboarding()){
                cancelButton.setText(R.string.skip_getting_phoner_number)
            }
            // Cancel and dismiss are never visible together, since one takes the negation of the
            // other's condition.
            cancelButton.setVisible(!viewModel.isDismissable())
            cancelButton.setOnClickListener { onCancelClicked(this@RenlaNixActivity, it) }
            backButton.setVisible(viewModel.isOnboarding() || viewModel.isDismissable())
            backButton.setOnClickListener { onBackClicked(this@RenlaNixActivity, it) }
            dismissButton.setVisible(viewModel.isDismissable())
            dismissButton.setOnClickListener { onCloseTapped(this@RenlaNixActivity, it) }
            // The extra is read once, through the lazy property, and defaults to false when
            // absent.
            if (isAllowBackToVerify()) {
                backToVerifyButton.show()
                backToVerifyButton.setOnClickListener { onBackToVerifyClicked(this@RenlaNixActivity, it) }
            } else {
                backToVerifyButton.hide()
            }
            termsButton.setOnClickListener { onTermsClicked(this@RenlaNixActivity, it) }
            privacyButton.setOnClickListener { onPrivacyClicked(this@RenlaNixActivity, it) }
        }
    }

    private fun bindProduct(product: PhonerProduct?) {
        // A null product leaves every option and badge as it was.
        product ?: return
        bindAlternateOption(product)
        bindCancelAnytimeText(product)
        // Each badge is compared on its own, so more than one can be selected when products
        // coincide.
        updateBadgeSelection(bindingAlternate.altMonthlyTrialButton, product == viewModel.trialProduct())
        updateBadgeSelection(bindingAlternate.altMonthlyPromoButton, product == viewModel.selectedProduct())
        updateBadgeSelection(bindingAlternate.altMonthlyButton, product == viewModel.monthlyProduct())
        updateBadgeSelection(bindingAlternate.altYearlyButton, product == viewModel.yearlyProduct())
        updateBadgeSelection(bindingAlternate.altTrimonthlyButton, product == viewModel.trimonthlyProduct())
        updateBadgeSelection(bindingAlternate.altUnlimitedMonthlyButton, product == viewModel.unlimitedMonthlyProduct())
        updateBadgeSelection(bindingAlternate.altUnlimitedYearlyButton, product == viewModel.unlimitedYearlyProduct())

    }

    private fun proceedToNextPage() {
        // Onboarding shows the skip dialog and does not navigate here. Only the non-dismissable
        // path counts a no-thanks.
        if(viewModel.isOnboarding()){
            showOnboardingSkipDialog(
                this,
                cancelSkipRunnable = { noOp() },
                confirmSkipRunnable = { onSkipOnboardingTapped(this) }
            )
        }else if (viewModel.isDismissable()) {
            navigateToPage(3)
        } else {
            logEvent(analytics, "SubscribeNoThanksTap")
            logEvent(analytics, "SKSubscribeContinueNextPage")
            ClientPreferences.incrementNoThanksCount()
            navigateToPage(2)
        }
    }

    override fun onBackPressed() {
        // Back during onboarding goes straight to page 3 and skips the dialog that
        // proceedToNextPage would show.
        if(viewModel.isOnboarding()){
            navigateToPage(3)
        }else{
            proceedToNextPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuySubsBinding.inflate(layoutInflater)
        // layoutAlternate exists only once the root binding is inflated, so this must follow
        // inflate.
        bindingAlternate = binding.layoutAlternate
        setContentView(binding.root)
        logEvent(analytics, "SubscribeShown")
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_SHOWN, Analytics.buildPhonerProperties())

        Logger.log("${getProducts().size} \t\t ${getProducts()}")
        // The layout choice below reads configValues, so the intent extras are read before it.
        if (getProducts().isNotEmpty()) {
            readIntentExtras()
            viewModel.setProducts(getProducts())
            updateSubscriptionViews()
            validateDescriptions()
            // Every config value set to 9 selects the alternate layout
            if (configValues.all { it == 9 }) {
                binding.dynamicLayout.hide()
                bindingAlternate.root.show()
                showPrivateNumberSection()
                bindAlternateOptions()
                setupFeatureRows()
                setupAlternateClickListener()
                updateCountdownTimer()
                startObservingUiState()
            } else {
                binding.dynamicLayout.show()
                bindingAlternate.root.hide()
                bindPlanView()
                applyRippleEffects()
                setupProductButtons()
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
        // The client may never have been created, so the call is null-safe.
        billingClient?.endConnection()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchase: List<Purchase>?) {
        // Billing results that arrive while the activity is finishing or destroyed are dropped.
        if (isDestroyed || isFinishing) return
        // Handling is moved onto the UI thread because it touches views.
        runOnUiThread { onPurchasesUpdated2(billingResult, purchase, this)}
    }

    /**
     * These helpers take the activity as a parameter instead of capturing it.
     */
    companion object {
        fun relayToUi(activity: RenlaNixActivity) = activity.showPurchaseError()
        fun relayStrings(activity: RenlaNixActivity, purchaseToken: String, purchaseId: String) = activity.launchPurchaseFlow(purchaseToken, purchaseId)
        fun relayNavigateToPage(activity: RenlaNixActivity, page: Int) = activity.showCountdown(page)
        private fun onTermsClicked(activity: RenlaNixActivity, view: View) = activity.openWebPage("https://www.company.example/terms-mobile/")
        private fun onPrivacyClicked(activity: RenlaNixActivity, view: View) = activity.openWebPage("https://www.company.example/privacy-mobile/")
        private fun onBackToVerifyClicked(activity: RenlaNixActivity, view: View) = activity.navigateToPage(21014)

        private fun onAcknowledgeResult(
            activity: RenlaNixActivity,
            onAcknowledged: Function0<Unit>,
            billingResult: BillingResult,
        ) = activity.runOnUiThread { handleAcknowledgeResult(billingResult, onAcknowledged, activity) }

        private fun onCloseClicked(activity: RenlaNixActivity) {
            activity.navigateToPage(1)
        }

        private fun onFirstPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
        private fun onSecondPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
        private fun onThirdPlanClicked(activity: RenlaNixActivity, product: PhonerProduct, view: View) = activity.subscribeProduct(product)
    }
}
