/*
 * Fetches eSIM products and the user's SIMs, caching the results in
 * PrefsRegistry.phonerPreferences. fetchProducts sends the stored hash while a cached product list
 * exists. If the response is marked as coming from cache, it returns the stored products;
 * otherwise it stores the new products and their token. fetchSimsWithOptions stores either the SIM
 * list or the archive, depending on hasSim and returnType. fetchSims calls it with default values.
 */
package app.errors

import logging.Logger
import android.app.Activity
import api.core.ApiException
import api.core.ResultListener
import api.core.isTrueString
import api.sim.ApiClients
import app.analytics.SimPlanManager
import app.prefs.PrefsRegistry
import app.util.AppUtils
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.phonerengine.responses.UserGetSimsResponse
import java.util.Locale

class ProductSimsApi {

    fun fetchProducts(
        activity: Activity?,
        listener: ResultListener<ProductsResponse>,
        errorListener: ResultListener<ApiException>
    ) {
        val cachedProducts = PrefsRegistry.phonerPreferences.esimProducts
        val cachedRegion = PrefsRegistry.phonerPreferences.esimProductsHash

        val country = Locale.getDefault().country
        // The stored hash is sent only when both a cached product list and a non-empty hash exist;
        // in any other case an empty value is sent.
        val region = if (cachedProducts != null && cachedRegion.isNotEmpty()) cachedRegion else ""

        ApiClients.purchaseApi.getAvailableProducts(
            activity,
            true,
            "",
            "",
            "stripe",
            true,
            country,
            region,
            false,
            false,
            ResultListener { phoner ->
                val response = ProductsResponse(phoner)
                // A fromCache answer still takes the storing path when no cached products exist,
                // so listener gets a result either way. The token saved here is the hash sent on
                // the next call.
                if (response.fromCache.isTrueString() && cachedProducts != null) {
                    listener.onResult(cachedProducts)
                } else {
                    PrefsRegistry.phonerPreferences.setEsimProducts(phoner)
                    PrefsRegistry.phonerPreferences.esimProductsHash = response.token
                    listener.onResult(response)
                }
            },
            errorListener
        )
    }

    fun fetchSimsWithOptions(
        activity: Activity?,
        hasSim: Boolean = false,
        returnType: Int = -1,
        hasActive: Int = -1,
        listener: ResultListener<UserGetSimsResponse>,
        errorListener: ResultListener<ApiException>
    ) {
        val deviceId = AppUtils.getDeviceId()
        // Emptiness is checked before the request, so the callback acts on the state at the time
        // of the call.
        val simIdIsNull = PrefsRegistry.phonerPreferences.simId.isEmpty()

        ApiClients.simPlanApi.getSims(
            activity,
            hasSim,
            returnType,
            hasActive,
            deviceId,
            ResultListener { phoner ->
                val response = UserGetSimsResponse(phoner)
                // hasSim false stores the SIM list, and sets simId only when it was empty and an
                // active SIM is found. hasSim true stores the archive only for returnType -1 or 1;
                // other values store nothing. The listener always receives the response.
                if (!hasSim) {
                    if (simIdIsNull) {
                        SimPlanManager.findActiveSim(response)?.let { product ->
                            PrefsRegistry.phonerPreferences.simId = product.simId
                            Logger.log("Seting sim id!")
                        }
                    }
                    PrefsRegistry.phonerPreferences.setUserSims(phoner)
                } else if (returnType == -1 || returnType == 1) {
                    PrefsRegistry.phonerPreferences.setUserArchive(phoner)
                }
                listener.onResult(response)
            },
            errorListener
        )
    }

    fun fetchSims(
        activity: Activity?,
        listener: ResultListener<UserGetSimsResponse>,
        errorListener: ResultListener<ApiException>
    ) {
        // Same as calling fetchSimsWithOptions with its default values.
        fetchSimsWithOptions(activity, false, -1, -1, listener, errorListener)
    }
}
