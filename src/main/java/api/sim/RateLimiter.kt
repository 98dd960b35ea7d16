/*
 * Keeps a per-API cooldown by storing the time of the last successful request in a private
 * SharedPreferences file under a key built from a prefix and the API name. A caller checks
 * isRateLimited before sending, wraps its listener with wrapWithRateLimit so that only a Success
 * result records a new time, and can report rateLimitError locally when blocked.
 */
package api.sim

import android.content.Context
import android.content.SharedPreferences
import com.renrino.phoner.PhonerApplication
import api.core.ApiException
import api.core.PhoneResult
import api.core.ResultListener

class RateLimiter {

    private fun onRateLimitResponse(
        apiName: String,
        listener: ResultListener<PhoneResult>,
        response: PhoneResult
    ) {
        // Only a Success result starts a new cooldown, so a failed request can be retried at once.
        // The listener is still called with every result.
        if (response is PhoneResult.Success) {
            recordRequest(apiName)
        }
        listener.onResult(response)
    }

    private fun recordRequest(apiName: String) {
        val key = RATE_LIMIT_PREFIX + apiName
        val prefs = getPreferences()
        val editor = prefs.edit()
        editor.putLong(key, System.currentTimeMillis())
        editor.apply()
    }

    fun isRateLimited(apiName: String, intervalInSeconds: Int): Boolean {
        val key = "$RATE_LIMIT_PREFIX$apiName"
        val prefs = getPreferences()
        val time = prefs.getLong(key, 0)
        val now = System.currentTimeMillis()
        // Example with a 60-second interval: a success recorded 30000 ms ago gives 30000 < 60000,
        // so the call is limited. If no time was ever stored, the stored value defaults to 0, so
        // the difference is the whole current epoch time and the call is not limited.
        if (now - time < intervalInSeconds * 1000) { // check interval in ms
            return true
        }
        return false
    }

    private fun getPreferences(): SharedPreferences {
        return PhonerApplication.instance
            .getSharedPreferences("com.renrino.phonerengine.RATE_LIMIT", Context.MODE_PRIVATE)
    }

    @Suppress("unused")
    fun clearRateLimits() {
        // Clears the whole preferences file, which removes the cooldowns of every API name at
        // once.
        getPreferences().edit().clear().apply()
    }

    /**
     * Wraps the given listener so that a successful response records the request time
     * for the given apiName before the response is passed on.
     */
    fun wrapWithRateLimit(
        apiName: String,
        listener: ResultListener<PhoneResult>
    ): ResultListener<PhoneResult> {
        return ResultListener { response -> onRateLimitResponse(apiName, listener, response) }
    }

    /**
     * Failure result to report a local request failure due to rate limiting.
     */
    val rateLimitError = PhoneResult.Failure(
        ApiException(
            "RATE_LIMIT_ERROR",
            "We are experiencing high volume at this time, please try again later."
        )
    )

    companion object {
        private const val RATE_LIMIT_PREFIX = "KEYRATELIMIT_"
    }
}
