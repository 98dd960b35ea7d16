/*
 * Pages through the stored activities between one local and one remote number as a single indexed
 * list, followed by outgoing messages not yet stored. A count query sets the stored length.
 * getActivity serves indexes from a cached window of up to 1000 rows ordered by activityKey. When
 * a request lands just past either end of the window it reads the next or previous 1000 rows by
 * key, and otherwise it jumps to the right page with OFFSET. Keys given to excludeKeys are
 * filtered out of later queries and subtracted from the length, and onFlush recounts and clears
 * every cache.
 */
package app.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrino.phonerengine.PhonerObject;

import app.activity.ActivityFactory.Activity2;
import app.activity.ActivityFactory.ActivityWithId;
import app.activity.ActivityFactory.ChatMessageActivity;
import app.activity.ActivityFactory.NumberLookupActivity;
import app.util.ArrayUtils;

import api.core.ApiException;
import api.core.ErrorCode;

public class PairDataSet extends CallbackDispatcher {
    /**
     * Placeholder activityId given to an outgoing message before it is stored; markFailed replaces
     * it with failedActivityId.
     */
    public static String unsentActivityId = "-1";
    public static String failedActivityId = "-2";

    /**
     * Stored rows matching the pair and the types below, counted by loadCount; excluded keys are
     * subtracted from it in size() rather than recounted.
     */
    private int totalCount;
    /**
     * List index of loadedActivities[0]; -1 means no window is loaded, which skips the
     * neighbour-page branches and forces the next miss to jump with an OFFSET query.
     */
    private int frontOffset = -1;
    /**
     * Smallest and largest activityKey in the current window, used as bounds by the key-range
     * queries that fetch the neighbouring page.
     */
    private long firstKey = -1;
    private long lastKey = -1;
    private ActivityWithId[] loadedActivities = null;
    private long[] excludedKeys = null;
    private ActivityWithId[] pendingMessages = null;

    /**
     * Activity types that make up the list; the same set drives the count and every page query, so
     * size() and the pages agree.
     */
    private final int[] activityTypes = new int[]{
            ActivityFactory.CHAT_MESSAGE_TYPE,
            ActivityFactory.CALL_HISTORY_TYPE,
            ActivityFactory.CALL_RECORDING_TYPE,
            ActivityFactory.VOICE_MAIL_TYPE
    };

    String localNumber;
    String remoteNumber;

    PairDataSet(String localNumber, String remoteNumber) {
        this.localNumber = localNumber;
        this.remoteNumber = remoteNumber;

        loadCount();

        loadedActivities = new ActivityWithId[0];
        excludedKeys = new long[0];
        pendingMessages = new ActivityWithId[0];
    }

    /**
     * Joins excluded keys with commas for the NOT IN list, e.g. {7, 12} gives "7,12"; with no keys
     * it returns an empty string.
     */
    private String excludedKeysClause() {
        if (excludedKeys.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < excludedKeys.length; x ++) {
            if (x != 0) {
                sb.append(",");
            }
            sb.append(excludedKeys[x]);
        }
        return sb.toString();
    }

    /**
     * Builds an OR chain such as "activityType = A OR activityType = B"; callers wrap it in
     * parentheses so the ORs do not bind with the surrounding AND conditions.
     */
    private String activityTypeClause() {
        if (activityTypes.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < activityTypes.length; x ++) {
            if (x != 0) {
                sb.append(" OR ");
            }
            sb.append("activityType = ");
            sb.append(activityTypes[x]);
        }
        return sb.toString();
    }

    private void loadCount() {
        String query = "SELECT COUNT(*) FROM user_activities WHERE number = ? AND externalNumber = ? AND ("
                + activityTypeClause() + ")";

        try (Cursor cursor = LookupDatabase.getDatabase().rawQuery(query, new String[] {localNumber, remoteNumber})) {
            // COUNT(*) without GROUP BY always yields one row, so the first row is read without
            // checking.
            cursor.moveToFirst();
            totalCount = cursor.getInt(0);
        }
    }

    @Override
    public void onFlush(){
        super.onFlush();

        // Recounts before dropping the window, exclusions and pending messages, so every cached
        // position is rebuilt by the next getActivity.
        loadCount();

        frontOffset = -1;
        firstKey = -1;
        lastKey = -1;
        loadedActivities = new ActivityWithId[0];
        excludedKeys = new long[0];
        pendingMessages = new ActivityWithId[0];
    }

