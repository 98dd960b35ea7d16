/*
 * Runs the app's connection to its API servers. Construction configures the API and gRPC clients,
 * builds the socket, opens the lookup database and starts the remote-config fetch; an experiment
 * may then swap in other servers and rebuild the socket. connect() and disconnect() toggle
 * connected, while stop() and start() toggle paused; both pairs drive the same socket, and their
 * guards turn repeated calls into no-ops. When a sync starts, the engine refreshes the advertising
 * ID, sends changed account values and recounts contact countries. logout() tears down the socket
 * and local state but keeps defaultGcm and the test2 server flag.
 */
package app.activity

import logging.Logger
import android.util.Log
import api.core.ClientPreferences
import api.core.ConnectionListener
import api.core.IdPrefix
import api.core.PhonerEngine
import api.sim.ApiClients
import app.analytics.AdvertisingIdHelper
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.errors.ErrorHandler
import app.errors.RequestHelper
import app.experiment.config.ExperimentHelper
import app.extensions.containsPrefix
import app.grpc.GrpcRegistry
import app.prefs.PrefsRegistry
import app.util.AppUtils
import app.util.FileStorage
import app.util.PhoneUtils
import com.renrino.phoner.PhonerApplication
import com.facebook.login.LoginManager
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import zendesk.core.Zendesk

class ConnectionEngine : PhonerEngine(), PhonerSocket.SyncListener {

    private var socket: PhonerSocket? = null
    private var connected = false
    private var paused = false

    init {
        // Both API clients start with freshly built default server configs; the experiment
        // override below replaces only the first one.
        ApiClients.configure(
            AppUtils.createServerConfig(),
            AppUtils.createServerConfig()
        )
        GrpcRegistry.setConfig(AppUtils.createGrpcConfig())
        // The engine passes itself as both constructor arguments; as a SyncListener it receives
        // onSyncStarted.
        socket = PhonerSocket(this, this)
        LookupDatabase.init(PhonerApplication.instance)
        ActivityProcessor.setEngine(this)
        RemoteConfig.fetchConfig()
        // Once the experiment client is ready, a server-URL override (the "server_url"
        // experiment, as logout() reads it) replaces the built-in servers, and the socket is
        // rebuilt on the new push URL.
        ExperimentHelper.runWhenReady {
            val serverUrls = ExperimentHelper.createTrialExperiment()
            if (serverUrls.isOverride) {
                ApiClients.configure(serverUrls.config, AppUtils.createServerConfig())
                restartSocket()
            }
        }
    }

    companion object {

    }


