package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import api.core.ClientPreferences;
import app.activity.ActivityProcessor;
import app.activity.LookupDatabase;
import app.ads.AdManager;
import users.Currency2;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import backend.Backend;
import com.renrino.textvault.R;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppHost;

/** Accounts with a number, made on the backend replacement as its clients would, and a looper wait. */
public final class Users {
    private Users() {}

    public static final class User {
        public final String userId, token, number;

        User(String userId, String token, String number) {
            this.userId = userId;
            this.token = token;
            this.number = number;
        }
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    private static String call(Backend b, String endpoint, String... params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(b.apiUrl()).newBuilder().addPathSegment(endpoint);
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(url.build()).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }

    /** Signs up on the backend and claims a free number in the area code. */
    public static User signUp(Backend b, String name, String areaCode) throws Exception {
        String reg = call(b, "register", "registerType", "1", "userName", name, "password", "secret1",
                "deviceId", "d:i:" + name, "country", "US");
        String userId = attr(reg, "userId"), token = attr(reg, "token");
        return new User(userId, token, buyNumber(b, new User(userId, token, ""), areaCode, "freeNumber"));
    }

    /** Buys a number in the area code with a package ("freeNumber", or "number30" for credits); returns it. */
    public static String buyNumber(Backend b, User u, String areaCode, String packageId) throws Exception {
        String list = call(b, "availablePhoneNumbers", "token", u.token, "country", "US", "areaCode", areaCode);
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(list);
        assertTrue(list, m.find());
        String number = m.group(1);
        String answer = call(b, "purchasePackage", "userId", u.userId, "token", u.token, "packageId", packageId, "number", number);
        assertTrue(answer, answer.contains("n:" + number));
        return number;
    }

    /** A text from the user's number, sent as the user's own client sends it; returns the server's answer. */
    public static String text(Backend b, User from, String toNumber, String message) throws Exception {
        return call(b, "newChatMessage", "token", from.token, "sender", "n:" + from.number,
                "recipient", "e:" + toNumber, "message", message);
    }

    /** A picture message from the user's number, uploaded as the user's client uploads a picture (a file part each). */
    public static String pictures(Backend b, User from, String toNumber, byte[]... images) throws Exception {
        HttpUrl url = HttpUrl.get(b.apiUrl()).newBuilder().addPathSegment("newChatMedia").addQueryParameter("token", from.token)
                .addQueryParameter("sender", "n:" + from.number).addQueryParameter("recipient", "e:" + toNumber).build();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (byte[] image : images) body.addFormDataPart("media", "media", RequestBody.create(image, MediaType.get("image/png")));
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** The free texts the server grants a user who has run out, asked for as the user's client asks. */
    public static String topup(Backend b, User u) throws Exception {
        return call(b, "topup", "userId", u.userId, "token", u.token);
    }

    /** Stores the user's credentials as the sign-in screen does, so the app starts signed in. */
    public static void signIn(User u) {
        RuntimeEnvironment.getApplication();
        ClientPreferences.INSTANCE.setUserId(u.userId);
        ClientPreferences.INSTANCE.setToken(u.token);
    }

    /**
     * On a device each of these tests is a new install in a new process. In this JVM the app's
     * process-wide objects outlive a test: the activity store (its data sets, and its database
     * helper still on the last test's files) and the balance's currency. They start afresh here.
     */
    public static void freshProcess() throws Exception {
        for (java.lang.reflect.Field f : ActivityProcessor.class.getDeclaredFields()) {
            if (java.util.Map.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                ((java.util.Map<?, ?>) f.get(ActivityProcessor.INSTANCE)).clear();
            }
        }
        ActivityProcessor.setDeferredNumbers(null, null);
        java.lang.reflect.Field helper = LookupDatabase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
        helper.set(null, null);
        AdManager.INSTANCE.setCurrency(Currency2.CREDITS);
    }

    /**
     * A finger's tap: a moment after the last one (taps too close together are dropped), down and
     * up at the view's centre, dispatched to its window, which hands it to whatever is there.
     */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Walks through the overlay's steps, whose titles show in turn, with Next (Done on the last). */
    public static void walkThrough(View overlay, String... titles) throws InterruptedException {
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            assertTrue(title, Users.waitFor(() -> overlay.isShown() && AppHost.visibleTexts(overlay).contains(title), 5_000));
            TextView next = overlay.findViewById(R.id.nextButton);
            if (i == titles.length - 1) assertEquals(overlay.getContext().getString(R.string.done), next.getText().toString());
            touch(next);
        }
        assertTrue(Users.waitFor(() -> !overlay.isShown(), 5_000));
    }

    /** The user scrolls the screen to the view and touches it. */
    public static void scrollAndTouch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        touch(view);
    }

    /** A finger's slow swipe up the middle of the view, by half its height, dispatched to its window. */
    public static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 0.75f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, x, y - view.getHeight() * 0.05f * i, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.5f, 0));
        idle();
    }

    /** Runs what the main looper has due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or the time runs out; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The clock moves on with the wait, so timers and click debouncing see time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
    }
}
