/*
 * Holds picker state as LiveData: a loading flag, the fetched address response and any API error,
 * plus a list of country codes. loadCountries sets loading and starts the fetch. onResponse or
 * onError then clears loading before posting its result. responseLiveData starts from the
 * addresses already stored in preferences.
 */
package app.ui.picker

import android.app.Activity

import androidx.lifecycle.ViewModel
import app.errors.ErrorHandler
import androidx.lifecycle.MutableLiveData

import api.core.ApiException

import app.prefs.PrefsRegistry

import com.renrino.phonerengine.PhonerObject

import java.util.ArrayList
import java.util.Locale

class CountryPickerViewModel : ViewModel() {
    val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    var initialized: Boolean = true

    fun loadCountries(activity: Activity)
    {
        loadingLiveData.setValue(true)
        // Through the service that keeps the addresses in preferences, where PhoneUtils.findAddress
        // looks a picked address up.
        ErrorHandler.numberPurchaseApi.fetchAll(activity,
            ::onResponse,
            ::onError)
    }

    fun populateCountries(pickerStyle: Int, localCountry: String)
    {
        // Style 2 offers only localCountry, style 3 offers every locale country except
        // localCountry, and any other style offers them all.
        if (pickerStyle == 2)
        {
            countries = arrayOf(localCountry)
        }
        else
        {
            val countryMap = ArrayList<String>()
            val locales = Locale.getAvailableLocales()
            for (locale in locales)
            {
                var countryCode = locale.country.trim()
                // Many locales share a country, so the contains check keeps each code once; it
                // scans the whole list on every locale.
                if (countryCode.isNotEmpty() && !countryMap.contains(countryCode))
                {
                    if (pickerStyle != 3 || countryCode != localCountry)
                    {
                        countryMap.add(countryCode)
                    }
                }
            }
            countries = countryMap.toTypedArray()
        }
    }

    private fun onResponse(response: PhonerObject)
    {
        // setValue throws off the main thread, so fetchAll's callbacks must arrive on it.
        loadingLiveData.setValue(false)
        responseLiveData.setValue(response)
    }

    private fun onError(ex: ApiException)
    {
        loadingLiveData.setValue(false)
        errorLiveData.setValue(ex)
    }

    fun clearError()
    {
        // Observers then receive null and must handle that value.
        errorLiveData.setValue(null)
    }


    var countries: Array<String>? = null

    val responseLiveData: MutableLiveData<PhonerObject> by lazy {
        MutableLiveData(PrefsRegistry.purchasePreferences.getUserAddresses())
    }

    val errorLiveData: MutableLiveData<ApiException> by lazy {
        MutableLiveData()
    }
}
