package app.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.app.TaskStackBuilder

import app.analytics.NotificationKind
import app.analytics.NotificationIds

import app.view.AppFlags

import com.renrino.phoner.helpers.RejectIncomingCallReceiver
import com.renrino.phoner.message.ui.MessageThreadActivity
import com.renrino.phoner.ui.main.MainActivity
import com.renrino.phoner.util.NotificationReceiver
import com.renrino.textvault.R

/**
 * Stateless helpers that build, post and update the app's notifications. Channel ids and names
 * depend on AppFlags.isTextVault, so the two builds never share channels.
 */
object NotificationHelper {
    /**
     * Returns the currently active [Notification] with the given [notificationId] if it exists.
     * This is useful for editing an existing notification and [NotificationManager] does not have
     * API to support it.
     *
     * Android 6 and higher are supported.
     *
     * @param context Application context
     * @param notificationId notification id
     * @return active [Notification] with id [notificationId] else `null`
     */
    private fun findActiveNotification(context: Context, notificationId: Int): Notification? {
        // NotificationManager.getActiveNotifications exists only from API 23. Older devices report
        // "not found", so the repost and append helpers do nothing there.
        if (!AppUtils.isAndroid6OrLater()) {
            return null
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Get all active notifications for our package
        val statusBarNotifications = notificationManager.activeNotifications
        // Find notification with the given id
        var activeNotification: StatusBarNotification? = null
        // Only the id is compared, so the tag is ignored. If several active notifications share
        // the id, the first one the system lists wins.
        for (statusBarNotification in statusBarNotifications) {
            if (statusBarNotification.id == notificationId) {
                activeNotification = statusBarNotification
                break
            }
        }
        return if (null == activeNotification) {
            null
        } else activeNotification.notification
    }

    /**
     * Creates a [NotificationChannel] object to be used with Android 8 and higher. Returns `null`
     * if android version is less than Android 8.0
     *
     * @param pushType type of notification e.g. incoming message, incoming call. This is not same
     * as [PushNotification]'s interface
     * @return configured [NotificationChannel]
     */
    private fun buildChannel(pushType: NotificationKind): NotificationChannel? {
        val channelId = channelId(pushType)
        val description = channelName(pushType)
        // The id and name are plain strings, so working them out before the version check costs
        // nothing. Only the NotificationChannel type needs Android 8.
        if (!AppUtils.isAndroid8OrLater()) {
            return null
        }
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, description, importance)
        channel.description = description
        // Configure the notification channel.
        channel.enableLights(true)
        channel.lightColor = Color.RED
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
        // delay. That is 9 entries, 2800 ms in total, and it is not repeated.
        val vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        channel.enableVibration(true)
        channel.vibrationPattern = vibrationPattern
        // Badges stay enabled on the message and generic channels and are only turned off for
        // calls.
        if (pushType == NotificationKind.NEW_CALL) {
            channel.setShowBadge(false)
        }
        return channel
    }

    /**
     * Returns notification channel id for a given push type
     * @param pushType type of notification e.g. incoming message, incoming call
     * @return notification channel id
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun channelId(pushType: NotificationKind): String {
        // After a channel is created, the system keeps its importance, lights and vibration.
        // Changing those in buildChannel only affects devices that get a new id here. Example:
        // NEW_MESSAGE in the non-TextVault build gives "phoner_message".
        val baseId = if(AppFlags.isTextVault) {
            "textvault"
        } else {
            "phoner"
        }
        return when (pushType) {
            NotificationKind.NEW_MESSAGE        -> "${baseId}_message"
            NotificationKind.NEW_CALL           -> "${baseId}_call"
            NotificationKind.GENERIC            -> "${baseId}_general"
        }
    }

    /**
     * Returns notification channel name for a given push type
     * @param pushType type of notification e.g. incoming message, incoming call
     * @return notification channel name
     */
    fun channelName(pushType: NotificationKind): String {
        // These names are shown to the user in the system notification settings. On Android 8 and
        // later, re-creating an existing channel only updates its name and description.
        val baseName = if(AppFlags.isTextVault) {
            "Text Vault"
        } else {
            "Phoner"
        }
        return when (pushType) {
            NotificationKind.NEW_MESSAGE        -> "$baseName message"
            NotificationKind.NEW_CALL           -> "$baseName call"
            NotificationKind.GENERIC            -> "$baseName notification"
        }
    }

