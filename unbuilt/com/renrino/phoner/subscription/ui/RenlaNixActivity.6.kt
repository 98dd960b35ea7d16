package com.renrino.phoner.subscription.ui

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import androidx.viewpager2.widget.ViewPager2
import api.core.ApiException
import api.core.ErrorCode
import app.errors.ErrorHandler
import app.experiment.DynamicSubscriptionScreenConfig
import app.extensions.hide
import app.extensions.isHidden
import app.extensions.setVisible
import app.extensions.show
import app.ui.ImageDescriptionAdapter
import binding.ActivityRenlaNixBinding
import app.view.AppFlags
import app.view.logEvent
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    private val viewModel: RenlaNixViewModel by viewModel()

    private lateinit var binding: ActivityRenlaNixBinding
    private var descriptionText: String = ""
    private val billingViewModel by inject<BillingClientViewModel>()
    /**
     * Computed once on first use. An empty phone number counts as a free number.
     */
    private val isFreeNumber: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        viewModel.getPhoneNumber().isEmpty()
    }

    private fun updateTrialButtons(displayTrialTextButton: Boolean) {
        binding.horizontalButtonLayout.hide()
        binding.includesFreeTrialText.setVisible(viewModel.isFreeTrialEnabled() || viewModel.hasFreeTrialOffer())
        binding.buyYearlyButton.hide()
        binding.buyUnlimitedYearTextButton.hide()
        binding.buyUnlimitedYearOutlinedButton.show()
        binding.buyUnlimitedMonthBlueButton.hide()
        binding.buyUnlimitedYearBlueButton.hide()

        // The replace-trial month button and the outlined month button below are exclusive, so
        // exactly one of them is shown.
        binding.buyLimitedMonthReplaceTrialButton.setVisible(displayTrialTextButton)
        binding.buyLimitedTrimonthOutlinedButton.show()
        binding.buyLimitedYearOutlinedButton.show()
        binding.buyLimitedMonthTextButton.hide()
        binding.buyLimitedTrimonthTextButton.hide()
        binding.buyLimitedYearTextButton.hide()

        binding.buyMonthlyButton.hide()
        binding.buyUnlimitedMonthButton.setVisible(viewModel.isFreeTrialEnabled())
        binding.buyLimitedMonthOutlinedButton.setVisible(!displayTrialTextButton)
    }

    /**
     * This shows the horizontal layout and the free-trial text while hiding every individual plan
     * button.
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
     * Each field falls back to its default when the config is null or the value is empty. An empty
     * list joins to "", so it also falls back.
     */
    private fun createDialogContent(config: DynamicSubscriptionScreenConfig?): BasicDescriptionConfiguration {
        val longMessage =
            if (config?.messageLong.isNullOrEmpty()) getString(R.string.subscribe_dynamic_message_long) else config?.messageLong.orEmpty()
        val pointsMessage =
            if (config?.messagePoints?.joinToString("|").isNullOrEmpty()) getString(R.string.subscribe_dynamic_message_points) else config?.messagePoints?.joinToString(
                "|"
            ).orEmpty()
        val carouselMessage =
            if (config?.messageCarousel?.joinToString("|").isNullOrEmpty()) buildDescription() else config?.messageCarousel?.joinToString(
                "|"
            ).orEmpty()
        return BasicDescriptionConfiguration(longMessage, pointsMessage, carouselMessage)
    }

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

        // The replace-trial month button and the month text button are exclusive, so exactly one
        // of them is shown.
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
        // Having no new transactions means the receipt was already applied, so this is treated as
        // a completed subscription rather than an error.
        if (error.errorName == ErrorCode.RECEIPT_ERROR_NO_NEW_TRANSACTIONS.name) {
            // Subscription will be shown active
            showSubscriptionCompleted()
        } else {
            logEvent(Firebase.analytics, "AddReceiptSubsFailed")
            ErrorHandler.handleErrorWithCallback(
                this,
                null,
                error,
                Runnable { onRetryFirstAttempt() }
            )
            // The failure is tracked only for numbers that are not free and only when tracking is
            // not suppressed.
            if (viewModel.getPhoneNumber().isNotEmpty() && !isFreeNumber && !viewModel.isTrackingSuppressed()) {
                trackSubscribeResult(false, error)
            }
        }
    }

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

    private fun setupCarousel() {
        // A hidden carousel gets no adapter, no dots indicator and no page tracking.
        if (binding.carousel.isHidden) return
        val descriptionImageList = mutableListOf(
            R.drawable.subscriptions_graphic_1,
            R.drawable.subscriptions_graphic_2,
            R.drawable.subscriptions_graphic_3,
        )
        // The list holds four images when graphic 4 is hidden and five otherwise.
        if (!AppFlags.hideGraphic4) {
            descriptionImageList.add(R.drawable.subscriptions_graphic_4)
        }
        descriptionImageList.add(R.drawable.subscriptions_graphic_6)

        // The carousel text is one string with captions separated by "|". For example, "Calls |
        // Texts" becomes ["Calls", "Texts"], one caption per image.
        var descriptions: List<String> = descriptionText.split("|").map { it.trim() }
        if (descriptions.size > descriptionImageList.size) {
            // Drop extra items from the content list
            descriptions = descriptions.slice(0..descriptionImageList.size)
        } else if (descriptions.size != descriptionImageList.size) {
            // When there are fewer captions than images, the whole caption set is replaced by the
            // built-in description so the images and captions stay paired.
            descriptions = buildDescription().split("|")
        }

        val zoomableImageDescriptionAdapter = ImageDescriptionAdapter(
            descriptionImageList.toIntArray(),
            descriptions.toTypedArray()
        )
        binding.carousel.adapter = zoomableImageDescriptionAdapter
        binding.dotsIndicator.setViewPager2(binding.carousel)
        // %s is filled in later with the 1-based page number. With five images, the third page
        // logs "SKSubscribeCarouselScroll3Of5".
        val trackingItem = "SKSubscribeCarouselScroll%sOf${descriptionImageList.size}"
        binding.carousel.g(PageChangeListener(trackingItem))
    }

    class PageChangeListener(private val trackingItem: String) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // ViewPager2 positions start at 0, so the count is shifted to start at 1 for the event
            // name.
            val count = position + 1
            val item = String.format(trackingItem, count)
            logEvent(Firebase.analytics, item)
        }
    }

    private data class BasicDescriptionConfiguration(
        val dialogLongMessage: String,
        val dialogPointsMessage: String,
        val carouselPoints: String
    )
}
