/*
 * Loads purchasable credit products from the app's purchase API, then opens a Play Billing
 * connection, asks Play for details on the stored product IDs and fills prices and descriptions
 * into its product items. A purchase started by launchPurchaseFlow comes back through the
 * PurchasesUpdatedListener, is sent to the server as a receipt, and once the server accepts it is
 * consumed so it can be bought again. The UI learns every outcome from the event LiveData fields
 * exposed by the getters at the end. The detail query reads productIds when billing setup
 * finishes, so setProductIds must have filled it by then.
 */
package app.purchase.ui

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.app.Activity
import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.core.ClientPreferences
import api.core.ApiException
import api.core.ErrorCode
import api.core.toIntOrZero
import api.sim.ApiClients
import app.analytics.Analytics
import app.analytics.SingleEventLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.textvault.R
import app.ads.AdManager
import app.model.CreditsListItem
import app.model.GenericResponse
import app.prefs.PrefsRegistry
import app.view.AppFlags
import app.view.logEvent
import product.ProductItem
import users.Currency2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BuyCreditsViewModel : ViewModel() {
    /**
     * Set by startBillingConnection and cleared on disconnect; most methods below return silently
     * while it is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Filled by setProducts, then narrowed by applyProductDetails to products Play returned a
     * one-time offer for.
     */
    private val productsList = mutableListOf<ProductItem>()
    private val productIds = mutableListOf<String>()
    /**
     * Details returned by Play, searched by launchPurchaseFlow to build the billing flow; entries
     * are only ever appended.
     */
    private val productDetailsList = mutableListOf<ProductDetails>()
    /**
     * Posts true when the product detail query succeeds and false when it fails.
     */
    private val loadingState by lazy { SingleEventLiveData<Boolean>() }
    private val acknowledgedState by lazy { SingleEventLiveData<Boolean>() }
    private val processingState by lazy { SingleEventLiveData<Boolean>() }
    private val errorEvent by lazy { SingleEventLiveData<ApiException>() }
    private val purchaseResultState by lazy { SingleEventLiveData<GenericResponse<String>>() }
    private val progressState by lazy { SingleEventLiveData<Boolean>() }
    private val productListState by lazy { SingleEventLiveData<List<ProductsResponse.Product>>() }
    private val purchaseFailureState by lazy { SingleEventLiveData<GenericResponse<Int>>() }

    /**
     * Returns at most one item: the credits ad reward, and only when ads are enabled or rewarded
     * ads exist and createReward gives a non-null reward. The cast throws if toTransaction returns
     * something that is not a CreditsListItem.
     */
    fun getBoosterPackItems(context: Context): List<CreditsListItem> {
        val items = mutableListOf<CreditsListItem>()

        if (AdManager.isSdkEnabled() || AdManager.hasRewardedAds()) {
            val creditsReward = AdManager.createReward(Currency2.CREDITS)
            if (creditsReward != null) {
                items.add(creditsReward.toTransaction(context.getString(R.string.booster_pack)) as CreditsListItem)
            }
        }

        return items
    }

    /**
     * On success the product list is posted and billing is started; on failure progress is turned
     * off and the error is posted.
     */
    fun fetchProducts(activity: Activity) {
        progressState.postValue(true)
        ApiClients.purchaseApi.getSubscriptionProducts(
            activity,
            false,
            null,
            "",
            { response -> onProductsFetched(activity, response) },
            { error -> onProductsFetchError(error) }
        )
    }

    private fun onProductsFetched(activity: Activity, response: PhonerObject) {
        val productsResponse = ProductsResponse(response)
        productListState.postValue(productsResponse.products)
        startBillingConnection(activity)
    }

    private fun onProductsFetchError(error: ApiException) {
        progressState.postValue(false)
        errorEvent.postValue(error)
    }

    /**
     * Yields the credit amount of the matching product as its sort key, or 0 when the ID is
     * unknown, for example "a" with 500 credits gives 500.
     */
    fun getSortOrder(productId: String): Int {
        return productsList.find { it.productId == productId }?.amount ?: 0
    }

    /**
     * Sorts productsList ascending in place, then walks it from the end so both result lists come
     * out in descending amount. For amounts 500, 12000, 2500 and 10000 the big list is 12000,
     * 10000 and the small list is 2500, 500, since 10000 counts as big.
     */
    fun partitionProducts(): Pair<MutableList<CreditsListItem>, MutableList<CreditsListItem>> {
        productsList.sortBy { it.amount }
        val smallBundles = mutableListOf<CreditsListItem>()
        val bigBundles = mutableListOf<CreditsListItem>()
        var indexFromEnd = productsList.size - 1
        while (indexFromEnd >= 0) {
            val item = productsList[indexFromEnd]
            if (item.amount >= 10000) {
                bigBundles.add(item)
            } else {
                smallBundles.add(item)
            }
            --indexFromEnd
        }
        return Pair(smallBundles, bigBundles)
    }

    /**
     * The analytics events are logged before the details lookup, so they fire even when the ID has
     * no details and no flow is launched. The outcome arrives later in onPurchasesUpdated, not as
     * a return value.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String) {
        val client = billingClient ?: return
        val eventBundle = bundleOf("packageId" to productId)
        Firebase.analytics.logEvent("Buy_Pressed", eventBundle)
        Firebase.analytics.logEvent("SKPurchaseCredits", eventBundle)
        val productDetails = productDetailsList.firstOrNull { it.productId == productId } ?: return
        val params = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
        )
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params)
        val userId = ClientPreferences.userId
        // Ties the purchase to the logged-in user ID when one is stored.
        if (userId != null) flowParams.setObfuscatedAccountId(userId)
        client.launchBillingFlow(activity, flowParams.build())
        Analytics.restorePurchases()
    }

    /**
     * Asks Play for owned in-app purchases; does nothing if no billing client is connected.
     */
    fun queryPurchases(activity: Activity) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient?.queryPurchasesAsync(params) { result, purchases ->
            onPurchasesQueried(activity, result, purchases)
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Releases the Play Billing connection with the view model.
        billingClient?.endConnection()
    }

    /**
     * Replaces the whole list; each product starts with loadingText and an empty string, whose
     * fields applyProductDetails later overwrites for products Play knows.
     */
    fun setProducts(productList: List<ProductsResponse.Product>, loadingText: String) {
        productsList.clear()
        productsList.addAll(productList.map { clientProduct ->
            ProductItem(
                clientProduct.productId,
                clientProduct.credits.toIntOrZero(),
                loadingText,
                ""
            )
        })
    }

    fun setProductIds(productList: List<ProductsResponse.Product>) {
        productIds.clear()
        productIds.addAll(productList.map { it.productId })
    }

    /**
     * Non-OK results are ignored. Owned purchases are processed with shouldAcknowledge false and a
     * retry count of 4, so each gets up to five verification attempts. Pending ones post nothing
     * inside processPurchase here, so a single false is posted afterwards if any are pending.
     */
    private fun onPurchasesQueried(
        activity: Activity,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val hasPending = purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }
        purchases.forEach { processPurchase(activity, it, false, false, 4) }
        if (hasPending) acknowledgedState.setValue(false)
    }

    private fun onPurchasesUpdated(
        activity: Activity,
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        handlePurchaseUpdate(activity, billingResult, purchases)
    }

    /**
     * Success processes each purchase with acknowledgement on and no retries, and logs the success
     * events per purchase even when it is still pending. A cancel only logs events; any other code
     * also posts a failure carrying the response code.
     */
    private fun handlePurchaseUpdate(
        activity: Activity,
        result: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                processPurchase(activity, purchase, true, true)
                logEvent(Firebase.analytics, "PurchaseSuccess")
                logEvent(
                    Firebase.analytics,
                    "PurchaseCreditsSuccess"
                )
                logEvent(
                    Firebase.analytics,
                    "SKPurchaseCreditsSuccess"
                )
                // The preference flag makes the first-credit event fire once, on the first
                // successful purchase seen by this install.
                if (!PrefsRegistry.appPreferences.isFirstCredit) {
                    logEvent(
                        Firebase.analytics,
                        "SKPurchaseFirstCredit"
                    )
                    PrefsRegistry.appPreferences.setFirstCredit()
                }
            }
        } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logEvent(Firebase.analytics, "PurchaseCreditsCancel")
            logEvent(Firebase.analytics, "SKPurchaseCreditsCancel")
            logEvent(Firebase.analytics, "PurchaseCanceled")
        } else {
            logEvent(Firebase.analytics, "PurchaseCreditsFailed")
            logEvent(Firebase.analytics, "SKPurchaseCreditsFailed")
            logEvent(Firebase.analytics, "PurchaseFailed")
            purchaseFailureState.setValue(GenericResponse(false, result.responseCode))
        }
    }

    private fun processPurchase(
        activity: Activity,
        purchase: Purchase,
        shouldAcknowledge: Boolean,
        acknowledged: Boolean,
        retryCount: Int = 0
    ) {
        // Without a login or a billing client the purchase is dropped with no state posted.
        if (!ClientPreferences.isLoggedIn || billingClient == null) return
        // Pending purchases are only reported, not sent for verification
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // Only the purchase-update path posts here, passing true.
            if (shouldAcknowledge) acknowledgedState.setValue(acknowledged)
            return
        }
        val receipt = purchase.originalJson
        val signature = purchase.signature
        // Only the first product of the purchase is used; a purchase with no products is skipped.
        val productId = purchase.products.firstOrNull() ?: return
        // Stays true until a retry wait starts, verification finally fails, or the consume result
        // arrives.
        processingState.setValue(true)
        ApiClients.purchaseApi.addSingleUserReceipt(
            activity = activity,
            receiptData = receipt,
            signature = signature,
            singleUser = true,
            listener = { onPurchaseVerified(productId, purchase, it) },
            errorListener = {
                onReceiptError(
                    productId,
                    purchase,
                    retryCount,
                    activity,
                    shouldAcknowledge,
                    acknowledged,
                    it
                )
            }
        )
    }

    /**
     * A no-new-transactions error counts as success, so the purchase is still consumed. Otherwise,
     * while retryCount is above zero, processing is turned off, the call waits 20 seconds in
     * viewModelScope and calls processPurchase again with one fewer retry; a count of 4 allows
     * four retries over about 80 seconds. The wait is cancelled if the view model is cleared.
     */
    private fun onReceiptError(
        productId: String,
        purchase: Purchase,
        retryCount: Int,
        activity: Activity,
        acknowledge: Boolean,
        acknowledged: Boolean,
        error: ApiException
    ) {
        if (error.errorType == ErrorCode.RECEIPT_ERROR_NO_NEW_TRANSACTIONS) {
            onAddReceiptSuccess(productId, purchase.purchaseToken)
            return
        }
        if (retryCount > 0) {
            // Retry the verification after a delay while attempts remain
            viewModelScope.launch {
                processingState.setValue(false)
                delay(20000L)
                processPurchase(
                    activity,
                    purchase,
                    acknowledge,
                    acknowledged,
                    retryCount - 1
                )
            }
        } else {
            processingState.setValue(false)
            onAddReceiptFailed(error)
        }
    }

    /**
     * The server response body is not read; acceptance alone leads to consumption.
     */
    private fun onPurchaseVerified(productId: String, purchase: Purchase, response: PhonerObject) {
        onAddReceiptSuccess(productId, purchase.purchaseToken)
    }

    private fun onAddReceiptFailed(error: ApiException) {
        // The error name is appended to the event name, so each error type is logged as its own
        // event.
        logEvent(
            Firebase.analytics,
            "AddReceiptCreditsFailed".plus(error.errorName)
        )
        errorEvent.setValue(error)
    }

    private fun onAddReceiptSuccess(productId: String, purchaseToken: String) {
        logEvent(
            Firebase.analytics,
            "AddReceiptCreditsSuccess"
        )
        // Records when a receipt was last accepted, before consuming.
        PrefsRegistry.appPreferences.lastReceiptSentTime = System.currentTimeMillis()
        consumePurchase(productId, purchaseToken)
        Analytics.restorePurchases()
    }

    /**
     * Consuming the token lets the same one-time product be bought again; with no client nothing
     * happens.
     */
    private fun consumePurchase(productId: String, token: String) {
        val client = billingClient ?: return
        client.consumeAsync(
            ConsumeParams.newBuilder().setPurchaseToken(token).build()
        ) { consumeResult, _ -> onPurchaseConsumed(productId, consumeResult) }
    }

    /**
     * Success posts the product ID; failure posts the billing response code as a string.
     */
    private fun onPurchaseConsumed(productId: String, consumeResult: BillingResult) {
        processingState.setValue(false)
        if (consumeResult.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseResultState.setValue(
                GenericResponse(false, consumeResult.responseCode.toString())
            )
        } else {
            purchaseResultState.setValue(GenericResponse(true, productId))
        }
    }

    /**
     * Builds a new client each call with pending purchases enabled. The client is stored before
     * startConnection so the setup callback can find it.
     */
    private fun startBillingConnection(activity: Activity) {
        val listener = PurchasesUpdatedListener { result, purchases ->
            onPurchasesUpdated(activity, result, purchases)
        }
        val client = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(listener)
            .build()
        setBillingClient(client)
        client.startConnection(BillingSetupListener())
    }

    /**
     * Inner so the callbacks can read and change the view model's lists and client.
     */
    private inner class BillingSetupListener : BillingClientStateListener {
        /**
         * The detail query is built from productIds as they are at this moment, one in-app product
         * per ID.
         */
        override fun onBillingSetupFinished(billResult: BillingResult) {
            val client = billingClient ?: return
            val productList = productIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            ) { result, details ->
                onProductDetailsResult(result, details)
            }
        }

        override fun onBillingServiceDisconnected() {
            // Clearing the client turns later purchase, query and consume calls into no-ops until
            // billing is started again.
            setBillingClient(null)
        }

        private fun onProductDetailsResult(
            result: BillingResult,
            productDetailsList: List<ProductDetails>
        ) {
            // On success the items are updated before loadingState reports true, so observers see
            // priced items.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                applyProductDetails(productDetailsList)
                loadingState.setValue(true)
            } else {
                loadingState.setValue(false)
            }
        }

        /**
         * Products A, B and C with offers returned for A and C keep A and C, in their original
         * order. When AppFlags.showOnlyCredits is set, only IDs containing "credits" remain. All
         * returned details are still stored, including those of products filtered out.
         */
        private fun applyProductDetails(details: List<ProductDetails>) {
            val ids = productsList.indices.map { false }.toMutableList()
            details.forEach { detail ->
                productsList.forEachIndexed { index, product ->
                    if (product.productId == detail.productId && detail.oneTimePurchaseOfferDetails != null) {
                        product.price = detail.oneTimePurchaseOfferDetails?.formattedPrice
                        product.description = detail.description
                        ids[index] = true
                    }
                }
            }
            val filtered = productsList.filterIndexed { index, _ -> ids[index] }
            productsList.clear()
            productsList.addAll(filtered)
            if (AppFlags.showOnlyCredits) {
                val credits = productsList.filter { it.productId.contains("credits") }
                productsList.clear()
                productsList.addAll(credits)
            }
            productDetailsList.addAll(details)
        }
    }

    /**
     * The getters expose the event fields as read-only LiveData.
     */
    fun getProductList(): LiveData<List<ProductsResponse.Product>> = productListState

    fun getPurchaseResult(): LiveData<GenericResponse<String>> = purchaseResultState

    fun getErrorEvent(): LiveData<ApiException> = errorEvent

    fun getAcknowledged(): LiveData<Boolean> = acknowledgedState

    fun getProgress(): LiveData<Boolean> = progressState

    fun getProcessing(): LiveData<Boolean> = processingState

    fun getPurchaseFailure(): LiveData<GenericResponse<Int>> = purchaseFailureState

    fun getLoading(): LiveData<Boolean> = loadingState

    /**
     * Called with no argument it clears the client.
     */
    fun setBillingClient(client: BillingClient? = null) {
        billingClient = client
    }

    companion object
}
