/*
 * Manages the SQLite file phoner.db at schema version 12. On first open it creates five tables and
 * their indexes, and moving between versions 11 and 12 adds or drops only the lookups table.
 * clearAllTables empties four of the tables through the writable connection and leaves lookups
 * untouched.
 */
package app.activity

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AppDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "phoner.db", null, 12) {

    /**
     * Removes rows but keeps the tables and indexes; SQLite does not reset AUTOINCREMENT counters
     * on DELETE, so new activityKey values continue from the old maximum.
     */
    fun clearAllTables() {
        val database = writableDatabase
        database.execSQL("DELETE FROM name_mappings")
        database.execSQL("DELETE FROM user_objects")
        database.execSQL("DELETE FROM user_activity_summary")
        database.execSQL("DELETE FROM user_activities")
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_activities (activityKey INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT,externalNumber TEXT,number TEXT,activityType INTEGER,content TEXT,dataPath TEXT,direction INTEGER, timeStamp INTEGER )")
        db.execSQL("CREATE TABLE IF NOT EXISTS user_activity_summary (activityKey INTEGER PRIMARY KEY,number TEXT,externalNumber TEXT,activityType INTEGER,content TEXT,unread INTEGER,timeStamp INTEGER,unreadTimeStamp INTEGER)")
        db.execSQL("CREATE TABLE user_objects (objectKey INTEGER PRIMARY KEY ,objectName TEXT ,content TEXT )")
        db.execSQL("CREATE TABLE name_mappings (number TEXT PRIMARY KEY ,name TEXT )")
        db.execSQL("CREATE INDEX user_activities_activity_id_index ON user_activities(activityId)")
        db.execSQL("CREATE INDEX user_activities_number_external_number_index ON user_activities(number, externalNumber)")
        db.execSQL("CREATE INDEX user_activity_summary_number_index ON user_activity_summary(number)")
        // A fresh install at version 12 gets lookups here, matching the schema an upgrade from 11
        // produces.
        db.execSQL("CREATE TABLE lookups (number TEXT PRIMARY KEY ,activityId TEXT,timeStamp INTEGER,content TEXT,name TEXT,lineInfo TEXT )")

    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only the 12 to 11 step changes the schema; any other downgrade leaves it as it is.
        if (oldVersion == 12 && newVersion == 11) {
            db.execSQL("DROP TABLE lookups")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any starting version up to 11 gains only the lookups table on the way to 12.
        if (oldVersion <= 11 && newVersion == 12) {
            db.execSQL("CREATE TABLE lookups (number TEXT PRIMARY KEY ,activityId TEXT,timeStamp INTEGER,content TEXT,name TEXT,lineInfo TEXT )")
        }
    }

    companion object {
        @JvmField var lastOpenedVersion = 0
        @JvmField var schemaVersion = 1
    }
}
