/*
 * Finds the Google Play subscription products a user can buy, either for one phone number (with a
 * free slot) or with no number, and reports them or a failure reason to a Callback2.
 * fetchSubscription checks the home country and number against remote config, then opens a
 * BillingClient whose SetupListener either loads products from the server or uses a supplied list.
 * filterSubscriptionProducts keeps the matching subscription products, sends the user's existing
 * Play subscription purchases as receipts one by one, refreshes user info, and then picks a slot:
 * searchSubscriptionSlots when a number is given, findFreeSlot otherwise. onSubscriptionSlotFound
 * queries Play product details with "{slot}" filled in, and onProductDetailsResponse prices each
 * product from a chosen offer before reporting success on the main scope. The fields
 * billingClient, slot, products and state are shared by all these asynchronous steps, so two
 * fetches running on one instance would overwrite each other's state.
 */
package app.activity

import app.view.logEvent
import android.app.Activity
import app.errors.ErrorHandler
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.extensions.startsWithPrefix
import api.core.ApiException
import api.core.IdPrefix
import api.core.TimeUnit2
import api.core.isTrueString
import api.core.toIntOrZero
import api.core.toLongOrZero
import api.core.PhoneResult
import api.sim.ApiClients
import app.experiment.config.ExperimentHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.CountriesInfo2Response
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.phonerengine.responses.UserNumbersInfoResponse
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SubsHelper {

    /**
     * Reasons passed to onFailure. The two UNSUPPORTED values are sent directly by
     * fetchSubscription, and the others are written to state before cleanupAndFailResult reports
     * it. state starts as UNKNOWN and is not reset between fetches.
     */
    enum class FetchFailure {
        NO_MORE_SLOTS,
        NO_PRODUCTS,
        NO_SUBSCRIPTIONS,
        UNSUPPORTED_HOME_COUNTRY,
        UNSUPPORTED_NUMBER,
        UNKNOWN
    }

    /**
     * Both methods are invoked from a MainScope coroutine. onSuccess receives -1 as slot when no
     * number slot was searched.
     */
    interface Callback2 {
        fun onSuccess(slot: Int, products: ArrayList<PhonerProduct>)
        fun onFailure(failure: FetchFailure)
    }

    private var billingClient: BillingClient? = null
    /**
     * Slot index found by searchSubscriptionSlots, from 0 to 99. It is -1 when no slot applies,
     * and in that case product ids are matched without substitution in onProductDetailsResponse.
     */
    private var slot = -1
    /**
     * Starts as the filtered server products, may gain the weekly offer product, and is replaced
     * by only the priced products before onSuccess.
     */
    private var products = arrayListOf<PhonerProduct>()
    /**
     * The failure reason reported by cleanupAndFailResult. It is set just before some failures and
     * keeps its last value on the others.
     */
    private var state: FetchFailure = FetchFailure.UNKNOWN

    companion object {
        /**
         * Builds the country list from the cached countries JSON and looks up the number's region.
         * It returns true only if an entry for that region has canBeUnlimited set to a true
         * string, and false when nothing is cached.
         */
        fun isCountrySupported(number: String?): Boolean {
            if (number == null) return false
            val countriesInfo = PrefsRegistry.userNumbersPrefs.getCountries()
            if (!countriesInfo.isNullOrEmpty()) {
                val response = CountriesInfo2Response(PhonerObject(countriesInfo))
                val country = PhoneUtils.getRegionForNumber(number)
                return response.country.any {
                    it.country == country && it.canBeUnlimited.isTrueString()
                }
            }
            return false
        }

        /**
         * When the cache is empty, it fetches the countries first. The success lambda ignores the
         * response and re-reads the cache through isCountrySupported. A fetch error or a null
         * number yields false.
         */
        fun checkNumberCountry(
            number: String?,
            callback: (status: Boolean) -> Unit,
        ) {
            if (number != null) {
                if (PrefsRegistry.userNumbersPrefs.getCountries().isNullOrEmpty()) {
                    ErrorHandler.numbersService
                        .fetchCountries(
                            null,
                            { countriesInfoResponse2 -> callback(isCountrySupported(number)) },
                            { callback(false) })
                } else {
                    callback(isCountrySupported(number))
                }
            } else {
                callback(false)
            }
        }

        /**
         * The user's country is compared case-insensitively with each entry of the comma-separated
         * remote config list, after trimming spaces and control characters. For example, " GB"
         * matches "gb". An unknown user country gives false.
         */
        fun isHomeCountrySupported(): Boolean {
            return PhoneUtils.getUserCountry()
                ?.let {
                    RemoteConfig.getString(SubscriptionKeys.countryKey()).split(",")
                        .any { s -> s.trim { c -> c <= ' ' }.equals(it, ignoreCase = true) }
                }
                ?: false
        }

        /**
         * An empty number, an anonymous id, or a number with no resolvable region counts as
         * supported. Otherwise the region must appear in the numbers list from remote config.
         */
        fun isNumberSupported(number: String?): Boolean {
            if (number.isNullOrEmpty()) return true
            return if (number.startsWithPrefix(IdPrefix.ANONYMOUS)) {
                true
            } else {
                val country = PhoneUtils.getRegionForNumber(number) ?: return true
                val countryAvailableForSubscribe =
                    RemoteConfig.getString(SubscriptionKeys.numbersKey()).split(",")
                        .any { s -> s.trim { c -> c <= ' ' }.equals(country, ignoreCase = true) }
                // 2678400000 ms is 31 × 86400000 ms. A known number expiring 40 days from now
                // therefore returns false even when its country is listed.
                if (countryAvailableForSubscribe) {
                    val numberInfo = PhoneUtils.findPhonerObject(number)
                    // Numbers that stay valid for more than 31 more days are not offered a subscription
                    if (numberInfo != null &&
                        UserNumbersInfoResponse.Number(numberInfo).expirationDate.toLongOrZero() - System.currentTimeMillis() > 2678400000L
                    )
                        return false
                }
                countryAvailableForSubscribe
            }
        }

        /**
         * True only when a stored subscription has the same product id, a slot equal to
         * newSubscriptionSlot, and auto-renew on. The stored slot is parsed with toIntOrZero, so a
         * slot that cannot be parsed compares as 0.
         */
        fun hasActiveSubscription(newSubscriptionId: String?, newSubscriptionSlot: Int): Boolean {
            if (newSubscriptionId.isNullOrEmpty()) return false
            if (newSubscriptionSlot == -1) return false
            val home = PrefsRegistry.userStorage.getSubscriptions() ?: return false
            return home.subscription.any {
                it.subscriptionProductId == newSubscriptionId && newSubscriptionSlot != -1 &&
                    newSubscriptionSlot == it.subscriptionSlot.toIntOrZero() && it.subscriptionAutoRenewStatus.isTrueString()
            }
        }

        /**
         * Returns "" unless the cancel-subscription experiment has a non-control value and the
         * cached promo response holds an entry for this exact number. Otherwise it returns the id
         * of that entry's last promotional offer.
         */
        fun getPromotionalOfferId(number: String?): String {
            if (number.isNullOrEmpty()) return ""
            val experiment = ExperimentHelper.createCancelSubscriptionOffer()
            if (!experiment.hasValue() || experiment.isControl()) return ""
            val response = PrefsRegistry.promoPrefs.getPromoOffersResponse() ?: return ""
            val subscribeNumbersInfo = response.promotionalOffersWithNumber.firstOrNull { it.number == number } ?: return ""
            val subscription = subscribeNumbersInfo.promotionalOffers
            val phase = subscription.promotionalOffer.lastOrNull() ?: return ""
            return phase.offerId
        }

        /**
         * The offer whose id is offerId; the base plan (no offer id) matches "".
         */
        fun findOfferDetails(availableOffers: List<ProductDetails.SubscriptionOfferDetails>, offerId: String) =
            availableOffers.firstOrNull { (it.offerId ?: "") == offerId }

        /**
         * Picks the offer in this order: an offer whose id equals promotionalOfferId (only when
         * that id is non-empty), then one tagged "freetrial", then one with any zero-price phase,
         * then the base plan (null offerId). For example, with offers [base, "intro"] and no promo
         * id, none is tagged or free, so the base plan is chosen. The result is null if nothing
         * matches or the list is empty.
         */
        fun selectOffer(availableOffers: List<ProductDetails.SubscriptionOfferDetails>, promotionalOfferId: String) = when {
            availableOffers.isEmpty() -> null
            promotionalOfferId.isNotEmpty() -> availableOffers.firstOrNull { it.offerId == promotionalOfferId }
                ?: availableOffers.firstOrNull { it.offerTags.contains("freetrial") }
                ?: availableOffers.firstOrNull { item -> item.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
                ?: availableOffers.firstOrNull { it.offerId == null }

            else -> availableOffers.firstOrNull { it.offerTags.contains("freetrial") }
                ?: availableOffers.firstOrNull { item -> item.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
                ?: availableOffers.firstOrNull { it.offerId == null }
        }
    }

    /**
     * Inner class, so its callbacks read and write the enclosing helper's billingClient and run
     * its filtering and failure steps.
     */
    inner class SetupListener(
        private val activity: Activity,
        private val numberToPurchase: String?,
        private val numberType: String?,
        private val callback: Callback2,
        private val productList: List<ProductsResponse.Product>?,
    ) : BillingClientStateListener {
        /**
         * The setup result code is not examined here. Without a supplied list, it refreshes user
         * info and then requests products. isUnlimited comes from the number's country check only
         * when endpoint addresses are stored; otherwise it is false.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (productList == null) {
                ErrorHandler.userService
                    .fetchUserInfo(activity) { _ ->
                        if (PrefsRegistry.userStorage.hasEndPointAddresses()) {
                            checkNumberCountry(numberToPurchase) { status -> launchSubscriptionFlow(status) }
                        } else launchSubscriptionFlow()
                    }
            } else {
                productList.let { filterSubscriptionProducts(activity, numberToPurchase, callback, it) }
            }
        }

        /**
         * This only drops the reference. A later filterSubscriptionProducts then sees a null
         * client and fails.
         */
        override fun onBillingServiceDisconnected() {
            billingClient = null
        }

        /**
         * status becomes the isUnlimited flag of the product request, and defaults to false.
         */
        private fun launchSubscriptionFlow(status: Boolean = false) {
            ApiClients.purchaseApi.getAvailableProducts(
                activity = activity,
                subscription = true,
                number = numberToPurchase,
                numberType = numberType,
                isUnlimited = status,
                listener = { response -> onProductsLoaded(response) },
                errorListener = { onBillingSetupFailed(it) })
        }

        /**
         * The ApiException itself is ignored, and the current state is reported.
         */
        private fun onBillingSetupFailed(error: ApiException) {
            cleanupAndFailResult(callback)
        }

        private fun onProductsLoaded(response: PhonerObject) {
            val products = ProductsResponse(response).products
            filterSubscriptionProducts(
                activity,
                numberToPurchase,
                callback,
                products
            )
        }
    }


    /**
     * phoneNumber is forwarded as the numberType of the product request, while subscriptionNumber
     * drives filtering and the slot search. The purchase listener does nothing because this flow
     * only queries.
     */
    fun fetchSubscription(
        activity: Activity,
        subscriptionNumber: String?,
        phoneNumber: String?,
        callback: Callback2,
        products: List<ProductsResponse.Product>? = null,
    ) {
        // The early failures are posted before any BillingClient exists, so there is nothing to
        // disconnect.
        if (!isHomeCountrySupported()) {
            MainScope().launch { callback.onFailure(FetchFailure.UNSUPPORTED_HOME_COUNTRY) }
            return
        }
        if (!isNumberSupported(subscriptionNumber)) {
            MainScope().launch { callback.onFailure(FetchFailure.UNSUPPORTED_NUMBER) }
            return
        }
        this.billingClient =
            BillingClient.newBuilder(activity).enablePendingPurchases().setListener { _, _ -> }
                .build()
        billingClient?.startConnection(
            SetupListener(
                activity,
                subscriptionNumber,
                phoneNumber,
                callback,
                products
            )
        )
    }

    private fun filterSubscriptionProducts(
        activity: Activity,
        subscriptionPhoneNumber: String?,
        callback: Callback2,
        products: List<ProductsResponse.Product>,
    ) {
        // An empty list fails with NO_PRODUCTS.
        if (products.isEmpty()) {
            state = FetchFailure.NO_PRODUCTS
            cleanupAndFailResult(callback)
            return
        }
        // Keeps only subscription products whose requiresNumber flag matches whether a number was
        // given. With a number, a subscription that requires a number is kept and one that does
        // not is dropped; without a number, the reverse holds.
        val subscriptionProducts = products.filter { product ->
            if (product.isSubscription.isTrueString()) {
                return@filter if (subscriptionPhoneNumber != null) {
                    product.requiresNumber.isTrueString()
                } else {
                    !product.requiresNumber.isTrueString()
                }
            }
            return@filter false
        }
        if (subscriptionProducts.isEmpty()) {
            logEvent(Firebase.analytics, "SKSubscribeNoSubscription")
            state = FetchFailure.NO_SUBSCRIPTIONS
            cleanupAndFailResult(callback)
            return
        }
        // Stored in the field because the later slot and product details steps read products.
        this.products = ArrayList<PhonerProduct>(subscriptionProducts.map { PhonerProduct(it) })
        val client = billingClient
        if (client == null) {
            cleanupAndFailResult(callback)
            return
        }
        // Fetches the user's Play subscription purchases. A non-OK code fails without sending
        // receipts.
        client.queryPurchasesAsync(
            QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { responseCode, list ->
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                // Starts at index 0. The continuation runs once, after every purchase has been
                // sent or has failed.
                consumePurchases(activity, 0, list) {
                    // Runs after the receipts, so the slot steps read user info fetched after they
                    // were sent. A Failure result ends the flow.
                    ErrorHandler.userService.fetchUserInfo(activity) {
                        when (it) {
                            is PhoneResult.Failure -> cleanupAndFailResult(callback)
                            else -> if (subscriptionPhoneNumber != null) {
                                searchSubscriptionSlots(
                                    activity,
                                    subscriptionPhoneNumber,
                                    callback
                                )
                            } else {
                                findFreeSlot(callback)
                            }
                        }
                    }
                }
            } else {
                cleanupAndFailResult(callback)
            }
        }
    }

    /**
     * Resets slot to -1. It fails when any stored subscription has the same product id as one of
     * the candidate products; otherwise it queries product details without a slot.
     */
    private fun findFreeSlot(
        callback: Callback2,
    ) {
        slot = -1
        val subscriptions = PrefsRegistry.userStorage.getSubscriptions()
        // Fails when the user already owns one of the offered products
        val alreadySubscribed = subscriptions != null && subscriptions.subscription.any { subscription ->
            products.firstOrNull { it.product.productId == subscription.subscriptionProductId } != null
        }
        if (!alreadySubscribed) {
            addWeeklyOfferProduct()
            onSubscriptionSlotFound(null, callback)
        } else {
            cleanupAndFailResult(callback)
        }
    }

    /**
     * Marks each in-use slot in a 100-entry array, skipping the slot held by the number being
     * purchased. For example, if slots 0 and 1 are in use and slot 1 belongs to this number, only
     * index 0 is marked, so slot 1 is chosen. A record with no "slot" key marks slot 0.
     */
    private fun searchSubscriptionSlots(
        activity: Activity,
        subscriptionPhoneNumber: String,
        callback: Callback2,
    ) {
        val arr = BooleanArray(100)
        ApiClients.phonerApi.getUserSubscriptionNumbers(
            activity,
            { subscriptionNumbers ->
                subscriptionNumbers.forEach {
                    if (it.getBoolean("inUse", false)) {
                        val number_slot = it.getInt("slot", 0)
                        // The slot of the number being purchased again counts as free
                        if (subscriptionPhoneNumber != it.getString("number", "")) {
                            arr[number_slot] = true
                        }
                    }
                }
                // Gives -1 only when all 100 entries are marked, which leads to NO_MORE_SLOTS.
                val freeSlotIndex = arr.indexOfFirst { slot -> !slot }
                slot = freeSlotIndex

                if (slot != -1) {
                    addWeeklyOfferProduct()
                    onSubscriptionSlotFound(subscriptionPhoneNumber, callback)
                } else {
                    state = FetchFailure.NO_MORE_SLOTS
                    cleanupAndFailResult(callback)
                }
            },
            errorListener = { cleanupAndFailResult(callback) }
        )
    }

    /**
     * Each product id has "{slot}" replaced by the current slot. For example, "sub_{slot}" with
     * slot 2 is queried as "sub_2".
     */
    private fun onSubscriptionSlotFound(subscriptionPhoneNumber: String?, callback: Callback2) {
        billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(
                products.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(
                            it.product.productId.replace(
                                "{slot}",
                                slot.toString()
                            )
                        )
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            ).build()
        ) { billingResult, productDetails ->
            onProductDetailsResponse(
                callback, subscriptionPhoneNumber, billingResult, productDetails
            )
        }
    }

    /**
     * Matches each candidate product to its Play details, prices it from the selected offer, and
     * keeps only products that could be matched and priced.
     */
    private fun onProductDetailsResponse(
        callback: Callback2,
        subscriptionPhoneNumber: String?,
        billingResult: BillingResult,
        productDetails: MutableList<ProductDetails>,
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            cleanupAndFailResult(callback)
            return
        }

        if (productDetails.isEmpty()) {
            // An empty details list with a slot chosen is reported as NO_MORE_SLOTS; without a
            // slot, the current state is reported.
            if (slot != -1) state = FetchFailure.NO_MORE_SLOTS
            cleanupAndFailResult(callback)
            return
        }

        val keepProducts = ArrayList<PhonerProduct>()
        products.forEach { product ->
            val target = if (slot == -1) {
                product.product.productId
            } else {
                product.product.productId.replace("{slot}", slot.toString())
            }

            val productDetails = productDetails.firstOrNull { it.productId == target }
            val offerDetails = productDetails?.subscriptionOfferDetails
            if (productDetails != null && !offerDetails.isNullOrEmpty()) {
                // The promo id is looked up per product from the cached promo offers for this
                // number.
                selectOffer(offerDetails, getPromotionalOfferId(subscriptionPhoneNumber))?.let { offer ->
                    offer.pricingPhases?.pricingPhaseList?.let { pricingPhaseList ->
                        val validPhases = pricingPhaseList.filter {
                            it.priceAmountMicros != 0L
                        }
                        val actualPhase =
                            validPhases.maxByOrNull { it.priceAmountMicros }
                        val discount = actualPhase?.let { maxPhase ->
                            validPhases.firstOrNull { it.priceAmountMicros < maxPhase.priceAmountMicros }
                        }

                        // The string "null" marks a product with no paid phase, and the check
                        // below drops such products.
                        product.product.price =
                            actualPhase?.formattedPrice ?: "null"
                        product.discountedPrice = discount?.formattedPrice ?: "null"
                        // A base plan is stored as "", the same convention findOfferDetails uses.
                        product.offerId = offer.offerId ?: ""
                        product.pricingPhases = pricingPhaseList.map {
                            PhonerProduct.PricingPhase(
                                it.formattedPrice,
                                it.priceAmountMicros,
                                it.billingCycleCount,
                                it.billingPeriod
                            )
                        }
                    }
                }
            }

            // A product whose offer gave no pricing keeps its server price and is still kept,
            // unless that price is the string "null".
            if (productDetails != null && product.product.price != "null") {
                keepProducts.add(product)
            }
        }

        if (keepProducts.isEmpty()) {
            cleanupAndFailResult(callback)
            return
        }

        // Only products flagged as subscriptions are saved as promo products, while every kept
        // product is returned.
        val subscriptions = ArrayList(keepProducts.filter { it.product.isSubscription.isTrueString() })
        PrefsRegistry.promoPrefs.savePromoProducts(subscriptions)
        products = ArrayList(keepProducts)

        // The connection is ended before success is reported, just as it is on failure.
        disconnectBilling()

        MainScope().launch {
            callback.onSuccess(slot, products)
        }
    }


    /**
     * Sends the receipts one at a time by recursing on pos + 1 from each response. An error skips
     * to the next purchase, so callback always runs exactly once, at the end. A null or exhausted
     * list calls back immediately.
     */
    private fun consumePurchases(
        activity: Activity,
        pos: Int,
        purchasesList: List<Purchase>?,
        callback: () -> Unit,
    ) {
        if (purchasesList == null || pos >= purchasesList.size) {
            callback()
        } else {
            ApiClients.purchaseApi.addReceipt(
                activity,
                purchasesList[pos].originalJson,
                purchasesList[pos].signature,
                null,
                null,
                null,
                null,
                false,
                true,
                listener = {
                    PrefsRegistry.purchasePreferences.setPurchaseVerified(true)
                    consumePurchases(activity, pos + 1, purchasesList, callback)
                },
                errorListener = { consumePurchases(activity, pos + 1, purchasesList, callback) }
            )
        }
    }

    /**
     * Ends the billing connection and then reports whatever state was last set.
     */
    private fun cleanupAndFailResult(callback: Callback2) {
        disconnectBilling()
        MainScope().launch { callback.onFailure(state) }
    }

    /**
     * Clearing the field makes later billingClient?. calls do nothing.
     */
    private fun disconnectBilling() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Adds a 7-day subscription product from remote config, but only when slot is 0 and the
     * configured id is non-empty. For "weekly_{slot}", productId keeps "{slot}" for substitution
     * later, and id becomes "weekly_".
     */
    private fun addWeeklyOfferProduct(): Boolean {
        val productId = RemoteConfig.getString("subscriptionOfferWeeklyProductId")
        if (slot == 0 && productId.isNotEmpty()) {
            val phoner_product_id = productId.replace("{slot}", "")
            val product = ProductsResponse.Product()
            product.productId = productId
            product.id = phoner_product_id
            product.isSubscription = "true"
            product.periodUnit = TimeUnit2.DAY.code.toString()
            product.periodCount = "7"
            this.products.add(PhonerProduct(product))
            return true
        }

        return false
    }
}
