package purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.core.ClientPreferences;
import api.core.GrpcServerUrlConfig;
import app.grpc.GrpcRegistry;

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
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", name + "@example.com")
                .add("password", "secret12").add("deviceId", "d:i:" + name).add("country", "US").build();
        String xml = call(new Request.Builder().url(backend.apiUrl() + "register").post(form).build());
        String[] user = {attr(xml, "userId"), attr(xml, "token")};
        RuntimeEnvironment.getApplication();
        ClientPreferences.INSTANCE.setUserId(user[0]);
        ClientPreferences.INSTANCE.setToken(user[1]);
        // The gRPC address has no setting the app reads; point it at the backend as the engine does.
        GrpcRegistry.INSTANCE.setConfig(new GrpcServerUrlConfig(backend.grpcUrl(), "", ""));
        return user;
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
