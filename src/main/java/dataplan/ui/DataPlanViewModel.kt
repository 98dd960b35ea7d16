/*
 * Six flags are kept as plain fields that callers write through the setters and read through the
 * is getters. Changing them notifies nobody, so only sims and fetching reach observers, and both
 * are exposed as read-only LiveData.
 */
package dataplan.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.SimPlanManager
import app.prefs.PrefsRegistry
import com.renrino.phonerengine.responses.UserGetSimsResponse

/**
 * State of the data-plan tab. loadSims reads the cached SIMs and emits this device's SIM (or null)
 * on simsLiveData; setLoading drives fetchingLiveData, which the plan cards show as a fetching
 * indicator while a balance fetch runs.
 */
class DataPlanViewModel : ViewModel() {
    private val sims = MutableLiveData<UserGetSimsResponse.Sim?>()
    private val fetching = MutableLiveData(false)

    val simsLiveData: LiveData<UserGetSimsResponse.Sim?> get() = sims
    val fetchingLiveData: LiveData<Boolean> get() = fetching

    /**
     * It stays null until loadSims runs, and only loadSims changes it.
     */
    var currentSim: UserGetSimsResponse.Sim? = null
        private set
    private var ready = false
    private var simError = false
    private var dataPlanEnabled = false
    private var userInfoPending = false
    private var refreshNeeded = false
    private var loading = false

    val isReady: Boolean get() = ready
    val hasSimError: Boolean get() = simError
    val isDataPlanEnabled: Boolean get() = dataPlanEnabled
    val isUserInfoPending: Boolean get() = userInfoPending
    val isRefreshNeeded: Boolean get() = refreshNeeded
    val isLoading: Boolean get() = loading
    /**
     * It mirrors loading through the LiveData, since setLoading gives both the same value.
     * Anything other than an exact true counts as false.
     */
    val isFetching: Boolean get() = fetching.value == true

    fun setReady(value: Boolean) { ready = value }

    fun setSimError(value: Boolean) { simError = value }

    fun setDataPlanEnabled(value: Boolean) { dataPlanEnabled = value }

    fun setUserInfoPending(value: Boolean) { userInfoPending = value }

    fun setRefreshNeeded(value: Boolean) { refreshNeeded = value }

    /**
     * LiveData.value may only be set on the main thread, so setLoading must be called there.
     */
    fun setLoading(value: Boolean) {
        loading = value
        fetching.value = value
    }

    fun loadSims() {
        // currentSim is assigned before the emit, so an observer that reads currentSim during its
        // callback sees the same SIM.
        currentSim = SimPlanManager.findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse)
        sims.value = currentSim
    }
}
