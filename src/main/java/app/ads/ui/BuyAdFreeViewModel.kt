/*
 * Sells ad-free access as one-time Google Play products. It loads the product list from the server
 * and then opens a billing connection. When setup finishes, it queries store details for the
 * stored ids, matches them to the items and prunes those items. It launches purchase flows and
 * sends receipts to the server for verification before consuming them. setProductIds and
 * setProductItems must be called before billing setup finishes, because the store query and the
 * matching read their lists; results reach the screen only through the LiveData getters.
 */
package app.ads.ui

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.app.Activity
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.core.ApiException
import api.core.ClientPreferences
import api.core.ErrorCode
import api.core.TimeUnit2
import api.core.toIntOrZero
import api.sim.ApiClients
import app.ads2.AdFreeItem
import app.analytics.Analytics
import app.analytics.SingleEventLiveData
import app.model.GenericResponse
import app.prefs.PrefsRegistry
import app.view.logEvent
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
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.ProductsResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BuyAdFreeViewModel : ViewModel() {

    /**
     * Compared by equality against the day, week and month products in selectedPeriod;
     * launchPurchase buys its product id.
     */
    var selectedProduct: PhonerProduct? = null
    /**
     * Null until startBillingConnection runs and again after a disconnect; every billing operation
     * here returns early while it is null.
     */
    private var billingClient : BillingClient? = null
    /**
     * Filled by setProductItems, then cut down to store-matched items and sorted by
     * updateProductDetails.
     */
    val productItems: MutableList<AdFreeItem> = ArrayList()
    private val productIds = ArrayList<String>()
    /**
     * Appended after every successful detail query and never cleared; launchPurchase looks
     * products up here by id.
     */
    private val productDetails = ArrayList<ProductDetails>()

    /**
     * Assigned from product periods in updateProductDetails; each stays null if no remaining item
     * has that period.
     */
    private var dayProduct : PhonerProduct? = null
    private var weekProduct : PhonerProduct? = null
    private var monthProduct : PhonerProduct? = null

    private val adFreeState by lazy { SingleEventLiveData<Boolean>() }
    private val purchasingState by lazy { SingleEventLiveData<Boolean>() }
    private val processingState by lazy { SingleEventLiveData<Boolean>() }
    private val errorState by lazy { SingleEventLiveData<ApiException>() }
    private val messageState by lazy { SingleEventLiveData<GenericResponse<String>>() }
    private val loadingState by lazy { SingleEventLiveData<Boolean>() }
    private val productsState by lazy { SingleEventLiveData<List<PhonerProduct>>() }
    private val intResultState by lazy { SingleEventLiveData<GenericResponse<Int>>() }


    val dayAmount : PhonerProduct?
        get() = dayProduct

    /**
     * Checks run in order day, week, month, so when selectedProduct and dayProduct are both null
     * the first check matches and gives "day".
     */
    val selectedPeriod : String?
        get() {
            if (selectedProduct == dayProduct) {
                return "day"
            }
            if (selectedProduct == weekProduct) {
                return "week"
            }
            if (selectedProduct == monthProduct) {
                return "month"
            }

            return null
        }

    /**
     * Raises the loading flag and fetches products from the server; on failure it clears the flag
     * and posts the error.
     */
    fun loadProducts(activity: Activity){
        loadingState.value = true

        ApiClients.purchaseApi.getProductsWithFlags(
            activity,
            false,
            null,
            "",
            false,
            true,
            {
                val products = ProductsResponse(it).products
                productsState.value = products.map { x -> PhonerProduct(x) }

                // Billing starts only after the server list arrives, so a failed load never opens
                // a connection.
                startBillingConnection(activity)
            },
            {
                loadingState.value = false

                errorState.value = it
            }
        )
    }

    /**
     * Purchase updates from the store are routed to onPurchasesUpdated with this activity;
     * enablePendingPurchases lets pending purchases be delivered at all.
     */
    private fun startBillingConnection(activity: Activity){
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                onPurchasesUpdated(activity, billingResult, purchases)
            }

        val billingBuilder = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)

        val billingClient = billingBuilder.build()
        billingClient.startConnection(BillingSetupListener())
        this.billingClient = billingClient
    }


    /**
     * Consuming makes the one-time product buyable again; the outcome goes to sharedMessages as
     * success with the product id or failure with the response code as text.
     */
    private fun consumePurchase(productId : String, purchaseToken : String) {
        val billingClient = this.billingClient ?: return

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.consumeAsync(params) { result, _ ->
            processingState.postValue(false)
            if (result.responseCode != BillingClient.BillingResponseCode.OK){
                messageState.postValue(GenericResponse(false, result.responseCode.toString()))
            } else {
                messageState.postValue(GenericResponse(true, productId))
            }
        }

    }

    private fun finishPurchase(productId : String, purchaseToken : String){
        // The local flag is set before consumption, so it stays set even if consumeAsync later
        // fails.
        PrefsRegistry.userStorage.isSubscribed = true
        consumePurchase(productId, purchaseToken)
        Analytics.restorePurchases()
    }

    private fun onPurchasesUpdated(activity: Activity, billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        // A null purchase list with code OK falls through to the last branch and is reported as a
        // failure carrying OK.
        when {
            responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->{
                for (purchase in purchases) {
                    // Purchases from a live flow get no retries, so one failed verification posts
                    // its error at once.
                    processPurchase(activity, purchase, true, true)
                    logEvent(Firebase.analytics, "PurchaseSuccess")
                }
            }
            responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                // The user cancelled the purchase flow; nothing is reported.
            }
            else -> {
                // Handle any other error codes.
                intResultState.postValue(GenericResponse(false, responseCode))
            }
        }
    }

    /**
     * Does nothing unless logged in with a billing client; pending purchases only optionally
     * notify, since there is no receipt to verify yet.
     */
    private fun processPurchase(activity: Activity, purchase: Purchase, notifyPurchasing: Boolean, purchasingValue: Boolean, retries: Int = 0){
        if (!ClientPreferences.isLoggedIn) return
        if (billingClient == null) return
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            if (notifyPurchasing) {
                purchasingState.postValue(purchasingValue)
            }
            return
        }

        val orderJson = purchase.originalJson
        val signature = purchase.signature
        // Only the first product of a purchase is used, and a purchase with no product is skipped
        // silently.
        val productId = purchase.products.firstOrNull() ?: return
        val purchaseToken = purchase.purchaseToken


        // Set back to false by consumePurchase, before a retry pause, or when errors are finally
        // posted.
        processingState.postValue(true)

        ApiClients.purchaseApi.addSingleUserReceipt(
            activity,
            orderJson,
            signature,
            true,
            {
                finishPurchase(productId, purchaseToken)
            },
            {
                // The server already has this receipt, so it is treated as verified and the
                // purchase is still consumed.
                if (it.errorType == ErrorCode.RECEIPT_ERROR_NO_NEW_TRANSACTIONS){
                    finishPurchase(productId, purchaseToken)
                } else {
                    // retries counts the attempts left: starting at 4 gives five attempts with
                    // four 20-second pauses, about 80 seconds, before the error is posted.
                    if (retries > 0) {
                        // Retry the verification after a pause
                        viewModelScope.launch {
                            processingState.postValue(false)
                            delay(20000)
                            processPurchase(activity, purchase, notifyPurchasing, purchasingValue, retries -1)
                        }
                    } else {
                        processingState.postValue(false)
                        postError(it)
                    }
                }
            }
        )
    }

    /**
     * Returns silently without a selected product, a client, or store details for that id from a
     * successful query.
     */
    fun launchPurchase(activity: Activity) {
        val packageId = selectedProduct?.product?.id ?: return
        val billingClient = this.billingClient ?: return

        val params = bundleOf("packageId" to packageId)
        // Logged before the details lookup, so the event is recorded even when no flow is
        // launched.
        Firebase.analytics.logEvent("Buy_Pressed", params)
        val productDetails = this.productDetails.firstOrNull { it.productId == packageId } ?: return

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)

        // Passing the user id attaches the purchase to this account in the store.
        val userId = ClientPreferences.userId
        if (userId != null) {
            billingFlowParamsBuilder.setObfuscatedAccountId(userId)
        }

        val billingFlowParams = billingFlowParamsBuilder.build()

        billingClient.launchBillingFlow(activity, billingFlowParams)
        Analytics.restorePurchases()
    }


    private fun postError(itemError: ApiException){
        errorState.postValue(itemError)
    }



    override fun onCleared() {
        super.onCleared()
        billingClient?.endConnection()
    }

    /**
     * Inner so it can read and reset the view model's billingClient.
     */
    private inner class BillingSetupListener : BillingClientStateListener {

        override fun onBillingServiceDisconnected() {
            // Only another loadProducts call builds a new client after this.
            billingClient = null
        }

        /**
         * The setup result code is not checked; setup only needs a non-null client before querying
         * details.
         */
        override fun onBillingSetupFinished(billResult: BillingResult) {
            val billingClient = this@BuyAdFreeViewModel.billingClient ?: return

            // Every stored id is queried as a one-time in-app product.
            val testProductList = ArrayList<QueryProductDetailsParams.Product>()
            for (x in productIds) {
                @Suppress("UsePropertyAccessSyntax")
                testProductList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(x)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            }

            val testParams = QueryProductDetailsParams.newBuilder()
                .setProductList(testProductList)

            billingClient.queryProductDetailsAsync(testParams.build()) { result, productDetailsList ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    updateProductDetails(productDetailsList)
                    adFreeState.postValue(true)
                } else {
                    adFreeState.postValue(false)
                }
            }
        }

        private fun updateProductDetails(productDetailsList: List<ProductDetails>) {
            // Marks which items found a matching store product; unmarked items are dropped below.
            val purges = BooleanArray(productItems.size) { false }

            for (productDetails in productDetailsList) {
                productItems.forEachIndexed { index, _object ->
                    if ((_object.productName == productDetails.productId) && (productDetails.oneTimePurchaseOfferDetails != null)){
                        _object.costLabel = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                        _object.phonerProduct.priceMicro = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
                        _object.title = productDetails.title
                        _object.description = productDetails.description
                        purges[index] = true
                    }
                }
            }

            // Keep only the items found in the store, cheapest first
            val temp =  productItems.filterIndexed{index, _ ->  purges[index]}
                .sortedWith(ProductComparator())

            productItems.clear()
            productItems.addAll(temp)

            for (item in productItems) {
                val product = item.phonerProduct.product
                // A null period unit or count becomes 0 and matches no branch; one day makes the
                // day product, seven days the week product, and any month count the month product.
                val timeUnit = TimeUnit2.fromCode(product.periodUnit?.toIntOrZero() ?: 0)
                val periodCount = product.periodCount?.toIntOrZero() ?: 0
                val addCredit = (timeUnit == TimeUnit2.DAY) && (periodCount == 1)
                val addWeek = (timeUnit == TimeUnit2.DAY) && (periodCount == 7)
                val addMonthly =  timeUnit == TimeUnit2.MONTH

                // Later items overwrite earlier ones of the same period, so after the sort the
                // most expensive one wins.
                if (addCredit){
                    dayProduct = item.phonerProduct
                } else if (addWeek) {
                    weekProduct = item.phonerProduct
                } else if (addMonthly) {
                    monthProduct = item.phonerProduct
                }
            }

            // Repeated setups append the same details again, and firstOrNull in launchPurchase
            // takes the first copy.
            this@BuyAdFreeViewModel.productDetails.addAll(productDetailsList)
        }
    }

    /**
     * Reprocesses purchases the store already holds, each with four retries and no pending
     * notification; a failed query is ignored.
     */
    fun queryPurchases(activity: Activity) {
        val billingClient = billingClient ?: return

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)

        billingClient.queryPurchasesAsync(params.build()) { result, purchases ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
            val purchasing = purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }
            purchases.forEach {
                processPurchase(activity, it, false, false, 4)
            }
            // Any pending purchase clears the purchasing flag once the purchases have been handed
            // to processPurchase.
            if(purchasing){
                purchasingState.postValue(false)
            }
        }
    }

    /**
     * Replaces all items; call it before billing setup so store details can be matched to them.
     */
    fun setProductItems(productList: List<PhonerProduct>, loadingText: String){
        productItems.clear()
        productItems.addAll(productList.map {
            AdFreeItem(it)
        })
    }

    /**
     * These ids are the only products queried when billing setup finishes.
     */
    fun setProductIds(productList: List<PhonerProduct>){
        productIds.clear()
        productIds.addAll(productList.map { it.product.id })
    }

    /**
     * Read-only views over the private states, so only this class posts values.
     */
    val products : LiveData<List<PhonerProduct>>
        get() = productsState

    val sharedMessages : LiveData<GenericResponse<String>>
        get() = messageState

    val errors : LiveData<ApiException>
        get() = errorState

    val isPurchasing : LiveData<Boolean>
        get() = purchasingState

    val isLoading : LiveData<Boolean>
        get() = loadingState

    val isProcessing : LiveData<Boolean>
        get() = processingState

    val integerResult : LiveData<GenericResponse<Int>>
        get() = intResultState

    val adFree : LiveData<Boolean>
        get() = adFreeState

    /**
     * Orders items by stored price in micros, lowest first.
     */
    private class ProductComparator: Comparator<AdFreeItem> {
        override fun compare(s1: AdFreeItem, s2: AdFreeItem): Int{
            return s1.phonerProduct.priceMicro.compareTo(s2.phonerProduct.priceMicro)
        }
    }

    companion object
}
