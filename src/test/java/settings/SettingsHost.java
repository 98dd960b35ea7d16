package settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import api.core.ClientPreferences;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppHost;

/** Shared steps of the settings tests: a user signs up through the app and reaches the main screen. */
final class SettingsHost {
    private SettingsHost() {}

    /** Idles the main looper until the condition holds (about 10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Opens the sign-up/login screen, signs up with an e-mail and password, returns the main screen. */
    static MainActivity signUp(String email, String password) throws Exception {
        Activity signUp = AppHost.start(com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity.Companion
                .newIntent(org.robolectric.RuntimeEnvironment.getApplication()));
        signUp.findViewById(R.id.toggleModeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) signUp.findViewById(R.id.usernameEditText)).setText(email);
        ((EditText) signUp.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) signUp.findViewById(R.id.confirmPasswordEditText)).setText(password);
        ((CheckBox) signUp.findViewById(R.id.agreePrivacyCheckbox)).setChecked(true);
        signUp.findViewById(R.id.submitButton).performClick();
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(signUp).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().endsWith("MainActivity"));
        return (MainActivity) AppHost.start(next[0]);
    }

    /**
     * A user with a number: signs up, claims the free number of an area code (as from another device)
     * and, once the app holds it, opens the app again. (The engine keeps a number's conversation lists
     * for the JVM's life, so tests that text use an area code no other test uses.) Returns the main screen; the number is in {@code number[0]}.
     */
    static MainActivity userWithNumber(Backend backend, String email, String[] number, String areaCode) throws Exception {
        signUp(email, "secret1");
        number[0] = "n:" + claimFreeNumber(backend, areaCode);
        waitFor("the number in the app", () -> app.util.PhoneUtils.findPhonerObject(number[0]) != null);
        return (MainActivity) AppHost.launch();
    }

    /**
     * Another device's step: the account buys the monthly plan in the store (the billing stand-in
     * records the purchase) and sends the receipt for its number.
     */
    static void buySubscription(Backend backend, String number) throws Exception {
        com.android.billingclient.api.BillingClient.recordTestPurchase("subs", "plan.global.monthly_0", "sub-token-1");
        String receipt = "{\"purchaseToken\":\"sub-token-1\",\"productId\":\"plan.global.monthly_0\",\"packageName\":\""
                + org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + "\"}";
        String answer = get(backend, "addReceipt", "token", ClientPreferences.INSTANCE.getToken(), "receiptData", receipt, "number", number);
        assertTrue(answer, answer.contains("plan.global.monthly_0"));
    }

    /** From the main screen: the number switcher, then the settings icon of the number's row. */
    static Activity openNumberSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.numberSwitcherCard).performClick();
        android.widget.ListView list = main.findViewById(R.id.spinnerList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.settingsIcon).performClick();
        return AppHost.start(shadowOf(main).getNextStartedActivity());
    }

    /** Another device's step: the account claims its free number on the server. Returns it as +E.164. */
    static String claimFreeNumber(Backend backend, String areaCode) throws Exception {
        String token = ClientPreferences.INSTANCE.getToken();
        String list = get(backend, "availablePhoneNumbers", "token", token, "country", "US", "areaCode", areaCode);
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(list);
        assertTrue(list, m.find());
        String answer = get(backend, "purchasePackage", "token", token, "packageId", "freeNumber", "number", m.group(1));
        assertTrue(answer, answer.contains(m.group(1)));
        return m.group(1);
    }

    static String post(Backend backend, String endpoint, String... params) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(backend.apiUrl() + endpoint).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }

    static String get(Backend backend, String endpoint, String... params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint);
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** The screen comes back to the front (as when a screen it opened closes): paused, then resumed. */
    static void resume(Activity activity) {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(activity);
        i.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a tap opened for a result, started. */
    static Activity openedForResult(Activity from, Intent[] intent) throws Exception {
        intent[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        return AppHost.start(intent[0]);
    }

    /** Hands a closed screen's result back to the screen that opened it, as the system does. */
    static void returnResult(Activity to, Intent intent, Activity closed) {
        shadowOf(to).receiveResult(intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog on top, or an empty list when none shows. */
    static java.util.List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? java.util.List.of() : AppHost.visibleTexts(d.getWindow().getDecorView());
    }

    /** Waits until the dialog on top shows a text. */
    static void waitForDialog(String text) throws InterruptedException {
        try {
            waitFor("a dialog showing " + text, () -> dialogTexts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the dialog on top shows " + dialogTexts());
        }
    }

    /** Taps the button of the dialog on top that shows a text. */
    static void clickDialogButton(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = byText(d.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user would: the tap lands on its nearest clickable view. */
    static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(v + " is not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row or button that shows a text (its nearest clickable view), as a user would. */
    static void clickText(Activity activity, String text) {
        // screens started before this tap are not its answer
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {}
        while (shadowOf(activity).getNextStartedActivity() != null) {}
        View v = byText(activity.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(text + " is not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View byText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + AppHost.visibleTexts(root), v);
        return v;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
