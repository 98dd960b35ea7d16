/*
 * Finds the user's SIM for this device in the SIM response cached in preferences, and answers
 * questions about that SIM's plans. It also downloads eSIM profiles and checks subscriptions
 * through a lazily built EsimManager. That manager is null before Android 9, so each eSIM method
 * then reports an error or returns false.
 */
package app.analytics

import android.app.Activity
import android.content.ContentResolver
import api.core.PlanStatus
import app.activity.RemoteConfig
import app.prefs.PrefsRegistry
import app.util.AppUtils
import app.util.PhoneUtils
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phonerengine.responses.UserGetSimsResponse
import com.renrino.textvault.R
import esim.EsimOperationException
import callbacks.ErrorListener

object SimPlanManager {
    /**
     * Built by EsimManagerFactory on first access; it stays null for the object's lifetime on
     * devices below Android 9.
     */
    private val esimManager by lazy(EsimManagerFactory)

    fun findActiveSim(response: UserGetSimsResponse, contentResolver: ContentResolver? = null): UserGetSimsResponse.Sim? {
        val deviceId = AppUtils.getDeviceId(contentResolver)
        // Returns the first SIM whose esdid equals this device's id, or null when none match.
        return response.sim.find { it.esdid == deviceId }
    }

    fun getAllPlanIds(contentResolver: ContentResolver): List<String> {
        val activeSim = findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse, contentResolver) ?: return listOf()
        // Active plan ids come first, then pending ones.
        val plans = activeSim.activePlans.activePlan.map { it.subscriptionId } + activeSim.pendingPlans.pendingPlan.map { it.subscriptionId }
        // Of the inactive plans, only those with DEPLETED status are kept.
        val inactivePlans = activeSim.inactivePlans.inactivePlan.filter { it.status == PlanStatus.DEPLETED.code.toString() }.map { it.subscriptionId }
        // Duplicate ids are dropped, keeping the first occurrence.
        return (plans + inactivePlans).distinct()
    }

    fun findSimPlan(contentResolver: ContentResolver, subscriptionId: String): SimPlan? {
        val activeSim = findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse, contentResolver) ?: return null
        val activePlans = activeSim.activePlans.activePlan.filter { it.subscriptionId == subscriptionId }.map { SimPlan(it) }
        val pendingPlans = activeSim.pendingPlans.pendingPlan.filter { it.subscriptionId == subscriptionId }.map { SimPlan(it) }
        val inactivePlans = activeSim.inactivePlans.inactivePlan
                .filter { it.status == PlanStatus.DEPLETED.code.toString() && it.subscriptionId == subscriptionId }
                .map { SimPlan(it) }
        val allPlans = activePlans + pendingPlans + inactivePlans
        // When several plans share the id, the last one wins. A depleted inactive plan beats a
        // pending one, and a pending one beats an active one.
        return if (allPlans.isNotEmpty()) allPlans.last() else null
    }

    fun hasActivePlans(): Boolean {
        val activeSim = findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse) ?: return false
        return activeSim.activePlans.activePlan.isNotEmpty()
    }

    fun downloadProfile(activity: Activity, listener: Runnable, errorListener: ErrorListener<String>) {
        val esim = esimManager
        if (esim == null) {
            errorListener.onResult(PhoneUtils.getStringRes(R.string.error_getting_sim))
            return
        }
        val activeSim = findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse)
        if (activeSim == null) {
            errorListener.onResult(PhoneUtils.getStringRes(R.string.error_getting_sim))
            return
        }
        // Downloads by the SIM's matching id. Success runs the listener, and failure passes a
        // readable message to errorListener.
        esim.downloadProfile(activity, "rsp.truphone.com", // SM-DP+ address
                activeSim.matchingId, { runListener(listener) },
                { error ->
                    errorListener.onResult(reportInstallError(error))
                })
    }

    private fun reportInstallError(e: Throwable): String {
        // An EsimOperationException gives a detailed message with its operation and error codes.
        // Other errors use their own message, or the generic SIM error when that message is null.
        var errorMessage = if (e is EsimOperationException) PhoneUtils.getFormattedString(R.string.error_installing_sim_detailed, e.getOperationCode(), e.getErrorCode())
        else e.message ?: PhoneUtils.getStringRes(R.string.error_getting_sim)
        return errorMessage
    }

    fun hasSubscriptions(): Boolean {
        val esim = esimManager ?: return false
        // A null subscription list counts as having no subscriptions.
        val subscriptionInfoList = esim.getSubscriptions() ?: return false
        return !subscriptionInfoList.isEmpty()
    }

    fun isDataPlanTabVisible(): Boolean {
        // The tab is shown unless the remote flag dataPlanHideTab is set.
        return !RemoteConfig.getFlag("dataPlanHideTab")
    }

    fun isEsimSupported(): Boolean {
        val esimManager = this.esimManager
        // Reports false when no EsimManager could be built.
        return esimManager?.isEsimSupported() ?: false
    }

    private fun runListener(listener: Runnable) {
        listener.run()
    }

}
