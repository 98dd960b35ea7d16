package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import api.core.ClientPreferences;
import android.database.Cursor;

import api.core.ApiException;
import api.sim.ApiClients;
import app.activity.FreeNumberHelper;
import app.experiment.config.ExperimentHelper;
import app.activity.LookupDatabase;
import app.errors.ErrorHandler;
import app.prefs.PrefsRegistry;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response;
import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextBetweenUsersTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signUpGetANumberAndText() throws Exception {
        backend = AppHost.startBackend();
        Activity signUp = AppHost.launch();
        waitFor("the experiment client", ExperimentHelper::isReady);

        signUp.findViewById(R.id.toggleModeButton).performClick();
        ((EditText) signUp.findViewById(R.id.usernameEditText)).setText("bob@example.com");
        ((EditText) signUp.findViewById(R.id.passwordEditText)).setText("secret12");
        ((EditText) signUp.findViewById(R.id.confirmPasswordEditText)).setText("secret12");
        ((CheckBox) signUp.findViewById(R.id.agreePrivacyCheckbox)).setChecked(true);
        signUp.findViewById(R.id.submitButton).performClick();
        waitFor("sign-up", () -> ClientPreferences.isLoggedIn());
        assertEquals(backend.userIdOf("bob@example.com"), ClientPreferences.getUserId());
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppHost.start(next);
        waitFor("the socket's first sync", () -> PhonerApplication.getInstance().getConnectionEngine().isSocketConnected());

        // A number: the first one the backend offers in area code 415, claimed as the free number.
        List<PhoneNumbersInfo2Response> found = new ArrayList<>();
        ApiClients.getPhonerApi().searchAvailableNumbers(main, "US", "415", "", "", "", false, true, true, true,
                obj -> found.add(new PhoneNumbersInfo2Response(obj)), e -> fail(e.getMessage()));
        waitFor("numbers for sale", () -> !found.isEmpty());
        String bobNumber = found.get(0).numbers.get(0).value;
        FreeNumberHelper.requestFreeNumber(main, found.get(0).numbers.get(0), "local", null, e -> fail(e.getMessage()));
        waitFor("the number in the user's numbers", () -> PrefsRegistry.getUserNumbersPrefs().hasNumber("n:" + bobNumber));
        assertEquals(backend.userIdOf("bob@example.com"), backend.ownerOf(bobNumber));

        // Bob texts Alice: her account on the server holds it.
        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        List<Object> sent = new ArrayList<>();
        ErrorHandler.getActivityService().sendTextMessage(main, "n:" + bobNumber, "e:" + alice.number,
                "Hi Alice", sent::add, e -> fail(e.getMessage()));
        waitFor("the text sent", () -> !sent.isEmpty());
        assertTrue(backend.activities(alice.userId).stream().anyMatch(a ->
                a.contains("message=\"Hi Alice\"") && a.contains("from=\"e:" + bobNumber + "\"")));
        assertEquals(List.of("Hi Alice"), storedTexts("n:" + bobNumber, "e:" + alice.number));

        // Alice answers: the push socket brings it into Bob's phoner.db.
        alice.text(bobNumber, "Hi Bob");
        waitFor("the answer in phoner.db", () -> storedTexts("n:" + bobNumber, "e:" + alice.number).size() == 2);
        assertEquals(List.of("Hi Alice", "Hi Bob"), storedTexts("n:" + bobNumber, "e:" + alice.number));
    }

    /** The texts phoner.db holds between two numbers, oldest first. */
    private static List<String> storedTexts(String number, String externalNumber) {
        List<String> texts = new ArrayList<>();
        try (Cursor c = LookupDatabase.getDatabase().rawQuery("SELECT content FROM user_activities"
                + " WHERE number = ? AND externalNumber = ? ORDER BY activityKey", new String[] {number, externalNumber})) {
            while (c.moveToNext()) texts.add(new PhonerObject(c.getString(0)).getString("message", ""));
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
        return texts;
    }
}
