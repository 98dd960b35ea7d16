/*
 * Shows the ad-free purchase screen. It first fills the fixed parts of the paywall from string
 * resources, then waits on the view model's LiveData streams, and finally builds one selectable
 * card per product. onCreate sets up the static views and registers observers before asking the
 * view model to load products. The products observer hands the list back through setProductItems
 * and setProductIds, and a true adFree value triggers populateAltButtons, which inflates the cards
 * and queries existing purchases. The current choice lives in viewModel.selectedProduct, while
 * each card root's tag holds its AdFreeItem so selection can be redrawn by walking the layout's
 * children.
 */
package com.renrino.phoner.ads.ui

import app.util.ColorUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.ads.ui.BuyAdFreeViewModel
import app.ads2.AdFreeItem
import app.errors.ErrorHandler
import app.extensions.fillTemplate
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.extensions.strikeThrough
import app.ui.binding.BuyAdFreeBinding
import app.ui.binding.PurchaseDialogBinding
import app.ui.binding.SubscriptionButtonBinding
import util.showAlertDialog
import util.showAlertResMessage
import util.showLoadingDialog
import api.core.TimeUnit2
import api.core.toIntOrZero
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R

class BuyAdFreeActivity : BaseActivity() {

    private val viewModel by viewModels<BuyAdFreeViewModel>()
    private lateinit var binding: BuyAdFreeBinding
    private lateinit var paywallBinding: PurchaseDialogBinding
    private var dialog: Dialog? = null
    /**
     * The colours are resolved lazily, on first access from updateItemSelection, so no resources
     * are read until the cards are drawn.
     */
    private val orangeColor: Int by lazy { ColorUtils.resolveColor(R.color.phoner_orange, this) }
    private val lightOrangeColor: Int by lazy { ColorUtils.resolveColor(R.color.lightorange, this) }
    private val whiteColor: Int by lazy { ColorUtils.resolveColor(R.color.white, this) }
    private val greyColor: Int by lazy { ColorUtils.resolveColor(R.color.moderategrey, this) }
    /**
     * Falls back to "unknown" when the activity is started without the extra that getLaunchIntent
     * sets; every analytics event below is tagged with this value.
     */
    private val source: String by lazy { intent.getStringExtra("source") ?: "unknown" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BuyAdFreeBinding.inflate(layoutInflater)
        // The paywall views sit in an included layout, so this reference must be assigned before
        // setupPaywall touches any of them.
        paywallBinding = binding.layoutAlternate
        setContentView(binding.root)

        // Log paywall open
        Analytics.adEventLogger.logPaywallShown(source)

        setupPaywall()
        observeViewModel()
        // Products are requested only after all observers are registered, so no result posted by
        // the load goes unobserved.
        viewModel.loadProducts(this)
    }

    private fun setupPaywall() {
        // Constant components that don't need to change
        paywallBinding.countdownTimerGroup.hide()
        paywallBinding.disclaimerGroup.hide()
        paywallBinding.bottomAnchorHeader.hide()
        paywallBinding.altTestimonial.hide()

        // Load and bind the ad-free bullet points
        val bulletPoints = loadMegaItems()
        bindMegaItems(bulletPoints)

        // Set up the central layout header and description
        paywallBinding.megaHeadline.text = getString(R.string.go_ad_free)
        paywallBinding.megaDescription.hide()
        // Configure the static part of the pricing area
        paywallBinding.altNumberTitleText.text = getString(R.string.ad_free_plans)
        paywallBinding.altMainPurchaseButton.text = getString(R.string.purchase)
        paywallBinding.altMainPurchaseButton.setOnClickListener { onPurchaseClicked(it) }
        paywallBinding.altCancelButton.text = getString(R.string.no_thanks)
        paywallBinding.altCancelButton.setOnClickListener { onNoThanksClicked(it) }
        paywallBinding.dismissButton.show()
        paywallBinding.dismissButton.setOnClickListener { onDismissClicked(it) }
    }

    private fun onPurchaseClicked(view: View) {
        // Log purchase tap with current selection
        val period = viewModel.selectedPeriod
        // With nothing selected the analytics event is skipped, but the purchase is still handed
        // to the view model.
        if (period != null) {
            Analytics.adEventLogger.logPaywallPurchaseTap(period, source)
        }
        viewModel.launchPurchase(this)
    }

    /**
     * Behaves exactly like onDismissClicked: both buttons log the same dismissal event and close
     * the screen.
     */
    private fun onNoThanksClicked(view: View) {
        // Log dismissal
        Analytics.adEventLogger.logPaywallDismiss(source)
        finish()
    }

