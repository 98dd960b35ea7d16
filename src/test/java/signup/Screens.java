package signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import api.core.ClientPreferences;

import com.renrino.phoner.settings.ui.GeneralSettingsActivity;
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import start.AppHost;

/** The steps the sign-up, login and onboarding tests share: waiting, following screens, logging out. */
public final class Screens {
    private Screens() {}

    /** Idles the main looper (HTTP answers arrive on other threads) until the condition holds, ~10 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen of the given type that {@code from} hands over to, through screens that finish after starting the next. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Activity[] current = {from};
        waitUntil(type.getSimpleName(), () -> {
            if (type.isInstance(current[0]) && !current[0].isFinishing()) return true;
            Intent next = current[0].isFinishing() ? shadowOf(current[0]).getNextStartedActivity() : null;
            if (next != null) current[0] = start(next);
            return false;
        });
        return type.cast(current[0]);
    }

    public static Activity start(Intent intent) {
        try {
            return AppHost.start(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app from its start to the main screen. */
    public static MainActivity startToMain() {
        try {
            return follow(AppHost.launch(), MainActivity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main screen: settings, Log out, confirm; returns the screen the app is back at. */
    public static SignupOrLoginActivity logOut(MainActivity main) {
        // settings offers log out to an account with a user name, once the user's info has come
        waitUntil("the user's info", () -> !ClientPreferences.getUserName().isEmpty());
        main.findViewById(R.id.overflowButton).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GeneralSettingsActivity.class.getName(), forResult.intent.getComponent().getClassName());
        Activity settings = start(forResult.intent);
        settings.findViewById(R.id.optionalTextButton).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, settings.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        return follow(main, SignupOrLoginActivity.class);
    }

    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing a text. */
    public static android.view.View viewWithText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) if (v.isShown()) return v;
        throw new AssertionError("No view shows " + text + " in " + texts(activity));
    }
}
