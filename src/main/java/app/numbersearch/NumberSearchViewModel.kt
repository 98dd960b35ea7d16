/*
 * Runs a number search as two requests in a row. The first fetches the country list, picks the
 * "US" entry and a number feature that can be purchased, and the second searches available numbers
 * for that feature, using the query as the area code. Results come back through LiveData: loading
 * turns true when search starts and false on every success or failure path, while hasNumbers,
 * areaCodeError and failure carry single events for success, known search problems and other API
 * errors. The chosen numbers and feature stay readable as properties once hasNumbers fires.
 */
package app.numbersearch

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.ApiException
import api.core.ErrorCode
import api.core.isTrueString
import api.sim.ApiClients
import app.analytics.SingleEventLiveData
import app.errors.ErrorHandler
import app.numbersearch.AreaCodeViewModel.AreaCodeError
import app.numbersearch.AreaCodeViewModel.AreaCodeError.INVALID_AREA_CODE
import app.numbersearch.AreaCodeViewModel.AreaCodeError.NO_NUMBER_FOUND
import app.util.PhoneUtils
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.CountriesInfo2Response
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response

class NumberSearchViewModel : ViewModel() {
    /**
     * Holds the last non-null query passed to search, but the search itself sends the query
     * parameter as given, including null.
     */
    var query: String = ""
        private set

    /**
     * These are created lazily, on first access through their public getters or first use in a
     * callback.
     */
    private val hasNumbersLiveData by lazy { SingleEventLiveData<Boolean>() }
    private val failureLiveData by lazy { SingleEventLiveData<ApiException>() }
    private val errorLiveData by lazy { SingleEventLiveData<AreaCodeError>() }

    private val loadingLiveData = MutableLiveData<Boolean>()

    var numbers: List<PhoneNumbersInfo2Response.Number> = ArrayList()
        private set
    var selectedFeature: CountriesInfo2Response.Country.NumberList.NumberFeature? = null
        private set

    val hasNumbers: SingleEventLiveData<Boolean>
        get() = hasNumbersLiveData

    val failure: SingleEventLiveData<ApiException>
        get() = failureLiveData

    val areaCodeError: SingleEventLiveData<AreaCodeError>
        get() = errorLiveData

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    val region: String
        get() = "US"

    /**
     * The activity is passed through to both API calls, and a null query keeps the earlier stored
     * query.
     */
    fun search(activity: Activity?, query: String?) {
        if (query != null) {
            this.query = query
        }
        loadingLiveData.setValue(true)
        ErrorHandler.numbersService.fetchCountries(activity, { onCountriesLoaded(activity, query, it) }, ::onCountriesFailed)
    }

    private fun onCountriesLoaded(activity: Activity?, query: String?, resp: PhonerObject) {
        val countries = CountriesInfo2Response(resp).country
        // If the response has no "US" entry, the search ends with NO_NUMBER_FOUND and never
        // requests numbers.
        val selected = countries.filter { it.country == "US" }.firstOrNull()
        if (selected == null) {
            errorLiveData.setValue(NO_NUMBER_FOUND)
            loadingLiveData.setValue(false)
            return
        }
        // Features of type "local" that can be purchased come first, with any feature that can be
        // purchased as a fallback. For example, if the only local feature cannot be purchased and
        // one other type can, that other type is chosen.
        var features =
            selected.numberList.numberFeature.filter { it.canPurchaseNumber.isTrueString() && it.numberType == "local" }
        if (features.isEmpty()) {
            features =
                selected.numberList.numberFeature.filter { it.canPurchaseNumber.isTrueString() }
        }
        // The first match in response order wins, and requestNumbers reads this field for the
        // numberType.
        selectedFeature = features.firstOrNull()
        if (selectedFeature == null) {
            errorLiveData.setValue(NO_NUMBER_FOUND)
            loadingLiveData.setValue(false)
            return
        }
        requestNumbers(activity, query)
    }

    private fun onCountriesFailed(error: ApiException) {
        failureLiveData.setValue(error)
        loadingLiveData.setValue(false)
    }

    private fun requestNumbers(activity: Activity?, query: String?) {
        ApiClients.phonerApi.searchAvailableNumbers(
            activity = activity,
            countryCode = region,
            areaCode = query,
            pattern = null,
            numberType = selectedFeature?.numberType,
            number = "",
            hasLocalAddress = false,
            isFree = false,
            listener = ::onNumbersLoaded,
            errorListener = ::onNumbersFailed,
        )
    }

    private fun onNumbersLoaded(responseObject: PhonerObject) {
        val response = PhoneNumbersInfo2Response(responseObject)
        if (response.numbers.isEmpty()) {
            errorLiveData.setValue(NO_NUMBER_FOUND)
        } else {
            // Picks up to five numbers at random from the response. For example, 12 results give 5
            // random ones, and 3 results give all 3 in shuffled order.
            this.numbers = response.numbers.shuffled().take(5)
            hasNumbersLiveData.setValue(true)
        }
        loadingLiveData.setValue(false)
    }

    private fun onNumbersFailed(error: ApiException) {
        // Only the INVALID_AREA_CODE error code goes to areaCodeError, and every other API error
        // goes to failure.
        if (error.errorType == ErrorCode.INVALID_AREA_CODE) {
            errorLiveData.setValue(INVALID_AREA_CODE)
        } else {
            failureLiveData.setValue(error)
        }

        loadingLiveData.setValue(false)
    }

    // region is always "US", so this tells whether the user's country is the US
    val isDefaultRegionUs: Boolean
        get() = PhoneUtils.getUserCountry() == region
}
