package app.errors

import android.app.Activity
import api.core.ApiException
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry
import com.renrino.phonerengine.PhonerObject

/**
 * The numbers the user owns, and the countries numbers are sold in. Each answer is stored before
 * the listener gets it.
 */
class NumbersService {

    fun fetch(activity: Activity?, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        ApiClients.phonerApi.getUserNumbers(activity, { numbers ->
            PrefsRegistry.userNumbersPrefs.saveUserNumbers(numbers)
            listener.onResult(numbers)
        }, errorListener)
    }

    fun fetchCountries(activity: Activity?, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        ApiClients.phonerApi.getCountries(activity, { countries ->
            PrefsRegistry.userNumbersPrefs.saveCountries(countries)
            listener.onResult(countries)
        }, errorListener)
    }
}
