/*
 * Endpoint registration and lookup. These methods pass the caller's raw PhoneResult listener
 * straight to sendTaggedRequest, so callers handle Failure and each success variant themselves.
 */
package api.sim

import android.app.Activity
import api.core.ClientPreferences
import api.core.PhoneResult
import api.core.ResultListener
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class EndpointApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {
    fun addEndpoint(
        activity: Activity?,
        phoneNumber: String?,
        idCheck: Boolean,
        emailAddress: String?,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        // A non-empty email wins and phoneNumber is ignored. Without one, a missing or empty
        // phoneNumber returns before any request or callback. idCheck is sent only in the phone
        // case.
        if (emailAddress != null && emailAddress.isNotEmpty()) {
            params["emailAddress"] = emailAddress
        } else {
            if (phoneNumber == null || phoneNumber.isEmpty()) return
            params["phoneNumber"] = phoneNumber
            if (idCheck) params["idCheck"] = "true"
        }
        val url = buildUrl("addEndPoint", params)
        sendTaggedRequest(url, activity, listener)
    }

    fun getEndpoints(activity: Activity?, listener: ResultListener<PhoneResult>) {
        val params = getUserParams()
        val url = buildUrl("getEndpoints", params)
        sendTaggedRequest(
            url,
            activity,
            listener,
            beforeNotifyListener = { phoneResult ->
                if (phoneResult is PhoneResult.Success.ObjectSuccess) {
                    ClientPreferences.setUserEndPoints(phoneResult.phonerObject)
                }
            }
        )

    }
}
