/*
 * Receives Firebase push messages and routes each one by its "title" value to a handler that shows
 * a notification, broadcasts a warning, refreshes data or drives VoIP calls. onMessageReceived
 * drops every message unless the app instance and engine exist, push is enabled and the user is
 * logged in. Most payloads are URL-style query strings, read with parseQuery, and phone numbers
 * and text inside them are hex-encoded UTF-8 that decodeHex turns back into text. Call start and
 * call cancel run as Runnables, either on the main thread or queued on MainActivity when the
 * engine is missing. onNewToken stores refreshed tokens and passes them to AppsFlyer.
 */
package com.renrino.phoner.services

import app.util.isNullOrEmpty
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import logging.Logger

import api.core.ApiException
import api.core.CallAction
import api.core.IdPrefix
import api.core.SettingKey
import api.sim.ApiClients

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.EventNames
import app.analytics.NotificationIds
import app.analytics.VoipCall
import app.extensions.startsWithPrefix
import api.core.ClientPreferences
import app.prefs.PrefsRegistry
import app.errors.ErrorHandler
import app.util.AppUtils
import app.util.NotificationHelper
import app.util.PhoneUtils
import app.view.AppFlags

import com.appsflyer.AppsFlyerLib
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.call.ui.VoipCallActivity
import com.renrino.phoner.ui.main.MainActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.nio.charset.Charset

class PushNotificationMessageReceiver : FirebaseMessagingService() {

    /**
     * Unregistered parameters are allowed, so every key in the message can be read with getValue.
     */
    private fun parseQuery(message: String): UrlQuerySanitizer {
        val q = UrlQuerySanitizer()
        q.setAllowUnregisteredParamaters(true)
        q.parseQuery(message)
        return q
    }

    private fun showBundleNotification(message: String, bundleId: String?) {
        // Newlines are removed before the text is shown. Numbers are fetched again with empty
        // callbacks, so the result of that fetch is not awaited.
        val clean = message.replace("\n", "")
        ErrorHandler.numbersService.fetch(null, {}, {})
        NotificationHelper.notifyBundleVerificationChange(this, clean, bundleId)
    }

    private fun showOutOfQuotaNotification(message: String, isCallDropped: Boolean) {
        // Quota notices are shown only when no activity is in the foreground.
        if (PhonerApplication.instance.hasActiveActivities) {
            return
        }
        val title = getString(if (isCallDropped) R.string.out_of_minutes else R.string.out_of_texts)
        NotificationHelper.showGenericNotification(this, message, title)
    }

    private fun showMessageNotification(message: String, messageHeader: String?, unreg_phone_number: String?) {
        // Without a number, a plain notification is shown. With a number, the cancel-subscription
        // offer is shown for that number. A missing header becomes an empty title in both cases.
        if (unreg_phone_number == null) {
            NotificationHelper.showGenericNotification(this, message, messageHeader ?: "")
        } else {
            NotificationHelper.notifyCancelSubscriptionOffer(
                this, message,
                messageHeader ?: "", unreg_phone_number
            )
        }
    }