    private fun onDismissClicked(view: View) {
        // Log dismissal
        Analytics.adEventLogger.logPaywallDismiss(source)
        finish()
    }

    private fun loadMegaItems(): List<Pair<String, String>> {
        val headerArray = resources.getStringArray(R.array.ad_free_mega_header)
        val descriptionArray = resources.getStringArray(R.array.ad_free_mega_description)
        // zip stops at the shorter array; for example, 3 headers and 2 descriptions give 2 pairs,
        // and the third card slot is then hidden.
        return headerArray.zip(descriptionArray)
    }

    private fun bindMegaItems(bulletPoints: List<Pair<String, String>>) {
        val appName = getString(com.renrino.textvault.R.string.app_name)

        val pointViews = listOf(
            paywallBinding.megaPointHeaderOne to paywallBinding.megaPointDescriptionOne,
            paywallBinding.megaPointHeaderTwo to paywallBinding.megaPointDescriptionTwo,
            paywallBinding.megaPointHeaderThree to paywallBinding.megaPointDescriptionThree
        )

        // Only three slots exist: pairs beyond the third are ignored, and a slot with no pair has
        // both its views hidden.
        pointViews.forEachIndexed { index, (titleView, descView) ->
            val bulletPoint = bulletPoints.getOrNull(index)
            if (bulletPoint == null) {
                titleView.hide()
                descView.hide()
            } else {
                val (title, description) = bulletPoint
                titleView.text = title

                // Fill the app name into the description
                descView.text = description.fillTemplate(
                    appName = appName
                )
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        adFree.observe(this@BuyAdFreeActivity) {
            if (it) {
                populateAltButtons()
            } else {
                showGooglePlayNotLoggedIn()
            }
        }
        isPurchasing.observe(this@BuyAdFreeActivity) { pending ->
            showPendingPurchase(pending)
        }
        // An existing loading dialog is reused, so repeated true values never stack dialogs; false
        // dismisses it and clears the reference so the next true creates a fresh one.
        isProcessing.observe(this@BuyAdFreeActivity) { shouldShow ->
            dialog = when {
                shouldShow -> dialog ?: showLoadingDialog(this@BuyAdFreeActivity)
                else -> {
                    dialog?.dismiss()
                    null
                }
            }
        }
        errors.observe(this@BuyAdFreeActivity) { errorMessage ->
            ErrorHandler.handleErrorSimple(this@BuyAdFreeActivity, errorMessage)
        }
        // The purchase-success dialog finishes the activity when closed; a failed result shows the
        // generic purchase error instead, and the screen stays open.
        sharedMessages.observe(this@BuyAdFreeActivity) {
            val success = it.isSuccessful
            val msg = it.response
            // Log purchase result
            val period = viewModel.selectedPeriod
            if (period != null) {
                Analytics.adEventLogger.logPaywallSuccess(success, period, source)
            }
            if (success) showPurchaseSuccess(msg)
            else showAlertResMessage(this@BuyAdFreeActivity, R.string.error_purchasing, null)
        }
        // The loading bar is always shown in its non-full-screen style here, with opaque theme
        // colours rather than the dimmed overlay.
        isLoading.observe(this@BuyAdFreeActivity) { isLoading ->
            if (isLoading) setLoadingState(false)
            else hideLoading()
        }
        products.observe(this@BuyAdFreeActivity) { products -> onProductsLoaded(products) }
        // Successful results are ignored. Error code 7 shows the pending-purchase dialog without
        // finishing on dismiss, and any other code shows the generic purchase error.
        integerResult.observe(this@BuyAdFreeActivity) { result ->
            if (result.isSuccessful) return@observe
            val errorCode = result.response
            if (errorCode == 7) showPendingPurchase(false)
            else showAlertResMessage(this@BuyAdFreeActivity, R.string.error_purchasing, null)
        }
    }

    private fun populateAltButtons() {
        hideLoading()
        // Clearing first keeps cards from being duplicated if adFree emits true more than once.
        paywallBinding.altButtonsLayout.removeAllViews()

        val products = viewModel.productItems

        // Default selection logic
        products.firstOrNull()?.let { item ->
            viewModel.selectedProduct = item.phonerProduct
        }

        products.forEach { item ->
            val b = SubscriptionButtonBinding.inflate(
                layoutInflater,
                paywallBinding.altButtonsLayout,
                false
            )
            bindProductItem(b, item)
            paywallBinding.altButtonsLayout.addView(b.root)
        }
        // Must run after all cards are added, because it walks the layout's current children to
        // decide which one is highlighted.
        refreshSelection()
        viewModel.queryPurchases(this)
    }

    /**
     * Result is in percent, computed in Double. For example, a per-day price of 1.00, a bundle of
     * 5.00 and a duration of 7 give (7 − 5) / 7 × 100 ≈ 28.57, which callers truncate to 28. The
     * result is negative when the bundle costs more than buying the days separately.
     */
    private fun percentSavings(priceSmall: Double, priceBig: Double, largerDuration: Int): Double {
        // Formula: ((largerDuration * priceSmall) - priceBig) / (largerDuration * priceSmall) * 100%
        return ((largerDuration * priceSmall) - priceBig) / (largerDuration * priceSmall) * 100
    }

    private fun bindProductItem(itemBinding: SubscriptionButtonBinding, item: AdFreeItem?) {
        // The tag is set even for a null item so that refreshSelection can read every child
        // uniformly.
        itemBinding.root.tag = item

        if (item == null) {
            itemBinding.root.hide()
        } else {
            val pp = item.phonerProduct
            if (pp.isRegularOffer()) {
                itemBinding.priceText.text = pp.discountedPrice
                itemBinding.strikethroughPriceText.text = pp.product.price
                itemBinding.strikethroughPriceText.strikeThrough()
            } else {
                itemBinding.priceText.text = pp.product.price
                itemBinding.strikethroughPriceText.hide()
            }

            // Derive duration unit and value
            val unit = TimeUnit2.fromCode(pp.product.periodUnit.toIntOrZero())
            val rawValue = pp.product.periodCount.toIntOrZero()
            // A day count that is a positive multiple of 7 is shown as weeks: 14 days becomes 2
            // weeks, while 10 days stays 10 days.
            val isWeeks = unit == TimeUnit2.DAY && rawValue > 0 && rawValue % 7 == 0
            val value = if (isWeeks) rawValue / 7 else rawValue

            // Weeks are checked first because week products also carry the DAY unit. Any unit not
            // listed yields null, which leaves the item's default title and description in place.
            val unitStr = when {
                isWeeks -> resources.getQuantityString(R.plurals.week, value)
                unit == TimeUnit2.DAY -> resources.getQuantityString(R.plurals.day, value)
                unit == TimeUnit2.MONTH -> resources.getQuantityString(R.plurals.month, value)
                unit == TimeUnit2.YEAR -> resources.getQuantityString(R.plurals.year, value)
                else -> null
            }
            if (unitStr != null) {
                item.overrideTitle =
                    getString(R.string.ad_free_for_n_duration_unit, value, unitStr)
                item.overrideDescription =
                    getString(R.string.no_ads_for_n_duration_unit, value, unitStr)

                // Compute percent savings vs per-day pricing when applicable
                val dayProduct = viewModel.dayAmount
                if (dayProduct != null) {
                    val pricePerDay = dayProduct.priceMicro.toDouble() / 1_000_000
                    val priceForItem = pp.priceMicro / 1_000_000.toDouble()

                    // The day product itself is skipped. Week items compare against their raw day
                    // count: a day price of 0.50 and a 14-day price of 4.20 give (7.00 − 4.20) /
                    // 7.00, so the title reads 40% cheaper.
                    if (unit == TimeUnit2.DAY && pp != dayProduct) {
                        // Item is per-day (or weeks measured in days)
                        val percentSaved = percentSavings(
                            priceSmall = pricePerDay,
                            priceBig = priceForItem,
                            largerDuration = rawValue
                        )
                        item.overrideTitle =
                            getString(
                                R.string.n_percent_cheaper_for_n_duration_unit,
                                percentSaved.toInt(),
                                value,
                                unitStr
                            )
                    } else if (unit == TimeUnit2.MONTH) {
                        // A month is counted as 31 days
                        val percentSaved = percentSavings(pricePerDay, priceForItem, 31 * rawValue)
                        item.overrideTitle =
                            getString(
                                R.string.n_percent_cheaper_for_n_duration_unit,
                                percentSaved.toInt(),
                                value,
                                unitStr
                            )
                    }
                }
            }

            // If no duration unit was recognised, the override fields stay as they were and the
            // item's own title and description are used.
            itemBinding.headline.text = item.overrideTitle ?: item.title
            itemBinding.descriptionText.text = item.overrideDescription ?: item.description
            itemBinding.priceText.text = item.costLabel

            itemBinding.outerCard.setOnClickListener { onAltItemClicked(item, it) }
        }
    }

    private fun onAltItemClicked(item: AdFreeItem, button: View) {
        viewModel.selectedProduct = item.phonerProduct
        refreshSelection()
    }

    private fun refreshSelection() {
        val layout = paywallBinding.altButtonsLayout
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            // A child whose tag is not an AdFreeItem yields null here and is matched against the
            // selection like any other value.
            val childProduct = (child.tag as? AdFreeItem)?.phonerProduct
            // Compare with the currently selected product
            val isSelected = (childProduct == viewModel.selectedProduct)
            val itemBinding = SubscriptionButtonBinding.bind(child)
            updateItemSelection(itemBinding, isSelected)
        }
    }

    /**
     * Both badges are always hidden. The selected card gets a light-orange fill with an orange
     * outline, and every other card gets a white fill with a grey outline.
     */
    private fun updateItemSelection(itemBinding: SubscriptionButtonBinding, selected: Boolean) {
        itemBinding.selectedBadgeCard.hide()
        itemBinding.deselectedBadgeCard.hide()
        itemBinding.selectedTickIcon.setVisible(selected)
        itemBinding.deselectedTickIcon.setVisible(!selected)
        val fill = if (selected) lightOrangeColor else whiteColor
        itemBinding.innerCard.setCardBackgroundColor(fill)
        val outline = if (selected) orangeColor else greyColor
        itemBinding.outerCard.setCardBackgroundColor(outline)
    }

    private fun onProductsLoaded(products: List<PhonerProduct>) {
        val loadingText = getString(R.string.loading_text)
        // The loading text is passed along with the products, and the view model uses it when
        // building the product items.
        viewModel.setProductItems(products, loadingText)
        viewModel.setProductIds(products)
    }

    private fun showPurchaseSuccess(message: String) {
        val title = getString(R.string.enjoy_your_new_ad_free_experience)
        val subtitle = getString(R.string.you_are_now_ad_free)
        showAlertDialog(
            context = this,
            alertTitle = title,
            alertMessage = subtitle,
            positiveRunnable = { finish() },
            image = ContextCompat.getDrawable(this, R.drawable.ic_large_green_tick_98dp),
            positiveButtonText = getString(R.string.close),
        )
    }

    private fun showGooglePlayNotLoggedIn() {
        hideLoading()
        showAlertDialog(
            this,
            getString(R.string.google_play_not_logged_in),
            positiveRunnable = { finish() }
        )
    }

    /**
     * The isPurchasing observer passes its own value here, so only a true value closes the screen
     * after the dialog; the error-code-7 path always passes false.
     */
    private fun showPendingPurchase(shouldFinishOnDismiss: Boolean) {
        showAlertDialog(
            this,
            getString(R.string.pending_purchase_description),
            positiveRunnable = { onPendingDismissed(shouldFinishOnDismiss) },
            alertTitle = getString(R.string.pending_purchase)
        )
    }


    private fun onPendingDismissed(shouldFinishOnDismiss: Boolean) {
        if (shouldFinishOnDismiss) {
            finish()
        }
    }

    private fun setLoadingState(isFullScreen: Boolean) {
        binding.mainLoadingBar.show()
        // The dimmed full-screen style uses a black background at 60% alpha with white text; the
        // other style uses opaque theme colours.
        if (isFullScreen) {
            val bgColor = ContextCompat.getColor(this, R.color.black)
            val textColor = ContextCompat.getColor(this, R.color.white)
            binding.mainLoadingBarBg.setBackgroundColor(bgColor)
            binding.mainLoadingBarBg.alpha = 0.6f
            binding.mainLoadingMessage.setTextColor(textColor)
        } else {
            val bgColor = ContextCompat.getColor(this, R.color.primary_ui)
            val textColor = ContextCompat.getColor(this, R.color.primary_text)
            binding.mainLoadingBarBg.setBackgroundColor(bgColor)
            binding.mainLoadingBarBg.alpha = 1f
            binding.mainLoadingMessage.setTextColor(textColor)
        }
    }

    private fun hideLoading() {
        binding.mainLoadingBar.hide()
    }

    companion object {

        @JvmStatic
        fun getLaunchIntent(packageContext: Context, source: String): Intent {
            val intent = Intent(packageContext, BuyAdFreeActivity::class.java)
            intent.putExtra("source", source)
            return intent
        }

    }
}