    /**
     * Appends an unsent chat message after the stored activities and returns its index within
     * pendingMessages, not its list index; e.g. with 2 pending it returns 2 and the message sits
     * at size()-1. If building the data throws ApiException the trace is printed and the activity
     * is still appended.
     */
    public int addOutgoingMessage(String message) {
        ChatMessageActivity activity = new ChatMessageActivity();
        try {
            PhonerObject data = new PhonerObject("<ChatMessage/>");
            data.setString("activityId", unsentActivityId);
            data.setLong("timeStamp", System.currentTimeMillis());
            data.setString("from", localNumber);
            data.setString("to", remoteNumber);
            data.setString("message", message);
            data.setInt("status", (int) 0);
            data.setString("error", "");
            activity.data = data;
        }
        catch (ApiException e){
            e.printStackTrace();
        }

        int index = pendingMessages.length;

        pendingMessages = ArrayUtils.concatContactArrays(pendingMessages, activity);

        return index;
    }

    /**
     * Takes the index returned by addOutgoingMessage, and indexes outside pendingMessages are
     * ignored. It sets the message's activityId to failedActivityId and records the error code's
     * enum name as clientError.
     */
    public void markFailed(int index, ErrorCode code) {
        if (index < 0) {
            return;
        }

        if (index >= pendingMessages.length) {
            return;
        }

        Activity2 p = pendingMessages[index];

        p.data.setString("activityId", failedActivityId);
        p.data.setString("clientError", code.name());
    }

    /**
     * Reads a number lookup activity for the pair. The query has no ORDER BY, so it parses
     * whichever row the cursor returns first. It returns null when there is no row or the content
     * does not parse.
     */
    public NumberLookupActivity loadLastStatus() {
        String query = "SELECT * FROM user_activities WHERE number = ? AND externalNumber = ? AND activityType = ?";
        try (Cursor cursor = LookupDatabase.getDatabase().rawQuery(query, new String[] {localNumber, remoteNumber, String.valueOf(ActivityFactory.NUMBER_LOOKUP_TYPE)})) {
            cursor.moveToFirst();
            if (cursor.getCount() == 0){
                return null;
            }
            Activity2 activity = ActivityFactory.fromString(
                    cursor.getString(cursor.getColumnIndexOrThrow("content")));
            if (activity == null) {
                return null;
            }
            return (NumberLookupActivity) activity;
        }
    }

