/*
 * Single-method callback that hands on a chosen RingtoneData; lambdas can implement it.
 */
package app.listeners

import app.settings.items.RingtoneData

fun interface RingtoneSelectionListener {
    fun onRingtoneSelected(ringtoneData: RingtoneData)
}
