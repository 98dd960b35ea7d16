package app.analytics

import android.os.Bundle
import app.ads.AdEventLogger
import app.extensions.startsWithPrefix
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.view.AppFlags
import app.view.TrackerEvents
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.appsflyer.AppsFlyerLib
import com.renrino.phoner.PhonerApplication
import com.google.android.gms.tasks.Task
import api.core.AnalyticsProvider
import api.core.ClientPreferences
import api.core.NumberType
import api.core.PhoneResult
import api.sim.ApiClients
import json.mapToJsonObject
import logging.Logger
import metrics.EventClient
import metrics.UserProperties
import services.Services
import tracking.AnalyticsTracker

object Analytics {
    @JvmStatic
    val mappingRegistry: AdEventLogger = AdEventLogger()

    /**
     * Sends a single analytics event to the specified platforms.
     */
    @JvmStatic
    fun logEvent(eventName: AnalyticsEvent, properties: Map<String, String>?, vararg platform: AnalyticsProvider) {
        // An empty platform list means Amplitude and Firebase. Any explicit list replaces that
        // default rather than adding to it.
        sendEvent(
            eventName,
            properties,
            (if (platform.isEmpty()) defaultPlatforms() else platform).asList()
        )
    }

    @JvmStatic
    fun logFirebaseEvent(eventName: AnalyticsEvent, map: Map<String, String>? = null) {
        logEvent(eventName, map, *arrayOf(AnalyticsProvider.FIREBASE))
    }

    /**
     * Logs an analytics event without any properties.
     */
    @JvmStatic
    fun logEventWithoutProperties(eventName: AnalyticsEvent, vararg toPlatform: AnalyticsProvider) {
        sendEvent(
            eventName,
            null,
            (if (toPlatform.isEmpty()) defaultPlatforms() else toPlatform).asList()
        )
    }

    @JvmStatic
    fun logFirebaseEventWithoutProperties(eventName: AnalyticsEvent) {
        logFirebaseEvent(eventName)
    }

    fun syncAppsFlyerId() {
        // The mapped flag is set only in onAppsFlyerMappingResult on success, so an unmapped id is
        // tried again on the next call.
        if (PrefsRegistry.getInstance().isAppsFlyerMapped()) return
        // When AppsFlyer returns no UID, nothing is sent and the flag stays unset.
        AppsFlyerLib.getInstance()
            .getAppsFlyerUID(PhonerApplication.instance.applicationContext)
            ?.let { appsflyerId ->
                ApiClients.voiceApi
                    .addAppsFlyerMapping(null, appsflyerId, Analytics::onAppsFlyerMappingResult)
            }
    }

    fun syncFirebaseToken() {
        // The same retry rule as syncAppsFlyerId applies: the flag is set only after a non-failure
        // mapping result.
        if (PrefsRegistry.getInstance().isFirebaseMapped()) return
        AnalyticsTracker.getAnalytics(Services)
            .getInstanceId()
            .addOnCompleteListener { task -> onFirebaseTokenTask(task) }
    }

    @JvmStatic
    fun identifyUser() {
        // Without a stored user id, nothing changes on any SDK.
        val userId = ClientPreferences.userId ?: return
        AnalyticsTracker.getAnalytics(Services).setUserId(userId)
        EventClient.getInstance().setUserId(userId)
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        Adapty.identify(
            userId,
            ErrorCallback { error -> ignoreIdentifyError(error) }
        )
        // Runs only after every SDK has been given the new user id.
        syncUserProperties()
    }


    @JvmStatic
    fun logout() {
        AnalyticsTracker.getAnalytics(Services).setUserId(null)
        EventClient.getInstance().setUserId(null)
        EventClient.getInstance().reset()
        // AppsFlyer is cleared with an empty string, while the other trackers get null.
        AppsFlyerLib.getInstance().setCustomerUserId("")
        Adapty.logout(ErrorCallback { error -> ignoreLogoutError(error) })
    }

    fun restorePurchases() {
        // Does nothing unless Adapty is enabled. Only errors are logged, and success is silent.
        if (!AppFlags.adaptyEnabled) return
        Adapty.restorePurchases { result ->
            logAdaptyResult(result)
        }
    }

    private fun syncUserProperties() {
        for (analyticsPlatform in AnalyticsProvider.values()) {
            // Iterates every provider. AppsFlyer and Tapjoy yield empty maps, which
            // setUserProperties skips.
            setUserProperties(analyticsPlatform, getUserProperties(analyticsPlatform))
        }
    }

    private fun defaultPlatforms(): Array<AnalyticsProvider> {
        return arrayOf(AnalyticsProvider.AMPLITUDE, AnalyticsProvider.FIREBASE)
    }

    @JvmStatic
    fun buildNumberProperties(userNumber: String? = PhoneUtils.getUserNumber()): MutableMap<String, String> {
        if (userNumber == null || !userNumber.startsWithPrefix(NumberType.NUMBER)) {
            return mutableMapOf()
        }
        val numberType = if (userNumber.startsWithPrefix(NumberType.ANONYMOUS)) {
            "free"
        } else {
            "paid"
        }
        return mutableMapOf("numberType" to numberType)
    }

    @JvmStatic
    fun getCurrentNumberProperties(): Map<String, String> {
        return buildNumberProperties()
    }

    @JvmStatic
    fun buildPhonerProperties(): Map<String, String> {
        return mutableMapOf("numberType" to "phoner")
    }