    private fun handleTextNotification(message: String) {
        // While the app is in the foreground, only a doorbell sound plays and no notification is
        // shown. A failure to play it is printed and then ignored.
        if (PhonerApplication.instance.hasActiveActivities) {
            try {
                val uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.doorbell)
                val r = RingtoneManager.getRingtone(getApplicationContext(), uri)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        // The from, to and message fields each hold hex-encoded UTF-8 text.
        val p = parseQuery(message)
        val fromHex = p.getValue("from")
        val from = decodeHex(fromHex)
        val toHex = p.getValue("to")
        val to = decodeHex(toHex)
        val messageHex = p.getValue("message")
        val messageBody = decodeHex(messageHex)

        // Bodies that start with the AV_HOLDER prefix produce no notification.
        if (messageBody!!.startsWithPrefix(IdPrefix.AV_HOLDER)) {
            return
        }

        // With privacy on, the sender stays empty and the body stays the generic "you received a
        // text" string. The final argument tells notifyNewMessage whether the details were
        // revealed.
        val privacy =
            PrefsRegistry.userNumbersPrefs.isNumberSettingEnabled(to, SettingKey.NOTIFICATION_PRIVACY)
        val displayTo = PhoneUtils.getContactDisplayName(to)
        var displayFrom = ""
        var body = getString(R.string.you_received_a_text)
        if (!privacy) {
            displayFrom = PhoneUtils.getDisplayNameOrNumber(from)
            body = PhoneUtils.extractMediaTags(messageBody).first
            // The trim removes every char up to and including a space. If nothing is left once
            // media tags are taken out, the "image" label is shown instead.
            if (isNullOrEmpty(body!!.trim { it <= ' ' })) {
                body = getString(R.string.image)
            }
        }
        val title = getString(R.string.from_number_to_number, displayFrom, displayTo)
        NotificationHelper.notifyNewMessage(this, title, body, to, from, !privacy)
    }


    private fun handleSimNotification(simId: String?, title: String, message: String) {
        val currentSimID = PrefsRegistry.phonerPreferences.simId
        // The SIM id is compared only when both the incoming id and the stored id are non-empty.
        // Otherwise the message is accepted.
        if (simId != null && simId.length > 0 && currentSimID.length > 0) {
            if (simId != currentSimID) {
                Log.d("PushReceiver", "Sim Id Mismatch!")
                return
            }
        }

        // The list holds only truphoneRequestError, so in the foreground that title is the only
        // one that still gets a notification.
        val simSpecificErrorList = ArrayList<String>()
        simSpecificErrorList.add(EventNames.truphoneRequestError)

        val isActive = PhonerApplication.instance.hasActiveActivities
        if (isActive) {
            if (!simSpecificErrorList.contains(title)) {
                return
            }
        }

        NotificationHelper.showGenericNotification(this, message)
    }

    private fun sendMinutesWarningBroadcast() {
        val warningIntent = Intent("com.renrino.phoner.minutesWarning")
        LocalBroadcastManager.getInstance(this).sendBroadcast(warningIntent)
    }

    private fun showSimpleNotification(message: String) {
        if (PhonerApplication.instance.hasActiveActivities) {
            return
        }
        NotificationHelper.showGenericNotification(this, message)
    }

    private fun handleIncomingCall(message: String) {
        // Nothing happens unless VoIP is enabled. The ot, addr, tun and tpwd fields are passed on
        // as they arrive, and only from and to are hex-decoded.
        if (!AppFlags.voipEnabled) {
            return
        }
        val p = parseQuery(message)
        val callId = p.getValue("callId")
        val token = p.getValue("ot")
        val fromHex = p.getValue("from")
        val from = decodeHex(fromHex)
        val toHex = p.getValue("to")
        val to = decodeHex(toHex)
        val switchServerAddress = p.getValue("addr")
        val turnUserName = p.getValue("tun")
        val turnPassword = p.getValue("tpwd")
        val ctx = this
        val r = Runnable { launchVoipCall(callId, to, token, from, switchServerAddress, turnUserName, turnPassword, ctx) }
        // With no engine, the call is queued on MainActivity, which is started in a new task.
        // Otherwise the call runs on the main thread.
        if (PhonerApplication.instance.engine == null) {
            MainActivity.addPendingTask(r)
            val activityIntent = Intent(this, MainActivity::class.java)
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(activityIntent)
        } else {
            PhoneUtils.runOnMainThread(r)
        }
    }

    private fun launchVoipCall(callId: String, toNumber: String, token: String, from: String, switchServerAddress: String, turnUserName: String, turnPassword: String?, ctx: PushNotificationMessageReceiver) {

        val callApi = ApiClients.callApi
        // When a call is already active, the server gets CANCEL instead of ACK, and the method
        // returns straight after sending it.
        val callAction: CallAction = if (VoipCall.isAnyCallActive()) CallAction.CANCEL else CallAction.ACK
        callApi.doCallAction(null, false, callId, callAction, null,
            { result -> logVoipAck(result) }) { ex -> reportFailedAck(callAction, ctx, ex) }

        if (VoipCall.isAnyCallActive()) {
            return
        }

        val app = PhonerApplication.instance
        // Privacy applies only when the app is in the background and the called number has
        // NOTIFICATION_PRIVACY enabled.
        val hasPrivacy = !app.hasActiveActivities &&
                PrefsRegistry.userNumbersPrefs.isNumberSettingEnabled(toNumber, SettingKey.NOTIFICATION_PRIVACY)

        val callIntent = VoipCallActivity.createIncomingIntent(
            callId, token, from,
            toNumber, switchServerAddress, turnUserName, turnPassword, hasPrivacy
        ) ?: return

        // On Android 10 or later with the app in the background, a notification carrying
        // callIntent is posted instead of starting the activity. With privacy on, the title is
        // "incoming call to <number>" and the text is empty.
        if (AppUtils.isAndroid10OrLater() && !app.hasActiveActivities) {
            val displayTo = PhoneUtils.getContactDisplayName(toNumber)
            val displayFrom = PhoneUtils.getDisplayNameOrNumber(from)
            var message = getString(R.string.incoming_call_to_number, displayTo)
            val title: String

            if (hasPrivacy) {
                title = message
                message = ""
            } else {
                title = displayFrom
            }

            NotificationHelper.notifyIncomingCall(ctx, title, message, callIntent, toNumber)
            Analytics.logEvent(AnalyticsEvent.CALL_INCOMING_RING_APP, Analytics.buildResultProperties(true, null, toNumber))
        } else {
            Log.d("PushReceiver", "Start voipcall activity")
            app.startActivity(callIntent)
        }
    }

    private fun reportFailedAck(callAction: CallAction, ctx: PushNotificationMessageReceiver, ex: ApiException) {
        // Only a failed ACK is logged to Firebase Analytics. A failed CANCEL is ignored.
        if (callAction == CallAction.ACK) {
            FirebaseAnalytics.getInstance(ctx).logEvent("FailedToAcknowledgeCall", null)
        }
    }

    /** The caller has hung up.  */
    private fun handleCallCancel(message: String) {
        if (!AppFlags.voipEnabled) {
            return
        }
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The incoming-call notification is removed before the call id is read, so it disappears
        // even if the cancel has to be queued.
        nm.cancel(NotificationIds.callNotificationId)

        val sanit = parseQuery(message)
        val callId = sanit.getValue("callId")
        val r = Runnable { cancelCall(callId) }
        if (PhonerApplication.instance.engine == null) {
            MainActivity.addPendingTask(r)
            val activityIntent = Intent(this, MainActivity::class.java)
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(activityIntent)
        } else {
            PhoneUtils.runOnMainThread(r)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages are dropped without notice when the app or engine is missing, push is disabled
        // or the user is logged out.
        if (PhonerApplication.instance == null) {
            return
        }
        if (PhonerApplication.instance.engine == null) {
            return
        }
        if (!PrefsRegistry.appPreferences.isPushEnabled) {
            return
        }
        if (!ClientPreferences.isLoggedIn) {
            return
        }

        // Messages carrying the AppsFlyer uninstall-tracking key are dropped.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }

        val data = remoteMessage.data

        // A message without a title is dropped. A missing message becomes an empty string.
        val title = data.get("title") ?: return
        val message = data.get("message") ?: ""

        if (title == EventNames.voipCall) {
            handleIncomingCall(message)
        } else if (title == EventNames.voipEnd || title == EventNames.voipCancel) {
            handleCallCancel(message)
        } else if (title == EventNames.chatMessage) {
            handleTextNotification(message)
        } else if (title == EventNames.minutesWarning) {
            sendMinutesWarningBroadcast()
        } else if (title == EventNames.textDropped || title == EventNames.callIncoming) {
            // ignore push notifications for these
        } else if (title == EventNames.callDroppedTopUp) {
            showOutOfQuotaNotification(message, true)
        } else if (title == EventNames.textDroppedTopUp) {
            showOutOfQuotaNotification(message, false)
        } else if (title == EventNames.ping) {
            syncUserInfo()
        } else if (title == EventNames.bundleStatusChanged) {
            showBundleNotification(message, data["bundleId"])
        } else if (title == EventNames.numberExpirationWarning) {
            NotificationHelper.notifyNumberExpired(this, message, data.get("number"))
        } else if (title == EventNames.dataPlanAdded ||
            title == EventNames.dataPlanEnded ||
            title == EventNames.dataPlanProvisioningSuccess ||
            title == EventNames.dataPlanProvisioningFailed ||
            title == EventNames.dataPlanThresholdExceeded ||
            title == EventNames.dataPlanDepleted ||
            title == EventNames.dataPlanWarnExpiry ||
            title == EventNames.dataPlanAutoRenewFailed ||
            title == EventNames.truphoneRequestError
        ) {
            handleSimNotification(data["simId"], title, message)
        } else if (title == EventNames.numberRegistrationBrandCreated) {
            showSimpleNotification(message)
        } else if (title == EventNames.cancelSubscription) {
            showMessageNotification(message, data["messageHeader"], data["number"])
        } else if (title == EventNames.zendeskResolutionCenterUpdate) {
            // The support badge flag is saved before the notification is shown, using the object
            // id or an empty string.
            PrefsRegistry.ticketPrefs.saveSupportBadgeFlag(true)
            val supportTitle = getString(R.string.app_name_support, getString(R.string.app_name))
            NotificationHelper.notifyResolutionCenterUpdate(this, message, supportTitle, data["objectId"] ?: "")
        } else {
            // Unknown titles are only logged.
            Logger.log("Received unknown notification - $title")
        }
    }

    override fun onNewToken(refreshedToken: String) {
        Logger.log("Refreshed token.")
        // The token is always stored and passed to AppsFlyer. It is sent to the server through
        // refreshAndRun only for a logged-in user.
        PrefsRegistry.appPreferences.setDefaultGcm(refreshedToken)
        if (ClientPreferences.isLoggedIn) {
            PhoneUtils.refreshAndRun({ this.onRefreshSuccess() }, { this.onRefreshFailure() })
        }

        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken)
    }

    private fun syncUserInfo() {
        ErrorHandler.userService.fetchUserInfo(null)
    }

    private fun logVoipAck(result: PhonerObject) {
        Log.d("PushReceiver", "Sent voip ack")
    }

    private fun cancelCall(callId: String) {
        VoipCall.endCallById(callId)
    }

    private fun onRefreshSuccess() {
        Logger.log("Refresh success.")
    }

    private fun onRefreshFailure() {
        Logger.log("Refresh failed.")
    }

    /** Decodes a hex string into UTF-8 text. */
    private fun decodeHex(s: String): String {
        // Each pair of hex digits becomes one byte, and the input needs an even length. For
        // example, "4869" gives bytes 0x48 and 0x69, which is "Hi" in UTF-8.
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(s.get(i), 16) shl 4) + Character
                    .digit(s.get(i + 1), 16)).toByte()
            i += 2
        }

        val charset = Charset.forName("UTF-8")
        return String(data, charset)
    }
}
