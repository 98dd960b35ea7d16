/*
 * Keeps one lazily created instance of each preference class and offers a reset and a one-time
 * migration. Each property is built on first access and reused after that, and @JvmStatic lets
 * Java callers read it as a static getter. migrateLegacyPrefs copies the entries from the file
 * named by appPreferences.preferencesName into the "KEYCLIENTSTORAGE" file. Only after that copy
 * commits does it mark the migration done and clear the old preferences.
 */
package app.prefs

import android.content.Context.MODE_PRIVATE
import api.core.PhonerApplicationBase

/** Global registry — centralizes all preference instances */
object PrefsRegistry {

    private val defaultPreferences by lazy { BasePreferences() }

    @JvmStatic
    val phonerPreferences: PhonerPreferences by lazy { PhonerPreferences() }

    @JvmStatic
    val appPreferences: AppPreferences by lazy { AppPreferences() }

    @JvmStatic
    val purchasePreferences: PurchasePreferences by lazy { PurchasePreferences() }

    /** User numbers preferences */
    @JvmStatic
    val userNumbersPrefs: UserNumbersPrefs by lazy { UserNumbersPrefs() }

    /** Persists promotional offers */
    @JvmStatic
    val promoPrefs: PromotionalOffersPrefs by lazy { PromotionalOffersPrefs() }

    /** Ticket preferences */
    @JvmStatic
    val ticketPrefs: TicketPrefs by lazy { TicketPrefs() }

    @JvmStatic
    val userStorage: UserStorage by lazy { UserStorage() }

    /** Clear client storage and reset preferences */
    fun resetAll() {
        appPreferences.clearClientStorage()
        appPreferences.clearPreferences()
    }

    // Migrate old preferences to new storage
    fun migrateLegacyPrefs() {
        // Once the migrated flag is set, later calls do nothing.
        if (!appPreferences.isSharedPrefsMigrated) {
            val oldPrefs = PhonerApplicationBase.getInstance()
                .getSharedPreferences(appPreferences.preferencesName, MODE_PRIVATE)
            val editor = PhonerApplicationBase.getInstance()
                .getSharedPreferences("KEYCLIENTSTORAGE", MODE_PRIVATE).edit()

            // Only these five value types are copied. Entries with a null key or value are
            // skipped, and a value of any other type, such as a string set, matches no branch and
            // is left out.
            oldPrefs.all.forEach { (key, value) ->
                if (key != null && value != null) {
                    when (value) {
                        is Int -> editor.putInt(key, value)
                        is String -> editor.putString(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Long -> editor.putLong(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                    }
                }
            }

            // with .commit() we can truly migrate to the new sharedprefs
            if (editor.commit()) {
                // If commit returns false, the flag stays unset and the old preferences are kept,
                // so the next call runs the whole copy again.
                appPreferences.setSharedPrefsMigrated()
                appPreferences.clearPreferences()
            }
        }
    }
}
