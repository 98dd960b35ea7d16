package app.errors

import android.app.Activity
import api.core.PhoneResult
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry

/**
 * The user's numbers that have a promotional offer; an object result is stored before the
 * listener runs.
 */
class PromotionalOfferService {

    fun fetch(activity: Activity?, listener: ResultListener<PhoneResult> = ResultListener { }) {
        ApiClients.purchaseApi.getEligiblePromotionalNumbers(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                PrefsRegistry.promoPrefs.savePromoNumbers(result.phonerObject)
            }
            listener.onResult(result)
        })
    }
}
