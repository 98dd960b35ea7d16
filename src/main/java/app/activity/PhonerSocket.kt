package app.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import api.core.ApiException
import api.core.PhoneResult
import api.core.ClientPreferences
import api.core.ConnectionListener
import api.core.PhonerApplicationBase
import api.core.PushEventType
import api.core.ResultListener
import api.core.SettingKey
import api.core.SocketMessageType
import api.sim.ApiClients
import app.errors.ActivityService
import app.errors.ErrorHandler
import app.prefs.PrefsRegistry
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import app.util.PhoneUtils
import app.util.RepeatingTask
import callbacks.ErrorListener
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse
import com.renrino.phonerengine.responses.UserGetSimsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URI

/**
 * Holds at most one WebSocket in the socket field. Callbacks compare against that field, so events
 * from a socket that was replaced, closed or failed are ignored. Timers: ping every 10 seconds,
 * ping timeout 60, reconnect 10, sync retry 10.
 */
class PhonerSocket(
    private val engine: ConnectionEngine,
    private val listener: SyncListener
) : WebSocketAdapter() {
    /** Tracks the connection state of the engine. */
    enum class ConnectionState { NOT_INITIALIZED, CONNECTED, CONNECTING, DISCONNECTED, SYNCING, SYNCED }

    /**
     * Each timer field is null when nothing is scheduled. The start paths check it or cancel it
     * first, so at most one of each is pending.
     */
    private var pingTimer: RepeatingTask? = null
    private var pingTimeoutTimer: RepeatingTask? = null
    private var reconnectTimer: RepeatingTask? = null
    private var socket: WebSocket? = null
    /** Token of a connect coroutine still creating its socket, or null when none is pending. */
    @Volatile
    private var pendingConnect: Any? = null
    private var url: String = ApiClients.socketUrl
    private var state: ConnectionState = ConnectionState.NOT_INITIALIZED

    private val socketClient: WebSocketFactory = WebSocketFactory()
    /**
     * References are weak. A collected listener stays in the list as an empty reference until it
     * is removed or cleared, and every notify loop skips it through get().
     */
    val listeners: ArrayList<WeakReference<ConnectionListener>> = ArrayList()
    private var syncRetryTimer: RepeatingTask? = null

    /** Whether the engine has started and is ready for use. */
    var isEngineStarted: Boolean = false
        private set
    /**
     * syncing is true while the fetch chain is in flight. syncPending records a request made
     * meanwhile, so exactly one more sync runs after the current one ends, however many requests
     * arrived.
     */
    private var syncing: Boolean = false
    private var syncPending: Boolean = false



    // WebSocket connection

    /** Initiates a WebSocket connection if not already connected. */
    fun connect() {
        // A non-null socket or a pending connect means a connection exists or is being opened, so
        // a second call returns without opening another.
        if (socket != null || pendingConnect != null) return
        // Without a user id the Register message cannot be built, so nothing connects and no
        // reconnect is scheduled.
        if (ClientPreferences.userId == null) return

        val token = Any()
        pendingConnect = token
        state = ConnectionState.CONNECTING
        setConnectionState(state)

        // Socket creation and connect can block, so they run on an IO thread. State changes after
        // a failure are posted back to the main thread, where the timers are created.
        CoroutineScope(Dispatchers.IO).launch {
            val newSocket: WebSocket
            try {
                newSocket = socketClient.createSocket(URI.create(url),30 * 1000)
                // A disconnect while the socket was being created clears the token, and the new
                // socket is dropped.
                if (pendingConnect !== token) return@launch
                pendingConnect = null
                socket = newSocket
                // The listener is attached before connect(), so onConnected for this socket is
                // delivered here.
                newSocket.addListener(this@PhonerSocket)
            } catch (e: IOException) {
                Log.d("PhonerSocket", "WebSocket failed to ccnnect")
                Log.d("SOCKETLIB", e.toString())
                if (pendingConnect !== token) return@launch
                pendingConnect = null
                socket = null
                PhoneUtils.runOnMainThread {
                    state = ConnectionState.DISCONNECTED
                    setConnectionState(state)
                    startReconnectTimer()
                }
                return@launch
            }

            try {
                newSocket.connect()
            } catch (e: Exception) {
                Log.d("PhonerSocket", "WebSocket failed to ccnnect")
                // A disconnect during connect has already dropped this socket.
                if (socket !== newSocket) return@launch
                socket = null
                PhoneUtils.runOnMainThread {
                    state = ConnectionState.DISCONNECTED
                    setConnectionState(state)
                    startReconnectTimer()
                }
            }
        }
    }

    /** Disconnects the WebSocket and cancels all timers. */
    fun disconnect() {
        // Cleared first so that a sync still running does not chain another one after
        // disconnecting.
        syncPending = false
        // Timers are cancelled even when there is no socket, so a scheduled reconnect cannot
        // revive a disconnected engine.
        cancelAllTimers()
        // A connect still creating its socket sees the cleared token and drops that socket.
        pendingConnect = null
        val currentSocket = socket ?: return
        try {
            currentSocket.disconnect()
        } catch (e: Exception) {
            // ignore
        }
        // Once cleared, later onDisconnected or onConnectError callbacks for this socket return at their
        // identity check and do not schedule a reconnect.
        socket = null
        state = ConnectionState.DISCONNECTED
        setConnectionState(state)
    }

    /** Cancels all active timers. */
    private fun cancelAllTimers() {
        cancelPingTimeoutTimer()
        cancelPingTimer()
        cancelReconnectTimer()
        cancelSyncRetryTimer()
    }

    /** Schedules a reconnect attempt in 10 seconds. */
    private fun startReconnectTimer() {
        // Repeated failures while a reconnect is pending do not stack timers.
        if (reconnectTimer != null) return
        // Handler() binds to the calling thread's looper. Callers reach this through
        // runOnMainThread.
        val timer = RepeatingTask(Handler(), 10.0, false) {
            reconnectTimer?.stop()
            // Cleared before connect(), so a connect that fails again can schedule a fresh timer
            // past the guard above.
            reconnectTimer = null
            connect()
        }
        timer.start()
        reconnectTimer = timer
    }

    private fun cancelReconnectTimer() {
        reconnectTimer?.stop()
        reconnectTimer = null
    }

    /** Cancels the sync retry timer. */
    private fun cancelSyncRetryTimer() {
        syncRetryTimer?.stop()
        syncRetryTimer = null
    }

    /** Cancels the recurring ping timer. */
    private fun cancelPingTimer() {
        pingTimer?.stop()
        pingTimer = null
    }

    /** Cancels the ping timeout timer. */
    private fun cancelPingTimeoutTimer() {
        pingTimeoutTimer?.stop()
        pingTimeoutTimer = null
    }

    /** Updates the state and notifies all registered listeners. */
    fun setConnectionState(status: ConnectionState) {
        // Each state fires one listener callback. NOT_INITIALIZED notifies nobody.
        when (status) {
            ConnectionState.CONNECTED -> for (w in listeners) {
                w.get()?.onConnected()
            }
            ConnectionState.CONNECTING -> for (w in listeners) {
                w.get()?.onConnecting()
            }
            ConnectionState.DISCONNECTED -> for (w in listeners) {
                w.get()?.onDisconnected()
            }
            ConnectionState.SYNCING -> for (w in listeners) {
                w.get()?.onSyncing()
            }
            ConnectionState.SYNCED -> for (w in listeners) {
                w.get()?.onSynced()
            }
            ConnectionState.NOT_INITIALIZED -> {}
        }
    }


    // WebSocket callbacks

    override fun onConnected(webSocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
        if (socket == null || socket != webSocket || webSocket == null) return

        Log.d("PhonerEngine", "WebSocket Connected")

        // Register is the first message on a new socket and carries the user id and token.
        val registerXml =
            "<Request><Register userId=\"" + ClientPreferences.userId +
                "\" token=\"" + ClientPreferences.token + "\"></Register></Request>"
        webSocket.sendText(registerXml)

        // Ping timers are created with Handler() on the current thread, so setup moves to the main
        // thread.
        PhoneUtils.runOnMainThread { onSocketOpened(webSocket) }
    }

    override fun onTextMessage(webSocket: WebSocket?, s: String?) {
        if (s == null) return
        // Parsing and dispatch always run on the main thread.
        PhoneUtils.runOnMainThread { handleMessage(s) }
    }

    override fun onConnectError(webSocket: WebSocket?, error: WebSocketException?) {
        if (socket == null || socket != webSocket) return

        Log.d("PhonerEngine", "WebSocket Connect Error")

        // Clearing the socket first means a later onDisconnected for the same socket returns early. Only
        // this path schedules the reconnect.
        socket = null
        if (webSocket != null) {
            try {
                webSocket.disconnect()
            } catch (e: Exception) {
                // ignore
            }
        }

        PhoneUtils.runOnMainThread { onConnectFailed() }
    }

    override fun onDisconnected(webSocket: WebSocket?, code: WebSocketFrame?, reason: WebSocketFrame?, remote: Boolean) {
        if (socket == null || socket !== webSocket) return

        Log.d("PhonerEngine", "WebSocket Disconnected")

        socket = null
        PhoneUtils.runOnMainThread { onSocketClosed() }
    }

    /** Handles the successful opening of the WebSocket. */
    private fun onSocketOpened(webSocket: WebSocket) {
        // Cancelled first so that reopening replaces the ping timer rather than running two.
        cancelPingTimer()
        // The task pings the socket it was created for, not whatever the field holds later.
        val pingTask = RepeatingTask(Handler(), 10.0, true) { sendPing(webSocket) }
        pingTask.start()
        pingTimer = pingTask

        state = ConnectionState.CONNECTED
        setConnectionState(state)

        PhoneUtils.refreshAndRun(null, null)

        // Every successful open starts a sync. If one is already running, it is queued through
        // syncPending.
        startSync()
    }

    /** Sends a ping message over the WebSocket. */
    private fun sendPing(webSocket: WebSocket) {
        webSocket.sendText("<Ping></Ping>")
        Log.d("PhonerEngine", "WebSocket Send Ping")
    }

    /** Handles a failed connection attempt. */
    private fun onConnectFailed() {
        cancelPingTimer()
        cancelPingTimeoutTimer()
        state = ConnectionState.DISCONNECTED
        setConnectionState(state)
        startReconnectTimer()
    }

    /** Handles the closure of the WebSocket. */
    private fun onSocketClosed() {
        cancelPingTimer()
        cancelPingTimeoutTimer()
        state = ConnectionState.DISCONNECTED
        setConnectionState(state)
        startReconnectTimer()
    }

    /** Parses and dispatches an incoming WebSocket message. */
    private fun handleMessage(message: String) {
        try {
            val phonerObject = PhonerObject(message)

            // Matches with contains, not equality, and Ping is checked before Disconnect.
            if (phonerObject.nodeName.orEmpty().contains(SocketMessageType.PING.pushName)) {
                onPingReceived()
                return
            }

            if (phonerObject.nodeName.orEmpty().contains(SocketMessageType.DISCONNECT.pushName)) {
                // Server asked us to drop the connection — close, then reconnect.
                closeSocketAndScheduleReset()
                return
            }

            // Any other message goes through unwrapResponse, which throws on a non-Response node
            // or an Error child. The catch below logs such messages and drops them.
            dispatchEvent(phonerObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Closes the WebSocket and schedules a state reset on the main thread. */
    private fun closeSocketAndScheduleReset() {
        try {
            socket?.disconnect()
        } catch (e: Exception) {
            // ignore
        }
        socket = null
        PhoneUtils.runOnMainThread { resetAfterClose() }
    }

    /** Resets state and starts the reconnect timer after a forced close. */
    private fun resetAfterClose() {
        cancelPingTimer()
        cancelPingTimeoutTimer()
        state = ConnectionState.DISCONNECTED
        setConnectionState(state)
        startReconnectTimer()
    }

    /** Handles receipt of a ping from the server by resetting the timeout timer. */
    private fun onPingReceived() {
        Log.d("PhonerEngine", "WebSocket Ping received")
        cancelPingTimeoutTimer()
        // Re-armed on every server ping. If 60 seconds pass with no ping, the socket is closed and
        // a reconnect is scheduled.
        val timeoutTask = RepeatingTask(Handler(Looper.getMainLooper()), 60.0, false) { onPingTimeout() }
        timeoutTask.start()
        pingTimeoutTimer = timeoutTask
    }

    /** Closes the socket when a ping timeout is reached. */
    private fun onPingTimeout() {
        Log.d("PhonerEngine", "Ping timeout")
        try {
            socket?.disconnect()
        } catch (e: Exception) {
            // ignore
        }
        socket = null
        PhoneUtils.runOnMainThread { resetAfterPingTimeout() }
    }

    /** Resets state and restarts the reconnect cycle after a ping timeout. */
    private fun resetAfterPingTimeout() {
        cancelPingTimer()
        cancelPingTimeoutTimer()
        state = ConnectionState.DISCONNECTED
        setConnectionState(state)
        startReconnectTimer()
    }

    /** Checks that a message is a Response node without an Error, and unwraps a single child. */
    private fun unwrapResponse(response: PhonerObject): PhonerObject {
        // Exact name match here, unlike the contains checks in handleMessage.
        if (response.nodeName != SocketMessageType.RESPONSE.pushName) {
            throw ApiException("Invalid response", "Response node expected")
        }
        val error = response.findChild("Error")
        if (error != null) {
            throw ApiException(error.getString("name", ""), error.text)
        }
        // A single child is unwrapped. For example, a Response with one event child returns that
        // child, while a Response with two children is returned as is.
        return if (response.childCount == 1) response.first() else response
    }

    /** Dispatches a push event to the appropriate handler based on its type. */
    private fun dispatchEvent(phonerObject: PhonerObject) {
        val obj = unwrapResponse(phonerObject)

        val objectType = obj.getString("objectType", "")
        val objectId = obj.getString("objectId", "")
        val pushEvent = PushEventType.fromType(objectType)

        when (pushEvent) {
            PushEventType.AD_REWARD_AVAILABLE -> {
                Logger.tag("PhonerEngine").info("AdRewardAvailable")
                val data = obj.text
                PhonerApplicationBase.getInstance().bindingManager.publish("adReward", data)
            }

            PushEventType.BUNDLE_STATUS_CHANGED -> Logger.tag("PhonerEngine").info("BundleStatusChanged")

            PushEventType.CHAT_MESSAGE_UPDATE -> Logger.tag("PhonerEngine").info("ChatMessageUpdate")

            PushEventType.DATA_PLAN_ADDED,
            PushEventType.DATA_PLAN_ENDED,
            PushEventType.DATA_PLAN_RENEWING,
            PushEventType.DATA_PLAN_PROVISIONING_SUCCESS,
            PushEventType.DATA_PLAN_PROVISIONING_FAILED,
            PushEventType.DATA_PLAN_THRESHOLD_EXCEEDED,
            PushEventType.DATA_PLAN_DEPLETED,
            PushEventType.DATA_PLAN_WARN_EXPIRY,
            PushEventType.DATA_PLAN_AUTO_RENEW_FAILED -> {
                Logger.tag("PhonerEngine").info("DataPlanUpdate - " + pushEvent)
                ErrorHandler.productSimsApi.fetchSims(
                    null,
                    { response -> onSimsResponse(response) },
                    { error -> onSimsError(error) }
                )
            }

            PushEventType.MINUTES_INSUFFICIENT -> Logger.tag("PhonerEngine").info("MinutesInsufficient")

            PushEventType.MINUTES_WARNING -> Logger.tag("PhonerEngine").info("MinutesWarning")

            PushEventType.NUMBER_IS_REGISTRATION_NEEDED_CHANGED -> {
                Logger.tag("PhonerEngine").info("NumberIsRegistrationNeededChanged")
                // A missing objectId falls back to "false" here, "null" for the registration
                // state, and "0" for the user status. When updateNumberSetting returns false, the
                // value is fetched from the server instead.
                val data = if (objectId.isEmpty()) "false" else objectId
                if (!PrefsRegistry.userNumbersPrefs
                        .updateNumberSetting(data, SettingKey.IS_REGISTRATION_NEEDED.key, obj.text)) {
                    ErrorHandler.numbersService.fetch(
                        null,
                        { response -> onRegistrationNeededResponse(response) },
                        { error -> onRegistrationNeededError(error) }
                    )
                }
            }

            PushEventType.NUMBER_REGISTRATION_STATE_CHANGED -> {
                Logger.tag("PhonerEngine").info("NumberRegistrationStateChanged")
                val data = if (objectId.isEmpty()) "null" else objectId
                if (!PrefsRegistry.userNumbersPrefs
                        .updateNumberSetting(data, SettingKey.REGISTRATION_STATE.key, obj.text)) {
                    ErrorHandler.numbersService.fetch(
                        null,
                        { response -> onRegistrationStateResponse(response) },
                        { error -> onRegistrationStateError(error) }
                    )
                }
            }

            PushEventType.TEXT_DROPPED -> Logger.tag("PhonerEngine").info("TextDropped")

            PushEventType.TEXTS_INSUFFICIENT -> Logger.tag("PhonerEngine").info("TextsInsufficient")

            PushEventType.USER_REGISTRATION_STATUS_CHANGED -> {
                Logger.tag("PhonerEngine").info("UserRegistrationStatusChanged")
                val data = if (objectId.isEmpty()) "0" else objectId
                if (!PrefsRegistry.userStorage.setUserAttribute("registrationStatus", data)) {
                    ErrorHandler.userService.fetchUserInfo(null)
                }
            }

            PushEventType.VOIP_MISSED -> Logger.tag("PhonerEngine").info("VoipMissed")

            PushEventType.VOIP_VOICE_MAIL -> Logger.tag("PhonerEngine").info("VoipVoiceMail")

            else -> {
                val response = obj.findChild("Response") ?: return
                val activities = response.getChild("Activities")
                for (`object` in activities) {
                    val activity = ActivityFactory.fromPhonerObject(`object`)
                    if (activity != null) {
                        ActivityProcessor.processActivity(activity)
                    }
                }
                // Deferred changes are applied once per batch, after all of its activities.
                ActivityProcessor.processDeferredChanges()
            }
        }
    }

    private fun onSimsResponse(response: UserGetSimsResponse) {
    }

    private fun onSimsError(error: ApiException) {
    }

    private fun onRegistrationNeededResponse(response: PhonerObject) {
    }

    private fun onRegistrationNeededError(error: ApiException) {
    }

    private fun onRegistrationStateResponse(response: PhonerObject) {
    }

    private fun onRegistrationStateError(error: ApiException) {
    }

    // Sync flow

    /** Kicks off a sync if not already in progress. */
    private fun startSync() {
        if (syncing) {
            syncPending = true
            return
        }

        syncing = true
        syncPending = false
        Log.d("PhonerEngine", "Syncing started")

        state = ConnectionState.SYNCING
        setConnectionState(state)
        listener.onSyncStarted()

        fetchSyncData(
            { onSyncSucceeded(it) },
            { error -> onSyncFailed(error) }
        )
    }

    /** Marks sync as complete and notifies listeners; chains another sync if one was pending. */
    private fun onSyncSucceeded(result: Unit) {
        // Cleared before checking syncPending, so startSync runs instead of queuing itself again.
        syncing = false
        if (syncPending) {
            startSync()
            return
        }

        state = ConnectionState.SYNCED
        setConnectionState(state)

        // Only the first successful sync marks the engine started. startEngine sets the same flag,
        // so onEngineStarted fires once, whichever path comes first.
        if (!isEngineStarted) {
            isEngineStarted = true
            Log.d("PhonerEngine", "Engine started")
            PrefsRegistry.appPreferences.setFullyInitialized()

            for (w in listeners) {
                w.get()?.onEngineStarted()
            }
        }
    }

    /** Handles a sync failure by scheduling a retry and forwarding the error. */
    private fun onSyncFailed(error: ApiException) {
        Log.d("PhonerEngine", "Error Syncing", error)
        syncing = false

        cancelSyncRetryTimer()
        // Uses the calling thread's looper. On a thread without one, such as a Dispatchers.IO
        // worker, null is passed.
        val handler = if (Looper.myLooper() != null) Handler(Looper.myLooper()!!) else null
        val task = RepeatingTask(handler, 10.0, false) { retrySync() }
        task.start()
        syncRetryTimer = task

        // Listeners get the error on every failed attempt, not just the first.
        for (w in listeners) {
            w.get()?.onSyncFailed(error)
        }
    }

    /** Retries the sync operation. */
    private fun retrySync() {
        startSync()
    }

    /** Fetches all data needed to sync the app with the server. */
    private fun fetchSyncData(callback: ErrorListener<Unit>, errorCallback: ResultListener<ApiException>) {
        // Starts from the stored marker, so sync resumes after the last page that was saved.
        val marker = PrefsRegistry.appPreferences.marker
        val resultListener =
            ResultListener { activityInfo: ActivityService.ActivityListPage -> onActivityInfo(callback, errorCallback, activityInfo) }
        ErrorHandler.activityService.fetchActivityPage(null, true, marker, 1L, resultListener, errorCallback)
    }

    /** Processes activity info and continues paginating or finalizes session setup. */
    private fun onActivityInfo(
        callback: ErrorListener<Unit>,
        errorCallback: ResultListener<ApiException>,
        activityInfo: ActivityService.ActivityListPage
    ) {
        val activities = activityInfo.activities.orEmpty()

        // Activities are processed off the main thread. The marker is saved after each page, so a
        // later failure resumes from the next page.
        CoroutineScope(Dispatchers.IO).launch {
            for (activity in activities) {
                ActivityProcessor.processActivity(activity, true)
            }
            PrefsRegistry.appPreferences.setMarker(activityInfo.marker)

            if (activityInfo.hasMore) {
                // Pagination recurses with the updated marker until hasMore is false.
                fetchSyncData(callback, errorCallback)
            } else {
                ActivityProcessor.processDeferredChanges()
                // Step order: activity pages, user info, number, pools, then phoner object,
                // endpoints, extended voice info and promotional offers. Any Failure goes to
                // errorCallback, ending in onSyncFailed and a retry.
                syncUserInfo(callback, errorCallback)
            }
        }
    }

    /** Starts the syncing of user-specific data. */
    private fun syncUserInfo(callback: ErrorListener<Unit>, errorCallback: ResultListener<ApiException>) {
        val triggerListener =
            ErrorListener { result: Unit -> onSyncTriggered(callback, errorCallback, result) }
        fetchUserInfo(triggerListener, errorCallback)
    }

    /** Triggers the final fetch of Phoner objects. */
    private fun onSyncTriggered(
        callback: ErrorListener<Unit>,
        errorCallback: ResultListener<ApiException>,
        result: Unit
    ) {
        fetchPhonerObject(callback, errorCallback)
    }

    /** Fetches the user info. */
    private fun fetchUserInfo(callback: ErrorListener<Unit>, errorCallback: ResultListener<ApiException>) {
        ErrorHandler.userService
            .fetchUserInfo(null) { userInfoResponse -> onUserInfoResponse(errorCallback, callback, userInfoResponse) }
    }

    /** Notifies listeners and fetches the number info, or fails out. */
    private fun onUserInfoResponse(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        userInfoResponse: PhoneResult
    ) {
        // A failed user info response ends the chain here. Number and pools are not fetched.
        if (userInfoResponse is PhoneResult.Failure) {
            errorCallback.onResult(userInfoResponse.error)
            return
        }

        for (w in listeners) {
            w.get()?.onUserInfoLoaded()
        }

        val objectListener =
            ResultListener { obj: PhonerObject -> onUserInfoObject(errorCallback, callback, obj) }
        ErrorHandler.numbersService.fetch(null, objectListener, errorCallback)
    }

    /** Fetches the pools once the number info has arrived. */
    private fun onUserInfoObject(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        obj: PhonerObject
    ) {
        ErrorHandler.userService.fetchPools(
            null
        ) { pools ->
            onPoolsResponse(
                errorCallback,
                callback,
                pools
            )
        }
    }

    /** Completes the user info step, or forwards the failure. */
    private fun onPoolsResponse(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        poolsResponse: PhoneResult
    ) {
        if (poolsResponse is PhoneResult.Failure) {
            errorCallback.onResult(poolsResponse.error)
            return
        }

        // Here callback is the trigger listener from syncUserInfo, so this continues to
        // fetchPhonerObject instead of ending the sync.
        callback.onResult(Unit)
    }

    /** Fetches the account object, then continues with the endpoints. */
    private fun fetchPhonerObject(callback: ErrorListener<Unit>, errorCallback: ResultListener<ApiException>) {
        val resultListener =
            ResultListener { obj: PhonerObject -> onPhonerObject(errorCallback, callback, obj) }
        ApiClients.phonerApi.getBlockedNumbers(null, resultListener, errorCallback)
    }

    /** Fetches the endpoints. */
    private fun onPhonerObject(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        obj: PhonerObject
    ) {
        ApiClients.endpointApi.getEndpoints(null) { endPointsResponse ->
            onEndPointsResponse(
                errorCallback,
                callback,
                endPointsResponse
            )
        }
    }

    /** Fetches the extended voice user info, or forwards the failure. */
    private fun onEndPointsResponse(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        endPointsResponse: PhoneResult
    ) {
        if (endPointsResponse is PhoneResult.Failure) {
            errorCallback.onResult(endPointsResponse.error)
            return
        }
        val resultListener =
            ResultListener { response: ExtendedUserInfoResponse -> onExtendedUserInfo(errorCallback, callback, response) }
        ApiClients.voiceApi.getExtendedUserInfo(null, false, resultListener, errorCallback)
    }

    /** Fetches the promotional offers. */
    private fun onExtendedUserInfo(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        userInfo: ExtendedUserInfoResponse
    ) {
        ErrorHandler.promotionalOfferService.fetch(
            null
        ) { promotionalOfferResponse ->
            onPromotionalOfferResponse(
                errorCallback,
                callback,
                promotionalOfferResponse
            )
        }
    }

    /** Terminates the sync with a success callback or a failure callback depending on response. */
    private fun onPromotionalOfferResponse(
        errorCallback: ResultListener<ApiException>,
        callback: ErrorListener<Unit>,
        promotionalOfferResponse: PhoneResult
    ) {
        if (promotionalOfferResponse is PhoneResult.Failure) {
            errorCallback.onResult(promotionalOfferResponse.error)
            return
        }

        // This is the only point where the sync's own success callback runs.
        callback.onResult(Unit)
    }



    /** Clears all registered listeners. */
    fun clearListeners() {
        listeners.clear()
    }

    /** Unregisters a specific listener by reference equality. */
    fun removeListener(callback: ConnectionListener) {
        // Removes only the first match. Cleared references are left in place.
        for (i in listeners.indices) {
            if (listeners[i].get() === callback) {
                listeners.removeAt(i)
                return
            }
        }
    }

    /** Marks the engine as started and notifies listeners. */
    fun startEngine() {
        if (isEngineStarted) return
        isEngineStarted = true
        for (w in listeners) {
            w.get()?.onEngineStarted()
        }
    }

    /** Registers a new listener and stores it as a WeakReference so it can be garbage collected. */
    fun addListener(callback: ConnectionListener) {
        // Duplicates are not checked, so adding the same listener twice gives two notifications
        // per event.
        listeners.add(WeakReference(callback))
    }

    /** Functional interface for notifying engine consumers of sync lifecycle events. */
    fun interface SyncListener {
        fun onSyncStarted()
    }
}
