package api.sim

import android.app.Activity
import api.core.ApiException
import api.core.ClientPreferences
import api.core.PhoneResult
import api.core.ResultListener
import api.core.ValidationState
import api.core.isTrueString
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.CheckValidEsdidResponse
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Each call starts from getUserParams(), adds its own keys, builds the URL for one named endpoint and
 * sends it. The result and error listeners are joined into one by toPhonerListener. Booleans
 * always go out as the literal strings "true" or "false".
 */
class SimPlanApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {
  /**
   * Get the renewal history of a data plan subscription.
   *
   * @param esdid The esdid of the sim
   * @param subscriptionId The plan id to fetch renewal history for
   * @param page The page number to fetch
   * @param pageSize The number of plans to fetch per page
   * @param listener The listener to be notified with the resulting renewal history
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getDataPlanRenewalHistory(
    activity: Activity?,
    esdid: String,
    subscriptionId: String,
    page: Int = -1,
    pageSize: Int = -1,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["esdid"] = esdid
    params["subscriptionId"] = subscriptionId
    // -1 means "not given", so the key is left out and the server chooses the paging. Any other
    // value, including 0 or a negative number, is sent as it is.
    if (page != -1) params["page"] = page.toString()
    if (pageSize != -1) params["pageSize"] = pageSize.toString()

    val url = buildUrl("getDataPlanRenewalHistory", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Add a manual top up for a data plan subscription
   *
   * @param esdid The esdid of the sim
   * @param platformPriceId The ID of the price of the plan for this specific mobile device type
   * @param isOneTime If the purchase is becoming the new auto renew plan or not
   * @param listener The listener to be notified with the resulting top up
   * @param errorListener The listener to be notified with the resulting error
   */
  fun manualTopUpDataPlanSubscription(
    activity: Activity?,
    esdid: String,
    platformPriceId: String,
    isOneTime: Boolean,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["esdid"] = esdid
    params["platformPriceId"] = platformPriceId
    params["isOneTime"] = if (isOneTime) "true" else "false"

    val url = buildUrl("manualTopUpDataPlanSubscription", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Get all sims and their active plans.
   * Optionally filter by archived plans.
   * Optionally filter by esdid.
   *
   * @param isArchivedPlans If we should return the plans which are no longer active
   * @param page The page number to fetch
   * @param pageSize The number of plans to fetch per page
   * @param esdid The esdid of the sim
   * @param listener The listener to be notified with the resulting sims
   * @param errorListener The listener to be notified with the resulting error
   */
  fun getSims(
    activity: Activity?,
    isArchivedPlans: Boolean,
    page: Int,
    pageSize: Int,
    esdid: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["isArchivedPlans"] = if (isArchivedPlans) "true" else "false"
    // getSims has no defaults, so callers pass -1 for page or pageSize to leave them out. An empty
    // esdid likewise drops the esdid filter rather than sending an empty key.
    if (page != -1) params["page"] = page.toString()
    if (pageSize != -1) params["pageSize"] = pageSize.toString()
    if (esdid.isNotEmpty()) params["esdid"] = esdid

    // The endpoint name is userGetSims, which differs from the method name.
    val url = buildUrl("userGetSims", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Handles a subscriptions auto renewal status
   *
   * @param esdid The esdid of the sim
   * @param subscriptionId The plan id to update
   * @param isAutoRenew If the sim should auto renew or not
   * @param listener The listener to be notified with the resulting new subscription status
   * @param errorListener The listener to be notified with the resulting error
   */
  fun changeSubscriptionAutoRenewal(
    activity: Activity?,
    esdid: String,
    subscriptionId: String,
    isAutoRenew: Boolean,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["esdid"] = esdid
    params["subscriptionId"] = subscriptionId
    params["isAutoRenew"] = if (isAutoRenew) "true" else "false"

    val url = buildUrl("changeSubscriptionAutoRenewal", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Checks if the esdid is valid
   *
   * @param esdid The esdid of the sim
   * @param listener The listener to be notified with the resulting valid esdid
   * @param errorListener The listener to be notified with the resulting error
   */
  fun checkValidEsdid(
    activity: Activity?,
    esdid: String,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["esdid"] = esdid

    val url = buildUrl("checkValidEsdid", params)

    sendTaggedRequest(
      url,
      activity,
      toPhonerListener(listener, errorListener),
      {
        // A successful object result also stores whether the esdid is valid in ClientPreferences,
        // alongside the normal listener. Any isValid value that isTrueString rejects is stored as
        // INVALID. Errors and other result types leave the stored state unchanged.
        when (it) {
          is PhoneResult.Success.ObjectSuccess -> {
            val isValidString = CheckValidEsdidResponse(it.phonerObject).isValid
            val valid = if (isValidString.isTrueString()) ValidationState.VALID else ValidationState.INVALID
            ClientPreferences.setEsimValidDeviceId(valid)
          }
          else -> {}
        }
      }
    )
  }

  /**
   * Create subscription
   *
   * @param esdid The esdid of the sim
   * @param platformPriceId The ID of the price of the plan for this specific mobile device type
   * @param simSubscriptionInstanceIdToCheck Do final check before activating data
   * @param isOneTime If the purchase is becoming the new auto renew plan or not
   * @param listener The listener to be notified with the resulting data plan
   * @param errorListener The listener to be notified with the resulting error
   */
  fun createSubscription(
    activity: Activity?,
    esdid: String,
    platformPriceId: String,
    simSubscriptionInstanceIdToCheck: String,
    isOneTime: Boolean,
    listener: ResultListener<in PhonerObject>,
    errorListener: ResultListener<ApiException>
  ) {
    val params = getUserParams()
    params["esdid"] = esdid
    params["platformPriceId"] = platformPriceId
    params["isOneTime"] = if (isOneTime) "true" else "false"
    // The check id is optional, and an empty string means the key is not sent at all.
    if (simSubscriptionInstanceIdToCheck.isNotEmpty()) params["simSubscriptionInstanceIdToCheck"] = simSubscriptionInstanceIdToCheck

    val url = buildUrl("createSubscription", params)

    sendTaggedRequest(url, activity, toPhonerListener(listener, errorListener))
  }

  /**
   * Request json
   *
   * @param url The url to request
   * @param listener The listener to be notified with the resulting json
   * @param errorListener The listener to be notified with the resulting error
   */
  fun requestJson(
    activity: Activity?,
    url: String,
    listener: ResultListener<JSONObject>,
    errorListener: ResultListener<ApiException>,
  ) {
    // The url is used exactly as given. It does not go through buildUrl and gets no getUserParams(),
    // and the result arrives as a raw JSONObject rather than a PhonerObject.
    sendJsonRequest(url, activity, toJsonListener(listener, errorListener))
  }
}
