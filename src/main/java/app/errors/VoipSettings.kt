package app.errors

import android.app.Activity
import api.core.ApiException
import api.core.ClientPreferences
import api.core.ConfigKey
import api.core.ResultListener
import api.core.SettingKey
import api.sim.ApiClients
import app.prefs.PrefsRegistry
import app.util.ColorUtils
import app.util.PhoneUtils
import com.renrino.phonerengine.PhonerObject
import java.io.File

class VoipSettings {

    // Enable VOIP fallback and persist resulting number.
    fun enableVoipFallback(activity: Activity?, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        ApiClients.phonerApi.getUserNumbers(activity, { response ->
            PrefsRegistry.userNumbersPrefs.saveUserNumbers(response)
            listener.onResult(response)
        }, errorListener)
    }

    // Disable VOIP fallback and persist resulting full number.
    fun disableVoipFallback(activity: Activity?, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        ApiClients.phonerApi.getUserNumbers(activity, { response ->
            ColorUtils.assignContactColors(response)
            PrefsRegistry.userNumbersPrefs.saveUserNumbers(response)
            listener.onResult(response)
        }, errorListener)
    }

    // Optimistic-update VOIP fallback boolean. Updates the user info locally then syncs to server.
    fun setVoipFallback(enabled: Boolean) {
        // Without user info nothing is changed locally or sent to the server.
        val info = ClientPreferences.userInfo ?: return
        val key = ConfigKey.VOIP_FALLBACK
        val keyStr = key.getKey()
        // Captured before the local write so a failed sync can restore it; a missing key counts as
        // false.
        val oldValue = info.getBoolean(keyStr, false)
        info.setBoolean(keyStr, enabled)
        PrefsRegistry.userStorage.saveUserInfo(info)
        // The server receives the text "true" or "false", not a boolean.
        ApiClients.voiceApi.updateUserInfo(null, key, if (enabled) "true" else "false",
            { obj -> onVoipFallbackSaved(obj) },
            { error -> restoreVoipFallback(keyStr, oldValue, error) }
        )
    }

    // Optimistic-update VOIP fallback endpoint. Updates the user info locally then syncs to server.
    fun setVoipFallbackEndpoint(number: String) {
        val info = ClientPreferences.userInfo ?: return
        val key = ConfigKey.VOIP_FALLBACK_EP
        val keyStr = key.getKey()
        // A missing endpoint is remembered as an empty string and restored as one.
        val oldValue = info.getString(keyStr, "")
        info.setString(keyStr, number)
        PrefsRegistry.userStorage.saveUserInfo(info)
        ApiClients.voiceApi.updateUserInfo(null, key, number,
            { obj -> onVoipFallbackEndpointSaved(obj) },
            { error -> restoreVoipFallbackEndpoint(keyStr, oldValue, error) }
        )
    }

    // Optimistic-update a per-phone-number cached setting.
    // Updates the numbers cache first, then dispatches to server with restore-on-failure.
    fun setSetting(activity: Activity?, number: String, settingName: SettingKey, settingValue: String,
                   listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        // Read before the overwrite; on failure it is written back before errorListener runs.
        val previousValue = PrefsRegistry.userNumbersPrefs.getNumberSetting(number, settingName)
        PrefsRegistry.userNumbersPrefs.setNumberSetting(number, settingName, settingValue)
        ApiClients.phonerApi.updateNumberInfo(activity, number, settingName, settingValue,
            listener,
            { error ->
                PrefsRegistry.userNumbersPrefs.setNumberSetting(number, settingName, previousValue)
                errorListener.onResult(error)
            }
        )
    }

    // Upload a voicemail greeting audio file for one of the user's numbers.
    // Captures the previous greeting for rollback on failure.
    fun uploadVoicemailGreeting(activity: Activity?, number: String, audioFile: File?, contentType: String,
                                listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        val phonerObject = PhoneUtils.findPhonerObject(number)
        // With no cached object for the number, a failed upload stores an empty greeting.
        val previousGreeting = phonerObject?.getString("voiceMailGreeting", "") ?: ""
        ApiClients.phonerApi.updateVoiceMailGreeting(activity, number, audioFile, contentType,
            listener,
            { error ->
                PrefsRegistry.userNumbersPrefs.updateNumberSetting(number, "voiceMailGreeting", previousGreeting ?: "")
                errorListener.onResult(error)
            }
        )
    }

    // Callback on successful VOIP fallback save. No-op; state already updated by caller.
    private fun onVoipFallbackSaved(obj: PhonerObject) {
        // No-op: state already updated by setVoipFallback()
    }

    // Callback on successful VOIP fallback endpoint save. No-op; state already updated by caller.
    private fun onVoipFallbackEndpointSaved(obj: PhonerObject) {
        // No-op: state already updated by setVoipFallbackEndpoint()
    }

    // Restore the user info VOIP fallback to previous value on server failure.
    private fun restoreVoipFallback(keyStr: String, oldValue: Boolean, error: ApiException) {
        // User info is read again here rather than reusing the caller's copy, so only this key
        // reverts. If no user info exists, nothing is restored, and the error is never forwarded.
        val info = ClientPreferences.userInfo
        if (info != null) {
            info.setBoolean(keyStr, oldValue)
            PrefsRegistry.userStorage.saveUserInfo(info)
        }
    }

    // Restore the user info VOIP fallback endpoint to previous value on server failure.
    private fun restoreVoipFallbackEndpoint(keyStr: String, oldValue: String, error: ApiException) {
        val info = ClientPreferences.userInfo
        if (info != null) {
            info.setString(keyStr, oldValue)
            PrefsRegistry.userStorage.saveUserInfo(info)
        }
    }
}
