package dataplans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.core.ClientPreferences;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import start.AppHost;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * A returning user: signed up on the backend, with the user id and token the app keeps after a
 * login; and the wait the tests use for answers that come on OkHttp threads.
 */
public final class Session {
    public final String userId;
    public final String token;

    private Session(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** Signs up on the backend and stores the login in the app, as its login screen does. */
    public static Session signIn(Backend backend, String userName) throws Exception {
        Session s = register(backend, userName);
        RuntimeEnvironment.getApplication();
        ClientPreferences.INSTANCE.setUserId(s.userId);
        ClientPreferences.INSTANCE.setToken(s.token);
        return s;
    }

    /** Another user of the service, signed up on the backend only. */
    public static Session register(Backend backend, String userName) throws Exception {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", userName)
                .add("password", "secret1").add("deviceId", "d:" + userName).add("country", "US").build();
        String xml;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.apiUrl() + "register").post(form).build()).execute()) {
            xml = r.body().string();
        }
        return new Session(attr(xml, "userId"), attr(xml, "token"));
    }

    /** Claims the user's free number in an area code, as the number store would; returns it (E.164). */
    public String claimFreeNumber(Backend backend, String areaCode) throws Exception {
        return buyNumber(backend, areaCode, "freeNumber");
    }

    /** Buys a number in an area code with a credit package ("freeNumber", "number30"); returns it (E.164). */
    public String buyNumber(Backend backend, String areaCode, String packageId) throws Exception {
        String list = get(backend, "availablePhoneNumbers", "country", "US", "areaCode", areaCode);
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(list);
        if (!m.find()) throw new AssertionError(list);
        String answer = get(backend, "purchasePackage", "packageId", packageId, "number", m.group(1));
        if (!answer.contains(m.group(1))) throw new AssertionError(answer);
        return m.group(1);
    }

    /** A request to the backend as this user (what the app's clients send). */
    public String call(Backend backend, String endpoint, String... params) throws Exception {
        return get(backend, endpoint, params);
    }

    /** The text views' texts under a view, as AppHost.visibleTexts, joined for messages. */
    public static String texts(View root) {
        return String.join(" | ", AppHost.visibleTexts(root));
    }

    /** Clicks the visible view under root whose text is exactly text (or the clickable view holding it). */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("No \"" + text + "\" in " + texts(root));
        // the row or button that holds the text takes the click
        View target = v;
        while (!target.hasOnClickListeners() && target != root && target.getParent() instanceof View) target = (View) target.getParent();
        (target.hasOnClickListeners() ? target : v).performClick();
    }

    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private String get(Backend backend, String endpoint, String... params) throws Exception {
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint)
                .addQueryParameter("userId", userId).addQueryParameter("token", token);
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return r.body().string();
        }
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        if (!m.find()) throw new AssertionError(name + " in " + xml);
        return m.group(1);
    }

    /** Idles the main looper until the condition holds or about 10 s pass; the answers come on OkHttp threads. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // a frame's worth of time, so layout passes run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
