package calling;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import api.core.ClientPreferences;
import app.analytics.VoipCall;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.renrino.phoner.services.PushNotificationMessageReceiver;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import start.AppHost;

/**
 * What the calling and contacts tests share: accounts made on the backend replacement as another
 * device would make them (its own HTTP requests), the app logged in as one of them, and a wait that
 * idles the main looper while the app's requests run on their threads.
 */
public final class CallTestSupport {
    private CallTestSupport() {}

    /** An account on the backend with a number of its own: {userId, token, number}. */
    public static String[] account(Backend backend, String userName, String number) throws Exception {
        String reply = get(backend, "register", "registerType", "1", "userName", userName, "password", "secret1",
                "country", "US", "deviceId", "device-" + userName);
        String userId = attr(reply, "userId");
        String token = attr(reply, "token");
        get(backend, "purchasePackage", "userId", userId, "token", token, "packageId", "freeNumber", "number", number);
        return new String[] {userId, token, "n:" + number};
    }

    /**
     * Starts the app as this user, as a device that logged in before would (its stored login and
     * current number, the microphone allowed), and waits for the engine to load the user's numbers.
     */
    public static MainActivity launchAs(Backend backend, String[] account) throws Exception {
        logIn(account);
        MainActivity main = (MainActivity) AppHost.launch();
        waitFor("the user's numbers", () -> account[2].equals(PhoneUtils.getUserNumber()));
        registerDevice(backend, account);
        return main;
    }

    /**
     * The device as a user who logged in before leaves it: the stored login and current number,
     * the microphone allowed. Robolectric has no media decoder, so each sound file the app plays
     * is taken to last a second.
     */
    public static void logIn(String[] account) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ClientPreferences.INSTANCE.setUserId(account[0]);
        ClientPreferences.INSTANCE.setToken(account[1]);
        PrefsRegistry.getUserNumbersPrefs().saveCurrentNumber(account[2]);
    }

    /** Taps a tab of the main screen's navigation bar; returns the view of the tab's fragment. */
    public static View openTab(MainActivity main, int containerId) {
        tap(main.findViewById(R.id.navigationBar).findViewById(containerId));
        return main.getSupportFragmentManager().findFragmentById(containerId).getView();
    }

    /** A user's tap: a moment after the last one (taps too close together are dropped), then the click. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another user's device calls a number the way the app does (newCall with its offer); returns the call id. */
    public static String callFrom(Backend backend, String[] caller, String number) throws Exception {
        String reply = get(backend, "newCall", "userId", caller[0], "token", caller[1], "sourceNumber", caller[2],
                "targetNumber", "e:" + number, "description", "v=0 offer of " + caller[2], "record", "false");
        return attr(reply, "callId");
    }

    /** Another user's device ends or answers a call ("hangup", "cancel", "acceptnew"). */
    public static void callAction(Backend backend, String[] user, String callId, String action) throws Exception {
        get(backend, "doCallAction", "token", user[1], "callId", callId, "action", action);
    }

    /** The device's push token, which the messaging service hands the app and the app registers. */
    public static void registerDevice(Backend backend, String[] account) throws InterruptedException {
        Robolectric.setupService(PushNotificationMessageReceiver.class).onNewToken(deviceToken(account));
        waitFor("the device's push token on the backend", () -> deviceToken(account).equals(backend.deviceTokenOf(account[0])));
    }

    public static String deviceToken(String[] account) {
        return "device-" + account[0];
    }

    /** The titles of the pushes the backend sent to the user's device. */
    public static List<String> pushTitles(Backend backend, String[] account) {
        List<String> titles = new ArrayList<>();
        for (Map<String, String> push : backend.pushes(deviceToken(account))) titles.add(push.get("title"));
        return titles;
    }

    /**
     * Hands the user's newest push with this title to the app's push service, as the platform
     * delivers a push message.
     */
    public static void deliverPush(Backend backend, String[] account, String title) throws InterruptedException {
        waitFor("a " + title + " push", () -> pushTitles(backend, account).contains(title));
        Map<String, String> data = null;
        for (Map<String, String> push : backend.pushes(deviceToken(account))) if (title.equals(push.get("title"))) data = push;
        Bundle bundle = new Bundle();
        data.forEach(bundle::putString);
        Robolectric.setupService(PushNotificationMessageReceiver.class).onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app has a call that connected (its session started). */
    public static boolean callConnected() {
        for (VoipCall call : VoipCall.getActiveCalls()) if (call.getStartTime() > 0) return true;
        return false;
    }

    /** A request to the backend as another device sends it; returns the answer's text. */
    public static String get(Backend backend, String endpoint, String... params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (q.length() > 0) q.append('&');
            q.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + endpoint + "?" + q).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** Idles the main looper until the condition holds; fails after about twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
