/*
 * Reports the user bundle picked from a list of bundles.
 */
package listeners

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse

fun interface BundleSelectListener {
    fun onBundleSelected(bundle: GetBundlesResponse.UserBundle)
}
