package com.renrino.phoner.subscription.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import cancelflow.BuySubsViewModel
import app.ui.binding.PurchaseDialogBinding
import kotlinx.coroutines.launch

class RenlaNixActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object IntentFactory {
        const val EXTRA_NUMBER_TO_PURCHASE = "numberToPurchase"
        const val EXTRA_NUMBER_TO_RENEW = "numberToRenew"
        const val EXTRA_SLOT_TO_USE = "slotToUse"
        const val EXTRA_NUMBER_TYPE = "numberType"
        const val EXTRA_ADDRESS_ID = "addressId"
        const val EXTRA_COUNTRY_CODE = "countryCode"
        const val EXTRA_SUBSCRIBE_WALL = "subscribeWall"
        const val DETAIL_PROVIDER= "bundleId"
        /**
         * These keys are private, so only createDetailedIntent sets them. Other launches get the
         * false defaults.
         */
        private const val DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION = "backToVerify"
        private const val DETAIL_IS_FREE_NUMBER = "isFreeNumber"
        private const val EXTRA_SHOW_ACTIVATION_TASKSMS_AFTER_PURCHASE = "showActivationTasksAfterPurchase"
        const val EXTRA_PRODUCTS = "products"

        /**
         * Sent back as the result code when the launched checkout activity returns.
         */
        const val RESULT_CODE_CHECKOUT_COMPLETED = 21012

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
            // Only one of the two number keys is written. Which one depends on isRenewing.
            putExtra(
                if (isRenewing) EXTRA_NUMBER_TO_RENEW else EXTRA_NUMBER_TO_PURCHASE,
                number
            )
            putExtra(EXTRA_SLOT_TO_USE, slotToUse)
            putExtra(EXTRA_NUMBER_TYPE, numberType)
            putExtra(EXTRA_ADDRESS_ID, addressId)
            putExtra(DETAIL_PROVIDER, bundleId)
            putExtra(EXTRA_COUNTRY_CODE, countryCode)
            // Raw keys that are read back under the same literals in the lazy properties below.
            putExtra("voice", supportsVoice)
            putExtra("mms", supportsMms)
            putExtra("sms", supportsSms)
            putExtra(DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION, allowBackToVerify)
            putExtra(DETAIL_IS_FREE_NUMBER, isFree)
            putExtra(EXTRA_SUBSCRIBE_WALL, isSubscribeWall)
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
            putExtra(EXTRA_SLOT_TO_USE, slotToUse)
            putParcelableArrayListExtra(EXTRA_PRODUCTS, productList)
        }
    }

    /**
     * Values are lazy because the intent is not attached while properties are initialised. Without
     * the extra, slot 2 is used.
     */
    private val slotToUse by lazy { intent.getIntExtra(EXTRA_SLOT_TO_USE, 2) }

    private val showActivationTasksAfterPurchase by lazy {
        intent.getBooleanExtra(EXTRA_SHOW_ACTIVATION_TASKSMS_AFTER_PURCHASE, false)
    }

    /**
     * The renew key wins if both keys are present. If neither is present, the number is an empty
     * string.
     */
    private val phoneNumber by lazy { intent.getStringExtra(EXTRA_NUMBER_TO_RENEW) ?: intent.getStringExtra(EXTRA_NUMBER_TO_PURCHASE) ?: "" }

    /**
     * createSlotIntent omits the number type, country and bundle extras, so these fallbacks apply
     * to it.
     */
    private val numberType by lazy { intent.getStringExtra(EXTRA_NUMBER_TYPE) ?: "number_bundle_data" }
    private val countryCode by lazy { intent.getStringExtra(EXTRA_COUNTRY_CODE) ?: "us" }
    private val bundleId by lazy { intent.getStringExtra(DETAIL_PROVIDER) ?: "premio" }
    /**
     * These keys must match the literals written in createDetailedIntent. A missing extra counts
     * as supported, which is the case for every createSlotIntent launch.
     */
    private val supportsMms by lazy { intent.getBooleanExtra("mms", true) }
    private val supportsVoice by lazy { intent.getBooleanExtra("voice", true) }
    private val supportsSms by lazy { intent.getBooleanExtra("sms", true) }
    private val allowBackToVerify by lazy { intent.getBooleanExtra(DETAIL_ALLOW_BACK_TO_PHONE_VERIFICATION, false) }
    private val isFreeNumber by lazy { intent.getBooleanExtra(DETAIL_IS_FREE_NUMBER, false) }

    private val isSubscribeWall by lazy { intent.getBooleanExtra(EXTRA_SUBSCRIBE_WALL, false) }

    private val carouselPosition by lazy { intent.getIntExtra("carouselPosition", 0) }
    private val pageLimit by lazy { intent.getIntExtra("pageLimit", 3) }
    /**
     * Always equal to carouselPosition, which defaults to 0 when the extra is absent.
     */
    private val selectedPlanIndex by lazy { carouselPosition }

    private val visibleProductCount by lazy { intent.getIntExtra("billingCompleted", 0) }

    /**
     * A missing extra yields an empty list, never null.
     */
    private val products: ArrayList<PhonerProduct> by lazy {
        intent.getParcelableArrayListExtra<PhonerProduct>(EXTRA_PRODUCTS) ?: arrayListOf()
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts,
     * which the result API requires. Whatever result code the launched activity returns, this
     * activity reports RESULT_CODE_CHECKOUT_COMPLETED and passes on only its data.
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

    private var billingClient: BillingClient? = null
    private val viewModel: BuySubsViewModel by viewModels()

    /**
     * Must be assigned before any listener or collector touches it. Earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingAlternate: PurchaseDialogBinding

    private fun getUnlimitedNumberText(): String {
        return getString(R.string.subscribe_get_number_with_unlimited)
    }

    private var loadingDialog: Dialog? = null

    override fun hasThemeExtra() = false

    private fun setupAlternateClickListener() {
        bindingAlternate.altCancelButton.setOnClickListener { proceedToNextPage() }
    }

    // Shows the gift box instead of the round logo when a gift offer applies.
    private fun setHeaderIcon(isGift: Boolean) {
        val imageRes = if (isGift) R.drawable.graphic_giftbox else R.drawable.phoner_logo_round
        bindingAlternate.headerImage.setImageResource(imageRes)
    }

    private fun startObservingUiState() {
        // Each flow gets its own child coroutine because collect suspends until cancelled, so
        // collecting them one after another would never reach the later flows.
        lifecycleScope.launch {
            // Collectors are cancelled when the activity stops and restarted on each start, so
            // values are only bound while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.selectedProduct.collect {
                    bindProduct(it)
                } }
                launch { viewModel.alternatePlans.collect {
                    bindAlternatePlans(it)
                } }
                launch { viewModel.giftIcon.collect {
                    setHeaderIcon(it)
                } }
                // Null values are skipped, so null leaves the screen unchanged.
                launch { viewModel.priceTexts.collect { if (it == null) return@collect
                    showPriceTexts(it.regular, it.discounted)
                } }
                // Null is skipped, so the completion step runs only for a non-null emission.
                launch { viewModel.purchaseCompleted.collect { if (it == null) return@collect
                    onPurchaseCompleted()
                } }
                launch { viewModel.purchaseError.collect { if (it == null) return@collect
                    showPurchaseError(it)
                } }
                launch { viewModel.productDetails.collect { if (it == null) return@collect
                    showProductDetails(it.first, it.second)
                } }
            }
        }
    }

    /**
     * Each animator is built with only an end value, so it starts from whatever the view currently
     * shows. Call reset() before replaying to start again from the initial state.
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
         * All four animators start together on the given set.
         */
        fun play(animSet: AnimatorSet): AnimatorSet.Builder =
            animSet.play(expandAnimX).with(expandAnimY).with(alphaAnim).with(translateAnimY)

        /**
         * Restores the start state, with alpha at initialAlpha and translation and scale at
         * identity.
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

    private data class BasicDescriptionConfiguration(
        val dynamicMessageLong: String,
        val dynamicMessagePoints: String,
        val dynamicMessageCarousel: String
    )

}
