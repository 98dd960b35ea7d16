package purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import api.core.ClientPreferences;
import app.grpc.GrpcRegistry;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;
import com.android.billingclient.api.BillingClient;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.textvault.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppHost;

/** What the purchase tests share: a signed-up user, waiting on the app, finding views. */
final class Session {
    private Session() {}

    /**
     * Signs a user up on the backend and keeps the account in the app's preferences, as the
     * sign-up screen does; returns {userId, token}. The Application is created here.
     */
    static String[] signUp(Backend backend, String name) throws Exception {
        String[] user = register(backend, name);
        RuntimeEnvironment.getApplication();
        ClientPreferences.INSTANCE.setUserId(user[0]);
        ClientPreferences.INSTANCE.setToken(user[1]);
        // The ad lists an earlier test loaded stay in the process; this user has none until loaded.
        GrpcRegistry.getUserEngine().clear();
        return user;
    }

    /** An account on the backend only (another person); returns {userId, token}. */
    static String[] register(Backend backend, String name) throws Exception {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", name + "@example.com")
                .add("password", "secret12").add("deviceId", "d:i:" + name).add("country", "US").build();
        String xml = call(new Request.Builder().url(backend.apiUrl() + "register").post(form).build());
        return new String[] {attr(xml, "userId"), attr(xml, "token")};
    }

    /** Claims the free number the backend offers first in an area code; returns it. */
    static String claimNumber(Backend backend, String[] user) throws Exception {
        String list = call(new Request.Builder().url(HttpUrl.get(backend.apiUrl() + "availablePhoneNumbers").newBuilder()
                .addQueryParameter("token", user[1]).addQueryParameter("country", "US")
                .addQueryParameter("areaCode", "212").build()).build());
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(list);
        assertTrue(list, m.find());
        call(new Request.Builder().url(HttpUrl.get(backend.apiUrl() + "purchasePackage").newBuilder()
                .addQueryParameter("userId", user[0]).addQueryParameter("token", user[1])
                .addQueryParameter("packageId", "freeNumber").addQueryParameter("number", m.group(1)).build()).build());
        return m.group(1);
    }

    /**
     * The user subscribed to a store plan for the number on another device: the store (billing
     * stand-in) holds the purchase and its receipt reached the backend.
     */
    static void subscribe(Backend backend, String[] user, String storeId, String number) throws Exception {
        String token = "tok-" + user[0];
        BillingClient.recordTestPurchase(BillingClient.ProductType.SUBS, storeId, token);
        String receipt = "{\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"productId\":\"" + storeId + "\",\"purchaseToken\":\"" + token + "\"}";
        String reply = call(new Request.Builder().url(backend.apiUrl() + "addReceipt").post(new FormBody.Builder()
                .add("userId", user[0]).add("token", user[1]).add("receiptData", receipt).add("number", number).build()).build());
        assertTrue(reply, reply.contains("productId=\"" + storeId + "\""));
    }

    /** The user texts another number (a conversation the inbox lists). */
    static void text(Backend backend, String[] user, String from, String to, String message) throws Exception {
        call(new Request.Builder().url(HttpUrl.get(backend.apiUrl() + "newChatMessage").newBuilder()
                .addQueryParameter("userId", user[0]).addQueryParameter("token", user[1])
                .addQueryParameter("sender", from).addQueryParameter("recipient", to)
                .addQueryParameter("message", message).build()).build());
    }

    /** Another user calls the number and hangs up before it is answered; returns the caller's number. */
    static String missedCall(Backend backend, String to) throws Exception {
        String[] caller = register(backend, "caller");
        String from = claimNumber(backend, caller);
        String reply = call(new Request.Builder().url(HttpUrl.get(backend.apiUrl() + "newCall").newBuilder()
                .addQueryParameter("userId", caller[0]).addQueryParameter("token", caller[1])
                .addQueryParameter("sourceNumber", "n:" + from).addQueryParameter("targetNumber", "e:" + to)
                .addQueryParameter("description", "v=0").addQueryParameter("record", "false").build()).build());
        call(new Request.Builder().url(HttpUrl.get(backend.apiUrl() + "doCallAction").newBuilder()
                .addQueryParameter("token", caller[1]).addQueryParameter("callId", attr(reply, "callId"))
                .addQueryParameter("action", "cancel").build()).build());
        return from;
    }

    /**
     * A user with a number, no texts, no free top-up due and no rewarded ad on offer sends a text
     * from a conversation; returns the screen the app opens on the answer.
     */
    static Activity sendWithoutTexts(Backend backend, String name) throws Exception {
        backend.setRewardedAds(false);
        backend.setSignupPools(0, 0, 0);
        backend.setTopup(10, Long.MAX_VALUE);
        String[] user = signUp(backend, name);
        claimNumber(backend, user);
        Activity thread = send(AppHost.launch(), "Hello");
        return next(thread);
    }

    /**
     * Once the number and its pools are in, opens the conversation with +1 212-555-0123 (the
     * screen home opens for a thread) and sends a text; returns the conversation.
     */
    static Activity send(Activity main, String text) throws Exception {
        waitFor("the number and the pools", () -> PhoneUtils.getUserNumber() != null && PrefsRegistry.getUserStorage().hasPools());
        Activity thread = AppHost.start(MessageThreadActivity.Companion.createIntent(main, PhoneUtils.getUserNumber(), "+12125550123", false, false));
        ((EditText) thread.findViewById(R.id.chatMessageBox)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        thread.findViewById(R.id.sendButton).performClick();
        return thread;
    }

    private static String call(Request request) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }

    /** Waits for the next screen an activity starts and launches it. */
    static Activity next(Activity from) throws Exception {
        return AppHost.start(nextIntent(from));
    }

    static Intent nextIntent(Activity from) {
        Intent[] found = new Intent[1];
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Idles the main looper until the condition holds (answers arrive on other threads), up to 10 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** Clicks the view showing the text, or its nearest clickable parent (a list row), waiting for it. */
    static void click(Activity a, String text) {
        TextView[] t = new TextView[1];
        waitFor("\"" + text + "\"", () -> (t[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = t[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible text view under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
