/*
 * Holds the call screen's selected filter and loads a user's calls newest first. loadCalls moves
 * the single listener from the previous history source to the one for the given number; that
 * listener posts the number when it fires. The history is detached again when the view model is
 * cleared.
 */
package callhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.activity.ActivityFactory.CallHistoryActivity
import app.activity.ActivityProcessor
import app.activity.ErrorInfo
import app.analytics.SingleEventLiveData
import app.callhistory.CallHistoryFilter
import app.util.PhoneUtils
import java.util.Comparator

class CallHistoryViewModel : ViewModel() {

    private val sectionLiveData by lazy {
        MutableLiveData(CallHistoryFilter.ALL)
    }

    private val numberLiveData by lazy {
        SingleEventLiveData<String>()
    }

    private var repository = ActivityProcessor.getUserActivityHistory(PhoneUtils.getUserNumber())

    /**
     * Starts as a listener that does nothing, so the first removal in loadCalls has a harmless
     * object to detach.
     */
    private var numberListener = ErrorInfo {}

    fun getNumber(): LiveData<String> = numberLiveData

    fun getSection(): LiveData<CallHistoryFilter> = sectionLiveData

    override fun onCleared() {
        super.onCleared()
        repository.removeListener(numberListener)
    }

    fun loadCalls(currentNumber: String): List<CallHistoryActivity> {
        // The old source is detached first so it no longer posts for a number that is no longer
        // shown.
        repository.removeListener(numberListener)
        val data = ActivityProcessor.getUserActivityHistory(currentNumber).apply {
            // Removing from the new source too keeps the listener from being added twice when the
            // same source is returned again.
            removeListener(numberListener)
            numberListener = ErrorInfo { numberLiveData.postValue(currentNumber) }
            addListener(numberListener)
        }
        repository = data
        return data.activities.sortedWith(DateDescendingComparator())
    }

    fun setSection(section: CallHistoryFilter) = sectionLiveData.postValue(section)

    class DateDescendingComparator : Comparator<CallHistoryActivity> {
        override fun compare(o: CallHistoryActivity, o1: CallHistoryActivity): Int {
            // Arguments are swapped to sort newest first: timestamps 100 and 200 order as 200,
            // then 100.
            return compareValues(o1.timeStamp, o.timeStamp)
        }
    }
}
