/*
 * Wraps chat API calls that delete, page and send activities, and turns server replies into local
 * activity records. Delete drops local placeholder ids before it calls the server. Paging parses
 * the reply into an ActivityListPage. Both send methods build a ChatMessage PhonerObject from the
 * send result and run it through ActivityProcessor before notifying the listener, then call
 * requestHelper.balance unless the stored completed-activities record marks an outgoing text as
 * sent. Server failures go straight to errorListener.
 */
package app.errors

import android.app.Activity
import api.core.ApiException
import api.core.PhoneResult
import api.core.ResultListener
import api.core.isTrueString
import api.core.orDefault
import api.sim.ApiClients
import app.activity.ActivityFactory
import app.activity.ActivityProcessor
import app.activity.PairDataSet
import app.prefs.PrefsRegistry
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.GetActivityInfoResponse
import java.io.File

/**
 * Holds no fields; every result reaches the caller only through the listener pair passed to each
 * method, and nothing is returned.
 */
class ActivityService {

    // Deletes activity records on the server by ID list; when every id is the unsent or failed
    // placeholder, answers with an empty response instead.
    fun deleteActivities(activity: Activity?, activityIds: Array<String>, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        // Placeholder ids are dropped before the server call; the remaining ids keep their given
        // order, and duplicates are kept.
        val filtered = ArrayList<String>()
        for (id in activityIds) {
            if (id == PairDataSet.unsentActivityId || id == PairDataSet.failedActivityId) {
                continue
            }
            filtered.add(id)
        }
        // Example: an input holding only the two placeholder ids, or an empty array, leaves
        // filtered empty, so no request is made and the listener gets an empty <Response/> object
        // synchronously.
        if (filtered.isEmpty()) {
            try {
                // An ApiException thrown by the listener is passed to errorListener.
                listener.onResult(PhonerObject("<Response/>"))
            } catch (e: ApiException) {
                errorListener.onResult(e)
            }
            // Returning here keeps the chat API from also being called after the synthetic
            // response.
            return
        }
        ApiClients.chatApi.deleteActivities(activity, filtered.toTypedArray(), listener, errorListener)
    }

    // Paginated activity list loader; returns parsed activities and pagination cursor.
    fun fetchActivityPage(activity: Activity?, descending: Boolean, marker: String?, limit: Long, listener: ResultListener<ActivityListPage>, errorListener: ResultListener<ApiException>) {
        // The page is built inside the success callback, so the listener runs only after the
        // server replies; failures bypass this code and go to errorListener.
        ApiClients.chatApi.getActivity(activity, descending, marker, limit,
            { result ->
                val response = GetActivityInfoResponse(result)
                // hasMore and marker come from the reply's activityInfo as strings and are
                // converted with isTrueString and orDefault.
                val page = ActivityListPage(
                    hasMore = response.activityInfo.hasMore.isTrueString(),
                    marker = response.activityInfo.marker.orDefault()
                )
                val activities = ArrayList<ActivityFactory.Activity2>()
                val objectList = response.activities.items
                // A null item list produces a page with an empty activities list rather than a
                // null one.
                if (objectList != null) {
                    for (obj in objectList) {
                        // Items that fromPhonerObject cannot map come back null and are skipped,
                        // so the page can hold fewer entries than the server sent.
                        val item: ActivityFactory.Activity2? = ActivityFactory.fromPhonerObject(obj)
                        if (item != null) {
                            activities.add(item)
                        }
                    }
                }
                // activities is assigned after construction, so page.activities is never null when
                // the listener receives it.
                page.activities = activities
                listener.onResult(page)
            },
            errorListener
        )
    }

