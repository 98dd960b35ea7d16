/*
 * Reads Firebase Remote Config values as strings, numbers, flags and comma-separated lists, and
 * starts the fetch that loads the XML defaults and activates fetched values. Readers query
 * Firebase directly, so before the fetch completes they see defaults or earlier activated values.
 * When the fetch ends, successfully or not, configFetched is set and each registered listener gets
 * true.
 */
package app.activity

import logging.Logger
import callbacks.ErrorListener
import com.renrino.textvault.R
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfig {
    private val listeners: MutableList<ErrorListener<Boolean>> = ArrayList()
    private var configFetched = false

    /**
     * Splits on every comma without trimming: "a, b" gives ["a", " b"], and an empty value gives
     * one empty element.
     */
    @JvmStatic
    fun getStringArray(configName: String): Array<String> {
        return getString(configName).split(",").toTypedArray()
    }

    /**
     * An empty value reads as 0; any other non-integer text throws NumberFormatException.
     */
    @JvmStatic
    fun getInt(configName: String): Int {
        return getString(configName).ifEmpty { "0" }.toInt()
    }

    @JvmStatic
    fun getLong(configName: String): Long {
        return Firebase.remoteConfig.getLong(configName)
    }

    /**
     * True only for exactly "1" or "true"; "TRUE" or "yes" read as false.
     */
    @JvmStatic
    fun getFlag(configName: String): Boolean {
        return getString(configName) == "1" || getString(configName) == "true"
    }

    @JvmStatic
    fun getString(configName: String): String {
        return Firebase.remoteConfig.getString(configName)
    }

    /**
     * Falls back to defaultValue only when the stored value is empty.
     */
    @JvmStatic
    fun getString(configName: String, defaultValue: String): String {
        val value = getString(configName)
        return if (value != "") value else defaultValue
    }

    @JvmStatic
    fun getStringList(configName: String): MutableList<String> {
        return getString(configName).split(",").toMutableList()
    }

    /**
     * The settings block sets nothing, so Firebase's default fetch settings apply; defaults come
     * from the remote_config_defaults XML resource.
     */
    @JvmStatic
    fun fetchConfig() {
        val configSettings =
            remoteConfigSettings { }

        val mFirebaseRemoteConfig = Firebase.remoteConfig

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> onFetchComplete(task) }
    }

    private fun onFetchComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result
            Logger.tag("Firebase Remote Config").debug("Config params updated: $updated")
        } else {
            // There has been an error fetching the config
            Logger.tag("Firebase Remote Config").debug(task.exception?.message)
        }
        // Set, and listeners told true, whether or not the fetch succeeded, so listeners learn
        // only that the attempt ended.
        configFetched = true

        // notify listeners that the config is fetched
        for (listener in listeners) {
            listener.onResult(true)
        }
    }
}
