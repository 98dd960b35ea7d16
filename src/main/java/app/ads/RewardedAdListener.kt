/*
 * Single-listener callbacks from RewardedAdController for display, click, error and reward events.
 */
package app.ads

import api.core.ApiException

interface RewardedAdListener {
    fun onDisplayed(ad: AdResult)
    fun onClicked(ad: AdResult)
    fun onError(error: ApiException)
    fun onRewarded(ad: AdResult)
}
