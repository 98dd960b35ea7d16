/*
 * Turns an OkHttp call into one PhoneResult for the listeners. onFailure and onResponse sort each
 * outcome, and onResponse reads the body in the form that resultType selects. postResult then
 * hands the result to the listeners on the main thread. PHONER_OBJ bodies also pass through
 * parseResponse, which requires a Response root, turns an Error child into an ApiException and
 * unwraps a single child. Each caught failure becomes PhoneResult.Failure carrying an
 * ApiException, so listeners branch on one result type.
 */
package api.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.renrino.phonerengine.PhonerObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * OkHttp callback that turns every outcome into a PhoneResult and delivers it on the main thread.
 * Success is shaped by resultType.
 */
class ApiCallback(
    private val activity: Activity?,
    private val notifyListener: ResultListener<PhoneResult>,
    private val beforeNotifyListener: ResultListener<PhoneResult>? = null,
    private val resultType: ResultType =  ResultType.PHONER_OBJ
) : Callback {
    
    /**
     * Selects how onResponse reads the body and which Success subtype wraps it. PHONER_OBJ parses
     * the text and validates it through parseResponse, STRING and JSON_OBJ read the body as text,
     * and BYTE_ARRAY reads raw bytes.
     */
    enum class ResultType {
        PHONER_OBJ, STRING, BYTE_ARRAY, JSON_OBJ
    }
    
    /**
     * Checks run in a fixed order: wrong root name first, then an Error child, then unwrapping, so
     * an error reply is never unwrapped. Example: a Response with one child Account returns
     * Account, while a Response with two children, or none, returns the Response node itself. A
     * thrown ApiException is caught in onResponse and posted as a Failure with its own name and
     * message.
     */
    @Throws(ApiException::class)
    private fun parseResponse(response: PhonerObject): PhonerObject {
        // Validate root node
        if (response.nodeName != "Response") {
            throw ApiException("Invalid response", "Response node expected")
        }
        
        // Check for API-level error
        response.findChild("Error")?.let { error ->
            throw ApiException(
                errorName = error.getString("name", ""),
                message = error.text
            )
        }
        
        // Unwrap a single child node if present
        return if (response.childCount == 1) {
            response.first()
        } else {
            response
        }
    }
    
    /**
     * OkHttp calls this when no HTTP response arrived, such as on a timeout or a dropped
     * connection. The IOException detail is discarded, and every such case posts the same
     * CONNECTION_ERROR failure.
     */
    override fun onFailure(call: Call, e: IOException) {
        val exception = ApiException(
            errorName = "CONNECTION_ERROR",
            message = "Network error, please try again later."
        )
        postResult(PhoneResult.Failure(exception))
    }
    
    override fun onResponse(call: Call, response: Response) {
        response.use { // Auto-close the response and its body
            // Non-2xx status codes fail before the body is read, with the code folded into the
            // name, so a 503 yields CONNECTION_ERROR_503.
            if (!response.isSuccessful) {
                val errorCode = response.code
                postResult(
                    PhoneResult.Failure(
                        ApiException(
                            errorName = "CONNECTION_ERROR_$errorCode",
                            message = "Network error, please try again later."
                        )
                    )
                )
                return
            }
            
            val responseBody = response.body
            // The body is nullable in this OkHttp API, and a missing body posts
            // CONNECTION_ERROR_NULL instead of a success.
            if (responseBody == null) {
                val exception = ApiException(
                    errorName = "CONNECTION_ERROR_NULL",
                    message = "Network error, please try again later."
                )
                postResult(PhoneResult.Failure(exception))
                return
            }
            
            // Assigned only inside the try, and each catch returns, so reaching postResult(result)
            // below means reading and parsing succeeded.
            val result: PhoneResult
            try {
                result = when (resultType) {
                    ResultType.PHONER_OBJ -> {
                        // string() reads and consumes the whole body, so the body can be read only
                        // once per response.
                        val phonerObject = PhonerObject(responseBody.string())
                        PhoneResult.Success.ObjectSuccess(parseResponse(phonerObject))
                    }
                    ResultType.STRING -> {
                        PhoneResult.Success.StringSuccess(responseBody.string())
                    }
                    ResultType.BYTE_ARRAY -> {
                        // bytes() loads the entire body into memory, which is why OutOfMemoryError
                        // is caught below.
                        val bytes = responseBody.bytes()
                        PhoneResult.Success.ByteArraySuccess(bytes)
                    }
                    ResultType.JSON_OBJ -> {
                        PhoneResult.Success.JsonSuccess(JSONObject(responseBody.string()))
                    }
                }
            } catch (e: ApiException) {
                postResult(PhoneResult.Failure(e))
                return
            } catch (e: JSONException) {
                postResult(PhoneResult.Failure(ApiException(
                    errorName = "ERROR",
                    message = "JSONException"
                )))
                return
            } catch (e: IOException) {
                postResult(PhoneResult.Failure(ApiException(
                    errorName = "ERROR",
                    message = "IOException"
                )))
                return
            } catch (e: OutOfMemoryError) {
                postResult(PhoneResult.Failure(ApiException(
                    errorName = "ERROR",
                    message = "OOM"
                )))
                return
            }
            postResult(result)
        }
    }
    
    /**
     * The result is always posted to the main looper. beforeNotifyListener always runs. notifyListener
     * is skipped when the activity is destroyed, and a null activity means notifyListener is always
     * called.
     */
    private fun postResult(result: PhoneResult) {
        // OkHttp runs callbacks on its own worker threads, so the result is posted to the main
        // looper before any listener runs. A new Handler per call works because it only targets
        // that looper.
        Handler(Looper.getMainLooper()).post {
            beforeNotifyListener?.onResult(result)
            // Liveness is checked when the posted block runs, not when the response arrived, so an
            // activity destroyed while the result was queued is skipped.
            if (isActivityAlive(activity)) {
                notifyListener.onResult(result)
            }
        }
    }
    
    private fun isActivityAlive(activity: Activity?) =
        activity == null || !activity.isDestroyed
}