    // Upload an MMS image and register it in the activity store + chat processor.
    // Triggers a completed-activities refresh while no outgoing text is recorded as sent.
    fun sendMediaMessage(activity: Activity?, sender: String, to: String?, mediaFile: File, contentType: String?, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        // A null contentType falls back to image/jpeg, so callers sending any other media type
        // must pass it explicitly.
        ApiClients.chatApi.sendChatMedia(activity, sender, to, mediaFile, contentType ?: "image/jpeg",
            { result ->
                try {
                    val chatMessage = ActivityFactory.ChatMessageActivity()
                    val data = PhonerObject("<ChatMessage/>")
                    // The record uses the server's messageId, or an empty string if it is absent,
                    // and the server timeStamp, or 0.
                    data.setString("activityId", result.getString("messageId", ""))
                    data.setLong("timeStamp", result.getLong("timeStamp", 0))
                    data.setString("from", sender)
                    data.setString("to", to)
                    // Unlike sendTextMessage, the stored message body comes from result.text,
                    // since no text is passed in.
                    data.setString("message", result.text)
                    data.setInt("status", 0)
                    data.setString("error", "")
                    chatMessage.setData(data)
                    ActivityProcessor.processActivity(chatMessage, true)
                    // processDeferredChanges runs after processActivity so changes it deferred are
                    // applied before the listener hears of success.
                    ActivityProcessor.processDeferredChanges()

                    val completedActivities = PrefsRegistry.userStorage.getUserCompletedActivities()
                    // Its result goes to onCompletedActivitiesChanged, which does nothing.
                    if (!completedActivities?.hasSentOutgoingText.isTrueString()) {
                        ErrorHandler.requestHelper.balance(activity, { status -> onCompletedActivitiesChanged(status) })
                    }

                    // The listener runs only after local recording succeeds; an ApiException in
                    // any step above skips it.
                    listener.onResult(result)
                } catch (e: ApiException) {
                    // Errors thrown while recording are dropped once the activity is destroyed;
                    // server errors reach errorListener without this check.
                    if (activity == null || !activity.isDestroyed) {
                        errorListener.onResult(e)
                    }
                }
            },
            errorListener
        )
    }

    // Send a text message and register it in the activity store + chat processor.
    // Triggers a completed-activities refresh while no outgoing text is recorded as sent.
    fun sendTextMessage(activity: Activity?, sender: String, externalNumber: String, message: String, listener: ResultListener<PhonerObject>, errorListener: ResultListener<ApiException>) {
        ApiClients.chatApi.sendChatMessage(activity, sender, externalNumber, message,
            { result ->
                try {
                    // These are the same recording steps as sendMediaMessage, except that the
                    // stored text is the caller's message and to is externalNumber.
                    val chatMessage = ActivityFactory.ChatMessageActivity()
                    val data = PhonerObject("<ChatMessage/>")
                    data.setString("activityId", result.getString("messageId", ""))
                    data.setLong("timeStamp", result.getLong("timeStamp", 0))
                    data.setString("from", sender)
                    data.setString("to", externalNumber)
                    data.setString("message", message)
                    data.setInt("status", 0)
                    data.setString("error", "")
                    chatMessage.setData(data)
                    ActivityProcessor.processActivity(chatMessage, true)
                    ActivityProcessor.processDeferredChanges()

                    val completedActivities = PrefsRegistry.userStorage.getUserCompletedActivities()
                    if (!completedActivities?.hasSentOutgoingText.isTrueString()) {
                        ErrorHandler.requestHelper.balance(activity, { status -> onCompletedActivitiesChanged(status) })
                    }

                    listener.onResult(result)
                } catch (e: ApiException) {
                    // As in sendMediaMessage, a destroyed activity suppresses only the errors
                    // thrown inside this callback.
                    if (activity == null || !activity.isDestroyed) {
                        errorListener.onResult(e)
                    }
                }
            },
            errorListener
        )
    }

    // Callback on successful completed-activities refresh — no-op.
    private fun onCompletedActivitiesChanged(result: PhoneResult) {
        // No-op
    }

    // Typed page container for paginated activity loads.
    class ActivityListPage(var hasMore: Boolean = false, var marker: String? = null, var activities: List<ActivityFactory.Activity2>? = null)
}
