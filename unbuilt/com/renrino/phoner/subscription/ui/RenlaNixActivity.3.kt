package com.renrino.phoner.subscription.ui

import android.app.Dialog
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.renlanix.AlternateRenlaNixUiState
import client.PhonerApiClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import app.view.AppFlags
import api.core.ApiException
import api.core.PhoneResult
import api.core.isTrueString
import api.core.toIntOrZero
import binding.ActivityRenlaNixBinding as ActivityBuySubsBinding
import app.ui.binding.PurchaseDialogBinding
import app.ui.binding.SubscriptionButtonBinding
import util.showAlertDialog
import errors.showError
import app.extensions.fillTemplate
import app.extensions.hide
import app.extensions.setVisible
import app.prefs.PrefsRegistry
import app.activity.SubsHelper
import java.util.Locale

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    private lateinit var binding: ActivityBuySubsBinding
    private lateinit var bindingAlternate: PurchaseDialogBinding
    private var billingClient: BillingClient? = null
    private var loadingDialog: Dialog? = null

    private val intentLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) {}

    private fun handleApplyNumberResult(loading: Dialog, result: PhoneResult) {
        // The loading dialog is dismissed before either outcome, so it never stays over an error
        // or the verification screen.
        loading.dismiss()
        if (result is PhoneResult.Failure) {
            showError(this, result.error)
            return
        }
        // Unverified numbers go through verification first
        if (!PrefsRegistry.userStorage.hasEndPointAddresses()) {
            val intent = NumberVerificationActivity.newIntent(this)
            intentLauncher.launch(intent)
            afterLaunch()
        } else {
            continueWithVerifiedNumber()
        }
    }

    private fun applyButtonTints() {
        // This check runs before the theme check, so the label is hidden under any theme.
        if (viewModel.shouldHideOtherOptions()) {
            binding.otherOptionsLabel.hide()
        }

        // Tints apply only under the TextVault theme. The trial button gets blue and every paid
        // button gets orange.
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
        // Missing extras are passed on as empty strings, never null.
        val rawPhone = intent.getStringExtra("numberToPurchase") ?: ""
        val rawRenew = intent.getStringExtra("numberToRenew") ?: ""

        viewModel.setNumbers(rawPhone, rawRenew)
    }

    private fun finishWithResult(resultCode: Int, data: Intent?) {
        // The result is set before finish() so that it is delivered to the caller.
        setResult(resultCode, data)
        finish()
    }

    private fun bindAlternateOption(product: PhonerProduct) {
        // When a matching subscription is already owned, the button applies the number instead of
        // offering a purchase.
        val buttonText = if (SubsHelper.hasMatchingSubscription(product.getProduct().productType, slotToUse)) {
            getString(R.string.subscribe_apply_number)
        } else {
            if (viewModel.isAlternateLayout() && product.isRegularOffer()) {
                // The cast relies on the alternate UI state being an AlternateRenlaNixUiState
                // whenever isAlternateLayout() is true. Any other value, null included, makes it
                // throw.
                val uiState = viewModel.getAlternateUiState().value as AlternateRenlaNixUiState
                uiState.getDrawerButtonText().fillTemplate(
                    product.getDiscountedPrice(),
                    product.getSavingsPercent(),
                    product.getBillingCycleCount(),
                    product.getProduct().price
                )
            }
            else
                getString(R.string.subscribe_for_only_price_per_month, product.getProduct().price)
        }
        bindingAlternate.altMainPurchaseButton.text = buttonText

        bindingAlternate.altMainPurchaseButton.setOnClickListener{
            onAlternatePurchaseClick(product, it)
        }
    }

    private fun bindCancelAnytimeText(product: PhonerProduct) {

        // The cancel-anytime header is only set in the alternate layout.
        if (!viewModel.isAlternateLayout())
            return

        val text = if (product.isRegularOffer()) {
            val uiState = viewModel.getAlternateUiState().value as AlternateRenlaNixUiState
            uiState.getDrawerLabel().fillTemplate(
                product.getDiscountedPrice(),
                product.getSavingsPercent(),
                product.getBillingCycleCount(),
                product.getProduct().price)
        } else {
            getString(R.string.cancel_anytime_in_play_store)
        }
        bindingAlternate.bottomAnchorHeader.text = text
    }

    private fun bindTrimonthlyButtons(label: String) {
        // Without a trimonthly product, all three trimonthly variants are hidden and none of them
        // gets a click listener.
        val trimonthly = viewModel.getTrimonthlyProduct() ?: run {
            binding.buyTrimonthlyButton.hide()
            binding.buyLimitedTrimonthOutlinedButton.hide()
            binding.buyLimitedTrimonthTextButton.hide()
            return
        }

        val product = trimonthly.getProduct()
        val isOwned  = SubsHelper.hasMatchingSubscription(product.productType, slotToUse)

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

        binding.buyTrimonthlyButton.setOnClickListener { onTrimonthlyButtonClick(trimonthly, it) }
        binding.buyLimitedTrimonthOutlinedButton.setOnClickListener { onLimitedTrimonthOutlinedClick(trimonthly, it) }
        binding.buyLimitedTrimonthTextButton.setOnClickListener { onLimitedTrimonthTextClick(trimonthly, it) }
    }

    private fun bindPromoButton(label: String) {
        val promo = viewModel.getPromoProduct() ?: run {
            binding.buyPromoButton.hide()
            return
        }

        val product = promo.getProduct()
        val isOwned = SubsHelper.hasMatchingSubscription(product.productType, slotToUse)

        binding.buyPromoButton.text = if (isOwned) {
            label
        } else {
            val template = viewModel.getExperimentConfig().getCancelSubscriptionOffer()?.getDiscountSubscriptionButtonText()
            // If the experiment config provides no cancel-offer button text, the generic offer
            // string is used.
            template?.let { it.fillTemplate(promo.getDiscountedPrice()) }
                ?: getString(R.string.get_this_offer_at_price_per_month)
        }

        binding.buyPromoButton.setOnClickListener {
            onPromoButtonClick(promo,it)}
    }

    private fun bindTrialButton(option: Int, label: String) {
        // Without a trial product, the "other options" label is hidden together with the trial
        // button.
        val trial = viewModel.getTrialProduct() ?: run {
            binding.buyTrialButton.hide()
            binding.otherOptionsLabel.hide()
            return
        }

        val product = trial.getProduct()

        val isOwned = SubsHelper.hasMatchingSubscription(product.productType, slotToUse)

        binding.buyTrialButton.text = if (isOwned) {
            label
        } else {
            // With no trial period, the button reads as a plain subscribe.
            if (viewModel.getTrialPeriod() == null) {
                getString(R.string.subscribe_now)
            } else {
                // Options 1 to 3 show the price after the trial, and every other option shows only
                // the trial length.
                when (option) {
                    1, 2, 3 -> getString(
                        R.string.subscribe_free_trial_then_price_month,
                        viewModel.getTrialPeriod()?.getDaysString() ?: "0",
                        product.price
                    )
                    else -> getString(
                        R.string.subscribe_with_free_trial,
                        viewModel.getTrialPeriod()?.getDaysString() ?: "0"
                    )
                }
            }
        }

        binding.buyTrialButton.setOnClickListener { onTrialButtonClick(trial,it) }
    }

    private fun onApplyNumberSuccess(actualProductId: String, offerId: String, data: PhonerObject) {
        // If a subscription of the selected product's type is already held on slotToUse, no
        // billing is needed. The number is applied and a confirmation is shown. Otherwise the
        // product details are queried to start a purchase.
        if (SubsHelper.hasMatchingSubscription(viewModel.getSelectedProduct()?.getProduct()?.productType, slotToUse)) {
            loadingDialog?.dismiss()

            val actionLabel = if (viewModel.isRenewal()) {
                // The label is lowercased because it is inserted in the middle of a sentence.
                getString(R.string.extend).lowercase(java.util.Locale.getDefault())
            } else {
                getString(R.string.acquire).lowercase(java.util.Locale.getDefault())
            }

            val message = getString(R.string.subscribe_apply_number_success, actionLabel)

            showAlertDialog(this, message, positiveRunnable = {
                onRetryPurchase()
            })
        } else {
            queryProductDetails(actualProductId, offerId)
        }
    }

    private fun launchPurchaseFlow(actualProductId: String, offerId: String) {
        // The number is applied on the server first. The purchase only continues from the success
        // callback, and the error callback dismisses the loading dialog.
        PhonerApiClient.getInstance().applyNumber(
            this,
            slotToUse,
            viewModel.getSelectedNumber(),
            getPhoneNumber(),
            getNumberType(),
            getAddressId(),
            { data: PhonerObject ->
                onApplyNumberSuccess(actualProductId, offerId, data)
            },
            { error ->
                showPurchaseError(error)
            }
        )
    }

    private fun showPurchaseError(error: ApiException) {
        loadingDialog?.dismiss()
        showError(this, error)
    }

    private fun updateBadgeSelection(badge: SubscriptionButtonBinding, selected: Boolean) {
        // Each selected and deselected pair is toggled together, so exactly one of the two views
        // in each pair is visible.
        badge.selectedBadgeCard.setVisible(selected)
        badge.deselectedBadgeCard.setVisible(!selected)
        badge.selectedTickIcon.setVisible(selected)
        badge.deselectedTickIcon.setVisible(!selected)
        badge.innerCard.setCardBackgroundColor(
            if (selected) getSelectedPlanIndex() else getCarouselPosition()
        )
        badge.outerCard.setCardBackgroundColor(
            if (selected) getVisibleProductCount() else getPageLimit()
        )
    }

    private fun buildIncludesDescription(phonerProduct: PhonerProduct?): String {
        if(phonerProduct == null) return ""

        val product = phonerProduct.getProduct()
        val periodLabel = phonerProduct.formatPeriod(this, short = false)

        // Only counts above zero are listed below. A count that converts to zero is left out the
        // same as one that is absent.
        val mins = product.minutes.toIntOrZero()
        val texts = product.texts.toIntOrZero()
        val credits = product.credits.toIntOrZero()
        val hasPremiumLookups = product.premiumLookups.isTrueString()

        // A product with no minutes, texts or credits and no premium lookups gets an empty string,
        // so no "includes" line is built around an empty description.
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
            // A separator is added only once something precedes it. For example, 100 minutes, 0
            // texts and 50 credits give the minutes part, ", ", then the credits part, with texts
            // skipped.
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

        // The wording changes to "also includes" once a number has been selected, because the plan
        // is then shown alongside that number.
        val includesTemplateRes = if (viewModel.getSelectedNumber().isNotEmpty()) {
            R.string.also_includes
        } else {
            R.string.includes
        }

        return getString(includesTemplateRes, description)
    }
}
