/*
 * Drives the app's push handling end to end. Before each test, Bob signs up through the app,
 * claims a number and registers a fixed device token with the backend, and then his main screen is
 * moved to the background. Each test causes the backend to push to that token, either by acting as
 * another user or as Bob's second device through OtherPhone, or by calling the backend's own jobs.
 * It then hands the stored pushes to the messaging service's onMessageReceived and checks the
 * notifications that Robolectric's NotificationManager shadow records, along with the intents and
 * server state they lead to. A per-test counter tracks how many stored pushes have already been
 * delivered, so each delivery hands over only new ones.
 */
package engine;

import static engine.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import api.core.ClientPreferences;
import app.ads.AdManager;
import app.analytics.VoipCall;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.library.PhonerService;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.phoner.services.PushNotificationMessageReceiver;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
import users.Currency2;

/** Pushes as the platform delivers them to the app's messaging service, and what each starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushNotificationsTest {
    /**
     * Used both as the token the service reports and as the key for reading the pushes the backend
     * sent to this device.
     */
    private static final String DEVICE = "device-token-bob";

    private Backend backend;
    private ActivityController<MainActivity> main;
    private String bobNumber;
    private PushNotificationMessageReceiver service;
    /**
     * Count of the backend's pushes already given to the service. It only grows within a test, and
     * JUnit builds a new instance for each test, so every test starts at 0.
     */
    private int delivered;

    /** Bob signs up, gets a number, his device gets its push token, and he leaves the app. */
    @Before
    public void bobWithANumberInTheBackground() throws Exception {
        backend = AppHost.startBackend();
        main = AppUser.signUp();
        bobNumber = AppUser.claimNumber(main.get(), "415");
        service = Robolectric.setupService(PushNotificationMessageReceiver.class);
        // Registration with the backend happens asynchronously, so the next line waits until the
        // backend stores this token for the signed-in user; a push sent before that would not be
        // addressed to DEVICE.
        service.onNewToken(DEVICE);
        waitFor("the device's token at the backend", () -> DEVICE.equals(backend.deviceTokenOf(ClientPreferences.getUserId())));
        // Leaves the app as a user would, with the main screen paused and stopped.
        main.pause().stop();
    }

    @After
    public void stopBackend() {
        // Unlike the other tests' teardown, there is no null check: the @Before method always
        // assigns the backend first.
        backend.stop();
        // The opened conversation set the ads' balance currency to texts; a new process starts
        // with credits, and the next test in this JVM is such a start.
        AdManager.INSTANCE.setCurrency(Currency2.CREDITS);
    }

    /** Delivers the pushes the backend sent to Bob's device since the last call. */
    private void deliverPushes(int expected) throws InterruptedException {
        // Waits for the new pushes only. For example, with 1 already delivered and expected 1, it
        // waits until the backend holds at least 2; the loop below then delivers everything stored
        // past the counter, even if more arrived.
        waitFor(expected + " pushes", () -> backend.pushes(DEVICE).size() >= delivered + expected);
        List<Map<String, String>> pushes = backend.pushes(DEVICE);
        for (; delivered < pushes.size(); delivered++) {
            // Same spacing as in deliver, so that pushes delivered one after another get different
            // millisecond ids.
            Thread.sleep(5);
            Bundle data = new Bundle();
            // Each push arrives as string pairs and becomes the Bundle that the RemoteMessage is
            // built from.
            pushes.get(delivered).forEach(data::putString);
            service.onMessageReceived(new RemoteMessage(data));
        }
        // Runs what the service posted to the main thread, such as notifications and activity
        // starts, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A push an outside service sends about the account, built as it sends it, a moment after the
     * last one (a general notification's id is the clock's millisecond).
     */
    private void deliver(String... data) throws InterruptedException {
        Thread.sleep(5);
        Bundle bundle = new Bundle();
        // Reads the arguments as key/value pairs; an odd trailing key is ignored.
        for (int i = 0; i + 1 < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Lists the notifications the shadow NotificationManager holds at the moment of the call.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void textShowsItsNotificationThatOpensTheConversationAndRepliesInline() throws Exception {
        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        alice.text(bobNumber, "Are you there?");
        deliverPushes(1);

        // Only one push has been delivered, so the first notification is the text's.
        Notification n = notifications().get(0);
        Context app = RuntimeEnvironment.getApplication();
        String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title, title.contains(PhoneUtils.formatInternational("e:" + alice.number)));
        assertEquals("Are you there?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent can carry a stack of intents; the last one is the screen that ends up
        // on top, here the conversation.
        Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
        Intent thread = opened[opened.length - 1];
        assertEquals(MessageThreadActivity.class.getName(), thread.getComponent().getClassName());
        // The thread opens with Bob's own number ("n:" prefix) and Alice's number ("e:" prefix),
        // the same forms that OtherPhone sends with.
        assertEquals("n:" + bobNumber, thread.getStringExtra("myNumber"));
        assertEquals("e:" + alice.number, thread.getStringExtra("otherNumber"));
        // The conversation loads its messages asynchronously, so the check below polls for the
        // text instead of reading it at once.
        Activity conversation = AppHost.start(thread);
        waitFor("the text in the conversation", () ->
                AppHost.visibleTexts(conversation.getWindow().getDecorView()).contains("Are you there?"));

        // Action 0 is the inline reply. The typed answer is placed under the key "textReply" and
        // added to a fill-in intent, the way the system does when a user replies from a
        // notification.
        NotificationCompat.Action reply = NotificationCompat.getAction(n, 0);
        Intent typed = new Intent();
        Bundle answer = new Bundle();
        answer.putCharSequence("textReply", "Yes, here");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, answer);
        reply.getActionIntent().send(app, 0, typed);
        // The reply counts as sent only when the backend has stored it among Alice's activities,
        // with Bob's number as the sender.
        waitFor("the reply at Alice's", () -> backend.activities(alice.userId).stream().anyMatch(a ->
                a.contains("message=\"Yes, here\"") && a.contains("from=\"e:" + bobNumber + "\"")));
    }

    @Test
    public void callRingsWithAFullScreenNotificationThatACancelRemovesDeclineRejectsAndATapOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        String first = alice.call(bobNumber);
        deliverPushes(1);
        Notification ringing = notifications().get(0);
        // The first call's push must post a call-category notification, titled with the caller's
        // number.
        assertEquals(Notification.CATEGORY_CALL, ringing.category);
        assertEquals(PhoneUtils.formatInternational("e:" + alice.number), ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Cancelling an unanswered call makes the backend send one more push, and delivering it
        // must remove the ringing notification.
        alice.cancel(first);
        deliverPushes(1);
        assertTrue(notifications().isEmpty());

        String second = alice.call(bobNumber);
        deliverPushes(1);
        // The ringing layout is a RemoteViews; applying it inflates real views, so the decline
        // button can be clicked.
        View buttons = notifications().get(0).contentView.apply(app, new FrameLayout(app));
        buttons.findViewById(R.id.declineButton).performClick();
        // The server ends the call asynchronously, so the test polls the backend's status through
        // ended.
        waitFor("the call ended at the server", () -> ended(second));
        assertTrue(notifications().isEmpty());

        String third = alice.call(bobNumber);
        deliverPushes(1);
        // The full-screen intent opens the call screen for exactly this call id.
        Intent callScreen = shadowOf(notifications().get(0).fullScreenIntent).getSavedIntent();
        assertEquals(VoipCallActivity.class.getName(), callScreen.getComponent().getClassName());
        assertEquals(third, callScreen.getStringExtra("callId"));
        // The permission is granted before the call screen starts, so the screen starts with audio
        // recording already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity ringingScreen = AppHost.start(callScreen);
        // Starting the call screen must also start the app's PhonerService.
        assertEquals(PhonerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Bob declines: the call ends at the server and in the app (the app's calls outlive a test in one JVM).
        ringingScreen.findViewById(R.id.reject_button).performClick();
        waitFor("the third call ended at the server", () -> ended(third));
        // Besides the server, the app itself must hold no active call; otherwise the next test in
        // this JVM would still see one.
        assertEquals(0, VoipCall.getActiveCalls().length);
    }

    // checkCall waits while a call goes on (the app's hang-up listener), so the backend's read-out says whether it ended.
    private boolean ended(String callId) {
        // The backend reports the call's status by id; only the value "ended" counts.
        return "ended".equals(backend.callStatus(callId));
    }

    /**
     * Account notices: the backend pushes each when its state changes (Bob's other device and the
     * server's own jobs change it); the retention offer and the support desk are outside
     * services, so their pushes are built as they send them.
     */
    @Test
    public void accountNoticesShowTheirNotificationsAndOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String userId = ClientPreferences.getUserId();
        // With Bob's own user id and token, OtherPhone acts as his second device, so these changes
        // reach the account from outside the app.
        OtherPhone elsewhere = OtherPhone.of(backend, userId, ClientPreferences.getToken());
        String sent = "";
        // Starts from an empty response so that the loop runs at least once; the cap of 50 stops
        // the loop if the backend never answers INSUFFICIENT_TEXTS.
        for (int i = 0; i < 50 && !sent.contains("INSUFFICIENT_TEXTS"); i++) { // texts until the pool is empty: the next is dropped
            sent = elsewhere.get("newChatMessage", "sender", "n:" + bobNumber, "recipient", "+12125559999", "message", "Hi");
        }
        // This call is the one the out-of-minutes notice below reports.
        elsewhere.get("newCall", "sourceNumber", "n:" + bobNumber, "targetNumber", "+442079460018");
        backend.warnExpiringNumbers(31);
        // The end user's id from this response is needed to file the bundle, and the bundle's id
        // is needed for the review on the next lines; the review leads to the approved notice
        // expected below.
        String endUser = OtherPhone.attr(elsewhere.get("userAddEndUserInfo", "userType", "individual", "description", "Bob"), "endUserId");
        String bundle = OtherPhone.attr(elsewhere.get("userAddBundle", "endUserId", endUser, "country", "US", "numberType", "local"), "bundleId");
        backend.reviewBundle(userId, bundle, 3, "");
        elsewhere.get("createSubscription", "platformPriceId", "esim.us.1gb", "esdid", "du:bob-tablet");
        // Completing the checkout is what produces the notice that the plan is active.
        backend.completeDataPlanCheckouts(userId);
        elsewhere.get("userCreateProfile", "toRegisterNumber", "n:" + bobNumber, "displayName", "Bob's Bakery");
        // Six backend pushes, one for each change above: out of texts, out of minutes, expiry,
        // documents, data plan and brand.
        deliverPushes(6);
        deliver("title", "CancelSubscription", "message", "Stay for half the price.", "messageHeader", "An offer for you", "number", "n:" + bobNumber);
        deliver("title", "ZendeskResolutionCenterUpdate", "message", "We answered your request.", "objectId", "4711");

        List<String> shown = new ArrayList<>();
        for (Notification n : notifications()) {
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        String appName = app.getString(R.string.app_name);
        // The order in which notifications are listed is not fixed, so both the shown and the
        // expected lists are sorted before they are compared.
        Collections.sort(shown);
        assertEquals(Stream.of(
                app.getString(R.string.out_of_texts) + ": Your text to +12125559999 was not sent: no texts left.",
                app.getString(R.string.out_of_minutes) + ": Your call to +442079460018 was not connected: no minutes left.",
                appName + ": Your number " + bobNumber + " expires in 30 days.",
                appName + ": Your documents were approved.",
                appName + ": Your 1 GB, 7 days plan is active.",
                appName + ": The brand for " + bobNumber + " was created.",
                "An offer for you: Stay for half the price.",
                app.getString(R.string.app_name_support, appName) + ": We answered your request.").sorted().collect(Collectors.toList()), shown);
        // The support desk's push must also set the flag for the support badge.
        assertTrue(PrefsRegistry.getTicketPrefs().shouldShowSupportBadge());

        // Tapping the expiry notice opens the main screen, which routes to renewing the number.
        Notification expiry = notifications().stream().filter(n ->
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("expires")).findFirst().get();
        Activity home = AppHost.start(shadowOf(expiry.contentIntent).getSavedIntent());
        // The main screen routes onward by itself, so the test reads the next activity it started,
        // which must be the renewal of Bob's number.
        Intent renew = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateNumberStorePage.class.getName(), renew.getComponent().getClassName());
        assertEquals("n:" + bobNumber, renew.getStringExtra("numberToRenew"));
    }

    @Test
    public void pingReloadsTheUsersDataAndANewTokenIsRegistered() throws Exception {
        // Bob's account changes elsewhere (his other device): the backend pings the token this device registered.
        OtherPhone elsewhere = OtherPhone.of(backend, ClientPreferences.getUserId(), ClientPreferences.getToken());
        elsewhere.get("updateUserInfo", "settingName", "displayName", "settingValue", "Bobby");
        // Only one push is delivered; the wait that follows polls until the reload stores the new
        // name.
        deliverPushes(1);
        waitFor("the user info reloaded", () -> "Bobby".equals(displayName()));

        service.onNewToken("device-token-new");
        // The new token is registered asynchronously. Each poll repeats the update until the
        // backend has sent a push to the new token; a checked exception is rethrown as an
        // AssertionError because the condition cannot throw it.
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
        // Gives null until the app has loaded the user info, and an empty string when the info has
        // no displayName.
        return ClientPreferences.getUserInfo() == null ? null : ClientPreferences.getUserInfo().getString("displayName", "");
    }
}
