package com.renrino.phoner.subscription.ui

import logging.Logger
import android.app.Dialog
import android.content.Intent
import androidx.activity.viewModels
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import com.renrino.phoner.ui.main.BaseActivity
import app.activity.RemoteConfig
import app.activity.SubsHelper
import renlanix.RenlaNixViewModel
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.prefs.PrefsRegistry
import api.core.ClientPreferences
import api.core.ApiException
import api.core.isTrueString
import api.sim.ApiClients
import app.errors.ErrorHandler
import app.util.ColorUtils
import util.showAlertResMessage
import util.showLoadingDialog
import app.extensions.hide
import app.extensions.registerActivityResult
import binding.ActivityRenlaNixBinding
import app.ui.binding.PurchaseDialogBinding
import app.view.logEvent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object {
        private val HERO_VARIANTS = listOf(1, 2, 3, 4, 5, 9)
        private val DESCRIPTION_VARIANTS = listOf(1, 2, 9)
        private val BUTTON_VARIANTS = listOf(1, 2, 3, 4, 9)
        private val EXTRA_VARIANTS = listOf(1, 9)
    }

    private lateinit var binding: ActivityRenlaNixBinding
    private lateinit var purchaseDialogBinding: PurchaseDialogBinding
    private var billingClient: BillingClient? = null
    private val viewModel: RenlaNixViewModel by viewModels()
    private var loadingDialog: Dialog? = null

    // Arguments list:
    private val slotToUse by lazy { intent.getIntExtra("slotToUse", -1) }
    /**
     * A missing extra yields an empty list rather than null.
     */
    private val products by lazy { intent.getParcelableArrayListExtra<PhonerProduct>("products") ?: arrayListOf() }
    private val numberType by lazy { intent.getStringExtra("numberType") ?: "" }
    private val bundleId by lazy { intent.getStringExtra("bundleId") ?: "" }
    private val addressId by lazy { intent.getStringExtra("addressId") ?: "" }
    private val countryCode by lazy { intent.getStringExtra("countryCode") ?: "" }
    private val voice by lazy { intent.getBooleanExtra("voice", false) }
    private val sms by lazy { intent.getBooleanExtra("sms", false) }
    private val mms by lazy { intent.getBooleanExtra("mms", false) }
    private val backToVerify by lazy { intent.getBooleanExtra("backToVerify", false) }
    private val isFreeNumber by lazy { intent.getBooleanExtra("isFreeNumber", false) }
    private val isExpired by lazy { intent.getBooleanExtra("isExpired", false) }
    private val subscribeWall by lazy { intent.getBooleanExtra("subscribeWall", false) }
    private var variants = mutableListOf<Int>()
    private var descriptionText = ""
    private val orangeColor by lazy { ColorUtils.resolveColor(R.color.phoner_orange, this) }
    private val lightOrangeColor by lazy { ColorUtils.resolveColor(R.color.lightorange, this) }
    private val whiteColor by lazy { ColorUtils.resolveColor(R.color.white, this) }
    private val greyColor by lazy { ColorUtils.resolveColor(R.color.moderategrey, this) }

    private val resultLauncher = registerActivityResult { onPurchaseResult2(it) }
    private val purchaseResultLauncher = registerActivityResult { onPurchaseResult(it) }

    private fun onCloseTapped() {
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_CLOSE_TAP, Analytics.buildPhonerProperties())
        // Close and skip-onboarding both finish with result code 3. The caller can only tell them
        // apart by the boolean extra.
        finishWithResult(3, Intent().apply { putExtra("skipPurchase", true) })
    }

    private fun onSkipOnboardingTapped() {
        finishWithResult(3, Intent().apply { putExtra("skipOnboarding", true) })
    }


    private fun subscribeProduct(product: PhonerProduct) {
        viewModel.setSelectedProduct(product)
        val dialog = showLoadingDialog(this)
        ApiClients.voiceApi.getExtendedUserInfo(this, listener = { response ->
            if (response.requiresIdVerifiedForSubscription.isTrueString()) {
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
        // When logged out, this returns before any loading dialog is created. The purchase is then
        // neither acknowledged nor sent as a receipt.
        if (!ClientPreferences.isLoggedIn) return
        val onAcknowledged = {
            ApiClients.subscriptionApi.addSingleUserReceipt(this, purchase.originalJson, purchase.signature, true, listener = {
                ClientPreferences.setMadeFirstSubscription()
                if (viewModel.promoProduct != null) {
                    ErrorHandler.getInstance().refresh(this) {
                        loadingDialog?.dismiss()
                        onSubscriptionCompleted()
                    }
                } else {
                    loadingDialog?.dismiss()
                    onSubscriptionCompleted()
                }
            }, errorListener = {
                loadingDialog?.dismiss()
                onSubscriptionFailed(it)
            })
        }

        // Every path below dismisses this dialog: receipt success, receipt error, or an
        // acknowledge result that is not OK.
        loadingDialog = showLoadingDialog(this)
        // Purchases already acknowledged skip the billing call and go straight to sending the
        // receipt.
        if (purchase.isAcknowledged) {
            onAcknowledged()
        } else {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient?.acknowledgePurchase(params) { onAcknowledgeResponse(onAcknowledged, it) }
        }
    }


    private fun onAcknowledgeResult(it: BillingResult, onAcknowledged: () -> Unit) {
        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
            onAcknowledged()
        } else {
            loadingDialog?.dismiss()
            showAlertResMessage(this, R.string.error_purchasing) { onCloseClicked() }
        }
    }

    private fun bindPlanView() {
        // Index 2 of variants selects the plan-button layout. Values other than 2, 3 and 4 fall
        // through to the trial buttons.
        val hero = variants[2]
        val hasTrial = viewModel.shouldShowTrialOffer()
        val name = getString(R.string.subscribe_apply_number)

        disableBuyButtons()
        when (hero) {
            2 -> hideAllPlanButtons()
            3 -> updatePlanButtons(hasTrial)
            4 -> showUnlimitedButtons()
            else -> updateTrialButtons(hasTrial)
        }

        bindTrialButton(hero, name)
        bindPromoButton(name)
        bindWeeklyPlan(name)
        setupPlanButtons(name)
        updateBuyButtonLabels(name)
        bindTrimonthlyButtons(name)
        bindMonthlyPlan(hero, name)
        bindYearlyPlan(name)
        applyButtonTints()

        // This is logged with success "true" only after every bind step above has run.
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_SUBSCRIBE_BUTTONS_LOADED, Analytics.buildPhonerProperties().apply { this["success"] = "true" })
    }

    private fun onPurchasesUpdated2(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            val hasPaidPlan = viewModel.hasPaidPlan()
            val hasTrial = viewModel.hasFreeTrial()
            // The title is picked once for the whole batch. For example, a trial plus a paid plan
            // gives "SKSubscribeSuccessShowAll".
            val trialTitle = when {
                hasTrial && hasPaidPlan -> "SKSubscribeSuccessShowAll"
                hasTrial -> "SKSubscribeSuccessTrialOnly"
                hasPaidPlan -> "SKSubscribeSuccessNonTrialOnly"
                else -> "SKSubscribeSuccessUnknown"
            }
            // Each purchase is handled on its own and logs three events, so two purchases log six.
            for (purchase in list) {
                handlePurchase(purchase)
                logEvent(Firebase.analytics, "PurchaseSuccess")
                logEvent(Firebase.analytics, "SKSubscribeSuccess")
                logEvent(Firebase.analytics, trialTitle)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logEvent(Firebase.analytics, "SKSubscribeCancel")
        } else {
            logEvent(Firebase.analytics, "SKSubscribeFailed")
            if (viewModel.isUpgradeRequired()) {
                logEvent(Firebase.analytics, "SKTrialFailedToSubscribe")
            } else {
                logEvent(Firebase.analytics, "SKSubscribe${viewModel.selectedPlanName}Failed")
            }
            showPurchaseError()
        }
    }

    private fun setupPlanButtons(text: String) {
        val product = viewModel.monthlyProduct
        // With no monthly product, all four monthly-style buttons are hidden and get no click
        // listeners.
        if (product == null) {
            binding.buyMonthlyButton.hide()
            binding.buyLimitedMonthOutlinedButton.hide()
            binding.buyLimitedMonthTextButton.hide()
            binding.buyLimitedMonthReplaceTrialButton.hide()
        } else {
            val productDetails = product.product
            // When a product slot matches slotToUse (-1 if the extra is absent), all four buttons
            // show the shared label instead of a price.
            if (SubsHelper.matchesSlot(productDetails.slots, slotToUse)) {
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
            binding.buyMonthlyButton.setOnClickListener { onFirstPlanClicked(product, it) }
            binding.buyLimitedMonthOutlinedButton.setOnClickListener { onSecondPlanClicked(product, it) }
            binding.buyLimitedMonthTextButton.setOnClickListener { onThirdPlanClicked(product, it) }
            binding.buyLimitedMonthReplaceTrialButton.setOnClickListener { onBuyPlanClicked(product, it) }
        }
    }

    private fun openWebPage(url: String) {
        startActivity(WebViewerActivity.newIntent(this, url))
    }

    private fun validateDescriptions() {
        // Splits on pipes and trims each piece. "a | b | c" gives 3 entries, while text with no
        // pipe, including "", gives 1.
        val descriptionList = descriptionText.split("|").map { it.trim() }.toMutableList()

        // Outside hero 4, description variant 1 expects a single long text. Any pipes cause a
        // fallback to the unlimited-number text.
        if (variants[0] != 4 && variants[1] == 1 && descriptionList.size != 1) {
            Logger.debug("Supposed to be long text, but has pipe-separators instead")
            descriptionText = getUnlimitedNumberText()
        }

        if (variants[0] != 4 && variants[1] == 2 && descriptionList.size != 3) {
            Logger.debug("Supposed to have 3 bullet points, but we don't have 3 descriptions")
            // With fewer or more than 3 bullets, the layout drops back to variant 1 so it matches
            // the replacement long text.
            variants[1] = 1
            descriptionText = getUnlimitedNumberText()
        }

        // The expected count comes from the generated description and is used only for the hero-4
        // (carousel) check.
        val expected = buildDescription().split("|").size
        if (variants[0] == 4 && descriptionList.size < expected) {
            Logger.debug("Supposed to have $expected descriptions for Carousel")
            descriptionText = buildDescription()
        }

        // Without variant B, button variant 2 falls back to 1 and hero variant 2 falls back to 5.
        // This runs before the final values are logged.
        if (!viewModel.isVariantBAvailable() && variants[2] == 2) {
            Logger.debug("Limited plan has no VARIANT B for buttons! Use VARIANT A instead.")
            variants[2] = 1
        }

        if (!viewModel.isVariantBAvailable() && variants[0] == 2) {
            Logger.debug("Limited plan has no VARIANT B for hero! Use VARIANT E instead.")
            variants[0] = 5
        }

        Logger.debug("Final values are ${variants.joinToString()} - $descriptionText!")
    }

    private fun checkVerifyWall(dialog: Dialog?) {
        val isVerified = PrefsRegistry.userStorage.hasEndPointAddresses()
        val verifyWallEnabled = RemoteConfig.getFlag("subs_verify_wall")
        // Reuses the caller's dialog when one is given. Otherwise it creates one, which is then
        // passed to the purchase-state callback or dismissed.
        val progressDialog = dialog ?: showLoadingDialog(this)
        if (verifyWallEnabled && !isVerified) {
            ApiClients.messageApi.getEndpoints(this) { onPurchaseStateResult(progressDialog, it) }
        } else {
            progressDialog.dismiss()
            startPurchase()
        }
    }

    private fun trackSubscribeResult(success: Boolean, error: ApiException?) {
        val properties = mutableMapOf("numberType" to "phoner", "subscriptionType" to viewModel.selectedPlanCode, "success" to if (success) "true" else "false")
        if (error != null) {
            val errorName = error.errorName
            // The message is appended only when it equals "IOException". For example, errorName
            // "X" gives "X - IOException", while other messages give just "X".
            properties["errorMessage"] = if (error.message != "IOException") errorName else "$errorName - ${error.message}"
        }
        Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_APP, properties)
    }

}
