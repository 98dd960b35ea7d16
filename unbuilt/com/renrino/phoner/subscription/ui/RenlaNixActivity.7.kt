package com.renrino.phoner.subscription.ui

import logging.Logger
import app.Phoner
import app.view.logEvent
import billing.BillingPeriodUnit
import billing.FreeTrialPeriod
import billing.SharedPrefs
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import config.ConfigManager
import app.experiment.config.ExperimentHelper
import app.extensions.hide
import app.extensions.replaceVariables
import app.extensions.show
import java.util.ArrayList
import settings.RemoteSettings
import app.analytics.Analytics
import util.AddNumberUtils
import util.AppDialogs
import util.NumberUtils
import util.planDisplayName
import util.replaceWordPartsAfterDollar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class RenlaNixActivity : BaseActivity(),
    PurchasesUpdatedListener {
    private fun onSubscriptionCompleted() {
        Firebase.let {
            logEvent(it.analytics, "AddReceiptSubsSuccess")
        }
        var message = getString(R.string.subscription_completed_title)
        // The suffix is added only when the account has a number. An upgrade takes precedence,
        // then an extension of an existing subscription, then "available".
        if (viewModel.phoneNumber().isNotEmpty()) {
            message += " ${
                if (isLimitedOfferUpgrade) {
                    getString(R.string.subscription_completed_upgraded)
                } else {
                    if (viewModel.hasSubscription()) {
                        getString(
                            R.string.subscription_completed_extended,
                            if (viewModel.hasSpecialNumber()) {
                                planDisplayName(this)
                            } else {
                                getString(if (Phoner.isLite) R.string.phoner else R.string.premium)
                            }
                        )
                    } else {
                        getString(R.string.subscription_completed_available)
                    }
                }
            }"
        }
        // This event is logged once per install state. markSubscribedBefore() makes later
        // completions skip it. The name carries the number type tag.
        if (!SharedPrefs.hasSubscribedBefore()) {
            val eventName = "SubscribeFirstTimeNT${SharedPrefs.numberTypeTag()}"
            Firebase.let {
                logEvent(it.analytics, eventName)
            }
            SharedPrefs.markSubscribedBefore()
        }

        if (isLimitedOfferUpgrade) {
            Firebase.let {
                logEvent(
                    it.analytics,
                    if (isUnlimitedSubsDeal()) {
                        "FreeUserAvoidLosingUpgradeSuccess"
                    } else {
                        "FreeUserLimitedOfferUpgradeSuccess"
                    }
                )
            }
        }
        // Purchases are restored on every completion, before either dialog.
        Analytics.restorePurchases()
        // A number with no prior subscription, outside an upgrade, goes to the error dialog and
        // the status is saved. All other cases show the completion message.
        if (viewModel.phoneNumber().isNotEmpty() && !isLimitedOfferUpgrade && !viewModel.hasSubscription()) {
            showErrorDialog(true)
            persistNumberStatus()
        } else {
            AppDialogs.showMessageDialog(
                this,
                message = message,
                onDismissRequest = { onRetryAfterError() })
        }
    }

    private fun setupCountdownTimer() {
        val countdownTimerGroup = bindingAlternate.countdownTimerGroup
        val activeSpecialOffer = viewModel.specialOfferProduct()
        // The countdown runs only while a special offer product exists.
        if (activeSpecialOffer == null) {
            countdownTimerGroup.hide()
        } else {
            countdownTimerGroup.show()
            viewModel.startCountdown()
        }
    }

    private fun loadPaywallConfig() {
        if (viewModel.isDynamicPaywall()) {
            val configManager = ConfigManager.getInstance()
            extractedConfigValues = configManager.paywallLayout().let { configValuesStr ->
                if (configValuesStr.isNotEmpty()) {
                    // Each comma-separated entry that is not an integer becomes -1 and is then
                    // checked against the allowed set for its slot. For example, "4,x,4,9" gives
                    // [4, -1, 4, 9].
                    ArrayList(configValuesStr.split(",").map { it.toIntOrNull() ?: -1 })
                } else {
                    if (viewModel.isCancelOfferPaywall()) {
                        viewModel.cancelOfferExperiment().config()?.layoutValues() ?: defaultLayoutValues()
                    } else {
                        if (viewModel.isUnlimitedPlanPaywall()) {
                            ExperimentHelper.getSubscriptionClient()?.config?.layoutValues() ?: defaultLayoutValues()
                        } else {
                            viewModel.limitedPaywallExperiment().config()?.layoutValues()
                                ?: defaultLayoutValues()
                        }
                    }
                }
            }.also { Logger.debug("Dynamic Config is $it!") }.let {
                // Only a four-entry layout is accepted: slot 0 = col1, 1 = col2, 2 = recommended,
                // 3 = limited. Any other length, such as "3,1,2", is replaced by
                // defaultLayoutValues().
                if (it.size == 4) {
                    // Values that are not allowed for their slot fall back to 1
                    val tmpList = it.toMutableList()
                    val col1 = 0
                    val col2 = 1
                    val recommendedInd = 2
                    val limitedInd = 3
                    // Values outside a slot's allowed set, including the -1 parse marker if it is
                    // not listed, are reset to 1.
                    if (!allowedCol1Values.contains(tmpList[col1])) {
                        tmpList[col1] = 1
                    }
                    if (!allowedCol2Values.contains(tmpList[col2])) {
                        tmpList[col2] = 1
                    }
                    if (!allowedRecommendedValues.contains(tmpList[recommendedInd])) {
                        tmpList[recommendedInd] = 1
                    }
                    if (!allowedLimitedValues.contains(tmpList[limitedInd])) {
                        tmpList[limitedInd] = 1
                    }
                    tmpList
                } else {
                    defaultLayoutValues()
                }
            }
            val desIndex = 0
            val decInd = 1
            // A remote paywall description overrides the experiment text. Literal backslash-n
            // sequences are turned into real line breaks before use.
            descriptionText = ConfigManager.getInstance().paywallDescription().ifEmpty {
                val offrerConfig = if (viewModel.isCancelOfferPaywall()) {
                    viewModel.cancelOfferExperiment().config()
                } else {
                    if (viewModel.isUnlimitedPlanPaywall()) {
                        ExperimentHelper.getSubscriptionClient()?.config
                    } else {
                        viewModel.limitedPaywallExperiment().config()
                    }
                }
                val descriptionConfig = descriptionSetFor(offrerConfig)

                when {
                    // Slot 0 equal to 4 is checked first, so it picks the compact text even when
                    // slot 1 is 2.
                    extractedConfigValues[desIndex] == 4 -> descriptionConfig.compactText()
                    extractedConfigValues[decInd] == 2 -> descriptionConfig.bulletText()
                    else -> descriptionConfig.defaultText()
                }
            }.replace("""\n""", "\n")
                .also { Logger.debug("Description Config is $it") }
        } else {
            // With slot 0 = 4, the lite description block in setupTexts is skipped. With slot 2 =
            // 4, the title views are not hidden.
            extractedConfigValues = listOf(4, 0, 4, 1)
            descriptionText = defaultDescriptionText()
        }
    }

    private fun setPlanTitles(
        monthlyTitle: String,
        yearlyTitle: String
    ) {
        // Without a special offer, every placeholder value passed is null.
        bindingAlternate.monthlyTitleText.text = monthlyTitle.replaceVariables(
            viewModel.specialOfferProduct()?.price(),
            viewModel.specialOfferProduct()?.priceAmount(),
            viewModel.specialOfferProduct()?.introPriceAmount(),
            viewModel.specialOfferProduct()
                ?.details()?.displayPrice
        )
        bindingAlternate.yearlyTitleText.text = yearlyTitle.replaceVariables(
            viewModel.specialOfferProduct()?.price(),
            viewModel.specialOfferProduct()?.priceAmount(),
            viewModel.specialOfferProduct()
                ?.introPriceAmount(),
            viewModel.specialOfferProduct()
                ?.details()?.displayPrice
        )
    }

    private fun setupTexts() {
        val cleanedList = extractedConfigValues
        // The description is laid out only for lite builds on a dynamic paywall whose slot 0 is
        // not the compact value 4.
        if (Phoner.isLite && viewModel.isDynamicPaywall() && cleanedList[0] != 4) {
            val desFormat = cleanedList[1]
            val splittedDes = descriptionText.split("|").map { it.trim() }
            val product = viewModel.specialOfferProduct()
            // Format 2 with exactly three parts is shown as bullet points
            val freqChange = 2
            // Bullets need format 2 and exactly three "|"-separated parts. "A | B | C" fills three
            // bullets, while "A | B" shows the whole text, pipes included, in the long view.
            if (desFormat != freqChange || splittedDes.size != 3) {
                binding.bulletPointsLayout.hide()
                binding.longDescriptionText.show()

                binding.longDescriptionText.text = descriptionText.replaceVariables(
                    product?.price(),
                    product?.priceAmount(),
                    product?.introPriceAmount(),
                    product?.details()?.displayPrice
                ).replaceWordPartsAfterDollar()
            } else {
                binding.bulletPointsLayout.show()
                binding.longDescriptionText.hide()
                val counters = arrayOf(binding.bulletPointOneText, binding.bulletPointTwoText, binding.bulletPointThreeText)
                counters.zip(splittedDes).forEach {
                    it.first.text = it.second.replaceVariables(
                        product?.price(),
                        product?.priceAmount(),
                        product?.introPriceAmount(),
                        product?.details()?.displayPrice
                    ).replaceWordPartsAfterDollar()
                }
            }
        }
        // When slot 2 is not 4, the title, subtitle, deal banner and graphic line start hidden.
        // Text set on them below does not re-show them.
        if (extractedConfigValues[2] != 4) {
            binding.subscribeTitle.hide()
            binding.subscribeSubtitle.hide()
            binding.subscribeLimitedTimeDeal.hide()
            binding.staticGraphicLine.hide()
        }
        // On a dynamic paywall the graphic line is hidden even with slot 2 = 4. The description
        // line appears only for the unlimited plan.
        if (viewModel.isDynamicPaywall() && extractedConfigValues[2] == 4) {
            binding.staticGraphicLine.hide()
            if (viewModel.isUnlimitedPlanPaywall()) {
                binding.descriptionLine.show()
            }
        }

        if (viewModel.phoneNumber().isEmpty()) {
            binding.phoneNumberText.text = ""
            binding.phoneNumberNationalText.text = ""
            binding.areaCodeText.text = ""
            binding.subscribeTitle.text = getString(R.string.subscribe_benefits)
        } else {
            val firstNumberOnAccount = NumberUtils.formatPhoneNumber(viewModel.phoneNumber())
            val firstNumberTrimmedOnAccount = NumberUtils.formatPhoneNumberAs(viewModel.phoneNumber(), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL)

            binding.phoneNumberText.text = firstNumberOnAccount
            binding.phoneNumberNationalText.text = firstNumberTrimmedOnAccount
            if (viewModel.hasSpecialNumber()) {
                binding.areaCodeText.text = ""
            } else {
                // A saved area code wins. Otherwise it is derived from the formatted number.
                val areaCode = savedAreaCode().ifEmpty { NumberUtils.areaCodeOf(firstNumberOnAccount) }
                binding.areaCodeText.text = AddNumberUtils.formatAreaCode(areaCode)
            }
            // Title
            if (viewModel.hasSubscription()) {
                if (isLimitedOfferUpgrade) {
                    binding.subscribeTitle.setText(
                        if (isUnlimitedSubsDeal()) {
                            R.string.subscribe_title_avoid_losing_number
                        } else if (isNumberExpiredRecently()) {
                            R.string.subscribe_title_recover_and_keep_number
                        } else {
                            R.string.subscribe_title_lock_in_number
                        }
                    )
                } else if (viewModel.freeTrialProduct() != null) {
                    viewModel.freeTrialPeriod()
                    // A missing trial period is shown as "0" days.
                    val extendTrialDays = viewModel.freeTrialPeriod()?.days() ?: "0"
                    binding.subscribeTitle.text =
                        getString(R.string.subscribe_extend_free_trial_title, extendTrialDays)
                } else {
                    if (viewModel.hasSpecialNumber()) {
                        binding.subscribeTitle.text = getString(
                            R.string.subscribe_title_extend,
                            planDisplayName(this)
                        )
                    } else {
                        binding.subscribeTitle.text = getString(
                            R.string.subscribe_title_extend,
                            getString(
                                if (Phoner.isLite) R.string.phoner_number_with_number else R.string.premium_number_with_number,
                                firstNumberOnAccount
                            )
                        )
                    }
                }
            } else {
                // The unlimited plan paywall always uses trial wording, even with no trial
                // product. In that case the day count falls back to "0".
                if (viewModel.freeTrialProduct() == null && !viewModel.isUnlimitedPlanPaywall()) {
                    binding.subscribeTitle.text = getString(R.string.subscribe_title_new)
                } else  {
                    viewModel.freeTrialPeriod()
                    val trialDays = viewModel.freeTrialPeriod()?.days() ?: "0"
                    val resId = if(viewModel.isUnlimitedPlanPaywall()) {
                        if(viewModel.isFreeTrialFirstTimeOnly()) R.string.subscribe_with_free_trial_first_time_only else R.string.subscribe_with_free_trial
                    } else {
                        R.string.subscribe_new_free_trial_title
                    }
                    binding.subscribeTitle.text = getString(resId, trialDays)
                }
            }
        }

        if (isLimitedOfferUpgrade) {
            binding.subscribeSubtitle.text = getString(
                if (isUnlimitedSubsDeal()) {
                    R.string.subscribe_subtitle_free_avoid_losing_number
                } else if (isNumberExpiredRecently()) {
                    R.string.subscribe_subtitle_recover_and_keep_number
                } else {
                    R.string.subscribe_subtitle_free_lock_in_digits
                },
                RemoteSettings.getInt("freeNumberExpireDaysInactive")
            )
        } else {
            if(viewModel.freeTrialProduct() != null) {
                // YEAR selects the yearly text, and MONTH with a count of 3 selects the trimonthly
                // text. Every other period, including a single month, uses the generic subtitle.
                val freeTrialDaysResId = if(viewModel.billingPeriodUnit() == BillingPeriodUnit.YEAR) R.string.subscribe_free_trial_subtitle_yearly else if (viewModel.billingPeriodUnit() == BillingPeriodUnit.MONTH && viewModel.billingPeriodCount() == 3) R.string.subscribe_free_trial_subtitle_trimonthly else R.string.subscribe_free_trial_subtitle
                binding.subscribeSubtitle.text = getString(freeTrialDaysResId, viewModel.freeTrialProduct()?.details()?.displayPrice)
            } else if(viewModel.shouldHideSubtitle()) {
                binding.subscribeSubtitle.hide()
            } else if(ConfigManager.getInstance().isSubtitleHidden()) {
                binding.subscribeSubtitle.hide()
            } else {
                if(viewModel.isUnlimitedPlanPaywall()) {
                    binding.subscribeSubtitle.text = getString(R.string.cancel_anytime)
                } else {
                    val secondTitleWay = productSubtitle(viewModel.freeTrialProduct())
                    // When the first product yields an empty subtitle, the default product's
                    // subtitle is used.
                    binding.subscribeSubtitle.text = secondTitleWay.ifEmpty { productSubtitle(viewModel.defaultProduct()) }
                }
            }
        }

        // The weekly deal banner is shown only on non-lite builds during an unlimited-deal upgrade
        // with a deal product present.
        if (isUnlimitedSubsDeal() && isLimitedOfferUpgrade && !Phoner.isLite  && viewModel.limitedDealProduct() != null) {
            binding.subscribeLimitedTimeDeal.show()
            binding.limitedDealText.text = getString(
                R.string.limited_deal_weekly_with_intro,
                viewModel.limitedDealProduct()?.price()
            )
        }

        // The included-trial line is set only when a period exists and is not None.
        if(viewModel.freeTrialPeriod() != null && viewModel.freeTrialPeriod() != FreeTrialPeriod.None) binding.freeTrialIncludedText.text = getString(if(viewModel.isFreeTrialFirstTimeOnly()) R.string.subscribe_includes_free_trial_first_time_only else R.string.subscribe_includes_free_trial, viewModel.freeTrialPeriod()?.days() ?: "0")
    }
}
