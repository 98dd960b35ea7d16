/*
 * Holds one summary row per conversation of a local number, read from user_activity_summary newest
 * first, and serves the rows by position. The rows are loaded into memory at construction and
 * again on each onFlush. getSummary maps a list position, optionally one that counts divider rows,
 * to an entry.
 */
package app.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.activity.ActivityFactory.ActivityRow;
import app.activity.ActivityFactory.FromToActivity;

public class ThreadSummaryDataSet extends CallbackDispatcher {

    private ActivityRow[] summaries = null;
    private final String number;

    ThreadSummaryDataSet(String number) {
        this.number = number;

        loadSummaries();
    }

    /**
     * Maps columns onto ActivityRow: activityId gets the local number, status the activity type,
     * name the external number, startTime and endTime the timestamp and unread timestamp, and
     * count the unread count. When the content parses, the activity is stamped with the row's
     * activityKey.
     */
    private void loadSummaries() {
        SQLiteDatabase db = LookupDatabase.getDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM user_activity_summary WHERE number = (?)"
                + " ORDER BY timeStamp DESC", new String[]{number}))
        {
            summaries = new ActivityRow[cursor.getCount()];
            cursor.moveToFirst();
            for (int x = 0; x < summaries.length; x ++) {
                summaries[x  ] = new ActivityRow();
                summaries[x].activityId = number;
                summaries[x].key = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"));
                summaries[x].status = cursor.getInt(
                        cursor.getColumnIndexOrThrow("activityType"));
                String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                summaries[x].name = cursor.getString(cursor.getColumnIndexOrThrow("externalNumber"));
                summaries[x].startTime = cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp"));
                summaries[x].endTime = cursor.getLong(cursor.getColumnIndexOrThrow("unreadTimeStamp"));
                summaries[x].count = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
                summaries[x].activity = (FromToActivity) ActivityFactory.fromString(content);
                if (summaries[x].activity != null) {
                    summaries[x].activity.data.setLong("activityKey", summaries[x].key);
                }
                cursor.moveToNext();
            }
        }
    }

    @Override
    void onFlush(){
        super.onFlush();
        loadSummaries();
    }

    public ActivityRow getSummary(int index, boolean includeDividers) {

        // remove the divider rows from the index
        if (includeDividers) {
            // E.g. index 5 becomes 5 - 1 = 4 and index 8 becomes 8 - 2 = 6, while indexes 0 to 3
            // are unchanged.
            index -= index / 4;
        }

        // Negative and past-the-end positions return null rather than throwing.
        if (index < 0 ) {
            return null;
        }

        if (index >= size()) {
            return null;
        }

        return summaries[index];
    }

    public int size() {
        return summaries.length;
    }

    /**
     * Takes a position that counts no divider rows.
     */
    public ActivityRow getSummary(int index) {
        return getSummary(index, false);
    }
}
