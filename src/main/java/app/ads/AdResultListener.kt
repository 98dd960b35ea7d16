/*
 * Callback that receives ad load outcomes as a Result2, as RewardedAdController sends them.
 */
package app.ads

import api.core.Result2

interface AdResultListener {
    fun onResult(result: Result2<out AdResult>)
}
