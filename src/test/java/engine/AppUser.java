package engine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import api.sim.ApiClients;
import app.activity.FreeNumberHelper;
import app.experiment.config.ExperimentHelper;
import app.prefs.PrefsRegistry;
import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response;
import com.renrino.textvault.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's user, as the tests drive the app: the launcher's sign-up screen, then a number. */
final class AppUser {
    private AppUser() {}

    /** Idles the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Launches the app, signs up on the screen the launcher hands over to and opens the main
     * screen it starts; returns once the push socket finished its first sync. As the system does,
     * a screen that finishes is stopped and destroyed once the next one shows.
     */
    static ActivityController<MainActivity> signUp(String email) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ActivityController<? extends Activity> signUpScreen = replace(launcher);
        Activity signUp = signUpScreen.get();
        waitFor("the experiment client", ExperimentHelper::isReady);
        signUp.findViewById(R.id.toggleModeButton).performClick();
        ((EditText) signUp.findViewById(R.id.usernameEditText)).setText(email);
        ((EditText) signUp.findViewById(R.id.passwordEditText)).setText("secret12");
        ((EditText) signUp.findViewById(R.id.confirmPasswordEditText)).setText("secret12");
        ((CheckBox) signUp.findViewById(R.id.agreePrivacyCheckbox)).setChecked(true);
        signUp.findViewById(R.id.submitButton).performClick();
        waitFor("sign-up", signUp::isFinishing);
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) replace(signUpScreen);
        waitFor("the socket's first sync", () -> PhonerApplication.getInstance().getConnectionEngine().isSocketConnected());
        return main;
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Opens the screen a finishing one started; the finishing one goes away. */
    private static ActivityController<? extends Activity> replace(ActivityController<? extends Activity> finishing)
            throws ClassNotFoundException {
        assertTrue(finishing.get().isFinishing());
        Intent next = shadowOf(finishing.get()).getNextStartedActivity();
        finishing.pause();
        ActivityController<? extends Activity> screen = open(next);
        finishing.stop().destroy();
        return screen;
    }

    /** Claims the first number the backend offers in an area code as the free number. */
    static String claimNumber(Activity screen, String areaCode) throws Exception {
        List<PhoneNumbersInfo2Response> found = new ArrayList<>();
        ApiClients.getPhonerApi().searchAvailableNumbers(screen, "US", areaCode, "", "", "", false, true, true, true,
                obj -> found.add(new PhoneNumbersInfo2Response(obj)), e -> fail(e.getMessage()));
        waitFor("numbers for sale", () -> !found.isEmpty());
        PhoneNumbersInfo2Response.Number number = found.get(0).numbers.get(0);
        FreeNumberHelper.requestFreeNumber(screen, number, "local", null, e -> fail(e.getMessage()));
        waitFor("the number in the user's numbers", () -> PrefsRegistry.getUserNumbersPrefs().hasNumber("n:" + number.value));
        return number.value;
    }
}
