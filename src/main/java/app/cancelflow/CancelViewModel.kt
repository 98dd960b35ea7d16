/*
 * Holds cancel-flow state that outlives the screens sharing it: the title, the reason list with a
 * key per entry, the picked reason and the typed text. The list comes from the cancel-subscription
 * experiment when it exists, is enabled and supplies options, and from the caller's array
 * otherwise. loadReasons must run before an adapter is built, because it assigns a new array that
 * an existing adapter does not see.
 */
package app.cancelflow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.experiment.config.CancelSubscriptionExperiment
import app.experiment.config.ExperimentHelper

class CancelViewModel : ViewModel() {

    val titleLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    fun setTitle(newTitle : String){
        titleLiveData.value = newTitle
    }

    // Experiment
    private val repository: CancelSubscriptionExperiment?
    var reasons: Array<String> = arrayOf()
        private set
    /**
     * Keys for the caller's fallback array, matched by position 0 to 4.
     */
    private var reasonLabels = mapOf(
        0 to "lowUsage",
        1 to "countryRestriction",
        2 to "canImproveApp",
        3 to "userCannotAfford",
        4 to "otherReason"
    )

    init {
        repository = ExperimentHelper.createCancelSubscription()
    }

    fun loadReasons(stringArray: Array<String>) {
        val repo = repository

        if (repo == null) {
            reasons = stringArray
            return
        }

        val optionList = repo.getOptions()
        val customOption = repo.getOption()

        if (!repo.isEnabled() || optionList == null || customOption == null) {
            reasons = stringArray
            return
        }

        // The experiment's single extra option goes after its list, so it always takes the last
        // index. Example: options A and B plus extra C give labels A, B, C and keys {0: A value,
        // 1: B value, 2: C value}.
        val list = optionList.toMutableList()
        list.add(customOption)

        val stringList = arrayListOf<String>()
        val reasonLabelsMap = mutableMapOf<Int, String>()

        for (i in list.withIndex()) {
            stringList.add(i.value.label)
            reasonLabelsMap.put(i.index, i.value.value)
        }

        reasons = stringList.toTypedArray()
        reasonLabels = reasonLabelsMap
    }

    var selectedReason: String? = ""
        set(value){
            // A null is dropped, so the earlier pick stays.
            if (value == null) return
            if(value != selectedReason){
                field = value
            }
        }

    fun toReasonKey(reason: String): String {
        // The first matching index wins; unknown text maps to -1, which has no key, so the result
        // is empty.
        val reasonIndex = reasons.withIndex().find { it.value == reason }?.index ?: -1

        return reasonLabels[reasonIndex] ?: ""
    }

    //Track user's typed reason when progressing further
    var typedReason:String=""
        set(inputReason){
            if(inputReason != typedReason) {
                field = inputReason
            }
        }

}
