/*
 * Keeps the service in the foreground for as long as calls are active. onStartCommand registers a
 * local broadcast receiver once, and that receiver counts call-started and call-ended broadcasts.
 * When the first call starts, it builds an ongoing high-priority notification, creates its channel
 * on Android 8 and later, and promotes the service with startForeground. When the count falls to
 * zero or below, it removes the notification and leaves the foreground. onDestroy hangs up every
 * call through VoipCall and unregisters the receiver, so the counter and both flags are shared by
 * the lifecycle methods and the receiver.
 */
package com.renrino.phoner.library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.NotificationKind;
import app.analytics.NotificationIds;
import app.analytics.VoipCall;

import app.util.AppUtils;
import app.util.NotificationHelper;

import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

public class PhonerService extends Service {
    /**
     * Calls started minus calls ended. It is not clamped, so an end broadcast with no matching
     * start leaves it below zero.
     */
    private int callCount = 0;
    /**
     * True between startForeground and stopForeground, so overlapping calls do not post the
     * notification again.
     */
    private boolean inForeground = false;
    /**
     * onStartCommand runs on every start request, so this flag keeps the receiver from being
     * registered twice; onDestroy resets it.
     */
    private boolean receiverRegistered = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("PhonerService", "Service Started");
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.renrino.phoner.callStarted");
            filter.addAction("com.renrino.phoner.callEnded");
            LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, filter);
            receiverRegistered = true;
        }
        // START_NOT_STICKY means the system does not recreate a killed service, so the receiver is
        // registered again only on the next explicit start.
        return START_NOT_STICKY;
    }


    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are dropped before either branch is checked.
            if (action == null) {
                return;
            }
            // Handle start of a call
            if (action.equals("com.renrino.phoner.callStarted")) {
                callCount++;

                // Only the move into the foreground builds a notification: a second overlapping
                // call raises callCount to 2 while inForeground is already true, so nothing is
                // posted.
                if (callCount > 0 && !inForeground) {
                    Intent notificationIntent = new Intent(PhonerService.this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_IMMUTABLE is requested only on Android 6 and later; older versions get
                    // no flags.
                    int flags = AppUtils.INSTANCE.isAndroid6OrLater() ? PendingIntent.FLAG_IMMUTABLE : 0;
                    PendingIntent intent1 = PendingIntent.getActivity(PhonerService.this, 0, notificationIntent, flags);


                    // Create a notification channel where supported
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String NOTIFICATION_CHANNEL_ID = NotificationHelper.INSTANCE.channelId(NotificationKind.NEW_CALL);
                    CharSequence channelName = NotificationHelper.INSTANCE.channelName(NotificationKind.NEW_CALL);
                    String channelDescription = NotificationHelper.INSTANCE.channelName(NotificationKind.NEW_CALL);
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    // Channels exist only from Android 8; on older versions the builder's priority
                    // takes their place.
                    if (AppUtils.INSTANCE.isAndroid8OrLater()) {
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                        notificationChannel.setDescription(channelDescription);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        // The first value is the wait before vibrating, and the values after it
                        // alternate between on and off durations in milliseconds.
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        notificationChannel.setShowBadge(false);
                        manager.createNotificationChannel(notificationChannel);
                    }
                    Notification notification = new NotificationCompat.Builder(PhonerService.this, NOTIFICATION_CHANNEL_ID)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSmallIcon(R.drawable.ic_push_notification)
                            .setContentIntent(intent1)
                            .setOngoing(true)
                            .setContentTitle(getString(R.string.call_in_progress))
                            .build();

                    // Posting and startForeground share one id, so the foreground notification
                    // replaces the one just posted.
                    manager.notify(NotificationIds.serviceNotificationId, notification);
                    startForeground(NotificationIds.serviceNotificationId, notification);
                    inForeground = true;
                }
            }

            // Handle end of a call
            else if (action.equals("com.renrino.phoner.callEnded")) {
                callCount--;
                // With two calls, the first end leaves callCount at 1 and the service stays in the
                // foreground; only the second end stops it.
                if (callCount <= 0 && inForeground) {
                    // Passing true also removes the ongoing notification.
                    stopForeground(true);
                    inForeground = false;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PhonerService", "Service being destroyed");
        // Active calls are hung up before the receiver is removed.
        VoipCall.hangupAll();

        // Remove the registered broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
        receiverRegistered = false;
    }

   }
