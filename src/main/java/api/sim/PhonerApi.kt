/*
 * Wraps the phone-number endpoints. Most methods start from getUserParams, add their own fields,
 * build a URL from an endpoint name and send it with sendTaggedRequest, wrapping the success and
 * error callbacks through toPhonerListener. searchAvailableNumbers starts from getTokenParams
 * instead. updateVoiceMailGreeting uploads multipart. getAvailableNearbyAreaCodes passes its
 * PhoneResult listener through unwrapped. Only getBlockedNumbers does local work, saving the
 * blocked list into ClientPreferences before calling the listener.
 */
package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.ClientPreferences
import api.core.PhoneResult
import api.core.ResultListener
import api.core.SettingKey
import com.renrino.phonerengine.PhonerObject
import java.io.File
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class PhonerApi(client: OkHttpClient, baseUrl: HttpUrl, rateLimiter: RateLimiter) : BaseApi(client, baseUrl, rateLimiter) {

    /**
     * Boolean flags are always sent as "true" or "false". Optional strings are added only when
     * they are non-null and non-empty: for example, areaCode "" with pattern null sends neither
     * key.
     */
    fun searchAvailableNumbers(activity: Activity?, countryCode: String, areaCode: String?, pattern: String?, numberType: String?, number: String?, hasLocalAddress: Boolean, isFree: Boolean = false, showFree: Boolean = false, shouldFallbackToState: Boolean = true, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getTokenParams()
        args["country"] = countryCode
        args["isFree"] = if (isFree) "true" else "false"
        args["showFree"] = if (showFree) "true" else "false"
        args["shouldFallbackToState"] = if (shouldFallbackToState) "true" else "false"
        if (!areaCode.isNullOrEmpty()) args["areaCode"] = areaCode
        if (!pattern.isNullOrEmpty()) args["pattern"] = pattern
        if (!numberType.isNullOrEmpty()) args["numberType"] = numberType
        if (!number.isNullOrEmpty()) args["number"] = number
        // Unlike the other flags, hasLocalAddress is sent only when true; false is expressed by
        // leaving the key out.
        if (hasLocalAddress) args.put("hasLocalAddress", "true")

        val url = buildUrl("availablePhoneNumbers", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun cleanNumber(activity: Activity?, number: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        val url = buildUrl("cleanNumber", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun deleteNumber(activity: Activity?, number: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        val url = buildUrl("deleteNumber", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun getBlockedNumbers(activity: Activity?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val url = buildUrl("getBlockedNumbers", getUserParams())
        // The preferences are updated before listener runs, so the listener already sees the new
        // list. An entry without a number field is stored as "", and the error path leaves the
        // stored list untouched.
        sendTaggedRequest(url, activity, toPhonerListener({ response ->
            val blockedList = response.map { it.getString("number", "") }
            ClientPreferences.setBlockedNumbers(blockedList)
            listener.onResult(response)
        }, errorListener))
    }

    fun getCountries(activity: Activity?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        // The method name differs from the endpoint it calls, getCountries2.
        val url = buildUrl("getCountries2", getUserParams())
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun getNumberRequirements(activity: Activity?, countryCode: String, numberType: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["country"] = countryCode
        args["numberType"] = numberType

        val url = buildUrl("getNumberRequirements", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun getUserNumbers(activity: Activity?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val url = buildUrl("getUserNumbers", getUserParams())
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun getUserSubscriptionNumbers(activity: Activity?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val url = buildUrl("getUserSubscriptionNumbers", getUserParams())
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    /**
     * number is nullable and goes into args without the isNullOrEmpty check used elsewhere.
     * Neither this method nor addBlockedNumber updates the ClientPreferences list; only
     * getBlockedNumbers refreshes it.
     */
    fun removeBlockedNumber(activity: Activity?, number: String?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        val url = buildUrl("removeBlockedNumber", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    /**
     * slot is sent as its decimal string, for example 2 becomes "2". numberType, bundleId and
     * addressId are sent only when non-empty.
     */
    fun setUserSubscriptionNumber(activity: Activity?, slot: Int, number: String, numberType: String?, bundleId: String?, addressId: String?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["slot"] = slot.toString()
        args["number"] = number
        if (!numberType.isNullOrEmpty()) args["numberType"] = numberType
        if (!bundleId.isNullOrEmpty()) args["bundleId"] = bundleId
        if (!addressId.isNullOrEmpty()) args["addressId"] = addressId

        val url = buildUrl("setUserSubscriptionNumber", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun updateNumberInfo(activity: Activity?, number: String, settingName: SettingKey, settingValue: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number
        // The wire name comes from SettingKey.key, not from the enum constant's name.
        args["settingName"] = settingName.key
        args["settingValue"] = settingValue

        val url = buildUrl("updateNumberInfo", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun updateVoiceMailGreeting(activity: Activity?, number: String?, file: File?, contentType: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        // This map stays empty, so the upload carries no extra form fields beyond the file.
        val params: HashMap<String, String?> = HashMap()

        val url = buildUrl("updateVoiceMailGreeting", args)
        // A non-null file becomes a one-element array, and a null file passes null rather than an
        // empty array. number travels through the URL args, not the multipart body.
        uploadMultipart(url, activity, params, file?.let { arrayOf(it) }, "media", "media", contentType, toPhonerListener(listener, errorListener))
    }

    /**
     * Asks the server to look the caller name of number up again; the refreshed name reaches the
     * app later, like any lookup.
     */
    fun updateLookup(activity: Activity?, number: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        val url = buildUrl("updateLookup", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    /**
     * Sends number exactly as given, null included; the locally stored blocked list only changes
     * on the next getBlockedNumbers.
     */
    fun addBlockedNumber(activity: Activity?, number: String?, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["number"] = number

        val url = buildUrl("addBlockedNumber", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    /**
     * Sends the same arguments as getNumberRequirements but to a different endpoint.
     */
    fun getAvailableAreaCodes(activity: Activity?, countryCode: String, numberType: String, listener: ResultListener<in PhonerObject>, errorListener: ResultListener<ApiException>) {
        val args = getUserParams()
        args["country"] = countryCode
        args["numberType"] = numberType

        val url = buildUrl("availableAreaCodes", args)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    /**
     * Has no separate error callback, and the caller receives the raw PhoneResult rather than a
     * converted PhonerObject.
     */
    fun getAvailableNearbyAreaCodes(activity: Activity?, listener: ResultListener<PhoneResult>) {
        val url = buildUrl("availableNearbyAreaCodes", getUserParams())
        sendTaggedRequest(url, activity, listener)
    }
}
