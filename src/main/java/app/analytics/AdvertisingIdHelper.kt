package app.analytics

import api.core.ClientPreferences
import com.renrino.phoner.PhonerApplication
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A utility class responsible for asynchronously fetching the Advertising ID and the "limit ad tracking" flag.
 *
 * This class wraps Google Play Services' [AdvertisingIdClient] and provides coroutine-based
 * or scope-based execution.
 *
 * It also updates [ClientPreferences] with the current advertising ID and limit ad tracking status.
 */
class AdvertisingIdHelper {

    /**
     * Asynchronously fetches the Advertising ID and limit ad tracking status.
     *
     * @return A [Pair] containing:
     * - First: the advertising ID as a nullable [String]
     * - Second: the limit ad tracking status as a [Boolean]
     */
    suspend fun getAdvertisingIdInformation(): Pair<String?, Boolean> {
        return withContext(Dispatchers.IO) {
            // Any exception becomes null info, so callers get (null, false) instead of an error.
            val adInfo = try {
                AdvertisingIdClient.getAdvertisingIdInfo(PhonerApplication.instance)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Limit ad tracking defaults to false when no info is available.
            Pair(adInfo?.id, adInfo?.isLimitAdTrackingEnabled ?: false)
        }
    }

    /**
     * Launches a coroutine within the given scope to fetch and update [ClientPreferences]
     * with the latest advertising ID and limit ad status.
     *
     * It then optionally invokes the provided [onComplete] callback once the fetch is done.
     *
     * @param scope Coroutine scope used for launching the background task.
     * @param onComplete Optional callback invoked after the fetch, whether or not an ID was found.
     */
    fun updateAdvertisingId(scope: CoroutineScope, onComplete: (() -> Unit)? = null) {
        scope.launch {
            val (advertId, limitAds) = getAdvertisingIdInformation()
            // Both preferences are written only when an ID was found. On failure, the previously
            // stored ID and flag stay unchanged.
            if (advertId != null) {
                ClientPreferences.setAdvertId(advertId)
                ClientPreferences.setLimitAds(limitAds)
            }
            // Runs whether or not an ID was found, back in the scope's own context after the IO
            // work.
            onComplete?.invoke()
        }
    }
}
