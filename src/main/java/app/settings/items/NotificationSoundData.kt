/*
 * Pairs a notification sound with a mutable flag marking whether it is selected.
 */
package app.settings.items

import app.analytics.NotificationSound

data class NotificationSoundData(val sound: NotificationSound, var selected: Boolean)
