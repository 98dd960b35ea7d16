/*
 * Single-method callback passing on a chosen NotificationSoundData; usable as a lambda.
 */
package app.listeners

import app.settings.items.NotificationSoundData

fun interface NotificationSelectionListener {
    fun onNotificationSoundSelected(notificationSoundData: NotificationSoundData)
}
