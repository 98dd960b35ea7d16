/*
 * Pairs a ringtone sound with a mutable flag marking whether it is selected.
 */
package app.settings.items

import app.analytics.RingtoneSound

data class RingtoneData(val sound: RingtoneSound, var selected: Boolean)