    /**
     * List positions run over [0, stored) for stored rows in ascending activityKey order, where
     * stored is totalCount minus the excluded keys, and then over the pending messages;
     * out-of-range indexes return null.
     */
    public ActivityWithId getActivity(int index) {
        if (index < 0 ) {
            return null;
        }

        if (index >= size()) {
            return null;
        }

        // pending (not yet stored) messages follow the stored activities
        if (index >= totalCount - excludedKeys.length) {
            // E.g. with totalCount 10 and 2 excluded keys, stored is 8, so index 9 returns
            // pendingMessages[1].
            return pendingMessages[index - (totalCount - excludedKeys.length)];
        }

        // Cache hit: the index falls inside the current window.
        if (index >= frontOffset && index < frontOffset + loadedActivities.length) {
            return loadedActivities[index - frontOffset];
        }

        // load the page following the loaded one
        if (frontOffset != -1
                && index >= frontOffset + loadedActivities.length
                && index < frontOffset + loadedActivities.length + 1000) {

            // The old window length is the distance from the old front to the new one, since the
            // new page starts right after lastKey. E.g. front 0 with 1000 rows and index 1500
            // loads the keys above lastKey, the front becomes 1000, and loaded[500] is returned.
            int prev = loadedActivities.length;

            try (Cursor cursor = LookupDatabase.getDatabase()
                    .rawQuery("SELECT * FROM user_activities WHERE number = (?) AND externalNumber = (?) AND ("
                            + activityTypeClause() + ") AND activityKey > (" + lastKey + ")"
                            + " AND activityKey NOT IN (" + excludedKeysClause() + ")"
                            + "ORDER BY activityKey LIMIT (1000) ",
                            new String[]{localNumber, remoteNumber}))
            {
                loadedActivities = new ActivityWithId[cursor.getCount()];
                cursor.moveToFirst();

                // The page's first and last rows become the new key bounds for the next
                // neighbouring fetch.
                firstKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));

                for (int x = 0; x < loadedActivities.length; x++) {
                    ActivityWithId loadedActivity = (ActivityWithId) ActivityFactory.fromString(
                            cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    if (loadedActivity != null) {
                        loadedActivity.data.setLong("activityKey", cursor.getLong(cursor.getColumnIndexOrThrow("activityKey")));
                    }
                    loadedActivities[x] = loadedActivity;
                    if (x == loadedActivities.length - 1) {
                        lastKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));
                    }
                    cursor.moveToNext();
                }
                frontOffset += prev;
            }
            return loadedActivities[index - frontOffset];
        }

        // load the page preceding the loaded one, read in descending order
        if (frontOffset != -1 && index < frontOffset && index >= frontOffset - 1000) {
            // Reads keys below firstKey in descending order so that LIMIT keeps the 1000 nearest
            // ones rather than the oldest.
            try (Cursor cursor = LookupDatabase.getDatabase()
                            .rawQuery("SELECT * FROM user_activities WHERE number = (?) AND externalNumber = (?) AND ("
                                    + activityTypeClause() + ") AND activityKey < (" + firstKey + ")"
                                    + " AND activityKey NOT IN (" + excludedKeysClause() + ")"
                                    + "ORDER BY activityKey DESC LIMIT (1000) ",
                                    new String[]{localNumber, remoteNumber}))
            {

                loadedActivities = new ActivityWithId[cursor.getCount()];
                cursor.moveToFirst();

                // In descending order the first row holds the largest key, so it becomes lastKey
                // and the final row becomes firstKey.
                lastKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));

                for (int x = 0; x < loadedActivities.length; x++) {
                    ActivityWithId loadedActivity = (ActivityWithId) ActivityFactory.fromString(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    if (loadedActivity != null) {
                        loadedActivity.data.setLong("activityKey", cursor.getLong(cursor.getColumnIndexOrThrow("activityKey")));
                    }

                    // Filling from the end puts the page back into ascending order. E.g. front
                    // 2000 and index 1500 load 1000 rows, the front becomes 1000, and loaded[500]
                    // is returned.
                    loadedActivities[loadedActivities.length - 1 - x] = loadedActivity;
                    if (x == loadedActivities.length - 1) {
                        firstKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));
                    }
                    cursor.moveToNext();
                }
                frontOffset -= loadedActivities.length;
            }
            return loadedActivities[index - frontOffset];
        }

        // jump to the page that contains the index
        SQLiteDatabase db = LookupDatabase.getDatabase();

        // Rounds down to a page boundary, e.g. index 2345 gives front 2000 and OFFSET 2000, and
        // loaded[345] is returned.
        frontOffset = (index / 1000) * 1000;

        try (Cursor cursor = db.rawQuery("SELECT * FROM user_activities WHERE number = (?) AND externalNumber = (?) AND ("
                + activityTypeClause() + ")"
                + " AND activityKey NOT IN (" + excludedKeysClause() + ")"
                + "ORDER BY activityKey LIMIT (1000) OFFSET (" + frontOffset + ") ",
                new String[]{localNumber, remoteNumber}))
        {
            loadedActivities = new ActivityWithId[cursor.getCount()];
            cursor.moveToFirst();

            firstKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));

            for (int x = 0; x < loadedActivities.length; x ++) {
                ActivityWithId loadedActivity = (ActivityWithId) ActivityFactory.fromString(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                if (loadedActivity != null) {
                    loadedActivity.data.setLong("activityKey", cursor.getLong(cursor.getColumnIndexOrThrow("activityKey")));
                }

                loadedActivities[x] = loadedActivity;
                if (x == loadedActivities.length - 1) {
                    lastKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));
                }
                cursor.moveToNext();
            }
        }

        // Logs a debug line when the position falls outside the page that was read, before
        // indexing it.
        if (index - frontOffset < 0 || index - frontOffset >= loadedActivities.length) {
            Log.d("phonerthreaddataset", "out of bounds");
        }

        return loadedActivities[index - frontOffset];
    }

    public int size() {
        // E.g. 10 counted rows, 2 excluded keys and 1 pending message give 9.
        return totalCount - excludedKeys.length + pendingMessages.length;
    }

    public void excludeKey(long key) {
        excludeKeys(new long[]{key});
    }

    /**
     * Appends without removing duplicates, so a key passed twice lowers size() by two. The window
     * is dropped because every later position shifts; firstKey and lastKey stay set but go unused
     * while frontOffset is -1.
     */
    public void excludeKeys(long[] keys) {
        excludedKeys = ArrayUtils.concatLongArrays(excludedKeys, keys);
        frontOffset = -1;
        loadedActivities = new ActivityWithId[0];
    }
}
