package com.renrino.phoner.subscription.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import actions.runAction
import app.view.AppFlags
import api.core.toIntOrZero
import binding.ActivityRenlaNixBinding as ActivityBuySubsBinding
import app.ui.binding.PurchaseDialogBinding
import app.ui.binding.SubscriptionButtonBinding
import app.extensions.hide
import app.extensions.strikeThrough
import app.activity.SubsHelper
import app.util.TimeUtils
import util.getFeatureSummary
import util.showAlertResMessage
import util.ssp

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    private val viewModel by lazy { ViewModelProvider(this)[RenlaNixViewModel::class.java] }
    private lateinit var binding: ActivityBuySubsBinding
    private lateinit var bindingAlternate: PurchaseDialogBinding
    private var billingClient: BillingClient? = null
    private var loadingDialog: Dialog? = null
    private var quantities: List<Int> = defaultQuantities()

    private var currentPriceString = ""

    private fun bindProductCard(cardBinding: SubscriptionButtonBinding, product: PhonerProduct?) {
        if (product != null) {
            if (product.isRegularOffer) {
                // On an offer, the discounted price is shown with the base price struck through
                // beside it.
                cardBinding.priceText.text = product.getDiscountedPrice()
                cardBinding.strikethroughPriceText.text = product.getProduct().price
                cardBinding.strikethroughPriceText.strikeThrough()

            } else {
                cardBinding.priceText.text = product.getProduct().price
                // Without an offer, only the base price shows and the strike-through view is
                // hidden.
                cardBinding.strikethroughPriceText.hide()
            }
            if (product.isRegularOffer) {
                // The phase with a zero cycle count supplies the price shown after the discount
                // ends. The first phase with a non-zero count supplies the number of discounted
                // months.
                val introPhase = product.pricingPhases.firstOrNull { it.billingCycleCount == 0 }
                val introPrice = introPhase?.formattedPrice

                val discountPhase = product.pricingPhases.firstOrNull { it.billingCycleCount != 0 }
                val discountedMonths = discountPhase?.billingCycleCount

                // If either value is missing, only the description is hidden. The savings headline
                // below is still set.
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
                    "${product.savingsPercent}%"
                )
            } else {
                val trialDays = viewModel.trialPeriod?.daysString ?: "0"
                if (product == viewModel.trialProduct) {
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
                    // A missing trial period defaults to "0". Zero or unparsable text then gives
                    // the plain no-trial headline.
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
            // Branches compare by equality in order, so a product equal to trialProduct gets the
            // most popular badge even if it also equals another plan. Product is non-null here, so
            // a null plan never matches.
            val pair = when (product) {
                viewModel.trialProduct -> Pair(R.string.monthly, R.string.most_popular)
                viewModel.monthlyCoffeeProduct -> Pair(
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
                // Returning here also skips the click listener, so a hidden card never gets a
                // handler.
                return
            } else {
                cardBinding.durationText.text = getString(durationName)
                cardBinding.deselectedBadgeText.text = getString(savingsBadge)
                cardBinding.selectedBadgeText.text = getString(savingsBadge)
            }

            cardBinding.outerCard.setOnClickListener { view ->
                onPlanSelected(this, product, view)
            }
        } else {
            cardBinding.root.hide()
        }
    }


    private fun bindWeeklyPlan(priceText: String) {
        val product = viewModel.weeklyProduct
        if (product != null) {
            // When the product id matches slotToUse, the caller's priceText replaces every
            // computed label.
            val isTaggedProduct = SubsHelper.matchesSlot(product.getProduct().productId, slotToUse)
            binding.buyWeeklyButton.text =
                if (isTaggedProduct) {
                    priceText
                } else {
                    // An empty string, "0" or the literal text "null" all count as no intro price,
                    // so the plain weekly label is used.
                    val discountedPrice = product.discountedPrice.takeIf {
                        it.isNotEmpty() && it != "0" && it != "null"
                    }
                    if (discountedPrice != null) {
                        getString(
                            R.string.subscribe_button_weekly_with_intro,
                            discountedPrice,
                            product.getProduct().price
                        )
                    } else {
                        getString(R.string.subscribe_button_weekly, product.getProduct().price)
                    }
                }

            binding.buyWeeklyButton.setOnClickListener { view ->
                onAnnualPlanClicked(this, product, view)
            }
        } else {
            binding.buyWeeklyButton.hide()
        }
    }

    private fun bindMonthlyPlan(planStep: Int, priceText: String) {
        val product = viewModel.unlimitedMonthlyProduct
        if (product != null) {
            val isTaggedProduct =
                SubsHelper.matchesSlot(product.getProduct().productId, slotToUse)
            if (isTaggedProduct) {
                binding.buyUnlimitedMonthHorzButtonPriceText.text = priceText
                binding.buyUnlimitedMonthButton.text = priceText
                binding.buyUnlimitedMonthBlueButton.text = priceText
            } else {
                binding.buyUnlimitedMonthHorzButtonPriceText.text = product.getProduct().price
                // Only step 3 changes the label depending on trial eligibility. Every other step
                // uses the plain subscribe text.
                binding.buyUnlimitedMonthButton.text = when (planStep) {
                    3 -> {
                        if (viewModel.isTrialEligible) {
                            getString(
                                R.string.subscribe_button,
                                product.getProduct().price
                            )
                        } else {
                            // The smaller text size is set as a side effect of choosing this
                            // label, and nothing in this method restores it.
                            binding.buyUnlimitedMonthButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            val trialDays = viewModel.trialPeriod?.daysString ?: "0"
                            getString(
                                R.string.subscribe_free_trial_then_price_month,
                                trialDays,
                                product.getProduct().price
                            )
                        }
                    }

                    else -> {
                        getString(R.string.subscribe_button, product.getProduct().price)
                    }
                }

                binding.buyUnlimitedMonthBlueButton.text =
                    getString(R.string.subscribe_button, product.getProduct().price)
            }

            binding.buyUnlimitedMonthButton.setOnClickListener {
                onSecondaryPlanClicked(this, product, it)
            }

            binding.buyUnlimitedMonthHorizontalButton.setOnClickListener {
                onTertiaryPlanClicked(this, product, it)
            }

            binding.buyUnlimitedMonthBlueButton.setOnClickListener {
                onPremiumPlanClicked(this, product, it)
            }
        } else {
            binding.buyUnlimitedMonthHorizontalButton.hide()
            binding.buyUnlimitedMonthButton.hide()
            binding.buyUnlimitedMonthBlueButton.hide()
        }
    }

    private fun bindYearlyPlan(priceText: String) {
        val product = viewModel.yearlyProduct
        if (product != null) {
            val isTaggedProduct = SubsHelper.matchesSlot(product.getProduct().productId, slotToUse)
            if (isTaggedProduct) {
                binding.buyUnlimitedYearOutlinedButton.text = priceText
                binding.buyUnlimitedYearHorzButtonPriceText.text = priceText
                binding.buyUnlimitedYearTextButton.text = priceText
                binding.buyUnlimitedYearBlueButton.text = priceText
            } else {
                binding.buyUnlimitedYearOutlinedButton.text =
                    getString(R.string.subscribe_button_yearly, product.getProduct().price)
                binding.buyUnlimitedYearHorzButtonPriceText.text = product.getProduct().price
                binding.buyUnlimitedYearTextButton.text = getString(
                    R.string.subscribe_save_more_with_yearly,
                    product.getProduct().price
                )
                binding.buyUnlimitedYearBlueButton.text =
                    getString(R.string.subscribe_button_yearly, product.getProduct().price)
            }

            binding.buyUnlimitedYearOutlinedButton.setOnClickListener {
                onBasicPlanClicked(
                    this,
                    product,
                    it
                )
            }

            binding.buyUnlimitedYearHorizontalButton.setOnClickListener {
                onStandardPlanClicked(
                    this,
                    product,
                    it
                )
            }

            binding.buyUnlimitedYearTextButton.setOnClickListener {
                onFamilyPlanClicked(
                    this,
                    product,
                    it
                )
            }

            binding.buyUnlimitedYearBlueButton.setOnClickListener {
                onTrialPlanClicked(
                    this,
                    product,
                    it
                )
            }
        } else {
            binding.buyUnlimitedYearHorizontalButton.hide()
            binding.buyUnlimitedYearTextButton.hide()
            binding.buyUnlimitedYearOutlinedButton.hide()
            binding.buyUnlimitedYearBlueButton.hide()
        }
    }

    private fun defaultQuantities(): List<Int> {
        // Four entries, all starting at 1.
        return mutableListOf(1, 1, 1, 1)
    }

    private fun buildDescription(): String {
        val description = ArrayList<String>()
        description += getFeatureSummary(
            this,
            isSupportsVoice = isSupportsVoice,
            isSupportsMms = isSupportsMms,
            isSupportsSms = isSupportsSms,
            isSupportsCalls = isSupportsVoice
        )
        description += getString(R.string.subscription_descr_private_num)
        description += getString(R.string.subscription_descr_multiple_num)
        // The lookup line is left out entirely when AppFlags.hideNumberLookup is set.
        if (!AppFlags.hideNumberLookup) description += getString(R.string.subscription_descr_num_lookup)
        description += getString(R.string.subscription_descr_multidevice)
        // Entries are joined with "|", so A, B and C become "A|B|C". An entry that itself contains
        // "|" can't be told apart from a separator.
        return description.joinToString("|")
    }

    private fun showCountdown(value: Int) {
        val (mins, secs) = TimeUtils.splitMinutesAndSeconds(value)
        // %02d pads to two digits, so 5 shows as "05". Values of 100 or more print in full.
        bindingAlternate.countdownTimerMinutesText.text = String.format("%02d", mins)
        bindingAlternate.countdownTimerSecondsText.text = String.format("%02d", secs)
    }

    private fun launchSuccessScreen() {
        // A missing "showActivationTasksAfterPurchase" extra is read as false.
        val successIntent = BuyNumberSuccessActivity.newIntent(
            this@RenlaNixActivity,
            this@RenlaNixActivity.viewModel.phoneNumber,
            this@RenlaNixActivity.intent.getBooleanExtra(
                "showActivationTasksAfterPurchase",
                false
            )
        )
        runAction {
            resultLauncher.launch(successIntent)
        }
    }

    private fun showPurchaseError() {
        // The dialog is dismissed before the alert appears. The safe call makes this a no-op when
        // no dialog was shown.
        loadingDialog?.dismiss()
        showAlertResMessage(this, R.string.error_purchasing) { retryPurchase(this) }
    }

    private fun retryPurchase(activity: RenlaNixActivity) {
        // A retry goes to step 3 when the view model allows it, otherwise back to step 2.
        if (activity.viewModel.isRetryAllowed) {
            activity.launchPurchaseStep(3)
        } else {
            activity.launchPurchaseStep(2)
        }
    }

    private fun onSuccessScreenResult(activity: RenlaNixActivity, result: ActivityResult) {
        // Only RESULT_OK restarts the purchase. Cancelled or other results leave the screen as it
        // is.
        if (result.resultCode == Activity.RESULT_OK) {
            activity.startPurchase()
        }
    }

    private fun startRipples() {
        val r1 =
            RippleAnimator(binding.rippleEffectPulseOne, 1.93f, 1.93f, 0.0f, 0.5f, ssp(7))
        val r2 =
            RippleAnimator(binding.rippleEffectPulseTwo, 1.47f, 1.47f, 0.5f, 0.3f, ssp(7))
        val r3 =
            RippleAnimator(binding.rippleEffectPulseThree, 1.41f, 1.41f, 0.3f, 0.2f, ssp(4))
        val r4 =
            RippleAnimator(binding.rippleEffectPulseFour, 1.36f, 1.36f, 0.2f, 0.1f, ssp(4))
        // This ripple fades from 0.1 to 0 and passes no ssp offset, unlike the other four.
        val r5 = RippleAnimator(binding.rippleEffectPulseFive, 1.2174f, 1.2174f, 0.1f, 0.0f)
        val animators = listOf(r1, r2, r3, r4, r5)
        val animatorSet = AnimatorSet().apply {
            // Duration and interpolator set on the AnimatorSet apply to every child, so all five
            // ripples run 4000 ms at a linear rate.
            duration = 4000L
            interpolator = LinearInterpolator()
            addListener(ChainedAnimatorListener(this, animators))
        }
        // The first ripple starts the set; the others play together with it.
        var builder: AnimatorSet.Builder? = null
        animators.forEach { anim ->
            builder?.let {
                anim.chainWith(it)
            } ?: run {
                builder = anim.playWith(animatorSet)
            }
        }
        // The set is started only after every ripple has been added to it.
        animatorSet.start()
    }

}