    /**
     * Returns a notification identifier that is used by [NotificationManager] to notify. If this
     * identifier is duplicated, the older notification will get replaced by this notification even
     * when the older notification is still in the status bar. The following cases are handled:
     *
     * [NotificationKind.NEW_CALL]: Only one call is ringing so its safe to have a constant
     * value for call notification's ID.
     *
     * [NotificationKind.NEW_MESSAGE]: In this case, we have to map notification identifier to
     * the message thread it is displaying to. There can be multiple message threads associated
     * with have notifications that the user has not interacted with yet.
     *
     * [NotificationKind.GENERIC]: In case of this push type, just use System.currentTimeMillis() which
     * is different every time it is called.
     *
     * @param pushType type of notification e.g. incoming message, incoming call
     * @param myNumber one of my virtual numbers
     * @param theirNumber remote party's number
     * @return notification id
     */
    private fun notificationIdFor(
        pushType: NotificationKind,
        myNumber: String,
        theirNumber: String
    ): Int {
        return when (pushType) {
            NotificationKind.NEW_MESSAGE -> {
                // for message threads, notification ID is last 4 digits of both numbers
                var notificationId: Int = 0
                // The id stays 0 when either number is empty. It also stays 0 when both numbers
                // strip to no digits, because then toInt throws on an empty string.
                if (myNumber.isNotEmpty() && theirNumber.isNotEmpty()) {
                    try {
                        // Example: "+1 (555) 123-4567" and "555-987-6543" give "4567" + "6543" =
                        // 45676543. At most 8 digits are joined, so the value always fits in an
                        // Int. Leading zeros drop out, so "0012" and "0034" give 120034.
                        notificationId =
                            (stripNonDigits(myNumber).takeLast(4)
                                    + stripNonDigits(theirNumber).takeLast(4)).toInt()
                    } catch (e: NumberFormatException) {
                    }
                }
                notificationId
            }

            NotificationKind.NEW_CALL -> {
                // Every call notification uses this id. A new ringing notification replaces the
                // previous one as long as NotificationIds.callNotificationId has not changed.
                NotificationIds.callNotificationId
            }

            NotificationKind.GENERIC -> {
                // toInt keeps only the low 32 bits of the millisecond clock, so the id can be
                // negative. Generic notifications posted in different milliseconds stack. Two
                // posted in the same millisecond replace each other.
                System.currentTimeMillis().toInt()
            }
        }
    }

