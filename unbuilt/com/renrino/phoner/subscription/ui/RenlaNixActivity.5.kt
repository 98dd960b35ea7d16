package com.renrino.phoner.subscription.ui

import android.app.Dialog
import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.renlanix.AlternateRenlaNixFeature
import app.renlanix.AlternateRenlaNixUiState
import binding.ActivityRenlaNixBinding as ActivityBuySubsBinding
import app.ui.binding.PurchaseDialogBinding
import app.ui.binding.SubscriptionFeatureBinding
import app.view.logEvent
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import logging.Logger
import api.core.ClientPreferences
import app.activity.SubsHelper
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.util.PhoneUtils
import util.showLoadingDialog

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    private var loadingDialog: Dialog? = null
    private lateinit var binding: ActivityBuySubsBinding
    private lateinit var bindingAlternate: PurchaseDialogBinding
    private var billingClient: BillingClient? = null

    /**
     * Sets the label and click handling of the three yearly buttons from the yearly product.
     */
    private fun updateBuyButtonLabels(target: String) {
        val yearly = viewModel.getYearlyProduct()
        // Without a yearly product all three buttons are hidden and get no click listeners.
        if (yearly == null) {
            binding.buyYearlyButton.hide()
            binding.buyLimitedYearOutlinedButton.hide()
            binding.buyLimitedYearTextButton.hide()
            return
        }
        val product = yearly.product
        // When the yearly product's slots match slotToUse, every button shows the given target
        // text instead of a price label.
        val matchesSlot = SubsHelper.matchesSlot(product.slots, slotToUse)

        if (matchesSlot) {
            binding.buyYearlyButton.text = target
            binding.buyLimitedYearOutlinedButton.text = target
            binding.buyLimitedYearTextButton.text = target
        } else {
            binding.buyYearlyButton.text = getString(R.string.subscribe_button_yearly, product.price)
            binding.buyLimitedYearOutlinedButton.text = getString(R.string.subscribe_button_yearly, product.price)
            binding.buyLimitedYearTextButton.text = getString(R.string.subscribe_save_more_with_yearly, product.price)
        }

        binding.buyYearlyButton.setOnClickListener { onLifetimePlanClicked(yearly, it) }
        binding.buyLimitedYearOutlinedButton.setOnClickListener { onBonusPlanClicked(yearly, it) }
        binding.buyLimitedYearTextButton.setOnClickListener { onAddonPlanClicked(yearly, it) }
    }

    private fun setupFeatureRows() {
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
        // Each row is inflated straight into altFeatureLayout in list order, so calling this again
        // appends a second set of rows.
        rows.forEachIndexed { index, feature ->
            val row = SubscriptionFeatureBinding.inflate(
                layoutInflater,
                bindingAlternate.altFeatureLayout,
                true,
            )
            row.featureText.text = feature.featureText
            row.columnOneText.text = feature.columnOneText
            row.columnTwoText.text = feature.columnTwoText
            // A text column is shown only when it has text.
            row.columnOneText.setVisible(feature.columnOneText.isNotEmpty())
            row.columnTwoText.setVisible(feature.columnTwoText.isNotEmpty())

            // The first entry is the header row with the two column captions.
            val header = index == 0

            // The header row collapses missing ticks; the other rows keep their space.
            row.columnOneTickIcon.setVisible(
                visible = feature.columnOneTick,
                invisibleVisibility = if (header) android.view.View.GONE else android.view.View.INVISIBLE,
            )
            // Same rule as the first tick: GONE in the header, INVISIBLE elsewhere, so ticks in
            // body rows stay aligned under their columns.
            row.columnTwoTickIcon.setVisible(
                visible = feature.columnTwoTick,
                invisibleVisibility = if (header) android.view.View.GONE else android.view.View.INVISIBLE,
            )
        }

        bindingAlternate.altTermsButton.setOnClickListener { onTermsClicked2(it) }
        bindingAlternate.altPrivacyButton.setOnClickListener { onPrivacyClicked2(it) }
    }

    /**
     * Builds the purchase from the selected product. Without a selection nothing happens, not even
     * the progress dialog.
     */
    private fun startPurchase() {
        Logger.info("Initiate Purchase!")
        val phonerProduct = viewModel.getSelectedProduct() ?: return
        val product = phonerProduct.product

        loadingDialog = showLoadingDialog(this@RenlaNixActivity)

        val param = Bundle()
        // Product ids carry a "{slot}" placeholder that is filled with the number slot.
        val actualProductId = product.productId.replace("{slot}", slotToUse.toString())
        viewModel.clearPendingPurchase()
        viewModel.markPurchaseStarted()
        param.putString("packageId", actualProductId)
        val analytics = Firebase.analytics
        analytics.logEvent("Buy_Pressed", param)
        // Exactly one of these subscribe events is logged per attempt, chosen by trial
        // eligibility.
        if (viewModel.isTrialEligible()) {
            Firebase.analytics.logEvent("SKTrialSubscribe", null)
        } else {
            Firebase.analytics.logEvent("SKSubscribe${viewModel.getSubscriptionSuffix()}", null)
        }
        if (isFreeNumber()) {
            Firebase.analytics.logEvent(if (isShowActivationTasks()) "FreeUserAvoidLosingUpgrade" else "FreeUserLimitedOfferUpgrade", null)
        }
        Analytics.logEvent(
            eventName = AnalyticsEvent.BUY_NUMBER_PURCHASE_TAP,
            properties = mapOf(
                "numberType" to "phoner",
                "subscriptionType" to viewModel.getSubscriptionType(),
            ),
        )
        // Compares the unsubstituted ids, so the slot plays no part in deciding whether this is an
        // upgrade.
        val isUpgrade = product.productId == viewModel.getPendingProduct()?.product?.productId
        if (isUpgrade) {
            viewModel.setUpgradeInProgress(true)
        }
        // Any earlier client is ended before the new one replaces it, so billingClient always
        // refers to the connection made by the latest purchase attempt.
        billingClient?.endConnection()
        val newClient = BillingClient.newBuilder(this@RenlaNixActivity)
            .setListener(this@RenlaNixActivity)
            .enablePendingPurchases()
            .build()
        billingClient = newClient
        // Starts a fresh connection for this purchase. The branch below only depends on slotToUse:
        // -1 goes through the product-details lookup, and any other slot goes to relayStrings.
        newClient.startConnection(object : BillingClientStateListener {

            // The work is posted to the UI thread, so both branches run there whatever thread
            // delivers the setup result.
            override fun onBillingSetupFinished(result: BillingResult) {
                runOnUiThread {
                    if (this@RenlaNixActivity.slotToUse != -1) {
                        this@RenlaNixActivity.relayStrings(actualProductId, phonerProduct.offerId)
                    } else {
                        this@RenlaNixActivity.queryProductDetails(actualProductId, phonerProduct.offerId)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // After a disconnect the field is null, so a later queryProductDetails returns
                // early and launches no flow.
                billingClient = null
            }
        })
    }

    private fun populateAlternateContent() {
        bindingAlternate.altNumberTitleText.text = PhoneUtils.formatInternational(viewModel.getPhoneNumber())

        val megaPoints = listOf(
            AlternateRenlaNixUiState.MegaPoints(
                title = getString(R.string.your_own_private_number_header),
                text = getString(R.string.your_own_private_number_description)
            ),
            AlternateRenlaNixUiState.MegaPoints(
                title = getString(R.string.works_for_calling_texting_header),
                text = getString(R.string.works_for_calling_texting_description),
            ),
            AlternateRenlaNixUiState.MegaPoints(
                title = getString(R.string.powerful_multiple_use_cases_header),
                text = getString(R.string.powerful_multiple_use_cases_description),
            )
        )

        val uiState = AlternateRenlaNixUiState(
            megaHeadline = getString(R.string.get_this_local_phone_number),
            megaDescription = getString(R.string.try_phoner_today_works_with_calls_sms_mms),
            megaPoints = megaPoints
        )

        viewModel.setAlternateUiState(uiState)
    }

    /**
     * Binds each product card to its product from the view model.
     */
    private fun bindAlternateOptions() {
        bindProductCard(bindingAlternate.altMonthlyTrialButton, viewModel.getTrialProduct())
        bindProductCard(bindingAlternate.altMonthlyPromoButton, viewModel.getPromoProduct())
        bindProductCard(bindingAlternate.altMonthlyButton, viewModel.getMonthlyProduct())
        bindProductCard(bindingAlternate.altYearlyButton, viewModel.getYearlyProduct())
        bindProductCard(bindingAlternate.altTrimonthlyButton, viewModel.getTrimonthlyProduct())
        bindProductCard(bindingAlternate.altUnlimitedMonthlyButton, viewModel.getUnlimitedMonthlyProduct())
        bindProductCard(bindingAlternate.altUnlimitedYearlyButton, viewModel.getUnlimitedYearlyProduct())
    }

    /**
     * Looks up only the one substituted id, as a subscription product.
     */
    private fun queryProductDetails(actualProductId: String, offerId: String) {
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

    private fun onProductDetailsResult(
        offerId: String,
        billClient: BillingClient,
        actualProductId: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
    ) {
        // The progress dialog is dismissed on every result, including failures, before the
        // response code is examined.
        runOnUiThread { this.dismissProgressDialog() }
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            this.showPurchaseError()
            return
        }
        // Matches the exact substituted id. An empty list, or one without that id, gives null and
        // ends in the purchase error.
        val productDetails = productDetailsList.find { it.productId == actualProductId }
        val offers = productDetails?.subscriptionOfferDetails
        val showUnavailable: () -> Unit = { showPurchaseError() }
        if (productDetails == null || offers == null) {
            showUnavailable.invoke()
            return
        }
        // The offer must match offerId. If it does not, the error is shown rather than falling
        // back to another offer of the same product.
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
        // The account id is attached only when a user id is known. Otherwise the flow launches
        // without one.
        ClientPreferences.userId?.let { builder.setObfuscatedAccountId(it) }
        val billingFlowParams = builder.build()
        billClient.launchBillingFlow(this, billingFlowParams)
        Analytics.restorePurchases()
    }
}
