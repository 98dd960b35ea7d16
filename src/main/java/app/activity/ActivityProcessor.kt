/*
 * Applies activities from the connection engine to a local SQLite store and to in-memory data sets
 * that back the thread screens. Incoming activities go through processActivity into applyActivity,
 * which stores them, marks cached pair, thread-summary and history data sets dirty, and starts
 * follow-up server fetches for account changes. processDeferredChanges later flushes every dirty
 * data set on the main scope. The write helpers keep one user_activity_summary row per local and
 * external number pair in step with the user_activities rows. setEngine must be called before any
 * user-setting or credit-history activity is applied, because those branches read the lateinit
 * engine.
 */
package app.activity

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.core.ApiException
import api.core.ErrorCode
import api.core.IdPrefix
import api.core.PhoneResult
import api.core.toLongOrZero
import api.sim.ApiClients
import app.activity.ActivityFactory.ActivityUpdateActivity
import app.activity.ActivityFactory.Activity2
import app.activity.ActivityFactory.ActivityWithId
import app.activity.ActivityFactory.AddNumberActivity
import app.activity.ActivityFactory.CallHistoryActivity
import app.activity.ActivityFactory.CleanNumberActivity
import app.activity.ActivityFactory.ChatMessageActivity
import app.activity.ActivityFactory.ConsumablesChangedActivity
import app.activity.ActivityFactory.CreditHistoryActivity
import app.activity.ActivityFactory.DeleteActivity
import app.activity.ActivityFactory.DeleteBulkActivity
import app.activity.ActivityFactory.DeleteNumberActivity
import app.activity.ActivityFactory.FromToActivity
import app.activity.ActivityFactory.MarkAsReadActivity
import app.activity.ActivityFactory.NothingActivity
import app.activity.ActivityFactory.NumberLookupActivity
import app.activity.ActivityFactory.NumberSettingActivity
import app.activity.ActivityFactory.SubscriptionActivity
import app.activity.ActivityFactory.SummaryActivity
import app.activity.ActivityFactory.UserSettingActivity
import app.analytics.TopupEligibility
import app.errors.ErrorHandler
import app.extensions.containsPrefix
import logging.Logger
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import com.renrino.phoner.PhonerApplication
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Single shared instance; its caches live for the whole process, and the same data set objects are
 * handed to every caller that asks for a given number or pair.
 */
object ActivityProcessor {
    /**
     * Read only by the user-setting and credit-history branches of applyActivity; reading it
     * before setEngine throws UninitializedPropertyAccessException.
     */
    private lateinit var engine: ConnectionEngine
    /**
     * Set together with deferredExternalNumber through setDeferredNumbers and read once per
     * processDeferredChanges run to pick the one pair that gets a server mark-as-read call.
     */
    private var deferredNumber: String? = null
    private var deferredExternalNumber: String? = null
    /**
     * Keyed by local number and external number, created lazily by getPairDataSet; applyActivity
     * only dirties entries that already exist, so an activity for a pair never opened creates
     * nothing.
     */
    private val pairDataSets = HashMap<PhoneNumberPair, PairDataSet>()
    /**
     * Keyed by local number; entries are created by getSummaryDataSet and dirtied or flushed by
     * the write and delete methods.
     */
    private val activeThreadSummaryDataSets = HashMap<String, ThreadSummaryDataSet>()
    private val pendingObjects = HashMap<String, Any>()
    /**
     * Keyed by number; entries come from getUserActivityHistory and are dirtied only by
     * call-history activities.
     */
    private val groupDataSets = HashMap<String, UserActivityHistory>()

    /**
     * getOrPut returns the same instance for repeated calls, so markDirty, onFlush and postNotify
     * calls on a number all reach one object.
     */
    @JvmStatic
    fun getSummaryDataSet(number: String): ThreadSummaryDataSet =
        activeThreadSummaryDataSets.getOrPut(number) { ThreadSummaryDataSet(number) }