    @JvmStatic
    fun buildResultProperties(
        isSuccessful: Boolean,
        errorMessage: String?,
        userNumber: String
    ): MutableMap<String, String> {
        val parameters: MutableMap<String, String> = buildNumberProperties(userNumber)
        // Always set. For example, success with errorMessage "" yields success=true plus
        // numberType when the prefix matches, and no errorMessage key.
        parameters["success"] = if (isSuccessful) "true" else "false"
        if (!errorMessage.isNullOrEmpty()) {
            parameters["errorMessage"] = errorMessage
        }
        return parameters
    }

    private fun logAdaptyResult(result: AdaptyResult<*>) {
        if (result !is AdaptyResult.Success<*>) {
            if (result is AdaptyResult.Error) {
                val error = result.error
                Logger.error("Adapty.error=" + error.message)
            }
        }
    }

    private fun onFirebaseMappingResult(result: PhoneResult<*>) {
        if (result is PhoneResult.Failure<*>) {
            Logger.debug("Fail to add Firebase mapping.")
            return
        }
        Logger.debug("Successfully added Firebase mapping.")
        PrefsRegistry.getInstance().setFirebaseMapped()
    }

    private fun onAppsFlyerMappingResult(result: PhoneResult<*>) {
        if (result is PhoneResult.Failure<*>) {
            Logger.debug("Fail to add AppsFlyer mapping.")
            return
        }
        Logger.debug("Successfully added AppsFlyer mapping.")
        PrefsRegistry.getInstance().setAppsFlyerMapped()
    }

    private fun onFirebaseTokenTask(task: Task<*>) {
        // A null token ends here, and no mapping is requested.
        val token = task.result as String? ?: return
        ApiClients.voiceApi
            .addFirebaseMapping(null, token, Analytics::onFirebaseMappingResult)
    }

    private fun ignoreIdentifyError(error: AdaptyError?) {
        // Ignore.
    }

    private fun ignoreLogoutError(error: AdaptyError?) {
        // Ignore.
    }

    fun getUserProperties(analyticsPlatform: AnalyticsProvider): Map<String, String> {
        // This when is an expression over every provider, so a new provider needs a branch here or
        // the code will not compile.
        return when (analyticsPlatform) {
            AnalyticsProvider.AMPLITUDE, AnalyticsProvider.FIREBASE -> {
                val isUnlimitedEligible = PrefsRegistry.getInstance().isUnlimitedEligible()
                val appsFlyerCampaign = PrefsRegistry.getInstance().getAppsFlyerCampaign()
                val properties: MutableMap<String, String> = mutableMapOf()
                properties["isUnlimitedEligible"] = isUnlimitedEligible.toString()
                // isUnlimitedEligible is always sent, and the campaign only when it is non-empty.
                if (appsFlyerCampaign.isNotEmpty()) properties["appsFlyerCampaign"] = appsFlyerCampaign.toString()
                properties
            }

            AnalyticsProvider.APPSFLYER -> emptyMap()
            AnalyticsProvider.TAPJOY -> emptyMap()
        }
    }

    private fun setUserProperties(analyticsPlatform: AnalyticsProvider, visitorProperties: Map<String, String>) {
        if (visitorProperties.isEmpty()) return
        when (analyticsPlatform) {
            AnalyticsProvider.AMPLITUDE -> {
                val identifyProps = UserProperties()
                for ((key, value) in visitorProperties) {
                    identifyProps.set(key, value)
                }
                EventClient.getInstance().identify(identifyProps)
            }

            AnalyticsProvider.FIREBASE -> {
                for ((key, value) in visitorProperties) {
                    // Firebase takes one property per call, so each key is set separately.
                    AnalyticsTracker.getAnalytics(Services).setUserProperty(key, value)
                }
            }

            else -> {}
        }
    }

    private fun sendEvent(eventName: AnalyticsEvent, properties: Map<String, String>?, platforms: List<AnalyticsProvider>) {
        val eventNameStr = eventName.getEventName()
        // User properties are pushed again before every event, so each event follows the latest
        // stored properties.
        syncUserProperties()
        for (it in platforms) {
            Logger.debug("Sent $eventNameStr to $it with properties $properties")
            when (it) {
                AnalyticsProvider.AMPLITUDE -> {
                    if (properties.isNullOrEmpty()) {
                        EventClient.getInstance().logEvent(eventNameStr)
                    } else {
                        EventClient.getInstance().logEventWithProperties(eventNameStr, mapToJsonObject(properties))
                    }
                }
                AnalyticsProvider.APPSFLYER -> {
                    // AppsFlyer receives the map as given, including null.
                    AppsFlyerLib.getInstance().logEvent(
                        PhonerApplication.instance.applicationContext,
                        eventNameStr,
                        properties
                    )
                }
                AnalyticsProvider.FIREBASE -> {
                    if (properties.isNullOrEmpty()) {
                        TrackerEvents.logEventWithoutParams(
                            AnalyticsTracker.getAnalytics(Services),
                            eventNameStr
                        )
                    } else {
                        val bundle = Bundle()
                        // Every value is stored in the Bundle as a string.
                        properties.forEach { (key, value) ->
                            bundle.putString(key, value)
                        }
                        AnalyticsTracker.getAnalytics(Services)
                            .logEvent(eventNameStr, bundle)
                    }
                }

                else -> {}
            }
        }
    }
}
