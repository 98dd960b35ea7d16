/*
 * Sends the user's top-up request and keeps the stored top-up state in ClientPreferences in step
 * with the outcome. A second listener passed to sendTaggedRequest looks at the raw PhoneResult and
 * updates the preferences, while the caller's listeners are adapted through toPhonerListener.
 */
package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.ClientPreferences
import api.core.ErrorCode
import api.core.PhoneResult
import api.core.ResultListener
import com.renrino.phonerengine.PhonerObject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Sponsored balance (top-up) operations.
 * Covers: topup.
 */
class TopupApi internal constructor(
    client: OkHttpClient,
    baseUrl: HttpUrl,
    rateLimiter: RateLimiter
) : BaseApi(client, baseUrl, rateLimiter) {

    /**
     * Requests a top-up and updates the stored top-up state from the result.
     */
    fun topup(
        activity: Activity?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        sendTaggedRequest(
            buildUrl("topup", getUserParams()),
            activity,
            toPhonerListener(listener, errorListener),
            ResultListener {
                // Only the TOPUP_NOT_AVAILABLE_YET error sets a flag. Any other failure leaves the
                // stored state unchanged.
                if (it is PhoneResult.Failure) {
                    if (it.error.errorType == ErrorCode.TOPUP_NOT_AVAILABLE_YET) {
                        ClientPreferences.setFailedTopUpNotAvailableYet()
                    }
                } else if (it is PhoneResult.Success.ObjectSuccess) {
                    // Only an ObjectSuccess counts as a completed top-up. It records the time,
                    // resets the count to 0 and clears the not-available flag. Other Success types
                    // change nothing.
                    ClientPreferences.setLastSuccessTopUpTime(System.currentTimeMillis())
                    ClientPreferences.setFailedTopUpCountNoLoadedAds(0)
                    ClientPreferences.clearFailedTopUpNotAvailable()
                }
            })
    }
}