    /**
     * Answers only from the cached summary data set, with no database read, so a number whose set
     * was never created gives false. Null summaries are skipped. Without includeAssistant, the
     * result is true when any summary name lacks the INTERNAL prefix. With includeAssistant, the
     * first non-null summary makes it true whatever its name.
     */
    @JvmStatic
    fun hasExternalActivity(number: String?, includeAssistant: Boolean = false): Boolean {
        if (number.isNullOrEmpty()) return false
        val dataSet = activeThreadSummaryDataSets[number] ?: return false
        for (i in 0 until dataSet.size()) {
            val summary = dataSet.getSummary(i) ?: continue
            if (!summary.name.containsPrefix(IdPrefix.INTERNAL)) return true
            if (includeAssistant) return true
        }
        return false
    }

    /**
     * Compares the external number to each summary name by exact string equality; no prefix is
     * added here, unlike the lookup branch of applyActivity, so the caller's string must match the
     * stored name as it stands.
     */
    @JvmStatic
    fun hasExternalNumber(number: String?, externalNumber: String?): Boolean {
        if (number.isNullOrEmpty() || externalNumber.isNullOrEmpty()) return false
        val dataSet = activeThreadSummaryDataSets[number] ?: return false
        for (i in 0 until dataSet.size()) {
            if (externalNumber == dataSet.getSummary(i)!!.name) return true
        }
        return false
    }

    @JvmStatic
    fun setEngine(engine: ConnectionEngine) {
        ActivityProcessor.engine = engine
    }

    /**
     * With immediate set, the work runs synchronously on the caller's thread. Otherwise it is
     * posted as a coroutine on a fresh MainScope, so the caller returns before anything is stored
     * or fetched.
     */
    @JvmStatic
    fun processActivity(activity: Activity2, immediate: Boolean = false) {
        if (immediate) {
            applyActivity(activity)
        } else {
            MainScope().launch { applyActivity(activity) }
        }
    }

