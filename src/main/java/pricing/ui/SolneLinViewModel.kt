/*
 * Keeps a per-country table of call and messaging credit rates and publishes it through LiveData
 * as a list split into sections. fetchPrices hands a listener to the request helper, and its
 * result goes through onResponse. An object success is wrapped in PriceInfo2Response and passed to
 * updateDataSet, which calls buildPriceList and then publishes dataSet on the main thread.
 * countryRates lives as long as the view model, so each response updates the entries left by
 * earlier ones instead of starting over.
 */
package pricing.ui

import logging.Logger
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.core.PhoneResult
import api.core.ResultListener
import app.analytics.SingleEventLiveData
import app.errors.ErrorHandler
import app.solnelin.CountryRate
import app.solnelin.SolneLinUiState
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.util.CountryUtils
import app.util.PhoneUtils
import com.renrino.phonerengine.responses.PriceInfo2Response
import com.renrino.textvault.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SolneLinViewModel : ViewModel() {
    private val loading by lazy { SingleEventLiveData<Boolean>() }
    private val spinner by lazy { SingleEventLiveData<Boolean>() }
    private val enabled by lazy { MutableLiveData(false) }
    private val rates by lazy { MutableLiveData<SolneLinUiState>() }
    /**
     * Keyed by country code. Entries are updated in place, so one CountryRate carries both its
     * call rates and its message rates.
     */
    private val countryRates = mutableMapOf<String, CountryRate>()
    /**
     * Fallback for any rate string that toIntOrNull cannot parse: "12" gives 12, but "n/a" gives
     * this value.
     */
    private val defaultValue = CountryRate.defaultIndex
    private var showFavorites = true

    /**
     * Replaced as a whole by buildPriceList. setShowFavorites republishes whatever it holds, which
     * is an empty list before the first successful response.
     */
    private var dataSet = mutableListOf<CreditsListItem>()

    fun getLoadingLiveData(): LiveData<Boolean> = loading
    fun getSpinnerLiveData(): LiveData<Boolean> = spinner
    fun getEnabledLiveData(): LiveData<Boolean> = enabled
    fun getRatesLiveData(): LiveData<SolneLinUiState> = rates

    private fun removeUnavailableCountries(
        voiceData: PriceInfo2Response.Voice,
        textData: PriceInfo2Response.Text,
    ) {
        // Keys are copied to a list first so entries can be removed from countryRates while
        // looping, without changing the collection being iterated.
        val rateKeys = countryRates.keys.toList()
        val voiceKeys = voiceData.country.map { it.country }.toSet()
        val textKeys = textData.country.map { it.country }.toSet()

        // A code stays if either list has it. With US and FR stored, voice listing US and text
        // listing neither, FR is removed and US is kept.
        rateKeys.forEach { rateKey ->
            if (!voiceKeys.contains(rateKey) && !textKeys.contains(rateKey)) {
                countryRates.remove(rateKey)
                Logger.error("Removed %s from results!", rateKey)
            }
        }
    }

    private fun buildCountryRate(countryCode: String): CountryRate {
        val countryName = CountryUtils.getCountryNameFromCode(countryCode)
        val dialingCode = CountryUtils.getDialCode(countryCode)

        return CountryRate(
            countryCode,
            countryName,
            dialingCode,
        )
    }

    private fun onResponse(
        isOnVoicePage: Boolean,
        response: PhoneResult,
    ) {
        // A failed request only sets loading to true; the rates and the list are left as they
        // were.
        if (response is PhoneResult.Failure) {
            loading.setValue(true)
            return
        }

        // Successes of any other kind are ignored.
        if (response !is PhoneResult.Success.ObjectSuccess) return
        val priceInfo = PriceInfo2Response(response.phonerObject)
        updateDataSet(priceInfo, isOnVoicePage)
    }

    private fun updateTextRates(textData: PriceInfo2Response.Text) {
        textData.country.forEach { countryData ->
            val countryCode = countryData.country
            if (countryCode.isNotEmpty()) {
                // getOrPut builds the entry only the first time a code is seen, so a country
                // already filled from the voice list keeps its call rates when message rates are
                // added here.
                countryRates.getOrPut(countryCode) {
                    buildCountryRate(countryCode)
                }.also {
                    it.updateRates(
                        countryData.outboundMinCreditsPerSMS.toIntOrNull() ?: defaultValue,
                        countryData.outboundMaxCreditsPerSMS.toIntOrNull() ?: defaultValue,
                        countryData.outboundMinCreditsPerMMS.toIntOrNull() ?: defaultValue,
                        countryData.outboundMaxCreditsPerMMS.toIntOrNull() ?: defaultValue,
                    )
                }
            }
        }
    }

    private fun updateVoiceRates(voiceData: PriceInfo2Response.Voice) {
        voiceData.country.forEach { countryData ->
            val countryCode = countryData.country
            if (countryCode.isNotEmpty()) {
                countryRates.getOrPut(countryCode) {
                    buildCountryRate(countryCode)
                }.also {
                    it.updateCallRates(
                        countryData.outboundMinCreditsPerMinute.toIntOrNull() ?: defaultValue,
                        countryData.outboundMaxCreditsPerMinute.toIntOrNull() ?: defaultValue,
                    )
                }
            }
        }
    }

    fun setShowFavorites(showFavorites: Boolean) {
        this.showFavorites = showFavorites
        // Republishes the current dataSet without rebuilding it, carrying the flag in the
        // isOnVoicePage field of the state.
        rates.setValue(
            SolneLinUiState(
                ratesList = dataSet,
                isOnVoicePage = showFavorites,
            ),
        )
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled.setValue(enabled)
    }

    fun buildPriceList(priceData: PriceInfo2Response): List<CreditsListItem> {
        val voiceData = priceData.voice
        val textData = priceData.text

        // Voice is merged first, then text, and pruning runs only after both. A country listed
        // only under text therefore survives.
        updateVoiceRates(voiceData)
        updateTextRates(textData)
        removeUnavailableCountries(voiceData, textData)

        // Resulting layout is the Favorites title, the favorite countries, the Countries title,
        // then every country in comparator order. With top countries [US] and rates for US and FR,
        // that is five items, and US appears twice.
        dataSet = countryRates.values.sortedWith(CountryRate.comparator).toMutableList()
        // An empty table yields an empty list with no titles at all.
        if (dataSet.isEmpty()) return dataSet
        val categorizedTitle = CreditsTitleItem(
            PhoneUtils.getStringRes(R.string.countries),
            CreditsTitleItem.CreditsTitleType.PRICE_LIST_TITLE,
        )
        dataSet.add(
            0,
            categorizedTitle,
        )
        // Top countries without a rate entry are dropped, but the Favorites title is still added
        // even if none remain.
        val favoritesDataSet = PhoneUtils.getTopCountries().mapNotNull { countryCode ->
            countryRates[countryCode]
        }.toMutableList<CreditsListItem>()
        val favoritesTitle = CreditsTitleItem(
            PhoneUtils.getStringRes(R.string.favorites),
            CreditsTitleItem.CreditsTitleType.PRICE_LIST_TITLE,
        )
        favoritesDataSet.add(
            0,
            favoritesTitle,
        )
        dataSet.addAll(0, favoritesDataSet)

        return dataSet
    }

    private fun updateDataSet(priceData: PriceInfo2Response, isOnVoicePage: Boolean) {
        // The list is built in viewModelScope. The LiveData writes then go to a main-thread scope,
        // because setValue must run on the main thread.
        viewModelScope.launch {
            buildPriceList(priceData)

            MainScope().launch {
                rates.setValue(
                    SolneLinUiState(
                        dataSet,
                        showFavorites,
                    ),
                )
                enabled.setValue(false)
                spinner.setValue(!isOnVoicePage) // Show spinner if not on voice page
            }
        }
    }

    fun fetchPrices(
        activity: Activity,
        isOnVoicePage: Boolean,
    ) {
        // The listener captures isOnVoicePage so the spinner state set later matches the page that
        // started the request.
        val listener = ResultListener<PhoneResult> { response ->
            onResponse(isOnVoicePage, response)
        }

        ErrorHandler.requestHelper.settings(
            activity,
            listener,
        )
    }
}
