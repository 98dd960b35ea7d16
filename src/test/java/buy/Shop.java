package buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import api.core.ClientPreferences;

import com.renrino.textvault.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** A signed-up account: its user id and token. */
    static final class User {
        final String id, token;

        User(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    /** Signs a user up on the backend and stores the account in the app's preferences, as sign-up does. */
    static User signUp(Backend backend, String name) throws Exception {
        return signUp(backend, name, "US");
    }

    static User signUp(Backend backend, String name, String country) throws Exception {
        String xml = post(backend, "register", "registerType", "1", "userName", name, "password", "secret1",
                "deviceId", "d:i:" + name, "country", country);
        User user = new User(attr(xml, "userId"), attr(xml, "token"));
        RuntimeEnvironment.getApplication(); // the Application the manifest names, created now
        ClientPreferences.INSTANCE.setUserId(user.id);
        ClientPreferences.INSTANCE.setToken(user.token);
        return user;
    }

    /** A request to the backend as the app's clients send it (form fields), for what a test sets up off screen; the answer's XML. */
    static String post(Backend backend, String endpoint, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.apiUrl() + endpoint)
                .post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** The first group of the pattern in the text. */
    static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new AssertionError(regex + " in " + text);
        return m.group(1);
    }

    static String attr(String xml, String name) {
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

    /** The intent of the last screen started for a result (a picker the system shows, whose answer the test gives). */
    static Intent lastStartedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity(); // answered here, so no screen of the app to launch
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Waits for a screen to close and hands its result to the screen that started it, as the system does. */
    static void returnTo(Activity parent, Activity child) throws InterruptedException {
        waitFor(child.getClass().getSimpleName() + " to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing the text; a clickable one (a button) before one that is not (a title). */
    static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        findAll(root, text, all);
        for (TextView t : all) if (t.isClickable()) return t;
        return all.isEmpty() ? null : all.get(0);
    }

    private static void findAll(View root, String text, List<TextView> out) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) findAll(g.getChildAt(i), text, out);
        }
    }

    static String texts(Activity a) {
        return String.join(" | ", AppHost.visibleTexts(a.getWindow().getDecorView()));
    }

    /** Types into the form field whose label reads label (the field's value view under its container); a null text taps it. */
    static void fill(Activity a, String label, String text) throws InterruptedException {
        TextView[] t = new TextView[1];
        waitFor("field \"" + label + "\" on " + a.getClass().getSimpleName(), () -> {
            t[0] = find(a.getWindow().getDecorView(), label);
            if (t[0] == null) scroll(a.getWindow().getDecorView());
            return t[0] != null;
        });
        TextView value = ((View) t[0].getParent()).findViewById(com.renrino.textvault.R.id.fieldValue);
        if (text == null) tap(value); else value.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text on the screen that matches the pattern (waits for one). */
    static String firstText(Activity a, String regex) throws InterruptedException {
        String[] found = new String[1];
        waitFor("a text like " + regex + " on " + a.getClass().getSimpleName(), () -> {
            for (String t : AppHost.visibleTexts(a.getWindow().getDecorView())) {
                if (t.matches(regex)) {
                    found[0] = t;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A user's swipe on the row at position of the screen's list: what the list's swipe handler gets. */
    static void swipe(Activity a, int position) throws Exception {
        RecyclerView list = findList(a.getWindow().getDecorView());
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No swipe on the list of " + a.getClass().getSimpleName());
    }

    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView && root.getVisibility() == View.VISIBLE) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * From the main screen's welcome panel to a country's number list, as a new user goes: the
     * onboarding's "See other countries", the country, the number type, then the area (one area
     * code goes on by itself). Returns the number list.
     */
    static Activity numbersOf(Activity home, String country, String type, String area) throws Exception {
        click(home, "Continue");
        Activity onboarding = next(home);
        click(onboarding, "Continue");
        // The onboarding offers the US area codes (with other countries a tap away) when it
        // already knows the user is in the US, else the choice of a number.
        String[] other = new String[1];
        waitFor("the onboarding's way to other countries", () -> {
            for (String t : new String[] {"See other countries", "Choose TextVault number"}) {
                if (find(onboarding.getWindow().getDecorView(), t) != null) other[0] = t;
            }
            return other[0] != null;
        });
        click(onboarding, other[0]);
        Activity countries = next(onboarding);
        click(countries, country);
        clickInDialog(type);
        Activity areas = next(countries);
        firstText(areas, area);
        // What the country asks for, shown once over the list.
        if (dialog() != null && dialogTexts().endsWith("| OK")) clickInDialog("OK");
        click(areas, area);
        return next(next(areas));
    }

    /**
     * From the main screen to the identity steps a UK number asks for: its number list, the first
     * number, the two overview screens. Returns the options screen.
     */
    static Activity ukProfileOptions(Activity home) throws Exception {
        Activity numbers = numbersOf(home, "United Kingdom", "Local numbers", "London");
        click(numbers, firstText(numbers, "\\+44 .*"));
        Activity overview1 = next(numbers);
        click(overview1, "Continue");
        Activity overview2 = next(overview1);
        click(overview2, "Continue");
        return next(overview2);
    }

    /** Fills the UK individual's details form: names, e-mail, birth date and the saved address shown as addressText. */
    static void fillUkDetails(Activity form, String addressText) throws Exception {
        fill(form, "First name", "Ann");
        fill(form, "Last name", "Lee");
        fill(form, "Email", "ann@example.com");
        fill(form, "Date of birth", null);
        click(form, "Done");
        click(form, string(R.string.not_selected));
        Activity addresses = next(form);
        click(addresses, firstText(addresses, "(?s).*" + addressText + ".*"));
        returnTo(form, addresses);
    }

    /**
     * A UK individual's identity profile the user submitted in an earlier session (end user and
     * bundle on the backend, no documents); its bundle id. pendingNumber may be "".
     */
    static String ukProfile(Backend backend, User user, String description, String addressId, String pendingNumber) throws Exception {
        String endUserId = attr(post(backend, "userAddEndUserInfo", "userId", user.id, "token", user.token,
                "description", description, "userType", "individual", "attributeCount", "4",
                "attributeName0", "first_name", "attributeValue0", "Ann", "attributeName1", "last_name", "attributeValue1", "Lee",
                "attributeName2", "email", "attributeValue2", "ann@example.com", "attributeName3", "birth_date", "attributeValue3", "1990-05-17"),
                "endUserId");
        return attr(post(backend, "userAddBundle", "userId", user.id, "token", user.token, "description", description,
                "endUserId", endUserId, "country", "GB", "numberType", "local", "documentCount", "0",
                "addressId", addressId, "number", pendingNumber), "bundleId");
    }

    /** A saved address of the user on the backend (as an earlier session added it); its id. */
    static String savedAddress(Backend backend, User user, String street, String city, String region, String postalCode, String country) throws Exception {
        return attr(post(backend, "userAddAddress", "userId", user.id, "token", user.token, "name", "Ann Lee",
                "street", street, "city", city, "region", region, "postalCode", postalCode, "country", country), "addressId");
    }

    /** A number as +E.164, from the way a screen shows it. */
    static String e164(String shown) {
        return "+" + shown.replaceAll("\\D", "");
    }

    /** Whether the screen shows the number (in whatever format). */
    static boolean shows(Activity a, String number) {
        for (String t : AppHost.visibleTexts(a.getWindow().getDecorView())) {
            if (t.startsWith("+") && e164(t).equals(e164(number))) return true;
        }
        return false;
    }

    /** A text of the app's resources. */
    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The dialog shown last, while it shows. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogTexts() {
        Dialog d = dialog();
        return d == null ? "(no dialog)" : String.join(" | ", AppHost.visibleTexts(d.getWindow().getDecorView()));
    }

    /** Types into the text field of the dialog that shows. */
    static void typeInDialog(String text) throws InterruptedException {
        waitFor("a dialog", () -> dialog() != null);
        EditText field = editText(dialog().getWindow().getDecorView());
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = editText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the dialog that shows. */
    static void clickInDialog(String text) throws InterruptedException {
        TextView[] t = new TextView[1];
        waitFor("\"" + text + "\" in a dialog", () -> dialog() != null
                && (t[0] = find(dialog().getWindow().getDecorView(), text)) != null);
        tap(t[0]);
    }

    /** A user's tap a moment after the last one (the app drops taps that follow each other within a second). */
    private static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) { // a row of a list dialog
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls every list and scroll view under root on by most of its height, as a user's swipe up does. */
    static void scroll(View root) {
        if (root instanceof RecyclerView || root instanceof ScrollView || root instanceof NestedScrollView) {
            root.scrollBy(0, Math.max(1, root.getHeight() * 3 / 4));
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) scroll(g.getChildAt(i));
        }
    }

    /** Clicks the view showing the text, or the nearest clickable parent of it (a list row); scrolls to find it. */
    static void click(Activity a, String text) throws InterruptedException {
        TextView[] t = new TextView[1];
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> {
            t[0] = find(a.getWindow().getDecorView(), text);
            if (t[0] == null) scroll(a.getWindow().getDecorView());
            return t[0] != null;
        });
        tap(t[0]);
    }
}
