/*
 * Handles the broadcast sent when the user types a reply into a notification. onReceive reads the
 * typed text from the RemoteInput results and both phone numbers from the intent extras, then
 * sendMessage either reports a failure and reposts the notification, or sends the text through
 * ErrorHandler.activityService and appends it to that notification. The send result arrives later
 * through callbacks: success is only logged, and failure is shown as a toast.
 */
package com.renrino.phoner.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.app.RemoteInput
import api.core.ApiException
import app.errors.ErrorHandler
import app.util.NotificationHelper
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R

class NotificationReceiver : BroadcastReceiver() {


    private fun sendMessage(
        context: Context,
        intent: Intent,
        myPhoneNumber: String?,
        theirPhoneNumber: String?,
        text: CharSequence?
    ) {
        // Defaults to 0 when the extra is missing, so the repost or append then targets
        // notification id 0.
        val notificationId = intent.getIntExtra("notificationId", 0)
        if (myPhoneNumber == null || theirPhoneNumber == null || text.isNullOrBlank()) {
            Toast.makeText(context, context.getString(R.string.noti_send_message_failed), Toast.LENGTH_LONG).show()
            NotificationHelper.repostNotification(context, notificationId)
        } else {
            ErrorHandler.activityService.sendTextMessage(
                activity = null,
                sender = myPhoneNumber,
                externalNumber = theirPhoneNumber,
                message = text.toString(),
                listener = {
                    logResponse(it)
                },
                errorListener = {
                    showError(context, it)
                }
            )
            // This runs right after the send starts, not inside its success callback, so the reply
            // appears in the notification even if the send later fails.
            NotificationHelper.appendMessageToNotification(
                context,
                text.toString(),
                myPhoneNumber,
                theirPhoneNumber,
                notificationId
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val remoteInput: Bundle = RemoteInput.getResultsFromIntent(intent) ?: return

        val text = remoteInput.getCharSequence("textReply")
        val myPhoneNumber = intent.getStringExtra("myNumber")
        val theirPhoneNumber = intent.getStringExtra("otherNumber")
        sendMessage(context, intent, myPhoneNumber, theirPhoneNumber, text)
    }

    private fun logResponse(response: PhonerObject) {
        Log.d("Response Noti", response.toString())
    }

    private fun showError(context: Context, error: ApiException) {
        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
    }
}