    /**
     * Returns true as soon as any name in the registered device params maps to a different value
     * in the stored metadata, including a name the metadata lacks. Empty params give false, and
     * extra metadata names are ignored. Example: params {a=1, b=2} with metadata {a=1} gives true,
     * because b reads null.
     */
    private fun hasPendingAccountChange(): Boolean {
        val currentLookups = PrefsRegistry.appPreferences.getMetadata()
        val registeredLookups = ApiClients.voiceApi.buildDeviceParams()

        if (registeredLookups.isNotEmpty()) {
            for ((name, number) in registeredLookups) {
                if (currentLookups[name] != number) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Recounts the parsed contact numbers when the newest activity timestamp has changed.
     **/
    private fun updateContactActivityTimestamps() {
        val savedAccounts = PrefsRegistry.userNumbersPrefs.getUserNumbers() ?: return
        // Stays 0 when no account has any summary, so an empty history matches a stored
        // lastSummary of 0 and skips the recount.
        var maxTimestamp = 0L

        for (account in savedAccounts) {
            val summarySet = ActivityProcessor.getSummaryDataSet(
                account.getString("number", "")
            )
            for (i in 0 until summarySet.size()) {
                val summary = summarySet.getSummary(i) ?: continue
                if (summary.startTime > maxTimestamp) {
                    maxTimestamp = summary.startTime
                }
            }
        }

        // The recount is skipped while the newest start time equals the stored one, so summary
        // changes that leave the maximum unchanged do not trigger it.
        if (PrefsRegistry.appPreferences.lastSummary != maxTimestamp) {
            // How many summaries have numbers of each country (the favourite countries of the rates
            // list).
            val countryCounts = HashMap<String, Int>()

            for (account in savedAccounts) {
                val summarySet = ActivityProcessor.getSummaryDataSet(
                    account.getString("number", "")
                )
                val phoneUtil = PhoneNumberUtil.getInstance()

                for (i in 0 until summarySet.size()) {
                    val summary = summarySet.getSummary(i) ?: continue
                    val contactNumber = summary.name
                    // Internal ids are not phone numbers and are left out of the counts.
                    if (contactNumber.containsPrefix(IdPrefix.INTERNAL)) {
                        continue
                    }
                    val formattedNumber = PhoneUtils.formatInternational(contactNumber)
                    try {
                        // The number is put in international form first, and the user's country is
                        // the fallback region for parsing. Example: two US numbers and one GB
                        // number give {US=2, GB=1}.
                        val parsedNumber = phoneUtil.parse(formattedNumber, PhoneUtils.getUserCountry())
                        val regionCode = phoneUtil.getRegionCodeForNumber(parsedNumber)
                        if (regionCode != null) {
                            var count = countryCounts[regionCode]
                            if (count == null) {
                                count = 0
                            }
                            countryCounts[regionCode] = count + 1
                        }
                    } catch (e: NumberParseException) {
                        // Invalid number, skip
                    }
                }
            }

            // Counts are saved before the timestamp, so a stored timestamp always follows its
            // stored counts.
            PrefsRegistry.appPreferences.setFavoriteCountries(countryCounts)
            PrefsRegistry.appPreferences.setLastSummary(maxTimestamp)
        }
    }

    /**
     * Sends the account values when they differ from the synced ones.
     **/
    private fun syncLookupsIfChanged() {
        if (hasPendingAccountChange()) {
            ErrorHandler.requestHelper.metadata(ApiClients.voiceApi.buildDeviceParams())
        }
    }

    override fun onSyncStarted() {
        val handler = AdvertisingIdHelper()
        // The lookup sync runs in the callback given to the advertising-ID update, so it follows
        // that update; the recount below does not wait for it.
        handler.updateAdvertisingId(PhonerApplication.instance.scope) {
            syncLookupsIfChanged()
        }
        updateContactActivityTimestamps()
    }

    override fun stop() {
        // paused starts false, so start() does nothing until stop() has run, and repeated stop()
        // calls disconnect only once.
        if (!paused) {
            paused = true
            Log.d("engine", "Pausing connections")
            socket?.disconnect()
        }
    }

    override fun start() {
        if (paused) {
            paused = false
            Log.d("engine", "Resuming connections")
            socket?.connect()
        }
    }

    override val name: String = "anontxt"

    override val priority: Int = 359

    override val version: String = "1.54"

    fun logout() {
        disconnect()
        LookupDatabase.close()
        LoginManager.getInstance().logOut()

        // Both values are read before resetAll wipes preferences and are restored afterwards, so
        // they survive logout; reading them after resetAll would lose them.
        val savedDefaultGcm = PrefsRegistry.appPreferences.defaultGcm
        val isTest2 = ClientPreferences.isTest2Server
        PrefsRegistry.resetAll()
        ApiClients.resetRateLimiter()
        GrpcRegistry.userEngine.reset()

        FileStorage.deletePictureFiles(null, true)
        if (savedDefaultGcm != null) {
            PrefsRegistry.appPreferences.setDefaultGcm(savedDefaultGcm)
        }
        if (isTest2) {
            ClientPreferences.setTest2Server(true)
        }
        // Set again after the reset, which cleared preferences along with this flag.
        PrefsRegistry.appPreferences.setSharedPrefsMigrated()

        // After this, socket is null, so connect() and stop()/start() reach no socket until
        // restartSocket builds a new one.
        socket?.clearListeners()
        socket?.disconnect()
        socket = null

        // Applies the server override again, as init does, but without rebuilding the socket.
        val exp = ExperimentHelper.createTrialExperiment()
        if (exp != null && exp.isOverride) {
            ApiClients.configure(
                exp.config,
                AppUtils.createServerConfig()
            )
        }

        PhonerApplication.instance.onLogout()

        Analytics.logFirebaseEvent(AnalyticsEvent.LOGOUT)
        Analytics.logEventWithoutProperties(AnalyticsEvent.ACCOUNT_LOGOUT)
        Analytics.logout()
        // Both providers are null-checked, so unregistering is skipped when either is null.
        val zendeskProvider = Zendesk.INSTANCE.provider()
        if (zendeskProvider != null) {
            val pushProvider = zendeskProvider.pushRegistrationProvider()
            pushProvider?.unregisterDevice(ZendeskUnregisterCallback())
        }
    }

    /**
     * Result handler for the Zendesk unregister call: success is ignored and errors are only
     * logged at debug level.
     */
    class ZendeskUnregisterCallback : ZendeskCallback<Void>() {
        override fun onSuccess(apiResponse: Void?) {
        }

        override fun onError(errorResponse: ErrorResponse?) {
            Logger.debug("Zendesk registration " + errorResponse)
        }
    }

    /**
     * Builds the new socket first, copies over each listener that still resolves, then clears and
     * disconnects the old socket and connects the new one. The connect happens even when connected
     * is false or the engine is paused.
     */
    fun restartSocket() {
        Logger.debug("Restarting socket connection")

        val oldSocket = socket
        socket = PhonerSocket(this, this)
        if (oldSocket != null) {
            for (listener in oldSocket.listeners) {
                // Entries whose get() returns null are dropped rather than carried over.
                val callback = listener.get()
                if (callback != null) {
                    socket?.addListener(callback)
                }
            }
        }
        if (oldSocket != null) {
            oldSocket.clearListeners()
        }
        if (oldSocket != null) {
            oldSocket.disconnect()
        }
        socket?.connect()
    }

    fun isConnectionActive(): Boolean {
        return connected
    }

    /**
     * Connect to the API service if disconnected
     */
    fun connect() {
        // Without a token the call returns and connected stays false, so a later call can retry.
        if (connected) return
        if (ClientPreferences.token == null) return

        // Set before connecting, so a repeated call made during the connect sequence returns
        // early.
        connected = true
        if (PrefsRegistry.appPreferences.isFullyInitialized) {
            socket?.startEngine()
        }
        val newName = PrefsRegistry.appPreferences.defaultGcm
        // When the stored defaultGcm differs from the one on the server, the socket connects only
        // through one of refreshAndRun's callbacks. Both read socket when they run, so a socket
        // swapped in by restartSocket meanwhile is the one connected.
        if (newName != null && newName != PrefsRegistry.appPreferences.gcmOnServer) {
            PhoneUtils.refreshAndRun(
                {
                    val sock = socket
                    sock?.connect()
                },
                {
                    val sock = socket
                    sock?.connect()
                }
            )
        } else {
            socket?.connect()
        }
    }

    /**
     * Disconnect from the API service if connected
     */
    protected fun disconnect() {
        // Unlike stop(), this clears connected, so connect() can run its full sequence again.
        if (!connected) return
        connected = false
        socket?.disconnect()
    }

    /**
     * Add a connection listener
     */
    fun addCallback(listener: ConnectionListener) {
        socket?.addListener(listener)
    }

    /**
     * Remove a connection listener
     */
    fun removeCallback(listener: ConnectionListener) {
        socket?.removeListener(listener)
    }

    /**
     * Reports the socket's engine state, which can differ from connected: connect() starts the
     * engine only once the app is fully initialized.
     */
    val isSocketConnected: Boolean
        get() = socket != null && socket!!.isEngineStarted
}
