/*
 * Keeps per-user state in two places: flags and strings written through the `clientPreferences`
 * editor, and values read from the shared `ClientPreferences` user info, extended user info and
 * endpoint list. Pools are kept as XML text under "pools", and each read parses that text into a
 * new `PhonerObject`. Every pool write goes through `savePools`, which also sets Firebase user
 * properties and publishes the pools to the binding manager. User info writes go through
 * `saveUserInfo`, which can report credits before handing the object to `ClientPreferences`.
 * Entitlement checks such as `hasUnlimitedAccess` and `hasAnyPlan` combine the server flags with
 * the local selection flag.
 */
package app.prefs

import api.core.ApiException
import api.core.ClientPreferences
import api.core.ConfigKey
import api.core.IdPrefix
import api.core.RegistrationStatus
import api.core.isTrueString
import app.analytics.AdvertisingIdHelper
import app.util.stripPrefix
import com.renrino.phoner.PhonerApplication
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.EndPointsResponse
import com.renrino.phonerengine.responses.PoolsResponse
import com.renrino.phonerengine.responses.UserCompletedActivitiesResponse
import com.renrino.phonerengine.responses.UserInfoResponseSubscriptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

class UserStorage : BasePreferences() {

    /**
     * Returns null until `savePools` has stored something. Each call builds a fresh object from
     * the text, so changes to it last only if it is passed back to `savePools`.
     */
    private fun getStoredPools(): PhonerObject? {
        val poolsStr = clientPreferences.getString("pools", null)
        return if (poolsStr != null) PhonerObject(poolsStr) else null
    }

    /**
     * False when no endpoints are loaded or when every endpoint's email is empty.
     */
    fun hasEndPointEmail(): Boolean {
        val endPointsResponse = ClientPreferences.userEndPoints ?: return false
        return endPointsResponse.endPoint.any { it.emailAddress.isNotEmpty() }
    }

    fun hasEndPointAddresses(): Boolean {
        val endPointsResponse = ClientPreferences.userEndPoints ?: return false
        return endPointsResponse.endPoint.any { it.phoneNumber.isNotEmpty() }
    }

    /**
     * False both when no pools are stored and when the stored pool list is empty.
     */
    fun hasPools(): Boolean = getPoolsResponse()?.pool?.let { it.size > 0 } ?: false

    /**
     * The status comes from user info through `getRegistrationStatus`. Any of these three states
     * asks the user to act.
     */
    fun needsRegistrationAction(): Boolean {
        val status = getRegistrationStatus()
        return status in listOf(
            RegistrationStatus.RECOMMENDED,
            RegistrationStatus.REQUIRED,
            RegistrationStatus.FAILED
        )
    }

    /**
     * The expiry is compared with `System.currentTimeMillis()`, so it is in epoch milliseconds. A
     * missing key reads as 0, which is always in the past, so the result is false.
     */
    fun isHideAdsActive(): Boolean {
        val expirationAdsDate = hideAdsExpirationDate ?: return false
        return System.currentTimeMillis() < expirationAdsDate
    }

    /**
     * `&&` binds tighter than `||`, so trial eligibility is needed in both branches. For example,
     * trial true, discount false and selected true gives true. Trial false gives false whatever
     * the other flags are.
     */
    fun hasUnlimitedAccess(): Boolean =
        isDiscountEligible && isTrialEligible || isTrialEligible && isSelectedForUnlimited

    //endpoint stuff
    fun hasEndPointWithEmail(email: String): Boolean {
        // An empty query returns early, so endpoints with blank emails never count as a match.
        if (email.isEmpty()) return false
        val endPointsResponse = ClientPreferences.userEndPoints ?: return false
        return endPointsResponse.endPoint.any { it.emailAddress == email }
    }

    fun hasEndPointWithNumber(number: String): Boolean {
        if (number.isEmpty()) return false
        val endPointsResponse = ClientPreferences.userEndPoints ?: return false
        // Each endpoint number has `stripPrefix` with `IdPrefix.ENDPOINT` applied before the
        // compare. Callers must pass the number in that stripped form.
        return (endPointsResponse.endPoint.any { stripPrefix(it.phoneNumber, IdPrefix.ENDPOINT) == number })
    }

