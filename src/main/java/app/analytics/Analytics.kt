/*
 * Routes named events and user identity to the Amplitude, Firebase, AppsFlyer and Adapty SDKs from
 * one singleton. The public log methods choose the target providers and fall back to Amplitude
 * plus Firebase when none are given. They then hand off to sendEvent, which first pushes user
 * properties to every provider and then formats the event for each SDK. identifyUser and logout
 * set or clear the user id across the SDKs. syncAppsFlyerId and syncFirebaseToken send an SDK id
 * to the backend and record success in user storage, so later calls return early.
 */
package app.analytics

import android.os.Bundle
import app.ads.AdEventLogger
import app.extensions.startsWithPrefix
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.view.AppFlags
import app.view.logEvent
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.appsflyer.AppsFlyerLib
import com.renrino.phoner.PhonerApplication
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import api.core.AnalyticsProvider
import api.core.ClientPreferences
import api.core.IdPrefix
import api.core.PhoneResult
import api.sim.ApiClients
import logging.Logger
import org.json.JSONObject

object Analytics {
    /**
     * One shared AdEventLogger, created when the object is first used and exposed as a static
     * field to Java callers.
     */
    @JvmStatic
    val adEventLogger: AdEventLogger = AdEventLogger()

    /**
     * Sends a single analytics event to the specified platforms.
     */
    @JvmStatic
    fun logEvent(eventName: AnalyticsEvent, properties: Map<String, String>?, vararg platform: AnalyticsProvider) {
        // An empty vararg means no provider was named, so the event goes to the default pair
        // instead of nowhere.
        sendEvent(
            eventName,
            properties,
            (if (platform.isEmpty()) defaultPlatforms() else platform).asList()
        )
    }

    @JvmStatic
    fun logFirebaseEvent(eventName: AnalyticsEvent, map: Map<String, String>? = null) {
        // Spreading a one-element array passes Firebase as the only provider, so the default pair
        // is not used.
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
        // Delegates with the map left at its null default, so Firebase receives a bare event.
        logFirebaseEvent(eventName)
    }

    fun syncAppsFlyerId() {
        // The flag is set only by onAppsFlyerMappingResult after the backend reports success, so a
        // failed send is tried again on the next call.
        if (PrefsRegistry.userStorage.hasSentAppsFlyerMapping) return
        // If the SDK returns no id, the ?.let skips the backend request and nothing is recorded.
        AppsFlyerLib.getInstance()
            .getAppsFlyerUID(PhonerApplication.instance.applicationContext)
            ?.let { appsflyerId ->
                ApiClients.voiceApi
                    .addAppsFlyerId(null, appsflyerId, Analytics::onAppsFlyerMappingResult)
            }
    }

    fun syncFirebaseToken() {
        // Same one-time guard as for AppsFlyer; onFirebaseMappingResult sets it only on success.
        if (PrefsRegistry.userStorage.hasSentFirebaseMapping) return
        Firebase.analytics
            .getAppInstanceId()
            .addOnCompleteListener { task -> onFirebaseTokenTask(task) }
    }

    @JvmStatic
    fun identifyUser() {
        // Without a stored user id, no SDK is changed and no properties are pushed.
        val userId = ClientPreferences.userId ?: return
        Firebase.analytics.setUserId(userId)
        Amplitude.getInstance().setUserId(userId)
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        Adapty.identify(
            userId,
            ErrorCallback { error -> ignoreIdentifyError(error) }
        )
        // Runs after all ids are set, so the properties are sent while the SDKs carry this user
        // id.
        syncUserProperties()
    }


    @JvmStatic
    fun logout() {
        Firebase.analytics.setUserId(null)
        Amplitude.getInstance().setUserId(null)
        // Gives Amplitude a new device id as well as clearing the user id.
        Amplitude.getInstance().regenerateDeviceId()
        // AppsFlyer is cleared with an empty string, while Firebase and Amplitude get null.
        AppsFlyerLib.getInstance().setCustomerUserId("")
        Adapty.logout(ErrorCallback { error -> ignoreLogoutError(error) })
    }

    fun restorePurchases() {
        // Does nothing when the app flag turns Adapty off; the result is only logged, never acted
        // on.
        if (!AppFlags.adaptyEnabled) return
        Adapty.restorePurchases { result ->
            logAdaptyResult(result)
        }
    }

    private fun syncUserProperties() {
        // Walks every provider; AppsFlyer and Tapjoy get empty maps, which setUserProperties
        // skips.
        for (analyticsPlatform in AnalyticsProvider.values()) {
            setUserProperties(analyticsPlatform, getUserProperties(analyticsPlatform))
        }
    }

    private fun defaultPlatforms(): Array<AnalyticsProvider> {
        return arrayOf(AnalyticsProvider.AMPLITUDE, AnalyticsProvider.FIREBASE)
    }

    @JvmStatic
    fun buildNumberProperties(userNumber: String? = PhoneUtils.getUserNumber()): MutableMap<String, String> {
        // A null number, or one failing the NUMBER prefix check, yields an empty map, so no
        // numberType is sent.
        if (userNumber == null || !userNumber.startsWithPrefix(IdPrefix.NUMBER)) {
            return mutableMapOf()
        }
        // Among numbered users, the ANONYMOUS prefix check separates "free" from "paid".
        val numberType = if (userNumber.startsWithPrefix(IdPrefix.ANONYMOUS)) {
            "free"
        } else {
            "paid"
        }
        // Returned as a mutable map so callers such as buildResultProperties can add keys.
        return mutableMapOf("numberType" to numberType)
    }

    @JvmStatic
    fun getCurrentNumberProperties(): Map<String, String> {
        // Reads the current number through the default argument on every call.
        return buildNumberProperties()
    }

