/*
 * Checks the caller lookup store and the lookup screen. One test builds a version 10 database by
 * hand before the app's database helper opens it. The other sends a text to create a conversation,
 * opens that conversation's info menu and waits for the lookup screen to show the free result,
 * store it and then show the paid details. Lookups are read straight from the lookups table
 * through the app's database.
 */
package contacts;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.get;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import app.activity.LookupDatabase;
import com.renrino.phoner.lookup.ui.LookupDetailsActivity;
import com.renrino.phoner.message.ui.MessageThreadActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallerLookupTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** The lookups table's name for a number, or null. */
    private static String storedLookup(String number) {
        // Queries by the exact number string, so "e:+12125550212" and "+12125550212" are different
        // keys. With no matching row the result is null, and the try block closes the cursor.
        try (Cursor c = LookupDatabase.openDatabase(false).rawQuery("SELECT name FROM lookups WHERE number = ?", new String[] {number})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A database from before the lookups table (version 10) gains it when the app opens it. */
    @Test
    public void olderDatabaseGainsTheLookupsTable() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Creates the file under the app's database name directly with SQLite, bypassing the app's
        // helper, so the helper later finds an existing file with this version and these tables.
        try (android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("phoner.db"), null)) {
            old.execSQL("CREATE TABLE user_activities (activityKey INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT,externalNumber TEXT,number TEXT,activityType INTEGER,content TEXT,dataPath TEXT,direction INTEGER, timeStamp INTEGER )");
            old.execSQL("CREATE TABLE user_activity_summary (activityKey INTEGER PRIMARY KEY,number TEXT,externalNumber TEXT,activityType INTEGER,content TEXT,unread INTEGER,timeStamp INTEGER,unreadTimeStamp INTEGER)");
            old.execSQL("CREATE TABLE user_objects (objectKey INTEGER PRIMARY KEY ,objectName TEXT ,content TEXT )");
            old.execSQL("CREATE TABLE name_mappings (number TEXT PRIMARY KEY ,name TEXT )");
            // Setting the version marks the file as an older schema, and the tables created above
            // do not include lookups.
            old.setVersion(10);
        }
        LookupDatabase.init(app);
        // Were the table still missing, the query would fail with an SQLite error, so a null
        // result shows the table exists and is empty.
        assertEquals(null, storedLookup("+12125550100"));
    }

    /**
     * Caller lookup from a conversation: the other number's name from the backend, kept in the
     * lookups table; the paid details show what the backend knows of the number's owner.
     */
    @Test
    public void otherNumberOfAConversationIsLookedUp() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 10);
        String[] alice = account(backend, "alice", "+12125550211");
        String[] bob = account(backend, "bob", "+12125550212");
        get(backend, "addEndPoint", "userId", bob[0], "token", bob[1], "emailAddress", "bob@example.com");
        MainActivity main = launchAs(backend, alice);

        // Alice texts bob from a new message; the conversation opens.
        tap(main.findViewById(R.id.newMessageOptionsButton));
        // The new message screen is started from the intent that the options button recorded.
        Activity compose = AppHost.start(shadowOf(main).getNextStartedActivity());
        ((TextView) compose.findViewById(R.id.recipientInput)).setText("+12125550212");
        ((TextView) compose.findViewById(R.id.messageBox)).setText("Who is this?");
        tap(compose.findViewById(R.id.sendButton));
        waitFor("the text to be sent", compose::isFinishing);
        // Sending finishes the compose screen, and the conversation is started from the intent the
        // compose screen recorded.
        Activity thread = AppHost.start(shadowOf(compose).getNextStartedActivity());
        assertEquals(MessageThreadActivity.class, thread.getClass());
        shadowOf(thread).clickMenuItem(R.id.menu_get_info);
        Activity lookup = AppHost.start(shadowOf(thread).getNextStartedActivity());
        assertEquals(LookupDetailsActivity.class, lookup.getClass());

        waitFor("the free lookup", () -> AppHost.visibleTexts(lookup.getWindow().getDecorView()).contains("bob"));
        // The stored key is the number in its "e:" form, not the text typed into the recipient
        // field.
        waitFor("the lookup to be stored", () -> "bob".equals(storedLookup("e:+12125550212")));
        List<String> free = AppHost.visibleTexts(lookup.getWindow().getDecorView());
        // The free result must not reveal the email address registered for the number before the
        // paid details are asked for.
        assertTrue(free.toString(), !free.contains("bob@example.com"));

        tap(lookup.findViewById(R.id.premiumInfoButton));
        waitFor("the paid details", () -> AppHost.visibleTexts(lookup.getWindow().getDecorView()).contains("bob@example.com"));
        // The paid details are expected to leave the account with 5 credits.
        assertEquals(5, backend.credits(alice[0]));
    }
}
