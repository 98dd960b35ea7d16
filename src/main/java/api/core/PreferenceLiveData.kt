/*
 * Mirrors one SharedPreferences key as LiveData. It listens for changes only while it has active
 * observers. On activation it re-reads the value, so changes made while it was inactive are still
 * delivered. It emits only when the freshly read value differs from the current one.
 */
package api.core

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class PreferenceLiveData<T>(
    private val sharedPrefs: SharedPreferences,
    private val key: String,
    private val getPreferenceValue: () -> T
) : LiveData<T>(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * Compares before setting, so writes to the key that leave its value unchanged do not notify
     * observers.
     */
    private fun refreshValue() {
        val newValue = getPreferenceValue()
        if (value != newValue) {
            value = newValue
        }
    }

    override fun onActive() {
        sharedPrefs.registerOnSharedPreferenceChangeListener(this)
        refreshValue()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (sharedPreferences == null) {
            return
        }
        if (key.isNullOrEmpty()) {
            return
        }
        if (key == this.key) {
            refreshValue()
        }
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this)
    }
}
