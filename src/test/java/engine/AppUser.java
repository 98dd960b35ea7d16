package engine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import api.sim.ApiClients;
import app.activity.FreeNumberHelper;
import app.prefs.PrefsRegistry;
import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's user, as the tests drive the app: its start (which signs a new user up), then a number. */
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
     * Starts the app as Android does: the launcher, then each screen a finishing one hands over
     * to (a new user is signed up on the way), until the main screen stays; returns once the push
     * socket finished its first sync. As the system does, a screen that finishes is stopped and
     * destroyed once the next one shows.
     */
    static ActivityController<MainActivity> signUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(screen.get() instanceof MainActivity) || screen.get().isFinishing()) {
            Activity current = screen.get();
            waitFor(current.getClass().getSimpleName() + " to hand over", current::isFinishing);
            screen = replace(screen);
        }
        waitFor("the socket's first sync", () -> PhonerApplication.getInstance().getConnectionEngine().isSocketConnected());
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) screen;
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
