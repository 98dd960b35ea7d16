/*
 * Wraps calls on ApiClients.voiceApi so that successful replies are saved into PrefsRegistry
 * storage before the caller's listener gets the result. The listener is called once per reply,
 * after any saving, for failures as well. The four fetch methods save only on ObjectSuccess, while
 * metadata saves on any Success.
 */
package app.errors

import android.app.Activity
import api.core.PhoneResult
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry

class RequestHelper {

    fun profile(activity: Activity?, listener: ResultListener<PhoneResult>) {
        // The pools are saved before the listener runs, so a listener that reads userStorage
        // already sees them.
        ApiClients.voiceApi.getPools(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                PrefsRegistry.userStorage.savePools(result.phonerObject)
            }
            listener.onResult(result)
        })
    }

    fun settings(activity: Activity?, listener: ResultListener<PhoneResult>) {
        ApiClients.voiceApi.getPriceInfo(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                PrefsRegistry.appPreferences.setPriceInfo(result.phonerObject)
            }
            listener.onResult(result)
        })
    }

    fun balance(activity: Activity?, listener: ResultListener<PhoneResult>) {
        ApiClients.voiceApi.getUserCompletedActivities(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                val prefsJ = PrefsRegistry.userStorage
                prefsJ.saveUserCompletedActivities(result.phonerObject)
            }
            listener.onResult(result)
        })
    }

    /**
     * The default listener ignores the result, so callers can just refresh the stored user info.
     */
    fun history(activity: Activity?, listener: ResultListener<PhoneResult> = ResultListener { }) {
        ApiClients.voiceApi.getUserInfo(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                val prefsJ = PrefsRegistry.userStorage
                prefsJ.saveUserInfo(result.phonerObject)
                // The flag is only ever set to true here, so a reply without purchases leaves an
                // earlier true in place.
                if (prefsJ.hasPurchases) {
                    PrefsRegistry.appPreferences.setHasPurchases(true)
                }
            }
            listener.onResult(result)
        })
    }

    fun metadata(
        metadata: Map<String, String>,
        listener: ResultListener<PhoneResult> = ResultListener { }
    ) {
        ApiClients.voiceApi.updateDeviceMetadata(metadata, ResultListener { result ->
            if (result is PhoneResult.Success) {
                // toMap stores a fresh copy, so later changes to the caller's map do not reach the
                // saved metadata.
                PrefsRegistry.appPreferences.setMetadata(metadata.toMap())
            }
            listener.onResult(result)
        })
    }
}
