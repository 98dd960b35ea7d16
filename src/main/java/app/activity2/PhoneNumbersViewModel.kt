package app.activity2

import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.isTrueString
import app.analytics.SingleEventLiveData
import app.activity.ActivityProcessor
import app.extensions.valueOrDefault
import app.model.GenericResponse
import app.numbers.model.NumberSwitcherItem
import app.prefs.PrefsRegistry
import app.util.ColorUtils
import app.util.PhoneUtils
import com.renrino.phonerengine.responses.UserNumbersInfoResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PhoneNumbersViewModel : ViewModel() {

    /**
     * Throws on first access if no user number is stored.
     */
    private val searchQuery by lazy { MutableLiveData(PrefsRegistry.userNumbersPrefs.getCurrentNumber()!!) }
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val refreshTrigger = SingleEventLiveData<Boolean>()
    private val visibilityState by lazy { MutableLiveData<Boolean>() }
    private val countState by lazy { MutableLiveData(ColorUtils.getCurrentNumberColor()) }
    private val triggerState by lazy { SingleEventLiveData<Boolean>() }
    private val activityResultState by lazy { MutableLiveData<GenericResponse<ActivityResult?>>() }

    /**
     * Loaded from prefs on first access of numbersFlow and again by refreshNumbers.
     */
    private val numbersLazy by lazy { MutableStateFlow(loadSortedNumbers()) }

    private var isRefreshing = false
    private var isSelecting = false
    private var hasNumbers = false
    private var hasBeenVerified = false

    private fun loadSortedNumbers(): List<NumberSwitcherItem> = loadNumbers { a, b ->
        compareNumbers(a, b)
    }

    private fun loadNumbers(
        compStrat: Comparator<NumberSwitcherItem>
    ): List<NumberSwitcherItem> {
        val numbersList = mutableListOf<NumberSwitcherItem>()
        val numberPrefs = PrefsRegistry.userNumbersPrefs
        // With no stored numbers the result is an empty list.
        val userNumbers = numberPrefs.loadUserNumbers() ?: return numbersList

        for (i in 0 until userNumbers.childCount) {
            val userNumber = userNumbers.getChildAt(i)
            val number = UserNumbersInfoResponse.Number(userNumber)
            // Entries with an empty number are skipped.
            if (number.number.isEmpty()) continue

            numbersList.add(
                element = NumberSwitcherItem(
                    title = number.number,
                    unreadCount = getNumberLength(number.number),
                    createTimeStamp = number.createTimeStamp.toLong(),
                    expiryDateTimestamp = number.expiryDateTimestamp.toLong(),
                    inUse = number.inUse.isTrueString(),
                    isFree = number.isFree.isTrueString()
                )
            )
        }

        numbersList.sortWith(compStrat)

        return numbersList
    }

    /**
     * Sums unread counts over all summaries for the number; summaries with 3 and 2 unread give 5.
     */
    private fun getNumberLength(number: String): Int {
        var numberLength = 0
        val ds = ActivityProcessor.getSummaryDataSet(number)
        for (i in 0 until ds.size()) {
            numberLength += ds.getSummary(i).count
        }
        return numberLength
    }

    fun saveNumber(number: String) {
        PrefsRegistry.userNumbersPrefs.saveCurrentNumber(number)
        getSearchQueryLive().value = number
    }

    /**
     * LiveData delivers synchronously, so active observers see true and then false at once.
     * Observers that start later only see false.
     */
    fun setVisibility(value: Boolean) {
        visibilityState.value = value

        if (value) {
            visibilityState.value = false
        }
    }

    private fun getVisibilityLiveData(): MutableLiveData<Boolean> = visibilityState

    private fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingState

    private fun getRefreshLiveData(): SingleEventLiveData<Boolean> = triggerState

    /**
     * Current result, or GenericResponse(false, null) when none has been set.
     */
    private fun createActivityResult(): GenericResponse<ActivityResult?> = getActivityResultLiveData()
        .valueOrDefault(GenericResponse(false, null))

    private fun getSearchQueryLive(): MutableLiveData<String> = searchQuery

    private fun getRefreshTrigger(): SingleEventLiveData<Boolean> = refreshTrigger

    private fun getActivityResultLive(): MutableLiveData<GenericResponse<ActivityResult?>> = activityResultState

    private fun getNumbersStateFlow(): MutableStateFlow<List<NumberSwitcherItem>> = numbersLazy

    fun setRefreshing(value: Boolean) {
        isRefreshing = value
    }

    fun setSelecting(value: Boolean) {
        isSelecting = value
    }

    /**
     * Keeps the success flag and drops the payload.
     */
    fun clearResult() {
        getActivityResultLive().value = GenericResponse(
            isSuccessful = createActivityResult().success,
            response = null
        )
    }

    /**
     * Forces success to true and keeps the current payload.
     */
    fun resetResultWithReturn() {
        getActivityResultLive().value = GenericResponse(
            isSuccessful = true,
            response = createActivityResult().payload
        )
    }

    fun setHasNumbers(value: Boolean) {
        hasNumbers = value
    }

    fun setVerified(value: Boolean) {
        hasBeenVerified = value
    }

    /**
     * Keeps the current success flag and stores the new result as payload.
     */
    fun onActivityResult(result: ActivityResult) {
        getActivityResultLive().value = GenericResponse(
            isSuccessful = createActivityResult().success,
            response = result
        )
    }

    fun setLoadingState(isLoading: Boolean) {
        getLoadingLiveData().value = isLoading
    }

    fun refreshNumbers() {
        getNumbersStateFlow().value = loadSortedNumbers()
        getRefreshTrigger().postEmpty()
    }

    fun setRefreshTriggerState(value: Boolean) {
        getRefreshLiveData().value = value
    }

    fun getSearchQuery(): LiveData<String> = getSearchQueryLive()

    fun isRefreshing(): Boolean = isRefreshing

    fun isSelecting(): Boolean = isSelecting

    fun hasNumbers(): Boolean = hasNumbers

    fun isVerified(): Boolean = hasBeenVerified

    fun getActivityResultLiveData(): LiveData<GenericResponse<ActivityResult?>> = getActivityResultLive()

    val numbersFlow: StateFlow<List<NumberSwitcherItem>> get() = getNumbersStateFlow()
    val refreshLive: LiveData<Boolean> get() = getRefreshLiveData()

    val visibilityLive: LiveData<Boolean> get() = getVisibilityLiveData()

    val loadingLive: LiveData<Boolean> get() = getLoadingLiveData()

    companion object {
        // Unexpired numbers come before expired ones, newest first within each group. Example with
        // now = 100: expired expiries 50 and 80 put 80 first; unexpired creation times 10 and 20
        // put 20 first.
        private fun compareNumbers(
            a: NumberSwitcherItem,
            b: NumberSwitcherItem
        ): Int {
            val now = System.currentTimeMillis()
            val aExpired = a.expiryDateTimestamp < now
            val bExpired = b.expiryDateTimestamp < now

            return when {
                // Same expiry state: newest first, by expiry date if expired, else by creation date; ties by title
                aExpired == bExpired -> {
                    if (aExpired) {
                        if (a.expiryDateTimestamp == b.expiryDateTimestamp) {
                            return a.title.compareTo(b.title)
                        } else {
                            // Negated to sort in descending order.
                            return -a.expiryDateTimestamp.compareTo(b.expiryDateTimestamp)
                        }
                    } else {
                        if (a.createTimeStamp == b.createTimeStamp) {
                            return a.title.compareTo(b.title)
                        } else {
                            -a.createTimeStamp.compareTo(b.createTimeStamp)
                        }
                    }
                }
                // A is expired, B is not - B comes first
                aExpired && !bExpired -> 1
                // A is not expired, B is expired - A comes first
                else -> -1
            }
        }
    }
}
