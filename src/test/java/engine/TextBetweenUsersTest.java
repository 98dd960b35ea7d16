package engine;

import static engine.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.Cursor;

import api.core.ApiException;
import api.core.ClientPreferences;
import app.activity.LookupDatabase;
import app.errors.ErrorHandler;
import com.renrino.phonerengine.PhonerObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Through the app's engine, pointed at the backend by its server-URL override: sign up, get a
     * number, text another user (the server holds it for her), and her answer comes back through
     * the push socket into phoner.db.
     */
    @Test
    public void signUpGetANumberAndText() throws Exception {
        backend = AppHost.startBackend();
        Activity main = AppUser.signUp("bob@example.com").get();
        assertEquals(backend.userIdOf("bob@example.com"), ClientPreferences.getUserId());
        String bobNumber = AppUser.claimNumber(main, "415");
        assertEquals(backend.userIdOf("bob@example.com"), backend.ownerOf(bobNumber));

        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        List<Object> sent = new ArrayList<>();
        ErrorHandler.getActivityService().sendTextMessage(main, "n:" + bobNumber, "e:" + alice.number,
                "Hi Alice", sent::add, e -> fail(e.getMessage()));
        waitFor("the text sent", () -> !sent.isEmpty());
        assertTrue(backend.activities(alice.userId).stream().anyMatch(a ->
                a.contains("message=\"Hi Alice\"") && a.contains("from=\"e:" + bobNumber + "\"")));
        assertEquals(List.of("Hi Alice"), storedTexts("n:" + bobNumber, "e:" + alice.number));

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
