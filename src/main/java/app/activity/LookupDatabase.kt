/*
 * Keeps number lookups and number-to-name mappings in the app's SQLite tables behind one lazily
 * set helper. storeLookup adds a lookup row once per number and copies it into user activities for
 * each summary row with that number. storeNameMapping adds a name row once per number. Each store
 * queries through the TableName extensions and inserts only when nothing matches. init must run
 * before any other call.
 */
package app.activity

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.activity.ActivityFactory.NumberLookupActivity

object LookupDatabase {
    private lateinit var helper: AppDatabaseHelper

    /**
     * Numbers are stored with an "e:" prefix, so number 5551234 is kept as "e:5551234" and looked
     * up by that exact key. When a row for the key already exists nothing is written, including no
     * activity rows.
     */
    @JvmStatic
    fun storeLookup(nl: NumberLookupActivity) {
        val writeDB = getDatabase()
        val readDB = openDatabase(true)
        val args = arrayOf("e:" + nl.number)
        writeDB.query(
            /* distinct = */ true,
            TableName.LOOKUPS,
            "number = (?) ",
            args
        ).use { cAdd ->
            val cCount = cAdd.getCount()
            if (cCount == 0) {
                val row = ContentValues()
                row.put(
                    "number",
                    "e:" + nl.number
                )
                row.put(
                    "activityId",
                    nl.activityId
                )
                row.put(
                    "timeStamp",
                    nl.timeStamp
                )
                row.put(
                    "name",
                    nl.callerName
                )
                row.put(
                    "content",
                    nl.rawData
                )
                row.put(
                    "lineInfo",
                    nl.lineInfo
                )
                readDB.insert(
                    "lookups",
                    "null",
                    row
                )

                // Each summary row whose externalNumber equals the key yields one user_activities
                // row with that row's number, direction 0 and the lookup type, so two matching
                // summaries add two activity rows.
                writeDB.query(
                    /* distinct = */ true,
                    TableName.USER_ACTIVITY_SUMMARY,
                    "externalNumber = (?)",
                    args
                ).use { cAct ->
                    val cnt = cAct.getCount()
                    // The cursor moves to the first row before the loop, and the loop runs exactly
                    // getCount times, advancing once per row.
                    cAct.moveToFirst()
                    for (i in 0 until cnt) {
                        val activeNumber = cAct.getString(cAct.getColumnIndexOrThrow("number"))
                        val updated = ContentValues()
                        updated.put(
                            "number",
                            activeNumber
                        )
                        updated.put(
                            "externalNumber",
                            "e:" + nl.number
                        )
                        updated.put("direction", 0)
                        updated.put(
                            "activityId",
                            nl.activityId
                        )
                        updated.put(
                            "activityType",
                            ActivityFactory.NUMBER_LOOKUP_TYPE
                        )
                        updated.put(
                            "content",
                            nl.rawData
                        )
                        updated.put(
                            "timeStamp",
                            nl.timeStamp
                        )
                        readDB.insert(
                            "user_activities",
                            "null",
                            updated
                        )
                        cAct.moveToNext()
                    }
                }
            }
        }
    }

    /**
     * Inserts only when the number has no mapping yet, so an existing name is kept and not
     * overwritten. ownerName may be null and is stored as given.
     */
    @JvmStatic
    fun storeNameMapping(number: String, ownerName: String?) {
        val writeDB = getDatabase()
        val readDB = openDatabase(true)
        val s = arrayOf(number)
        writeDB.query(
            /* distinct = */ true,
            TableName.NAME_MAPPINGS,
            "number = (?) ",
            s
        ).use { cAdd ->
            val cCount = cAdd.getCount()
            if (cCount == 0) {
                val row = ContentValues()
                row.put(
                    "number",
                    number
                )
                row.put("name", ownerName)
                readDB.insert(
                    "name_mappings",
                    "null",
                    row
                )
            }
        }
    }

    /**
     * Only the first call creates the helper; later calls keep it, even with another context. Any
     * other member used before this throws, since helper is lateinit.
     */
    @JvmStatic
    fun init(context: Context) {
        if (!this::helper.isInitialized) {
            helper = AppDatabaseHelper(context)
        }
    }

    /**
     * Defaults to the readable database; passing true asks the helper for the writable one.
     */
    @JvmStatic
    fun openDatabase(write: Boolean = false): SQLiteDatabase {
        return if (write) helper.getWritableDatabase() else helper.getReadableDatabase()
    }

    /**
     * Calls the helper's clearAllTables; the helper stays set, so the object stays usable without
     * another init.
     */
    @JvmStatic
    fun close() {
        helper.clearAllTables()
    }

    @JvmStatic
    fun getDatabase(): SQLiteDatabase {
        return openDatabase()
    }
}
