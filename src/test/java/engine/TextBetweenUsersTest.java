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
     * Through the app's engine, pointed at the backend by its server-URL override: the app's start
     * signs the new user up; get a number, text another user (the server holds it for her), and her answer comes back through
     * the push socket into phoner.db.
     */
    @Test
    public void signUpGetANumberAndText() throws Exception {
        backend = AppHost.startBackend();
        Activity main = AppUser.signUp().get();
        String bobNumber = AppUser.claimNumber(main, "415");
        assertEquals(ClientPreferences.getUserId(), backend.ownerOf(bobNumber));

        OtherPhone alice = OtherPhone.withNumber(backend, "alice", "212");
        int before = storedTexts("n:" + bobNumber, "e:" + alice.number).size();
        List<Object> sent = new ArrayList<>();
        ErrorHandler.getActivityService().sendTextMessage(main, "n:" + bobNumber, "e:" + alice.number,
                "Hi Alice", sent::add, e -> fail(e.getMessage()));
        waitFor("the text sent", () -> !sent.isEmpty());
        assertTrue(backend.activities(alice.userId).stream().anyMatch(a ->
                a.contains("message=\"Hi Alice\"") && a.contains("from=\"e:" + bobNumber + "\"")));
        assertEquals(List.of("Hi Alice"), storedTexts("n:" + bobNumber, "e:" + alice.number).subList(before, before + 1));

        alice.text(bobNumber, "Hi Bob");
        waitFor("the answer in phoner.db", () -> storedTexts("n:" + bobNumber, "e:" + alice.number).size() == before + 2);
        assertEquals(List.of("Hi Alice", "Hi Bob"), storedTexts("n:" + bobNumber, "e:" + alice.number).subList(before, before + 2));
    }

    /**
     * The texts phoner.db holds between two numbers, oldest first. (The database outlives a test:
     * it is opened once per process, and the backend hands out the same numbers each time.)
     */
    private static List<String> storedTexts(String number, String externalNumber) {
        List<String> texts = new ArrayList<>();
        try (Cursor c = LookupDatabase.getDatabase().rawQuery("SELECT content FROM user_activities"
                + " WHERE number = ? AND externalNumber = ? ORDER BY activityKey", new String[] {number, externalNumber})) {
            while (c.moveToNext()) {
                PhonerObject activity = new PhonerObject(c.getString(0));
                if ("ChatMessage".equals(activity.getNodeName())) texts.add(activity.getString("message", ""));
            }
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
        return texts;
    }
}
