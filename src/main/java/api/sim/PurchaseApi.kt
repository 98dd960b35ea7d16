/*
 * Builds and sends purchase, receipt and product-catalog requests to the server through the
 * inherited BaseApi helpers. Each method starts from getUserParams(), adds its own fields, turns
 * them into a URL with buildUrl and an endpoint name, and sends it with sendTaggedRequest. All but
 * getEligiblePromotionalNumbers adapt their success and error listeners through toPhonerListener.
 * The short convenience methods at the end fix some arguments and delegate to getAvailableProducts
 * or addReceipt, so changes to those two methods reach every caller.
 */
package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.PhoneResult
import api.core.ResultListener
import app.extensions.ifNotNullOrEmpty
import com.renrino.phonerengine.PhonerObject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * In-app purchase and subscription validation (receipt verification), plus product catalog.
 * Covers: getAvailableProducts, purchasePackage, addReceipt, getEligiblePromotionalNumbers.
 */
class PurchaseApi internal constructor(
    client: OkHttpClient,
    baseUrl: HttpUrl,
    rateLimiter: RateLimiter
) : BaseApi(client, baseUrl, rateLimiter) {

    /**
     * Sends only the user parameters and gives the listener the raw PhoneResult, instead of
     * adapting it through toPhonerListener as the other requests do.
     */
    fun getEligiblePromotionalNumbers(
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        sendTaggedRequest(
            buildUrl("getUserNumbersWithEligiblePromotionalOffers", getUserParams()),
            activity,
            listener
        )
    }

    /**
     * Buys a package, optionally for a specific number.
     */
    @Suppress("LongParameterList")
    fun purchasePackage(
        activity: Activity?,
        packageId: String?,
        number: String?,
        numberType: String?,
        bundleId: String?,
        addressId: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        // packageId goes to put without the empty check that the optional fields below get.
        params.put("packageId", packageId)
        // A null or empty optional value is skipped, so its key is left out of the request rather
        // than sent blank.
        if (!number.isNullOrEmpty()) {
            params.put("number", number)
        }
        if (!numberType.isNullOrEmpty()) {
            params.put("numberType", numberType)
        }
        if (!bundleId.isNullOrEmpty()) {
            params.put("bundleId", bundleId)
        }
        if (!addressId.isNullOrEmpty()) {
            params.put("addressId", addressId)
        }

        sendTaggedRequest(
            buildUrl("purchasePackage", params),
            activity,
            toPhonerListener(listener, errorListener)
        )
    }

    /**
     * Validates a Google Play purchase receipt.
     */
    @Suppress("LongParameterList")
    fun addReceipt(
        activity: Activity?,
        receiptData: String,
        signature: String,
        number: String?,
        numberType: String?,
        addressId: String?,
        bundleId: String?,
        isFax: Boolean,
        singleUser: Boolean,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        // The platform is always "google" here, while getAvailableProducts lets the caller choose
        // it.
        params.put("platform", "google")
        params.put("receiptData", receiptData)
        params.put("signature", signature)
        // Booleans are encoded as the literal strings "true" and "false", the same way as in
        // getAvailableProducts.
        params.put("singleUser", if (singleUser) "true" else "false")
        params.put(
            "isFax",
            if (isFax) "true" else "false"
        )
        // addSingleUserReceipt depends on these checks, because it passes "" for all four optional
        // values so that none of these keys is sent.
        if (!number.isNullOrEmpty()) {
            params.put("number", number)
        }
        if (!numberType.isNullOrEmpty()) {
            params.put("numberType", numberType)
        }
        if (!bundleId.isNullOrEmpty()) {
            params.put("bundleId", bundleId)
        }
        if (!addressId.isNullOrEmpty()) {
            params.put("addressId", addressId)
        }

        sendTaggedRequest(
            buildUrl("addReceipt", params),
            activity,
            toPhonerListener(listener, errorListener)
        )
    }

    /**
     * Requests the available products for the given flags.
     */
    @Suppress("LongParameterList")
    fun getAvailableProducts(
        activity: Activity?,
        subscription: Boolean,
        number: String?,
        numberType: String?,
        platform: String = "google",
        dataPlans: Boolean = false,
        dataPlanLocale: String? = "",
        hash: String? = "",
        isUnlimited: Boolean = false,
        isAdsRemoval: Boolean = false,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // The four boolean flags and the platform are always sent. For example, subscription=true
        // with every default gives platform=google, subscription=true, dataPlans=false,
        // isUnlimited=false and isAdsRemoval=false.
        val params = getUserParams()
        params.put("platform", platform)
        params.put("subscription", if (subscription) "true" else "false")
        params.put("dataPlans", if (dataPlans) "true" else "false")
        params.put("isUnlimited", if (isUnlimited) "true" else "false")
        params.put("isAdsRemoval", if (isAdsRemoval) "true" else "false")
        // The optional string fields are sent only when they have content.
        number.ifNotNullOrEmpty { params.put("number", number) }
        numberType.ifNotNullOrEmpty { params.put("numberType", numberType) }
        dataPlanLocale.ifNotNullOrEmpty { params.put("dataPlanLocale", dataPlanLocale) }
        hash.ifNotNullOrEmpty { params.put("hash", hash) }
        sendTaggedRequest(
            buildUrl("getAvailableProducts", params),
            activity,
            toPhonerListener(listener, errorListener)
        )
    }

    /**
     * Requests the available products with the unlimited and ads removal flags off.
     */
    fun getSubscriptionProducts(
        activity: Activity?,
        subscription: Boolean,
        number: String?,
        numberType: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Fixes isUnlimited and isAdsRemoval to false and delegates, so the request matches a
        // plain getProductsWithFlags call.
        getProductsWithFlags(activity, subscription, number, numberType, false, false, listener, errorListener)
    }

    /**
     * Requests the available products with the given unlimited and ads removal flags.
     */
    fun getProductsWithFlags(
        activity: Activity?,
        subscription: Boolean,
        number: String?,
        numberType: String?,
        isUnlimited: Boolean,
        isAdsRemoval: Boolean,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Passes "" for dataPlanLocale and hash, which the ifNotNullOrEmpty checks skip, so
        // neither key is sent. dataPlans is forced to false.
        getAvailableProducts(
            activity, subscription, number, numberType,
            "google", false, "", "",
            isUnlimited, isAdsRemoval, listener, errorListener
        )
    }

    /**
     * Adds a receipt without number details.
     */
    fun addSingleUserReceipt(
        activity: Activity?,
        receiptData: String,
        signature: String,
        singleUser: Boolean,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // The empty strings for number, numberType, addressId and bundleId are all dropped by
        // addReceipt's empty checks, and isFax is always false.
        addReceipt(
            activity, receiptData, signature,
            "", "", "", "",
            false, singleUser, listener, errorListener
        )
    }
}