    @JvmStatic
    fun buildPhonerProperties(): MutableMap<String, String> {
        return mutableMapOf("numberType" to "phoner")
    }

    @JvmStatic
    fun buildResultProperties(
        isSuccessful: Boolean,
        errorMessage: String?,
        userNumber: String
    ): MutableMap<String, String> {
        val parameters: MutableMap<String, String> = buildNumberProperties(userNumber)
        // All property values are strings, so the flag becomes "true" or "false".
        parameters["success"] = if (isSuccessful) "true" else "false"
        // A null or empty message is left out rather than sent as a blank value; for example, a
        // failed result with no message carries only numberType and success.
        if (!errorMessage.isNullOrEmpty()) {
            parameters["errorMessage"] = errorMessage
        }
        return parameters
    }

    private fun logAdaptyResult(result: AdaptyResult<*>) {
        // Success is ignored; only an Error result is written to the log.
        if (result !is AdaptyResult.Success<*>) {
            if (result is AdaptyResult.Error) {
                val error = result.error
                Logger.error("Adapty.error=" + error.message)
            }
        }
    }

    private fun onFirebaseMappingResult(result: PhoneResult) {
        // On failure the sent flag stays unset, so syncFirebaseToken will retry.
        if (result is PhoneResult.Failure) {
            Logger.debug("Fail to add Firebase mapping.")
            return
        }
        Logger.debug("Successfully added Firebase mapping.")
        PrefsRegistry.userStorage.setFirebaseMappingSent()
    }

    private fun onAppsFlyerMappingResult(result: PhoneResult) {
        // On failure the sent flag stays unset, so syncAppsFlyerId will retry.
        if (result is PhoneResult.Failure) {
            Logger.debug("Fail to add AppsFlyer mapping.")
            return
        }
        Logger.debug("Successfully added AppsFlyer mapping.")
        PrefsRegistry.userStorage.setAppsFlyerMappingSent()
    }

    private fun onFirebaseTokenTask(task: Task<*>) {
        // A null instance id returns without contacting the backend.
        val token = task.result as String? ?: return
        ApiClients.voiceApi
            .addFirebaseId(null, token, Analytics::onFirebaseMappingResult)
    }

    private fun ignoreIdentifyError(error: AdaptyError?) {
        // Ignore.
    }

    private fun ignoreLogoutError(error: AdaptyError?) {
        // Ignore.
    }

    fun getUserProperties(analyticsPlatform: AnalyticsProvider): Map<String, String> {
        return when (analyticsPlatform) {
            // The when is an expression and must cover every provider, so a new provider needs its
            // own branch here.
            AnalyticsProvider.AMPLITUDE, AnalyticsProvider.FIREBASE -> {
                val isUnlimitedEligible = PrefsRegistry.userStorage.isTrialEligible
                val appsFlyerCampaign = PrefsRegistry.userStorage.appsFlyerCampaign
                val properties: MutableMap<String, String> = mutableMapOf()
                properties["isUnlimitedEligible"] = isUnlimitedEligible.toString()
                // isUnlimitedEligible is always present, for example "false", while the campaign
                // key is added only when non-empty.
                if (appsFlyerCampaign.isNotEmpty()) properties["appsFlyerCampaign"] = appsFlyerCampaign.toString()
                properties
            }

            AnalyticsProvider.APPSFLYER -> emptyMap()
            AnalyticsProvider.TAPJOY -> emptyMap()
        }
    }

    private fun setUserProperties(analyticsPlatform: AnalyticsProvider, visitorProperties: Map<String, String>) {
        // An empty map causes no SDK call at all.
        if (visitorProperties.isEmpty()) return
        when (analyticsPlatform) {
            AnalyticsProvider.AMPLITUDE -> {
                // Amplitude receives all properties in a single Identify call.
                val identifyProps = Identify()
                for ((key, value) in visitorProperties) {
                    identifyProps.set(key, value)
                }
                Amplitude.getInstance().identify(identifyProps)
            }

            AnalyticsProvider.FIREBASE -> {
                // Firebase receives one setUserProperty call per key.
                for ((key, value) in visitorProperties) {
                    Firebase.analytics.setUserProperty(key, value)
                }
            }

            else -> {}
        }
    }

    private fun sendEvent(eventName: AnalyticsEvent, properties: Map<String, String>?, platforms: List<AnalyticsProvider>) {
        val eventNameStr = eventName.getEventName()
        // User properties are pushed again before every event, so each event follows the latest
        // stored values.
        syncUserProperties()
        for (it in platforms) {
            Logger.debug("Sent $eventNameStr to $it with properties $properties")
            when (it) {
                AnalyticsProvider.AMPLITUDE -> {
                    // A null map and an empty map both use the overload without properties.
                    if (properties.isNullOrEmpty()) {
                        Amplitude.getInstance().logEvent(eventNameStr)
                    } else {
                        Amplitude.getInstance().logEvent(eventNameStr, JSONObject(properties))
                    }
                }
                AnalyticsProvider.APPSFLYER -> {
                    // AppsFlyer receives the map as given, null included.
                    AppsFlyerLib.getInstance().logEvent(
                        PhonerApplication.instance.applicationContext,
                        eventNameStr,
                        properties
                    )
                }
                AnalyticsProvider.FIREBASE -> {
                    if (properties.isNullOrEmpty()) {
                        // Calls the imported logEvent helper without a bundle.
                        logEvent(Firebase.analytics, eventNameStr)
                    } else {
                        // Each entry becomes a string extra in the Bundle that Firebase accepts.
                        val bundle = Bundle()
                        properties.forEach { (key, value) ->
                            bundle.putString(key, value)
                        }
                        Firebase.analytics.logEvent(eventNameStr, bundle)
                    }
                }

                else -> {}
            }
        }
    }
}
