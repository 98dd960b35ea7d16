/*
 * Holds the state of an area-code picker: the three typed digits joined into areaCode, the nearby
 * area codes loaded from the phone API, and a selected index kept within 0 to 3. fetchAreaCodes
 * starts the request, and its callback stores the list and then reports true or false through
 * success.
 */
package app.numbersearch

import app.analytics.SingleEventLiveData
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.sim.ApiClients
import com.renrino.phonerengine.responses.AvailableNearbyAreaCodesResponse
import api.core.PhoneResult

class AreaCodeViewModel : ViewModel() {
    enum class AreaCodeError { INVALID_AREA_CODE, NO_NUMBER_FOUND }

    var areaCode: String = ""
        private set

    var areaCodes: List<AvailableNearbyAreaCodesResponse.AreaCode> = ArrayList()
        private set

    private val successLiveData by lazy { SingleEventLiveData<Boolean>() }
    private val indexLiveData by lazy { MutableLiveData(0) }

    val index: LiveData<Int> get() = indexLiveData
    val success: SingleEventLiveData<Boolean> get() = successLiveData

    /**
     * Writes areaCode only when every argument is exactly one character, so "4", "1", "5" gives
     * "415"; otherwise the previous value stays.
     */
    fun setAreaCodeDigits(firstDigit: String, secondDigit: String, thirdDigit: String) {
        if (firstDigit.length == 1 && secondDigit.length == 1 && thirdDigit.length == 1) {
            areaCode = firstDigit + secondDigit + thirdDigit
        }
    }

    private fun onAreaCodesLoaded(result: PhoneResult) {
        when (result) {
            is PhoneResult.Success.ObjectSuccess -> {
                // The list is replaced before success is set, so an observer reacting to true
                // reads the new list; any other result keeps the old list and reports false.
                areaCodes =
                    AvailableNearbyAreaCodesResponse(result.phonerObject).areaCode
                successLiveData.value = true
            }

            else -> successLiveData.value = false
        }
    }

    fun fetchAreaCodes(activity: Activity) {
        ApiClients.phonerApi.getAvailableNearbyAreaCodes(activity, ::onAreaCodesLoaded)
    }

    /**
     * Values outside 0..3, such as -1 or 4, are dropped and the current index is kept.
     */
    fun setSelectedIndex(index: Int) {
        if (index >= 0 && index <= 3) {
            indexLiveData.value = index
        }
    }
}
