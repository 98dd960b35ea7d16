package app.errors

import android.app.Activity
import api.core.PhoneResult
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry

class ProfileService {

    // Fetch the user's profile. An object result is saved via savePromoNumbers before it is passed on
    // to the listener.
    fun loadProfile(activity: Activity?, listener: ResultListener<PhoneResult>) {
        // Only object results are saved as promo. Other results reach the listener without
        // touching the stored promo.
        ApiClients.purchaseApi.getEligiblePromotionalNumbers(activity, { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                PrefsRegistry.promoPrefs.savePromoNumbers(result.phonerObject)
            }
            listener.onResult(result)
        })
    }
}