    /**
     * The branches are independent if statements rather than else-if, so an activity that matches
     * several of these types runs every matching branch in order. The dirty marks only flag data
     * sets; reloading happens later in processDeferredChanges.
     */
    private fun applyActivity(activity: Activity2) {
        if (activity is ActivityWithId) {
            // If store() throws, all the dirty-marking below is skipped and the stack trace is
            // printed. The branches after this try block still run for the same activity.
            try {
                activity.store()
                // For FromToActivity the pair key is built from otherParty as the local number and
                // displayName as the external one, the same order deleteActivities receives them
                // in.
                if (activity is FromToActivity) {
                    // A mark-as-read activity still dirties the thread summary through the next
                    // line, but it leaves the pair's message list alone.
                    if (activity !is MarkAsReadActivity) {
                        pairDataSets[PhoneNumberPair(activity.otherParty, activity.displayName)]?.markDirty()
                    }
                    activeThreadSummaryDataSets[activity.otherParty]?.markDirty()
                }
                // An update to a chat message dirties the original message's pair and thread,
                // since that message's stored content is what changed.
                if (activity is ActivityUpdateActivity) {
                    val linked = activity.linkedActivity
                    if (linked is ChatMessageActivity) {
                        pairDataSets[PhoneNumberPair(linked.otherParty, linked.displayName)]?.markDirty()
                        activeThreadSummaryDataSets[linked.otherParty]?.markDirty()
                    }
                }
                // Scans every cached summary set for a summary named with the EXTERNAL prefix plus
                // the looked-up number and dirties the pair keyed by that summary's activityId and
                // the prefixed number. For example, a lookup of number N finds summaries named
                // with the prefix followed by N.
                if (activity is NumberLookupActivity) {
                    val externalNumber = IdPrefix.EXTERNAL.prefix + activity.getNumber()
                    for (dataSet in activeThreadSummaryDataSets.values) {
                        for (i in 0 until dataSet.size()) {
                            val summary = dataSet.getSummary(i)!!
                            if (summary.name == externalNumber) {
                                pairDataSets[PhoneNumberPair(summary.activityId, externalNumber)]?.markDirty()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Adds the reported amount to the local pool counter, then refreshes user info. Only after
        // that request returns does syncBillingIfEligible decide whether to run a top-up sync.
        if (activity is ConsumablesChangedActivity) {
            PrefsRegistry.userStorage.addToPoolCounter(
                activity.country,
                activity.name,
                activity.getValue().toLongOrZero()
            )
            ErrorHandler.userService.fetchUserInfo(null) { result -> syncBillingIfEligible(result) }
        }
        if (activity is NumberSettingActivity) {
            val userNumbers = PrefsRegistry.userNumbersPrefs
            // When the local update returns false, the whole number list is fetched again from the
            // server; both callbacks passed here do nothing.
            if (!userNumbers.updateNumberSetting(activity.number, activity.name, activity.value)) {
                ErrorHandler.numbersService.fetch(null, { obj -> onObjectSynced(obj) }, { error -> onRemoteError(error) })
            } else {
                Logger.log("Updated ${activity.name} to ${activity.value}")
            }
        }
        // Applied only while the socket is connected; otherwise the activity is dropped without
        // being queued. The type check comes first, so the engine is read only for user-setting
        // activities.
        if (activity is UserSettingActivity && engine.isSocketConnected) {
            val userStorage = PrefsRegistry.userStorage
            if (!userStorage.setUserAttribute(activity.name, activity.value)) {
                ErrorHandler.userService.fetchUserInfo(null)
            } else {
                Logger.log("Updated ${activity.name} to ${activity.value}")
            }
        }
        if (activity is CreditHistoryActivity) {
            // Credits are added locally even when offline. The server refresh and the
            // extended-info request need a connected socket, and the extended info is requested
            // only for users who are not free-number eligible.
            PrefsRegistry.userStorage.addCredits(activity.newCreditAmount)
            if (engine.isSocketConnected) {
                ErrorHandler.userService.fetchUserInfo(null)
                if (!PrefsRegistry.userStorage.isFreeNumberEligible) {
                    ApiClients.voiceApi.getExtendedUserInfo(
                        null,
                        listener = { response -> onUserInfoFetched(response) },
                        errorListener = { error -> onUserInfoFailed(error) }
                    )
                }
            }
        }
        // The bulk delete takes otherParty as the local number and displayName as the external
        // number, matching the pair key order used above.
        if (activity is DeleteBulkActivity) deleteActivities(activity.otherParty, activity.displayName)
        if (activity is DeleteActivity) deleteActivity(activity.originalActivityId)
        if (activity is DeleteNumberActivity) PrefsRegistry.userNumbersPrefs.markNumberDeleted(activity.number)
        if (activity is CleanNumberActivity) PhoneUtils.deleteNumber(activity.number)
        // A new number always triggers a refetch of the number list; extended user info is
        // requested only when the user already has a plan.
        if (activity is AddNumberActivity) {
            ErrorHandler.numbersService.fetch(null, { obj -> onPhonerObject(obj) }, { error -> onPhonerError(error) })
            if (PrefsRegistry.userStorage.hasAnyPlan) {
                ApiClients.voiceApi.getExtendedUserInfo(
                    null,
                    listener = { response -> onUserInfoLoaded(response) },
                    errorListener = { error -> onActivityError(error) }
                )
            }
        }
        // All three requests start at once with no connection check, and nothing orders their
        // replies.
        if (activity is SubscriptionActivity) {
            ErrorHandler.numbersService.fetch(null, { obj -> onRemoteObject(obj) }, { error -> onSyncError(error) })
            ErrorHandler.userService.fetchUserInfo(null)
            ApiClients.voiceApi.getExtendedUserInfo(
                null,
                listener = { response -> onUserInfoResponse(response) },
                errorListener = { error -> onUserInfoError(error) }
            )
        }
        // Dirties the call history set for otherParty only if one has already been created.
        if (activity is CallHistoryActivity) {
            groupDataSets[activity.otherParty]?.markDirty()
        }
    }

    /**
     * Runs as the fetchUserInfo callback. A failed fetch or a user who is not top-up eligible
     * stops here; otherwise a top-up request is sent with empty result handlers.
     */
    private fun syncBillingIfEligible(result: PhoneResult) {
        if (result is PhoneResult.Failure) return
        if (!TopupEligibility.isTopupEligible()) return
        ApiClients.topupApi.topup(null,
            { obj -> onConsumableSynced(obj) },
            { error -> onConsumableError(error) })
    }

    /**
     * Passing null for either value stops processDeferredChanges from sending a mark-as-read call,
     * because it needs both values.
     */
    @JvmStatic
    fun setDeferredNumbers(number: String?, externalNumber: String?) {
        deferredNumber = number
        deferredExternalNumber = externalNumber
    }

    /**
     * Acts only on an update activity that links a chat message. It overwrites the stored content
     * of that message's row with the linked activity's raw data and never inserts a row when the
     * id is unknown.
     */
    @JvmStatic
    fun updateChatMessageContent(activity: Activity2) {
        if (activity !is ActivityUpdateActivity) return
        val linked = activity.linkedActivity
        if (linked !is ChatMessageActivity) return
        val database = getDatabase(true)
        database.query(true, TableName.USER_ACTIVITIES,
            "activityId = (?)", arrayOf(linked.getActivityId())
        ).use { cursor ->
            if (cursor.count != 0) {
                cursor.moveToFirst()
                val values = ContentValues()
                values.put("content", linked.rawData)
                database.update(TableName.USER_ACTIVITIES, values,
                    "activityId = (?)", arrayOf(linked.getActivityId())
                )
            }
        }
        val errorString = linked.error
        // A non-empty error on the linked message is parsed and sent out as a local broadcast, so
        // the receivers in this process can show it.
        if (!errorString.isNullOrEmpty()) {
            val parsedError = parseError(errorString)
            val localIntent = Intent("com.renrino.phoner.errorAsync")
            localIntent.putExtra("error", parsedError)
            LocalBroadcastManager.getInstance(PhonerApplication.instance).sendBroadcast(localIntent)
        }
    }

    /**
     * Returns the user_activities key: the new row id on insert, the existing key when the
     * activityId is already stored, and -1 for mark-as-read activities or when
     * SQLiteDatabase.insert fails. The activity row is written first so its key can be copied into
     * the thread summary that follows.
     */
    @JvmStatic
    fun writeNewActivity(
        activityId: String,
        number: String?,
        externalNumber: String?,
        direction: Int,
        activityType: Int,
        activity: Activity2,
        timeStamp: Long
    ): Long {
        // A failed conversion is logged and the activity is still written, so one bad payload does
        // not lose the row.
        val xmlContent = try {
            activity.getRawData()
        } catch (e: Exception) {
            Log.d("writeNewActivity", "Unable to convert content to XML - ${e.message}")
            ""
        }
        val database = getDatabase(true)
        var activityKey: Long = -1
        // Mark-as-read activities never get their own row; they only change the summary below.
        if (activityType != ActivityFactory.MARK_AS_READ_TYPE) {
            database.query(true, TableName.USER_ACTIVITIES,
                "activityId = (?) ", arrayOf(activityId)
            ).use { cursor ->
                if (cursor.count == 0) {
                    val values = ContentValues()
                    values.put("number", number)
                    values.put("externalNumber", externalNumber)
                    values.put("direction", direction)
                    values.put("activityId", activityId)
                    values.put("activityType", activityType)
                    values.put("content", xmlContent)
                    values.put("timeStamp", timeStamp)
                    activityKey = database.insert(TableName.USER_ACTIVITIES.tableName, "null", values)
                } else {
                    cursor.moveToFirst()
                    activityKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"))
                }
            }
        }
        // Without both numbers there is no thread to summarise, so only the activity key is
        // returned.
        if (number == null || externalNumber == null) return activityKey
        database.query(true, TableName.USER_ACTIVITY_SUMMARY,
            "number = (?) AND externalNumber = (?)", arrayOf(number, externalNumber)
        ).use { cursor ->
            if (activityType == ActivityFactory.MARK_AS_READ_TYPE) {
                if (cursor.count != 0) {
                    // Assumes the type code matches the object's class; a different class would
                    // throw ClassCastException. The row is updated only if the thread already has
                    // a summary, and none is created here.
                    val readActivity = activity as MarkAsReadActivity
                    val values = ContentValues()
                    values.put("unread", readActivity.unread)
                    values.put("unreadTimeStamp", readActivity.readTimeStamp)
                    database.update(TableName.USER_ACTIVITY_SUMMARY, values,
                        "number = (?) AND externalNumber = (?)", arrayOf(number, externalNumber)
                    )
                }
            } else if (activityType == ActivityFactory.CHAT_MESSAGE_TYPE
                || activityType == ActivityFactory.CALL_HISTORY_TYPE
                || activityType == ActivityFactory.CALL_RECORDING_TYPE
                || activityType == ActivityFactory.VOICE_MAIL_TYPE) {
                // Holds the same precondition as the cast above: these four type codes must come
                // with a FromToActivity.
                val fromToActivity = activity as FromToActivity
                if (cursor.count != 0) {
                    cursor.moveToFirst()
                    val currentTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp"))
                    // The summary only moves forward in time. With a stored timeStamp of 2000, an
                    // activity at 1500 or at 2000 leaves the row, including its unread count,
                    // unchanged.
                    if (timeStamp > currentTimeStamp) {
                        val values = ContentValues()
                        values.put("activityType", activityType)
                        values.put("content", xmlContent)
                        // The summary points at the newest activity row, or at the existing row
                        // when the activityId was a duplicate.
                        values.put("activityKey", activityKey)
                        values.put("timeStamp", timeStamp)
                        val unreadTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("unreadTimeStamp"))
                        val unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread"))
                        // The unread count goes up only when the new activity is later than the
                        // stored unreadTimeStamp and isIncoming is true. For call history it also
                        // needs status other than 1. For example, unread 2, unreadTimeStamp 1000
                        // and an incoming message at 1500 store unread 3.
                        if (unreadTimeStamp < timeStamp && fromToActivity.isIncoming) {
                            if (activityType != ActivityFactory.CALL_HISTORY_TYPE
                                || (activityType == ActivityFactory.CALL_HISTORY_TYPE
                                    && (fromToActivity as CallHistoryActivity).status != 1)) {
                                values.put("unread", unread + 1)
                            }
                        }
                        database.update(TableName.USER_ACTIVITY_SUMMARY, values,
                            "number = (?) AND externalNumber = (?)", arrayOf(number, externalNumber)
                        )
                    }
                } else {
                    // First activity of a thread: the summary is created, with an unread count of
                    // 1 for a qualifying incoming activity and 0 otherwise.
                    val values = ContentValues()
                    values.put("activityKey", activityKey)
                    values.put("number", number)
                    values.put("externalNumber", externalNumber)
                    values.put("activityType", activityType)
                    values.put("content", xmlContent)
                    values.put("timeStamp", timeStamp)
                    var unreadCount = 0
                    if (fromToActivity.isIncoming
                        && (activityType != ActivityFactory.CALL_HISTORY_TYPE
                            || (activityType == ActivityFactory.CALL_HISTORY_TYPE
                                && (fromToActivity as CallHistoryActivity).status != 1))) {
                        unreadCount = 1
                    }
                    values.put("unread", unreadCount)
                    // Starting unreadTimeStamp at 0 lets any later incoming activity with a
                    // positive timestamp pass the unreadTimeStamp check and raise the count.
                    values.put("unreadTimeStamp", 0)
                    database.insert(TableName.USER_ACTIVITY_SUMMARY.tableName, "null", values)
                    // New thread: copy a cached lookup of the external number into its activities
                    database.query(true, TableName.LOOKUPS,
                        "number = (?) ", arrayOf(externalNumber)
                    ).use { lookupCursor ->
                        if (lookupCursor.count != 0) {
                            lookupCursor.moveToFirst()
                            val lookupContent = lookupCursor.getString(lookupCursor.getColumnIndexOrThrow("content"))
                            // The cached lookup content is parsed back through ActivityFactory and
                            // must yield an ActivityWithId. It is stored with direction 0, the
                            // lookup type and its own timestamp, and with no activityId check,
                            // unlike the insert above.
                            val lookupActivity = ActivityFactory.fromString(lookupContent) as ActivityWithId
                            val lookupValues = ContentValues()
                            lookupValues.put("number", number)
                            lookupValues.put("externalNumber", externalNumber)
                            lookupValues.put("direction", 0)
                            lookupValues.put("activityId", lookupActivity.getActivityId())
                            lookupValues.put("activityType", ActivityFactory.NUMBER_LOOKUP_TYPE)
                            lookupValues.put("content", lookupActivity.getRawData())
                            lookupValues.put("timeStamp", lookupActivity.getTimeStamp())
                            database.insert(
                                TableName.USER_ACTIVITIES.tableName, "null", lookupValues
                            )
                        }
                    }
                }
            }
        }
        return activityKey
    }

    /**
     * Acts only when the linked activity is a NothingActivity with both numbers non-empty, and
     * returns -1 otherwise or when raw data cannot be produced. It never inserts a summary. On
     * success it returns the existing summary's activityKey, which this method leaves unchanged.
     */
    @JvmStatic
    fun writeNewActivitySummary(summaryActivity: SummaryActivity): Long {
        val nothingActivity = summaryActivity.linkedActivity as? NothingActivity ?: return -1
        val number = nothingActivity.otherParty
        val externalNumber = nothingActivity.displayName
        if (number.isNullOrEmpty() || externalNumber.isNullOrEmpty()) return -1
        val xmlContent = try {
            nothingActivity.rawData
        } catch (e: Exception) {
            Log.d("writeNewActivitySummary", "Unable to convert content to XML - ${e.message}")
            return -1
        }
        val database = getDatabase(true)
        var activityKey: Long = -1
        database.query(true, TableName.USER_ACTIVITY_SUMMARY,
            "number = (?) AND externalNumber = (?)", arrayOf(number, externalNumber)
        ).use { cursor ->
            if (cursor.count != 0) {
                cursor.moveToFirst()
                activityKey = cursor.getLong(cursor.getColumnIndexOrThrow("activityKey"))
                // Only the NOTHING_TYPE case overwrites the summary, and it clears the unread
                // count to 0.
                if (nothingActivity.type == ActivityFactory.NOTHING_TYPE) {
                    val values = ContentValues()
                    values.put("activityType", nothingActivity.type)
                    values.put("content", xmlContent)
                    values.put("timeStamp", nothingActivity.getTimeStamp())
                    values.put("unread", 0)
                    database.update(TableName.USER_ACTIVITY_SUMMARY, values,
                        "number = (?) AND externalNumber = (?)", arrayOf(number, externalNumber)
                    )
                }
            }
        }
        // Runs even when no summary row was found, and creates the data set for the number if it
        // did not exist.
        val dataSet = getSummaryDataSet(number)
        dataSet.onFlush()
        dataSet.postNotify()
        return activityKey
    }

    /**
     * Splits a value of the form message, pipe, code. For example, a value of Not allowed, a pipe,
     * then DENIED gives name DENIED and message Not allowed. A value with no pipe, or with more
     * than one, is kept whole as the message under ErrorCode.ERROR.
     */
    private fun parseError(errorString: String): ApiException {
        var errorName = ErrorCode.ERROR.name
        var errorMessage = errorString
        if (errorString.contains("|")) {
            val parts = errorString.split("|")
            if (parts.size == 2) {
                errorName = parts[1]
                errorMessage = parts[0]
            }
        }
        return ApiException(errorName, errorMessage)
    }

    @JvmStatic
    fun deleteActivities(myNumber: String, otherNumber: String) {
        val database = getDatabase(true)
        // Activities go first, then the summary row. Only the summary data set is reloaded and
        // notified; the pair data set is not flushed here.
        database.execSQL(
            "DELETE FROM user_activities WHERE number = (?) AND externalNumber = (?)",
            arrayOf(myNumber, otherNumber)
        )
        database.execSQL(
            "DELETE FROM user_activity_summary WHERE number = (?) AND externalNumber = (?)",
            arrayOf(myNumber, otherNumber)
        )
        // getSummaryDataSet creates the set if it is missing, so the reload and notify always have
        // an object to act on.
        getSummaryDataSet(myNumber).onFlush()
        getSummaryDataSet(myNumber).postNotify()
    }

    /**
     * An empty number returns at once. Otherwise every activity and summary row for that local
     * number is removed, and only its summary data set is reloaded; pair and history data sets are
     * left as they are.
     */
    @JvmStatic
    fun deleteAllActivities(myNumber: String) {
        if (myNumber.isEmpty()) return
        val database = getDatabase(true)
        database.execSQL("DELETE FROM user_activities where number = (?) ", arrayOf(myNumber))
        database.execSQL("DELETE FROM user_activity_summary where number = (?) ", arrayOf(myNumber))
        getSummaryDataSet(myNumber).onFlush()
        getSummaryDataSet(myNumber).postNotify()
    }

    fun getUserActivityHistory(number: String): UserActivityHistory =
        groupDataSets.getOrPut(number) { UserActivityHistory(number) }

    /**
     * Creates the pair set on first request, and later calls with the same two numbers get the
     * same instance.
     */
    fun getPairDataSet(number: String, externalNumber: String): PairDataSet {
        val key = PhoneNumberPair(number, externalNumber)
        return pairDataSets.getOrPut(key) { PairDataSet(number, externalNumber) }
    }

    /**
     * Replaces every occurrence of search with replacement in the activity row and in any summary
     * row that points at the same key. For example, content old-text with search old and
     * replacement new becomes new-text. Reads use the read handle and writes the writable one. No
     * data set is dirtied or flushed here. search and replacement are dereferenced only when a row
     * is found.
     */
    fun replaceInContent(activityKey: Long, search: String?, replacement: String?) {
        val internalDb = getDatabase()
        val writableDb = getDatabase(true)
        internalDb.query(true, TableName.USER_ACTIVITIES,
            "activityKey = (?)", arrayOf(activityKey.toString())).use { cursor ->
            if (cursor.count != 0) {
                cursor.moveToFirst()
                val content = cursor.getString(cursor.getColumnIndexOrThrow("content"))
                val replaced = content.replace(search!!, replacement!!)
                val values = ContentValues()
                values.put("content", replaced)
                writableDb.update(TableName.USER_ACTIVITIES, values,
                    "activityKey = (?)", arrayOf(activityKey.toString()))
            }
        }
        internalDb.query(true, TableName.USER_ACTIVITY_SUMMARY,
            "activityKey = (?)", arrayOf(activityKey.toString())).use { cursor ->
            if (cursor.count != 0) {
                cursor.moveToFirst()
                val content = cursor.getString(cursor.getColumnIndexOrThrow("content"))
                val replaced = content.replace(search!!, replacement!!)
                val values = ContentValues()
                values.put("content", replaced)
                writableDb.update(TableName.USER_ACTIVITY_SUMMARY, values,
                    "activityKey = (?)", arrayOf(activityKey.toString()))
            }
        }
    }

    /**
     * Looks up the row first to learn its thread, because the id alone does not name the thread.
     * An unknown id changes nothing and flushes nothing.
     */
    fun deleteActivity(activityId: String) {
        val database = getDatabase(true)
        var number: String? = null
        var externalNumber: String? = null
        database.query(true, TableName.USER_ACTIVITIES,
            "activityId = (?)", arrayOf(activityId)).use { cursor ->
            if (cursor.count != 0) {
                cursor.moveToFirst()
                number = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                externalNumber = cursor.getString(cursor.getColumnIndexOrThrow("externalNumber"))
                database.delete("user_activities", "activityId = (?)", arrayOf(activityId))
                // Point the thread summary at the newest remaining message
                val latestQuery = "SELECT * FROM user_activities WHERE number = (?) AND externalNumber = (?)" +
                    " AND (activityType = 1 OR activityType = 2 OR activityType = 16 OR activityType = 17 )" +
                    " ORDER BY activityKey desc LIMIT 1 "
                // The replacement is the remaining row of the listed type codes with the highest
                // activityKey, which is the latest inserted row, not necessarily the latest
                // timestamp. If none remains, the summary keeps its previous values; unread is
                // never changed here.
                val newArgs = arrayOf(number, externalNumber)
                database.rawQuery(latestQuery, newArgs).use { newCursor ->
                    if (newCursor.count != 0) {
                        newCursor.moveToFirst()
                        val values = ContentValues()
                        values.put("activityType",
                            newCursor.getInt(newCursor.getColumnIndexOrThrow("activityType")))
                        values.put("content",
                            newCursor.getString(newCursor.getColumnIndexOrThrow("content")))
                        values.put("activityKey",
                            newCursor.getLong(newCursor.getColumnIndexOrThrow("activityKey")))
                        values.put("timeStamp",
                            newCursor.getLong(newCursor.getColumnIndexOrThrow("timeStamp")))
                        database.update(TableName.USER_ACTIVITY_SUMMARY, values,
                            "number = (?) AND externalNumber = (?)", arrayOf(number!!, externalNumber!!)
                        )
                    }
                }
            }
        }
        // Both the pair's message list and the thread summary list are reloaded and notified,
        // creating the sets if needed.
        if (number != null && externalNumber != null) {
            val dataSet = getPairDataSet(number, externalNumber)
            dataSet.onFlush()
            dataSet.postNotify()
            val summarySet = getSummaryDataSet(number)
            summarySet.onFlush()
            summarySet.postNotify()
        }
    }

    /**
     * Answers only from an already cached pair set and returns null when none has been created for
     * that pair.
     */
    fun getPairActivity(number: String, externalNumber: String): NumberLookupActivity? {
        return pairDataSets[PhoneNumberPair(number, externalNumber)]?.loadLastStatus()
    }

    /**
     * The default gives the read handle; the write paths pass true.
     */
    private fun getDatabase(writable: Boolean = false): SQLiteDatabase = LookupDatabase.openDatabase(writable)

    /**
     * Result callbacks for the requests above; each one is empty, so the replies are not used in
     * this object.
     */
    private fun onActivityError(error: ApiException) {}
    private fun onRemoteObject(obj: PhonerObject) {}
    private fun onSyncError(error: ApiException) {}
    private fun onUserInfoResponse(response: ExtendedUserInfoResponse) {}
    private fun onUserInfoError(error: ApiException) {}
    private fun onConsumableSynced(obj: PhonerObject) {}
    private fun onConsumableError(error: ApiException) {}
    private fun onObjectSynced(obj: PhonerObject) {}
    private fun onRemoteError(error: ApiException) {}
    private fun onUserInfoFetched(response: ExtendedUserInfoResponse) {}
    private fun onUserInfoFailed(error: ApiException) {}
    private fun onPhonerObject(obj: PhonerObject) {}
    private fun onPhonerError(error: ApiException) {}
    private fun onUserInfoLoaded(response: ExtendedUserInfoResponse) {}

    /**
     * Runs on a MainScope coroutine. The deferred pair is read once and is not cleared afterwards,
     * so it stays in effect until setDeferredNumbers changes it.
     */
    @JvmStatic
    fun processDeferredChanges() {
        MainScope().launch {
            val number = deferredNumber
            val externalNumber = deferredExternalNumber
            for (pairDataSet in pairDataSets.values) {
                // A dirty pair that matches the deferred numbers is marked read on the server with
                // the current time, with empty callbacks, before its flush.
                if (pairDataSet.dirty && number != null && externalNumber != null
                    && pairDataSet.localNumber == number
                    && pairDataSet.remoteNumber == externalNumber) {
                    ApiClients.chatApi.markAsRead(null, number, externalNumber,
                        System.currentTimeMillis(), {}, {})
                }
                pairDataSet.flushIfDirty()
            }
            // Summary sets are iterated over an array snapshot, so entries added to the map while
            // flushing do not disturb this loop.
            for (summaryDataSet in activeThreadSummaryDataSets.values.toTypedArray()) {
                summaryDataSet.flushIfDirty()
            }
            for (groupDataSet in groupDataSets.values) {
                groupDataSet.flushIfDirty()
            }
        }
    }
}