    fun clearSelectedForUnlimited() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYSELECTEDFORUNLIMITED", false)
        editor.apply()
    }

    fun setAppsFlyerCampaign(campaign: String) {
        val editor = clientPreferences.edit()
        editor.putString("KEYAPPSFLYERCAMPAIGN", campaign)
        editor.apply()
    }

    fun setAdConsent(hasAdConsent: Boolean) {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASADCONSENT", hasAdConsent)
        editor.apply()
    }

    fun setConfirmedUnlimitedEligibility() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASCONFIRMEDUNLIMITEDELIGIBILITY", true)
        editor.apply()
    }

    fun setRegisteredAtEnBefore() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASREGISTEREDATENBEFORE", true)
        editor.apply()
    }

    fun setAppsFlyerMappingSent() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASSENTAPPSFLYERMAPPING", true)
        editor.apply()
    }

    fun setFirebaseMappingSent() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASSENTFIREBASEMAPPING", true)
        editor.apply()
    }

    /**
     * Null when there is no user info, no "Subscriptions" child or no matching number. With
     * duplicate numbers, the first one wins.
     */
    fun findSubscriptionByNumber(number: String): UserInfoResponseSubscriptions.Subscription? {
        val userinfoSubs = getSubscriptions() ?: return null
        return userinfoSubs.subscription.firstOrNull { number == it.subscriptionNumber }
    }

    fun setAdConsentShown() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYHASSHOWNADCONSENT", true)
        editor.apply()
    }

    fun getRegistrationStatus(): RegistrationStatus {
        // A missing user info object or key becomes code 0 before it is passed to `fromCode`.
        val i = ClientPreferences.userInfo?.getInt("registrationStatus", 0) ?: 0
        return RegistrationStatus.fromCode(i)
    }

    fun savePools(po: PhonerObject) {
        val editor = clientPreferences.edit()
        editor.putString("pools", po.toXmlString())
        editor.apply()

        // Only the first child's minutes and texts are reported, and a missing value is sent as
        // "0". An empty pools object is still stored and published.
        if (po.childCount >= 1) {
            val pool = po.getChildAt(0)
            val minutes = pool.getInt("minutes", 0)
            val texts = pool.getInt("texts", 0)

            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(PhonerApplication.instance)
            firebaseAnalytics.setUserProperty("Mins", minutes.toString())
            firebaseAnalytics.setUserProperty("Texts", texts.toString())
        }

        // Subscribers to "pools" receive the same object that was just written to storage.
        PhonerApplication.instance.bindingManager.publish("pools", po)
    }

    fun setSelectedForUnlimited() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYSELECTEDFORUNLIMITED", true)
        editor.apply()
    }

    fun isSubscriptionActive(number: String): Boolean {
        val sub = findSubscriptionByNumber(number)
        // Finding the subscription is not enough: its auto-renew status string must also pass
        // `isTrueString`.
        return sub?.subscriptionAutoRenewStatus.isTrueString()
    }

    fun setSkipAten() {
        val editor = clientPreferences.edit()
        editor.putBoolean("KEYSKIPATEN", true)
        editor.apply()
    }

    fun setUniqueId(id: String) {
        val editor = clientPreferences.edit()
        editor.putString("KEYUNIQUEID", id)
        editor.apply()
    }

    fun saveUserCompletedActivities(userCompletedActivities: PhonerObject) {
        val editor = clientPreferences.edit()
        editor.putString("KEYUSERCOMPLETEDACTIVITIES", userCompletedActivities.toXmlString())
        editor.apply()
    }

    /**
     * Writes the given value as credits and saves it with credit tracking. Does nothing when no
     * user info is loaded.
     */
    fun addCredits(credits: Int) {
        val userInfo: PhonerObject? = ClientPreferences.userInfo
        if (userInfo != null) {
            userInfo.setInt("credits", credits)
            saveUserInfo(userInfo)
        }
    }


    /**
     * When `trackCredits` is true, the current credits are set as a Firebase user property before
     * storing. `setUserAttribute` passes false, so attribute writes skip this.
     */
    fun saveUserInfo(userInfo: PhonerObject, trackCredits: Boolean = true) {
        if (trackCredits) {
            val credits = userInfo.getInt("credits", 0)
            Firebase.analytics.setUserProperty("Credits", "$credits")
        }
        ClientPreferences.setUserInfo(userInfo)
    }

    /**
     * Returns the first non-empty email in endpoint order, or "" when there is none.
     */
    fun getEndPointEmail(): String {
        val endPointsResponse = ClientPreferences.userEndPoints ?: return ""
        for (it in endPointsResponse.endPoint) {
            if (it.emailAddress.isNotEmpty()) return it.emailAddress
        }
        return ""
    }

    /**
     * Returns at once if an id is already stored. Until the coroutine calls `setUniqueId`,
     * `hasUniqueId` stays false. Any id stored by `getOrCreateUniqueId` in the meantime is
     * replaced.
     */
    fun setupUniqueId(scope: CoroutineScope) {
        if (hasUniqueId) return
        scope.launch {
            // Missing or zeroed-out advertising ids fall back to a random UUID
            val (advertisingId, _) = AdvertisingIdHelper().getAdvertisingIdInformation()
            // An id made only of '0' and '-' characters, such as
            // 00000000-0000-0000-0000-000000000000, is discarded and a random UUID is used
            // instead.
            val id = advertisingId?.takeUnless { it.all { c -> c == '0' || c == '-' } }
                ?: UUID.randomUUID().toString()
            setUniqueId(id)
        }
    }

    /**
     * Only the first pool whose country matches is updated. A missing counter starts at 0, so 5
     * stored plus 3 minutes gives 8. Saving re-reports the first pool to Firebase and republishes.
     * Nothing happens if no pools are stored or no country matches.
     */
    fun addToPoolCounter(country: String, name: String, minutes: Long) {
        val pools = getStoredPools() ?: return
        pools.firstOrNull { po -> po.getString("country", "") == country }?.let { pool ->
            val current = pool.getLong(name, 0)
            pool.setLong(name, current + minutes)
            savePools(pools)
        }
    }

    fun getEndPointsWithAddress(): List<EndPointsResponse.EndPoint> {
        val endPointsResponse = ClientPreferences.userEndPoints ?: return emptyList()
        return endPointsResponse.endPoint.filter { it.phoneNumber.isNotEmpty() }
    }

    fun setUserAttribute(attributeName: String, attributeValue: String): Boolean {
        // Returns early only when both name and value are empty. An empty name with a value is
        // still written.
        if (attributeName.isEmpty() && attributeValue.isEmpty()) return false
        val userInfo = ClientPreferences.userInfo ?: return false
        userInfo.setString(attributeName, attributeValue)
        saveUserInfo(userInfo, false)
        return true
    }

    fun getPoolsResponse(): PoolsResponse? {
        val pools = getStoredPools() ?: return null
        return PoolsResponse(pools)
    }

    /**
     * Unlike `setupUniqueId`, this creates the UUID synchronously and stores it, so later calls
     * return the same id.
     */
    fun getOrCreateUniqueId(): String {
        var uniqueId = clientPreferences.getString("KEYUNIQUEID", null)
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString()
            val editor = clientPreferences.edit()
            editor.putString("KEYUNIQUEID", uniqueId)
            editor.apply()
        }
        return uniqueId
    }

    @Throws(ApiException::class)
    fun getUserCompletedActivities(): UserCompletedActivitiesResponse? {
        val userCompletedActivities = clientPreferences.getString("KEYUSERCOMPLETEDACTIVITIES", null)
        // Null when no activities have been saved. Parsing the stored XML is declared to possibly
        // throw `ApiException`.
        return if (userCompletedActivities != null) UserCompletedActivitiesResponse(PhonerObject(userCompletedActivities)) else null
    }

    fun getSubscriptions(): UserInfoResponseSubscriptions? {
        val userInfo: PhonerObject? = ClientPreferences.userInfo
        if (userInfo != null) {
            // Subscriptions live as a child node of user info, not under their own key.
            val phonerObjectSubs: PhonerObject? = userInfo.findChild("Subscriptions")
            if (phonerObjectSubs != null) return UserInfoResponseSubscriptions(phonerObjectSubs)
        }
        return null
    }

    /**
     * This eligibility is derived from the `hasPurchasedCredits` flag in the extended user info.
     */
    val isFreeNumberEligible: Boolean
        get() = ClientPreferences.extendedUserInfo?.hasPurchasedCredits.isTrueString()

    val hasRegisteredAtEnBefore: Boolean
        get() = clientPreferences.getBoolean("KEYHASREGISTEREDATENBEFORE", false)

    val isDiscountEligible: Boolean
        get() = ClientPreferences.extendedUserInfo?.hasSavedUnlimitedEligibleBefore.isTrueString()

    val hasSentAppsFlyerMapping: Boolean
        get() = clientPreferences.getBoolean("KEYHASSENTAPPSFLYERMAPPING", false)

    val hasSentFirebaseMapping: Boolean
        get() = clientPreferences.getBoolean("KEYHASSENTFIREBASEMAPPING", false)

    val hasShownAdConsent: Boolean
        get() = clientPreferences.getBoolean("KEYHASSHOWNADCONSENT", false)

    val hasSkippedAten: Boolean
        get() = clientPreferences.getBoolean("KEYSKIPATEN", false)

    /**
     * Any stored string counts, including one written by `getOrCreateUniqueId`.
     */
    val hasUniqueId: Boolean
        get() = clientPreferences.getString("KEYUNIQUEID", null) != null

    val isPremiumUser: Boolean
        get() = ClientPreferences.extendedUserInfo?.topupEligible.isTrueString()

    val isAgeRestricted: Boolean
        get() = clientPreferences.getBoolean("KEYISADAGERESTRICTED", false)

    val hasPremiumAccess: Boolean
        get() = ClientPreferences.extendedUserInfo?.isCurrentlyUnlimited.isTrueString()

    val isFreeNumberUser: Boolean
        get() = ClientPreferences.userInfo?.getBoolean("freeNumberUser", false) ?: false

    val hasPurchases: Boolean
        get() = numPurchases > 0

    val isSelectedForUnlimited: Boolean
        get() = clientPreferences.getBoolean("KEYSELECTEDFORUNLIMITED", false)

    val isTrialEligible: Boolean
        get() = ClientPreferences.extendedUserInfo?.unlimitedEligible.isTrueString()

    /**
     * True if the server reports the user as currently unlimited, or if `hasUnlimitedAccess`
     * holds.
     */
    val hasAnyPlan: Boolean
        get() = hasPremiumAccess || hasUnlimitedAccess()

    val appsFlyerCampaign: String
        get() = clientPreferences.getString("KEYAPPSFLYERCAMPAIGN", "") ?: ""

    val isVoipFallbackEnabled: Boolean
        get() = ClientPreferences.userInfo?.getBoolean(ConfigKey.VOIP_FALLBACK.getKey(), false) ?: false

    val voipFallbackEndpoint: String
        get() = ClientPreferences.userInfo?.getString(ConfigKey.VOIP_FALLBACK_EP.getKey(), "") ?: ""

    val subscriptionDescriptionConfig: String
        get() = clientPreferences.getString("KEYSUBSDESCRIPTIONCONFIG", "") ?: ""

    val subscriptionDynamicConfig: String
        get() = clientPreferences.getString("KEYSUBSDYNAMICCONFIG", "") ?: ""

    /**
     * Null only when user info is missing. A loaded user info without the key yields 0.
     */
    val hideAdsExpirationDate: Long?
        get() = ClientPreferences.userInfo?.getLong("hideAdsExpirationDate", 0)

    val numPurchases: Int
        get() = ClientPreferences.userInfo?.getInt("numPurchases", 0) ?: 0

    /**
     * An empty stored country is turned into null, so callers check only for null.
     */
    val country: String?
        get() = ClientPreferences.userInfo?.getString("country")?.takeIf { it.isNotEmpty() }

    val credits: Int
        get() = ClientPreferences.userInfo?.getInt("credits", 0) ?: 0

    val hasAdConsent: Boolean
        get() = clientPreferences.getBoolean("KEYHASADCONSENT", false)

    val hasConfirmedUnlimitedEligibility: Boolean
        get() = clientPreferences.getBoolean("KEYHASCONFIRMEDUNLIMITEDELIGIBILITY", false)

    fun hasCredits(): Boolean = credits > 0

    /**
     * Uses `<= 0`, so a negative balance counts as out of credits, matching the negation of
     * `hasCredits`.
     */
    val isOutOfCredits: Boolean
        get() = credits <= 0

    /**
     * A user name marks a full account; without one the session is a guest's.
     */
    fun isGuest(): Boolean = ClientPreferences.userName.isEmpty()

    /**
     * Account states the server reports in user info; absent flags read as false.
     */
    fun isSuspended(): Boolean = ClientPreferences.userInfo?.getBoolean("suspended", false) ?: false

    fun isPurchaseDisabled(): Boolean = ClientPreferences.userInfo?.getBoolean("purchaseDisabled", false) ?: false

    fun isExchangeBlocked(): Boolean = ClientPreferences.userInfo?.getBoolean("exchangeBlocked", false) ?: false

    /**
     * This is a local flag, set separately from the server subscription data that
     * `isSubscriptionActive` reads.
     */
    var isSubscribed: Boolean
        get() = clientPreferences.getBoolean("KEYISSUBSCRIBED", false)
        set(subscribed) {
            val editor = clientPreferences.edit()
            editor.putBoolean("KEYISSUBSCRIBED", subscribed)
            editor.apply()
        }
}
