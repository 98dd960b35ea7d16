package app.ui.picker

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.z_2

import api.core.ApiException

import app.api.ApiClient
import app.prefs.PrefsRegistry

import com.renrino.phonerengine.PhonerObject

import java.util.ArrayList
import java.util.Locale

class CountryPickerViewModel : ViewModel() {
    val loadingLiveData: z_2<Boolean> by lazy {
        z_2(false)
    }

    var initialized: Boolean = true

    fun loadCountries(activity: Activity)
    {
        loadingLiveData.o(true)
        ApiClient.getInstance().getAddresses(activity,
            ::onResponse,
            ::onError)
    }

    /**
     * Style 2 offers only localCountry, style 3 offers every locale country except localCountry,
     * and any other style offers them all. Blank codes are skipped and duplicates keep the first
     * locale's position.
     */
    fun populateCountries(pickerStyle: Int, localCountry: String)
    {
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
        // The loading flag is cleared on both the success and error paths.
        loadingLiveData.o(false)
        responseLiveData.o(response)
    }

    private fun onError(ex: ApiException)
    {
        loadingLiveData.o(false)
        errorLiveData.o(ex)
    }

    fun clearError()
    {
        errorLiveData.o(null)
    }


    var countries: Array<String>? = null

    val responseLiveData: z_2<PhonerObject> by lazy {
        // Starts from the value held in preferences, so observers have something before any load
        // finishes.
        z_2(PrefsRegistry.purchasePreferences.getUserAddresses())
    }

    val errorLiveData: z_2<ApiException> by lazy {
        z_2()
    }
}
