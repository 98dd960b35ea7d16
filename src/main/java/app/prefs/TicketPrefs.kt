/*
 * Keeps the time of the last ticket creation, in epoch milliseconds, and a flag for whether to
 * show the support badge.
 */
package app.prefs

/**
 * Ticket preferences
 */
class TicketPrefs: BasePreferences() {

    fun saveTicketCreationTime() {
        val currentTime = System.currentTimeMillis()

        with(clientPreferences.edit()) {
            putLong("LASTTICKETCREATIONTIME", currentTime)
            apply()
        }
    }

    fun saveSupportBadgeFlag(shouldShowBadge: Boolean) {
        with(clientPreferences.edit()) {
            putBoolean("SHOULDSHOWSUPPORTBADGE", shouldShowBadge)
            apply()
        }
    }

    fun getTicketCreationTime(): Long {
        // Returns 0 when no ticket time was ever saved.
        return clientPreferences.getLong("LASTTICKETCREATIONTIME", 0)
    }

    fun shouldShowSupportBadge(): Boolean {
        return clientPreferences.getBoolean("SHOULDSHOWSUPPORTBADGE", false)
    }
}
