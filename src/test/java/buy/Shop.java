package buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.core.ClientPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppHost;

/** What the number-purchase tests share: a signed-up user, waiting on the backend, finding and clicking views. */
final class Shop {
    private Shop() {}

    /** Signs a user up on the backend and stores the account in the app's preferences, as sign-up does. */
    static String signUp(Backend backend, String name) throws Exception {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", name)
                .add("password", "secret1").add("deviceId", "d:i:" + name).add("country", "US").build();
        String xml;
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.apiUrl() + "register").post(form).build()).execute()) {
            xml = r.body().string();
        }
        String userId = attr(xml, "userId");
        RuntimeEnvironment.getApplication(); // the Application the manifest names, created now
        ClientPreferences.INSTANCE.setUserId(userId);
        ClientPreferences.INSTANCE.setToken(attr(xml, "token"));
        return userId;
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        if (!m.find()) throw new AssertionError(name + " in " + xml);
        return m.group(1);
    }

    /** Idles the main looper until the condition holds (answers arrive on OkHttp threads), for up to 10 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Waits for the screen an activity starts, and launches it. */
    static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return AppHost.start(started[0]);
    }

    /** The first visible view showing the text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String texts(Activity a) {
        return String.join(" | ", AppHost.visibleTexts(a.getWindow().getDecorView()));
    }

    /** Clicks the view showing the text, or the nearest clickable parent of it (a list row). */
    static void click(Activity a, String text) throws InterruptedException {
        TextView[] t = new TextView[1];
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> (t[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = t[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