    /**
     * Posts the currently active notification with the given [notificationId] again.
     * Nothing happens if no such notification is active.
     *
     * @param context Application context
     * @param notificationId notification id
     */
    @SuppressLint("MissingPermission")
    fun repostNotification(context: Context, notificationId: Int) {
        // Rebuilds from the live notification and posts it under the same id, which replaces it in
        // place. Below Android 6, or when nothing with this id is showing, this returns without
        // posting.
        val notification: Notification = findActiveNotification(context, notificationId) ?: return
        val notificationBuilder = NotificationCompat.Builder(context, notification)
        NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder.build())
    }

    /**
     * Show notification to client when a bundle's verification status changes.
     *
     * @param context App context
     * @param message Push notification message
     * @param bundleId id of the bundle
     */
    fun notifyBundleVerificationChange(
        context: Context,
        message: String,
        bundleId: String?
    ) {
        val pushType: NotificationKind = NotificationKind.GENERIC
        val title = context.getString(R.string.app_name)
        val intent = Intent(context, MainActivity::class.java)

        // MainActivity reads these extras to route the deep link. CLEAR_TOP brings an existing
        // MainActivity to the top instead of stacking another one.
        intent.putExtra("deepLink", "BUNDLE_VERIFICATION_STATUS_CHANGE")
        intent.putExtra("bundleId", bundleId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = pushType,
            intent = intent,
            myNumber = "",
            theirNumber = "",
            allowInlineReply = true
        )
    }


    fun notifyCancelSubscriptionOffer(context: Context, message: String, title: String, number: String) {
        val pushType: NotificationKind = NotificationKind.GENERIC

        val intent = Intent(context, MainActivity::class.java)

        intent.putExtra("deepLink", "CANCEL_SUBSCRIPTION_OFFER")
        intent.putExtra("number", number)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = pushType,
            intent = intent,
            myNumber = "",
            theirNumber = "",
            allowInlineReply = true
        )
    }

    /**
     * Show generic notification to user.
     *
     * @param context App context
     * @param message Push notification message
     * @param title Title to display in notification tray
     */
    fun showGenericNotification(
        context: Context,
        message: String,
        title: String = "",
        number: String = ""
    ) {
        // An empty title falls back to the app name. A number passed here only picks the sound
        // through PhoneUtils, because generic ids ignore it.
        val title1 = title.ifEmpty { context.getString(R.string.app_name) }

        val notificationIntent = Intent(context, MainActivity::class.java)
        val intent = SupportIntents.run { notificationIntent.addClearTopFlag() }
        postNotification(
            context = context,
            title = title1,
            message = message,
            pushType = NotificationKind.GENERIC,
            intent = intent,
            myNumber = number,
            theirNumber = "",
            allowInlineReply = true
        )
    }

    /**
     * Show notification to client when their minutes are running low.
     *
     * @param context App context
     * @param number number the notification is about
     */
    fun notifyLowMinutes(context: Context, number: String) {
        val pushType: NotificationKind = NotificationKind.GENERIC

        val message = context.getString(com.renrino.textvault.R.string.low_minutes_push_descr)
        val title = context.getString(com.renrino.textvault.R.string.low_minutes_push_title)
        val title1 = title.ifEmpty { context.getString(R.string.app_name) }
        val intent: Intent = Intent(context, MainActivity::class.java)
        postNotification(
            context = context,
            title = title1,
            message = message,
            pushType = pushType,
            intent = SupportIntents.run { intent.addClearTopFlag() },
            myNumber = number,
            theirNumber = "",
            true
        )
    }

    /**
     * Shows notification for incoming calls
     *
     * @param context App context
     * @param title Title to display in notification tray
     * @param message Push notification message
     * @param intent Intent for incoming call
     * @param number number of recipient
     */
    fun notifyIncomingCall(
        context: Context,
        title: String,
        message: String,
        intent: Intent,
        number: String
    ) {
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = NotificationKind.NEW_CALL,
            intent = intent,
            myNumber = number,
            theirNumber = "",
            allowInlineReply = true
        )
    }

    /**
     * Show notification to client that a new message is available.
     *
     * @param context App context
     * @param title Title to display in notification tray
     * @param message Push notification message
     * @param myNumber sender number
     * @param theirNumber receiver number
     * @param allowInlineReply If true, inline reply is offered on Android 7 and higher
     */
    fun notifyNewMessage(
        context: Context,
        title: String,
        message: String,
        myNumber: String,
        theirNumber: String,
        allowInlineReply: Boolean
    ) {
        val intent = MessageThreadActivity.createIntent(context, myNumber, theirNumber, false, true)
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = NotificationKind.NEW_MESSAGE,
            intent = SupportIntents.run { intent.addClearTopFlag() },
            myNumber = myNumber,
            theirNumber = theirNumber,
            allowInlineReply
        )
    }

    /**
     * Build a system notification and render it to user.
     *
     * @param context App context
     * @param title Title to display in notification tray
     * @param message Push notification message
     * @param pushType Identify if notification is an incoming call, message or generic like bad payment reminder
     * @param intent Intent to launch when notification is tapped open
     * @param myNumber sender number
     * @param theirNumber receiver number
     * @param allowInlineReply If true, inline reply is offered for messages on Android 7 and higher
     */
    @SuppressLint("MissingPermission")
    private fun postNotification(
        context: Context,
        title: String,
        message: String,
        pushType: NotificationKind,
        intent: Intent,
        myNumber: String,
        theirNumber: String = "",
        allowInlineReply: Boolean = true
    ) {
        val packageName = context.packageName
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // FLAG_IMMUTABLE is only defined from API 23. Apps targeting Android 12 or later must give
        // every PendingIntent an explicit mutability flag.
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or (if (AppUtils.isAndroid6OrLater()) PendingIntent.FLAG_IMMUTABLE else 0)
        val notificationId = notificationIdFor(pushType, myNumber, theirNumber)
        // A PendingIntent's identity ignores extras, so each notification's id is its request
        // code: FLAG_UPDATE_CURRENT then cannot give a still-posted notification the extras (such
        // as the deep link) of a later one.
        var pendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId /* request code */,
                intent,
                flags
            )

        // On Android 8 and later the channel's sound is used and this per-notification sound is
        // ignored. buildChannel sets no sound, so those devices play the channel default.
        val sound: Uri =
            if (pushType == NotificationKind.NEW_CALL) Uri.parse("android.resource://" + packageName + "/" + PhoneUtils.getRingtone(
                myNumber
            )) else Uri.parse("android.resource://" + packageName + "/" + PhoneUtils.getNotificationSound(
                myNumber
            ))

        val channelId: String = channelId(pushType)
        // The channel must exist before notify on Android 8 and later. Creating a channel whose id
        // already exists does not reset its settings.
        if (AppUtils.isAndroid8OrLater()) {
            val channel: NotificationChannel? = buildChannel(pushType)
            if (null != channel) {
                notificationManager.createNotificationChannel(channel)
            }
        }
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        if (pushType == NotificationKind.NEW_CALL) {
            // This changes the caller's Intent after pendingIntent has already been made from it.
            // The full-screen intent therefore opens without this extra and action. The accept
            // intent differs from it by both action and request code 11.
            intent.putExtra("accept_immediately", true)

            intent.action = "com.renrino.phoner.ACCEPT_CALL"
             val acceptPendingIntent =
                PendingIntent.getActivity(
                    context,
                    11 /* request code */,
                    intent,
                    flags
                )


            val declineIntent = Intent(context, RejectIncomingCallReceiver::class.java)
            // Reads "callId" and "to" from the incoming-call intent. Both extras end up null in
            // the decline broadcast if the caller did not set them.
            declineIntent.putExtra("callId", intent.getStringExtra("callId"))
            declineIntent.putExtra("number", intent.getStringExtra("to"))

            declineIntent.action = "com.renrino.phoner.REJECT_CALL"

            val declinePendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    12,
                    declineIntent,
                    flags
                )


            // The accept and decline buttons in this custom layout are the only place where the
            // two call actions are wired up.
            val remoteViews =
                RemoteViews(packageName, com.renrino.textvault.R.layout.notification_incoming_call )

            remoteViews.setOnClickPendingIntent(com.renrino.textvault.R.id.acceptButton, acceptPendingIntent)
            remoteViews.setOnClickPendingIntent(com.renrino.textvault.R.id.declineButton, declinePendingIntent)
            remoteViews.setTextViewText(com.renrino.textvault.R.id.title, title)
            remoteViews.setTextViewText(com.renrino.textvault.R.id.subtitle, message)

            notificationBuilder
                .setCategory("call")
                .setOngoing(true)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setFullScreenIntent(pendingIntent, true)
        } else if (pushType == NotificationKind.NEW_MESSAGE) {

            notificationBuilder.setCategory("msg")
            // 1. Create artificial back stack for message threads
            // main activity
            val mainActivityIntent = Intent(context, MainActivity::class.java)

            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(mainActivityIntent)

            // message threads
            stackBuilder.addNextIntent(intent)
            // Pressing Back from the thread lands on MainActivity instead of leaving the app.
            // Using notificationId as the request code gives each thread its own PendingIntent, so
            // threads do not overwrite each other's extras.
            pendingIntent = stackBuilder.getPendingIntent(notificationId, flags)

            // Support for inline replies was introduced in Nougat
            if (AppUtils.isAndroid7OrLater() && allowInlineReply) { // inline replies
                // 1. Create RemoteInput
                val remoteInput: RemoteInput =
                    RemoteInput.Builder("textReply")
                        .setLabel(context.getString(com.renrino.textvault.R.string.reply_message))
                        .build()
                // 2. Pending intent
                val replyIntent =
                    Intent(context, NotificationReceiver::class.java)
                replyIntent.putExtra("myNumber", myNumber)
                replyIntent.putExtra("otherNumber", theirNumber)
                // The receiver gets the same id, so a reply can be applied to this exact
                // notification.
                replyIntent.putExtra("notificationId", notificationId)
                // The system writes the typed reply into this intent, so it must be mutable. From
                // Android 12 that requires FLAG_MUTABLE, and before 12 PendingIntents are mutable
                // by default.
                val pendingForReplyAction = PendingIntent.getBroadcast(
                    context, notificationId/* request code */, replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            if (AppUtils.isAndroid12OrLater()) PendingIntent.FLAG_MUTABLE else 0
                )
                // 3. Create reply notification action
                val replyAction: NotificationCompat.Action =
                    NotificationCompat.Action.Builder(
                        com.renrino.textvault.R.drawable.ic_push_notification,
                        context.getString(com.renrino.textvault.R.string.reply),
                        pendingForReplyAction
                    )
                        .addRemoteInput(remoteInput)
                        .build()
                // The Person keys come from these display strings. appendMessageToNotification
                // compares old sender keys against the same kind of string, so both places must
                // derive them the same way.
                val fromNumber: String = PhoneUtils.getContactDisplayName(myNumber)
                val toNumber: String = PhoneUtils.getDisplayNameOrNumber(theirNumber)

                // These people creates a message style
                val inMessageSenderName: String =
                    PhoneUtils.getFormattedString(
                        com.renrino.textvault.R.string.from_number_to_number,
                        toNumber,
                        "$fromNumber (" + context.getString(com.renrino.textvault.R.string.myself) + ")"
                    )
                // Same format string as the incoming name, with the two sides swapped, so each
                // message shows its direction.
                val outMessageSenderName: String =
                    PhoneUtils.getFormattedString(
                        com.renrino.textvault.R.string.from_number_to_number,
                        "$fromNumber (" + context.getString(com.renrino.textvault.R.string.myself) + ")",
                        toNumber
                    )

                val outMessageSender: Person = Person.Builder()
                    .setName(outMessageSenderName)
                    .setKey(fromNumber)
                    .build()
                val inMessageSender: Person = Person.Builder()
                    .setName(inMessageSenderName)
                    .setKey(toNumber)
                    .build()

                // The style's own user is the outgoing sender. The incoming text is added as a
                // single message from the other party.
                val messageStyle: NotificationCompat.MessagingStyle = NotificationCompat.MessagingStyle(outMessageSender)
                    .addMessage(message, System.currentTimeMillis(), inMessageSender)
                notificationBuilder
                    .addAction(replyAction)
                    .setStyle(messageStyle)
                    .setOnlyAlertOnce(true)
            } else { // no reply support
                notificationBuilder
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            }
        }

        /*
         * Settings shared by all push types
         */
        notificationBuilder
            .setSmallIcon(com.renrino.textvault.R.drawable.ic_push_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSound(sound)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // For calls, this replaces the style set in the call branch above. Message notifications
        // keep the style chosen in their own branch.
        if (pushType != NotificationKind.NEW_MESSAGE) {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
        val customNotification: Notification = notificationBuilder.build()
        // Posting with an id that is already showing replaces that notification instead of adding
        // a new one.
        notificationManager.notify(notificationId, customNotification)
    }

    /**
     * Show notification to client that a phone number has expired.
     *
     * @param context App context
     * @param message Push notification message
     * @param number the expired number
     */
    fun notifyNumberExpired(context: Context, message: String, number: String?) {
        val title = context.getString(R.string.app_name)
        val pushType: NotificationKind = NotificationKind.GENERIC

        val intent = Intent(context, MainActivity::class.java)

        intent.putExtra("deepLink", "NUMBER_EXPIRED_WARNING")
        intent.putExtra("number", number)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = pushType,
            intent = intent,
            myNumber = "",
            theirNumber = "",
            allowInlineReply = true
        )
    }

    /**
     * Show notification to client when a resolution center request is updated.
     *
     * @param context App context
     * @param message Push notification message
     * @param title Title to display in notification tray
     * @param requestId id of the updated request
     */
    fun notifyResolutionCenterUpdate(context: Context, message: String, title: String, requestId: String) {
        val pushType: NotificationKind = NotificationKind.GENERIC

        val intent = Intent(context, MainActivity::class.java)

        intent.putExtra("deepLink", "ZENDESK_RESOLUTION_CENTER_UPDATE")
        intent.putExtra("resolutionCenterTicketId", requestId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postNotification(
            context = context,
            title = title,
            message = message,
            pushType = pushType,
            intent = intent,
            myNumber = "",
            theirNumber = "",
            allowInlineReply = true
        )
    }

    /**
     * Attempts to locate an existing active notification for [notificationId] and appends [message]
     * to it. If a notification with given id is not found, nothing happens. If multiple active
     * notifications have the same [notificationId], undefined behavior can happen.
     *
     * [message] is always sent. It does not respect user preference.
     *
     * @param context Application context
     * @param message message text
     * @param myNumber one of user's virtual numbers
     * @param theirNumber remote number
     * @param notificationId a non zero identifier associated with the active notification
     */
    @SuppressLint("MissingPermission")
    fun appendMessageToNotification(
        context: Context, message: String?,
        myNumber: String?, theirNumber: String?,
        notificationId: Int
    ) {
        // Step 1: Find existing notification by id
        val notification: Notification = findActiveNotification(context, notificationId) ?: return

        // Step 3. Get existing MessagingStyle from notification
        val messagingStyle: NotificationCompat.MessagingStyle =
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
            ?: return  // not a messaging style so return

        // Step 4. Build new messagingStyle from above MessagingStyle
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, notification)
        // These must match what postNotification derived for this thread. Otherwise the key
        // comparison below finds no old sender.
        val fromName: String = PhoneUtils.getContactDisplayName(myNumber)
        val toName: String = PhoneUtils.getDisplayNameOrNumber(theirNumber)

        // These people create current messaging style
        val outMessageSenderName: String =
            "$fromName (" + context.getString(com.renrino.textvault.R.string.myself) + ")"

        val outMessageSender: Person = Person.Builder()
            .setName(outMessageSenderName)
            .setKey(fromName)
            .build()
        val messagingStyleNew: NotificationCompat.MessagingStyle =
            NotificationCompat.MessagingStyle(outMessageSender)
        // The conversation title is carried over so the rebuilt notification keeps its heading.
        messagingStyleNew.setConversationTitle(messagingStyle.conversationTitle)

        // 4.1 Add old messages to new messaging style
        for (messageOld in messagingStyle.messages) {
            val senderOld: Person? = messageOld.person
            if (null != senderOld) {
                // An old sender whose key equals toName is renamed to plain toName, which drops
                // the "from … to …" label. All other senders are copied unchanged.
                val newSender: Person = if (senderOld.key == toName) {
                    senderOld.toBuilder()
                        .setName(toName)
                        .build()
                } else {
                    senderOld
                }
                // Messages without a person are not copied, so they disappear from the updated
                // notification.
                messagingStyleNew
                    .addMessage(messageOld.text, messageOld.timestamp, newSender)
            }
        }

        // 5. Append new message
        messagingStyleNew
            .addMessage(message, System.currentTimeMillis(), outMessageSender)
        notificationBuilder.setStyle(messagingStyleNew)
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(context)
        // This reposts under the original id, so the updated conversation replaces the old
        // notification in the tray.
        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
    }
}
