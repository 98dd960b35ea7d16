/*
 * Opens two private SharedPreferences files through the application singleton: one named by
 * preferencesName and one named by the companion constant. It can wipe either file on demand, and
 * subclasses read and write through the protected accessors.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import com.renrino.phoner.PhonerApplication

open class BasePreferences
{


    val preferencesName: String = "PHONERDATA"


    protected fun getDataPreferences(): SharedPreferences {
        return PhonerApplication.instance.getSharedPreferences(
            preferencesName,
            Context.MODE_PRIVATE
        )
    }

    // Looked up again on each access rather than cached in a field.
    protected val clientPreferences: SharedPreferences
        get() = PhonerApplication.instance.getSharedPreferences(
            CLIENT_STORAGE_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )


    fun clearClientStorage()
    {
        // commit() writes synchronously, so the file is cleared on disk before the method returns.
        clientPreferences.edit().clear().commit()
    }

    fun clearPreferences()
    {
        getDataPreferences().edit().clear().commit()
    }

    companion object
    {
        private const val CLIENT_STORAGE_PREFERENCES_NAME = "KEYCLIENTSTORAGE"

    }
}
