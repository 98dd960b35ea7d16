/*
 * Chat and activity-history endpoints built on BaseApi. Each method puts its arguments into a user
 * or token parameter map and sends it either as a GET query string or, for media, as a multipart
 * upload. The caller's listeners are adapted through toPhonerListener. Some methods reshape the
 * PhonerObject before it reaches the caller, either by dropping it or by extracting one field.
 */
package api.sim

import android.app.Activity
import android.text.TextUtils
import api.core.ApiException
import api.core.ResultListener
import com.renrino.phonerengine.PhonerObject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.io.File

class ChatApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {

    fun markAsRead(
        activity: Activity?,
        from: String?,
        to: String?,
        timeStamp: Long,
        listener: ResultListener<Void?>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["from"] = from
        params["to"] = to
        params["timeStamp"] = timeStamp.toString()
        val url = buildUrl("markAsRead", params)
        // The response object is discarded and the caller receives null, so markAsRead only
        // signals completion; failures still reach errorListener.
        sendTaggedRequest(url, activity, toPhonerListener({ listener.onResult(null) }, errorListener))
    }

    fun sendChatMedia(
        activity: Activity?,
        sender: String?,
        recipient: String?,
        mediaFile: File,
        contentType: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        params["sender"] = sender
        params["recipient"] = recipient
        // sender and recipient travel in the query string. The multipart body holds no form fields
        // and one file part whose field name and file name are both "media".
        val url = buildUrl("newChatMedia", params)
        uploadMultipart(
            url,
            activity,
            emptyMap(),
            arrayOf(mediaFile),
            "media",
            "media",
            contentType,
            toPhonerListener(listener, errorListener)
        )
    }

    fun sendChatMessage(
        activity: Activity?,
        sender: String,
        externalNumber: String,
        message: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getTokenParams()
        params["sender"] = sender
        params["recipient"] = externalNumber
        // The message text goes in the URL query, percent-encoded by buildUrl, not in a request
        // body.
        params["message"] = message
        val url = buildUrl("newChatMessage", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))

    }

    fun processPlaceHolder(
        activity: Activity?,
        placeHolderId: String,
        listener: ResultListener<String?>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["placeHolderId"] = placeHolderId
        val url = buildUrl("processPlaceHolder", params)
        // Passes only the text property of the returned PhonerObject to the listener.
        sendTaggedRequest(url, activity, toPhonerListener({resp -> listener.onResult(resp!!.text)}, errorListener))
    }

    fun deleteActivities(
        activity: Activity?,
        activityIds: Array<String>,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        // IDs are joined with a pipe: ["a1","b2"] becomes "a1|b2", and an empty array becomes an
        // empty string.
        params["activityIds"] = TextUtils.join("|", activityIds)
        val url = buildUrl("deleteActivity", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))

    }

    fun deleteActivityRange(
        activity: Activity?,
        from: String?,
        to: String?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["from"] = from
        params["to"] = to
        val url = buildUrl("deleteActivity", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))

    }

    fun getActivity(
        activity: Activity?,
        ascending: Boolean,
        marker: String? = null,
        startTime: Long,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["dir"] = if (ascending) "asc" else "desc"
        // marker takes precedence. When it is set, startTime is not sent at all, so
        // ascending=false, marker="m" sends dir=desc&marker=m.
        if (marker != null) {
            params["marker"] = marker
        } else {
            params["startTime"] = startTime.toString()
        }
        val url = buildUrl("getActivity", params)
        sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
    }
}
