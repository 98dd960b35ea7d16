/*
 * Provides the shared request plumbing for the API classes in this package. Subclasses fill a
 * parameter map from getUserParams or getTokenParams, then turn it into a URL with buildUrl or
 * into a body with buildFormBody. They pass it to a send method, which builds an OkHttp Request,
 * wraps the caller's ResultListener<PhoneResult> in an ApiCallback and enqueues it, so results
 * arrive asynchronously. toPhonerListener and toJsonListener adapt typed success and error
 * listeners into that single listener. Requests given a tag can be cancelled as a group.
 */
package api.sim

import android.app.Activity
import api.core.ApiCallback
import api.core.ApiException
import api.core.ClientPreferences
import api.core.PhoneResult
import api.core.ResultListener
import com.renrino.phonerengine.PhonerObject
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

open class BaseApi(
    val client: OkHttpClient,
    var baseUrl: HttpUrl,
    protected val limiter: RateLimiter
) {


    // region Core Handlers
    private fun handleResult(
        errorListener: ResultListener<ApiException>,
        poListener: ResultListener<in PhonerObject>?,
        strListener: ResultListener<String?>?,
        byteArrListener: ResultListener<ByteArray?>?,
        jsonListener: ResultListener<in JSONObject>?,
        result: PhoneResult
    ) {
        // Failure always reaches errorListener. Each success variant goes only to its matching
        // listener and is dropped silently when that listener is null; for example, a
        // StringSuccess routed through toPhonerListener notifies nobody.
        when (result) {
            is PhoneResult.Failure -> errorListener.onResult(result.error)
            is PhoneResult.Success.ObjectSuccess -> poListener?.onResult(result.phonerObject)
            is PhoneResult.Success.StringSuccess -> strListener?.onResult(result.text)
            is PhoneResult.Success.ByteArraySuccess -> byteArrListener?.onResult(result.bytes)
            is PhoneResult.Success.JsonSuccess -> jsonListener?.onResult(result.json)
        }
    }

    private fun createResultListener(
        poListener: ResultListener<in PhonerObject>?,
        strListener: ResultListener<String?>?,
        jsonListener: ResultListener<in JSONObject>?,
        byteArrListener: ResultListener<ByteArray?>?,
        errorListener: ResultListener<ApiException>
    ): ResultListener<PhoneResult> = ResultListener { result ->
        handleResult(errorListener, poListener, strListener, byteArrListener, jsonListener, result)
    }
    // endregion

    // region Listener Conversions
    protected fun toJsonListener(
        listener: ResultListener<in JSONObject>,
        errorListener: ResultListener<ApiException>
    ): ResultListener<PhoneResult> {
        // Only the JSON slot is filled, so object, string and byte-array successes are ignored by
        // the returned listener.
        return createResultListener(
            poListener = null,
            strListener = null,
            jsonListener = listener,
            byteArrListener = null,
            errorListener = errorListener
        )
    }

    protected fun toPhonerListener(
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ): ResultListener<PhoneResult> {
        // Only the PhonerObject slot is filled, so only ObjectSuccess or Failure reaches the
        // caller.
        return createResultListener(
            poListener = listener,
            strListener = null,
            jsonListener = null,
            byteArrListener = null,
            errorListener = errorListener
        )
    }
    // endregion

    // region Builders
    protected fun buildFormBody(params: Map<String, String?>): RequestBody {
        // Null values become empty strings, so the field is still sent: "a" to null encodes as a=
        // in the body.
        val builder = FormBody.Builder()
        params.forEach { (key, value) ->
            builder.add(key, value ?: "")
        }
        return builder.build()
    }

    protected fun buildUrl(path: String, params: Map<String, String?>): String {
        // addPathSegment percent-encodes path as a single segment, so a slash inside it is escaped
        // rather than starting a new segment.
        val urlBuilder = baseUrl.newBuilder().addPathSegment(path)
        // Unlike buildFormBody, a null value keeps the key with no value: "token" to null yields
        // ?token rather than ?token=. Values are percent-encoded by OkHttp.
        params.forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        return urlBuilder.build().toString()
    }


    // endregion


    protected fun cancelCallsByTag(tag: String) {
        // Both queued and running calls are scanned, because a tagged request may be in either
        // state. Calls with no tag or a different tag are left alone.
        client.dispatcher.queuedCalls().forEach { call ->
            if (call.request().tag() == tag) call.cancel()
        }
        client.dispatcher.runningCalls().forEach { call ->
            if (call.request().tag() == tag) call.cancel()
        }
    }

    protected fun sendByteRequest(
        url: String,
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        // FORCE_NETWORK skips any response cache configured on the client, so the bytes come from
        // the server.
        val request = Request.Builder()
            .url(url)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
        val callback = ApiCallback(
            activity = activity,
            notifyListener = listener,
            resultType = ApiCallback.ResultType.BYTE_ARRAY
        )
        client.newCall(request).enqueue(callback)
    }

    protected fun sendJsonRequest(
        url: String,
        activity: Activity?,
        listener: ResultListener<PhoneResult>,
        beforeNotifyListener: ResultListener<PhoneResult>? = null
    ) {
        val request = Request.Builder().url(url).build()
        val callback = ApiCallback(
            activity = activity,
            notifyListener = listener,
            beforeNotifyListener = beforeNotifyListener,
            resultType = ApiCallback.ResultType.JSON_OBJ
        )
        client.newCall(request).enqueue(callback)
    }

    protected fun uploadMultipart(
        url: String,
        activity: Activity?,
        params: Map<String, String?>,
        files: Array<File>?,
        fileName: String,
        fileFieldName: String,
        contentType: String,
        listener: ResultListener<PhoneResult>,
        beforeNotifyListener: ResultListener<PhoneResult>? = null
    ) {
        val mpBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // An unparsable contentType falls back to image/jpeg, so every file part carries a media
        // type.
        val mediaType = contentType.toMediaTypeOrNull() ?: "image/jpeg".toMediaTypeOrNull()
        // Null-valued params are skipped entirely here, unlike buildFormBody, which sends them as
        // empty strings.
        params.forEach { (k, v) -> v?.let { mpBuilder.addFormDataPart(k, it) } }

        // Every file uses the same field name and file name, so several files appear as repeated
        // parts of one field.
        files?.forEach {
            mpBuilder.addFormDataPart(fileFieldName, fileName, it.asRequestBody(mediaType))
        }
        // With no files array, an empty part is added so the body has at least one part; OkHttp's
        // MultipartBody.Builder.build throws when there are none.
        if (files == null) {
            mpBuilder.addFormDataPart("", "")
        }


        val request = Request.Builder()
            .url(url)
            .post(mpBuilder.build())
            .build()
        val callback = ApiCallback(
            activity = activity,
            notifyListener = listener,
            beforeNotifyListener = beforeNotifyListener
        )
        client.newCall(request).enqueue(callback)
    }

    protected fun postBody(
        url: String,
        requestBody: RequestBody,
        activity: Activity?,
        listener: ResultListener<PhoneResult>,
        beforeNotifyListener: ResultListener<PhoneResult>? = null,
        tag: String? = null
    ) {
        // The tag is what cancelCallsByTag matches on later; a null tag leaves the request
        // untagged.
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .tag(tag)
            .build()
        val callback = ApiCallback(
            activity = activity,
            notifyListener = listener,
            beforeNotifyListener = beforeNotifyListener
        )
        client.newCall(request).enqueue(callback)
    }

    protected fun sendTaggedRequest(
        url: String,
        activity: Activity?,
        listener: ResultListener<PhoneResult>,
        beforeNotifyListener: ResultListener<PhoneResult>? = null,
        tag: String? = null
    ) {
        val request = Request.Builder().url(url).tag(tag).build()
        val callback = ApiCallback(
            activity = activity,
            notifyListener = listener,
            beforeNotifyListener = beforeNotifyListener
        )
        client.newCall(request).enqueue(callback)
    }

    /**
     * Returns a new mutable map on each call, reading ClientPreferences at that moment, so callers
     * can add their own entries without affecting one another.
     */
    protected fun getUserParams() = mutableMapOf<String, String?>(
        "userId" to ClientPreferences.userId,
        "token" to ClientPreferences.token
    )

    protected fun getTokenParams() = mutableMapOf<String, String?>(
        "token" to ClientPreferences.token
    )


    /**
     * A null activity counts as alive, so requests made without an Activity are never treated as
     * belonging to a destroyed screen.
     */
    protected fun isActivityAlive(activity: Activity?): Boolean {
        return activity == null || !activity.isDestroyed
    }


}
