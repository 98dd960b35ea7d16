package engine;

import static engine.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import api.core.ClientPreferences;
import app.util.PhoneUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.phoner.services.PushNotificationMessageReceiver;
import com.renrino.phoner.ui.main.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Pushes as the platform delivers them to the app's messaging service, and what each starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushNotificationsTest {
    private static final String DEVICE = "device-token-bob";

    private Backend backend;
    private ActivityController<MainActivity> main;
    private String bobNumber;
    private PushNotificationMessageReceiver service;

    /** Bob signs up, gets a number, his device gets its push token, and he leaves the app. */
    @Before
    public void bobWithANumberInTheBackground() throws Exception {
        backend = AppHost.startBackend();
        main = AppUser.signUp("bob@example.com");
        bobNumber = AppUser.claimNumber(main.get(), "415");
        service = Robolectric.setupService(PushNotificationMessageReceiver.class);
        service.onNewToken(DEVICE);
        main.pause().stop();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Delivers the pushes the backend sent to Bob's device since the last call. */
    private int delivered;

    private void deliverPushes(int expected) throws InterruptedException {
        waitFor(expected + " pushes", () -> backend.pushes(DEVICE).size() >= delivered + expected);
        List<Map<String, String>> pushes = backend.pushes(DEVICE);
        for (; delivered < pushes.size(); delivered++) {
            Bundle data = new Bundle();
            pushes.get(delivered).forEach(data::putString);
            service.onMessageReceived(new RemoteMessage(data));
        }
        waitFor("the main looper", () -> true);
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void textShowsItsNotificationThatOpensTheConversationAndRepliesInline() throws Exception {
        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        alice.text(bobNumber, "Are you there?");
        deliverPushes(1);

        Notification n = notifications().get(0);
        Context app = RuntimeEnvironment.getApplication();
        String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title, title.contains(PhoneUtils.formatInternational("e:" + alice.number)));
        assertEquals("Are you there?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
        Intent thread = opened[opened.length - 1];
        assertEquals(MessageThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("n:" + bobNumber, thread.getStringExtra("myNumber"));
        assertEquals("e:" + alice.number, thread.getStringExtra("otherNumber"));

        NotificationCompat.Action reply = NotificationCompat.getAction(n, 0);
        Intent typed = new Intent();
        Bundle answer = new Bundle();
        answer.putCharSequence("textReply", "Yes, here");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, answer);
        reply.getActionIntent().send(app, 0, typed);
        waitFor("the reply at Alice's", () -> backend.activities(alice.userId).stream().anyMatch(a ->
                a.contains("message=\"Yes, here\"") && a.contains("from=\"e:" + bobNumber + "\"")));
    }

    @Test
    public void pingReloadsTheUsersDataAndANewTokenIsRegistered() throws Exception {
        // Bob's account changes elsewhere (his other device): the backend pings the token this device registered.
        OtherPhone elsewhere = OtherPhone.of(backend, ClientPreferences.getUserId(), ClientPreferences.getToken());
        elsewhere.get("updateUserInfo", "settingName", "displayName", "settingValue", "Bobby");
        deliverPushes(1);
        waitFor("the user info reloaded", () -> "Bobby".equals(displayName()));

        service.onNewToken("device-token-new");
        waitFor("the new token registered", () -> {
            try {
                elsewhere.get("updateUserInfo", "settingName", "displayName", "settingValue", "Robert");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !backend.pushes("device-token-new").isEmpty();
        });
    }

    private static String displayName() {
        return ClientPreferences.getUserInfo() == null ? null : ClientPreferences.getUserInfo().getString("displayName", "");
    }
}
