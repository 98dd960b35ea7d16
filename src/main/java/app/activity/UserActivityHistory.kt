/*
 * Loads the call-history activities recorded for one number from user_activities and decodes each
 * row's content through ActivityFactory. Loading runs at construction and again on every onFlush,
 * replacing the activities list each time. A failed query or read leaves the previous list in
 * place, which starts out empty.
 */
package app.activity

class UserActivityHistory(
    private val number: String,
) : CallbackDispatcher() {

    var activities: List<ActivityFactory.CallHistoryActivity> =
        ArrayList<ActivityFactory.CallHistoryActivity>()
        private set

    init {
        loadActivities()
    }

    private fun loadActivities() {
        val database = LookupDatabase.openDatabase()
        val cursor = try {
            database.rawQuery(
                "SELECT * FROM user_activities WHERE number = (?) AND activityType = (?) ",
                arrayOf(number, ActivityFactory.CALL_HISTORY_TYPE.toString())
            )
        } catch (e: Exception) {
            // A failed query returns at once with activities unchanged.
            return
        }

        try {
            cursor.use { c ->
                var result = ArrayList<ActivityFactory.CallHistoryActivity>()
                // On an empty cursor the count is 0, the loop does not run, and activities becomes
                // an empty list.
                c.moveToFirst()
                val count = c.count
                for (i in 0 until count) {
                    // The cast throws if the content decodes to another activity type; the catch
                    // below then discards the whole batch.
                    result.add(
                        ActivityFactory.fromString(
                            c.getString(
                                c.getColumnIndexOrThrow(
                                    "content"
                                )
                            )
                        ) as ActivityFactory.CallHistoryActivity,
                    )
                    c.moveToNext()
                }
                activities = result
            }
        } catch (e: Exception) {
            // Keep the previously loaded list when reading fails
        }


    }


    override fun onFlush() {
        // Runs the parent's flush before reloading from the database.
        super.onFlush()

        loadActivities()
    }
}
