/*
 * Call-control endpoints. Each method fills a token or user parameter map, builds a GET URL for
 * one server path and sends it through sendTaggedRequest with a listener adapted by
 * toPhonerListener, so callers receive either a PhonerObject or an ApiException. Only checkCall
 * requests carry callTag, which lets cancelCallChecks drop pending and in-flight status checks
 * without touching other call requests.
 */
package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.CallAction
import api.core.ResultListener
import com.renrino.phonerengine.PhonerObject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class CallApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {
    /**
     * Used only as a request tag to identify calls for cancellation; it is not added to the URL.
     */
    private val callTag = "CheckCallTagForRequest"
    fun getIncomingClientToken(
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        val url = buildUrl("getIncomingClientToken2", params)
        sendTaggedRequest(url, null, toPhonerListener(listener, errorListener))
    }

    fun getOutgoingClientToken(
        activity: Activity?,
        sourceNumber: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        // A null sourceNumber ends the method before any request is sent, so neither listener is
        // called.
        if (sourceNumber == null) return
        params["sourceNumber"] = sourceNumber
        val url = buildUrl("getOutgoingClientToken2", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun startCall(
        activity: Activity?,
        sourceNumber: String?,
        targetNumber: String?,
        record: Boolean,
        announceRecord: Boolean,
        switchServerAddress: String?,
        description: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["sourceNumber"] = sourceNumber
        params["targetNumber"] = targetNumber
        // switchServerAddress and platform are sent only together with a description; without one,
        // switchServerAddress is ignored even if set.
        if (description != null) {
            params["description"] = description
            params["switchServerAddress"] = switchServerAddress
            params["platform"] = "android"
        }
        // Booleans are sent as the literal strings "true" and "false".
        params["record"] = if (record) "true" else "false"
        params["announceRecord"] = if (announceRecord) "true" else "false"
        val sendUrl = buildUrl("newCall", params)
        sendTaggedRequest(sendUrl, activity, toPhonerListener(listener, errorListener))

    }

    fun checkCall(
        activity: Activity?,
        callId: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        params["callId"] = callId
        val url = buildUrl("checkCall", params)
        // The positional null is beforeNotifyListener; callTag is what cancelCallChecks matches
        // on.
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener), null, callTag)
    }

    fun doCallAction(
        activity: Activity?,
        record: Boolean,
        callId: String,
        action: CallAction,
        description: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        params["callId"] = callId
        params["action"] = action.action
        params["record"] = if (record) "true" else "false"
        // announceRecord is always sent as "false" here, whatever was requested in startCall.
        params["announceRecord"] = "false"
        if (description != null) {
            params["description"] = description
            params["platform"] = "android"
        }
        val url = buildUrl("doCallAction", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }

    fun cancelCallChecks() {
        cancelCallsByTag(callTag)
    }

}
