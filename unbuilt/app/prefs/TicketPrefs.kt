package app.prefs

/**
 * Ticket preferences
 */
class TicketPrefs: BasePreferences() {

    fun saveTicketCreationTime() {
        // Wall-clock milliseconds since the epoch.
        val currentTime = System.currentTimeMillis()

        with(getClientPreferences().edit()) {
            putLong("LASTTICKETCREATIONTIME", currentTime)
            apply()
        }
    }

    fun saveSupportBadgeFlag(shouldShowBadge: Boolean) {
        with(getClientPreferences().edit()) {
            putBoolean("SHOULDSHOWSUPPORTBADGE", shouldShowBadge)
            apply()
        }
    }

    fun getTicketCreationTime(): Long {
        // 0 means no ticket time has been saved.
        return getClientPreferences().getLong("LASTTICKETCREATIONTIME", 0)
    }

    fun shouldShowSupportBadge(): Boolean {
        // False until a flag is saved.
        return getClientPreferences().getBoolean("SHOULDSHOWSUPPORTBADGE", false)
    }
}
