/*
 * Handles a broadcast that carries a call id and a number. When both are present it asks
 * PhoneUtils to cancel the request, and in every case it then removes the call notification.
 */
package com.renrino.phoner.helpers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.NotificationIds
import app.util.PhoneUtils

class RejectIncomingCallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra or a null intent becomes an empty string, which skips the cancel but
        // still clears the notification.
        val callId = intent?.getStringExtra("callId") ?: ""
        val number = intent?.getStringExtra("number") ?: ""
        if (callId.isNotEmpty() && number.isNotEmpty()) {
            PhoneUtils.cancelRequest(callId, number)
        }
        val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NotificationIds.callNotificationId)
    }

    companion object
}
