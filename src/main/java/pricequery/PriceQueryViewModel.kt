/*
 * Runs two network lookups for a phone-number screen and publishes their outcomes as one-shot
 * events. fetchPriceInfo and fetchQueryInfo each raise the shared loading flag and pass the voice
 * API a callback. That callback clears the flag and posts a result holding either a response or an
 * error. fetchQueryInfo sends phoneNumber, so that field must be set before it is called.
 */
package pricequery

import app.util.normalizeNumber
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.ApiException
import api.core.LookupType
import api.core.PhoneResult
import api.sim.ApiClients
import app.analytics.SingleEventLiveData
import app.util.PhoneUtils
import com.renrino.phonerengine.responses.PriceInfo2Response
import com.renrino.phonerengine.responses.QueryInfoResponse

class PriceQueryViewModel : ViewModel() {
    /**
     * Sent as the number to query by fetchQueryInfo; it stays empty until a caller assigns it.
     */
    var phoneNumber: String = ""

    /**
     * Both fetches share this flag, so when requests overlap the first reply turns it off while
     * the other request is still pending.
     */
    private val loading = MutableLiveData(false)
    val loadingState: LiveData<Boolean> get() = loading

    private val priceInfoLiveData: SingleEventLiveData<PriceInfo> = SingleEventLiveData()
    val priceInfo get() = priceInfoLiveData

    private val queryInfoLiveData: SingleEventLiveData<QueryInfo> = SingleEventLiveData()
    val queryInfo get() = queryInfoLiveData

    fun fetchPriceInfo(activity: Activity?) {
        // LiveData.setValue must run on the main thread, so this method and the API callback both
        // have to run there.
        loading.setValue(true)
        ApiClients.voiceApi.getPriceInfo(activity, ::onPriceResponse)
    }

    private fun onPriceResponse(response: PhoneResult) {
        // The flag is cleared before the when, so reply kinds that post nothing still end the
        // loading state.
        loading.setValue(false)

        when (response) {
            is PhoneResult.Failure -> priceInfoLiveData.setValue(PriceInfo(error = response.error))
            is PhoneResult.Success.ObjectSuccess -> priceInfoLiveData.setValue(PriceInfo(PriceInfo2Response(response.phonerObject)))
            else -> return
        }
    }

    /**
     * Returns the contact name, or an empty string when no contact matches, paired with the
     * normalized number in international format.
     */
    fun splitNumber(number: String?): Pair<String, String> {
        val normalizedNumber = normalizeNumber(number, true)
        val formattedNumber = PhoneUtils.formatInternational(normalizedNumber)
        // No contact gives no name (the lookup answers null), not a missing one.
        val name = PhoneUtils.lookupContactName(normalizedNumber).orEmpty()

        return Pair(name, formattedNumber)
    }

    fun fetchQueryInfo(
        activity: Activity?,
        queryInfoType: LookupType,
        isPaid: Boolean,
        caller: QueryCaller
    ) {
        loading.setValue(true)
        // The API receives the negation of isPaid. The lambda captures the type and caller so each
        // reply is tagged with the request that made it.
        ApiClients.voiceApi.queryInfo(activity, phoneNumber, queryInfoType, !isPaid) {
            onQueryResponse(it, queryInfoType, caller)
        }
    }

    private fun onQueryResponse(
        response: PhoneResult,
        queryInfoType: LookupType,
        caller: QueryCaller
    ) {
        loading.setValue(false)
        when (response) {
            is PhoneResult.Failure ->
                queryInfoLiveData.setValue(
                    QueryInfo(
                        error = response.error,
                        queryType = queryInfoType,
                        caller = caller
                    )
                )

            is PhoneResult.Success.ObjectSuccess ->
                queryInfoLiveData.setValue(
                    QueryInfo(
                        response = QueryInfoResponse(response.phonerObject),
                        queryType = queryInfoType,
                        caller = caller
                    )
                )

            else -> return
        }
    }

    enum class QueryCaller {
        /**
         * The initial query.
         */
        INITIAL_QUERY,

        /**
         * A paid query.
         */
        PAID_QUERY
    }

    /**
     * onPriceResponse sets exactly one of the two fields.
     */
    data class PriceInfo(
        val response: PriceInfo2Response? = null,
        val error: ApiException? = null
    )

    data class QueryInfo(
        val response: QueryInfoResponse? = null,
        val error: ApiException? = null,
        val queryType: LookupType,
        val caller: QueryCaller
    )
}
