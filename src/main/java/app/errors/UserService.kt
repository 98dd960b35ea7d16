package app.errors

import android.app.Activity
import api.core.ClientPreferences
import api.core.PhoneResult
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry

/**
 * The user's account data that the sync and the screens refresh: user info and the text/minute
 * pools. An object result is stored before the listener runs; other results are only passed on.
 */
class UserService {

    fun fetchUserInfo(activity: Activity?, listener: ResultListener<PhoneResult> = ResultListener { }) {
        ApiClients.voiceApi.getUserInfo(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                ClientPreferences.setUserInfo(result.phonerObject)
            }
            listener.onResult(result)
        })
    }

    fun fetchPools(activity: Activity?, listener: ResultListener<PhoneResult> = ResultListener { }) {
        ApiClients.voiceApi.getPools(activity, ResultListener { result ->
            if (result is PhoneResult.Success.ObjectSuccess) {
                PrefsRegistry.userStorage.savePools(result.phonerObject)
            }
            listener.onResult(result)
        })
    }
}
