/*
 * Wraps one private SharedPreferences file, KEYCLIENTSTORAGE, as typed properties and setters.
 * Getters read the file on every access and return a fixed default when a key is absent. Setters
 * write through the edit extension. Some values are stored as XML strings made by toXmlString and
 * rebuilt into PhonerObject wrappers on read. setUserInfo and setExtendedUserInfo also publish the
 * new object to the application's bindingManager. observeBoolean exposes a single key as LiveData
 * through PreferenceLiveData.
 */
package api.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import com.renrino.phonerengine.PhonerObject
import com.renrino.phoner.PhonerApplication
import com.renrino.phonerengine.responses.EndPointsResponse
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse

object ClientPreferences {

    /**
     * Null until setUserId runs, and isLoggedIn is derived from it.
     */
    @JvmStatic
    val userId: String? get() = preferences.getString("userId", null)

    /**
     * Taken from the stored userInfo XML, so it is blank when userInfo was never saved or has no
     * userName value.
     */
    @JvmStatic
    val userName: String get() = userInfo?.getString("userName", "") ?: ""

    @JvmStatic
    val token: String? get() = preferences.getString("token", null)

    @JvmStatic
    val defaultGcmToken: String?
        get() = preferences.getString("DEFAULTGCM", null)

    /**
     * The default is true, so a missing key reads as completed, and only resetOnboardingCompleted
     * makes it false.
     */
    @JvmStatic
    val isOnboardingCompleted: Boolean
        get() = preferences.getBoolean("KEYHASCOMPLETEDONBOARDING", true)

    /**
     * Re-parses the stored XML on every access and returns null when setExtendedUserInfo was never
     * called.
     */
    @JvmStatic
    val extendedUserInfo: ExtendedUserInfoResponse?
        get() {
            val extendedUserInfoString: String? = preferences.getString("extendedUserInfo", null)
            return extendedUserInfoString?.let { ExtendedUserInfoResponse(PhonerObject(it)) }
        }

    /**
     * On first read it copies the current advertId into KEYUNIQUEID and returns it. Later reads
     * return that stored copy, so a later setAdvertId does not change uniqueId.
     */
    val uniqueId: String
        get() = preferences.getString("KEYUNIQUEID", null) ?: advertId.also { id ->
            preferences.edit().putString("KEYUNIQUEID", id).apply()
        }

    @JvmStatic
    val userInfo: PhonerObject?
        get() {
            val userInfoString = preferences.getString("userInfo", null)
            return userInfoString?.let { PhonerObject(it) }
        }

    /**
     * Checks only that a userId is stored, not whether a token exists.
     */
    @JvmStatic
    val isLoggedIn: Boolean
        get() = userId != null

    val userEndPoints: EndPointsResponse?
        get() {
            val userEndPointsString: String? = preferences.getString("userEndPoints", null)
            return userEndPointsString?.let { EndPointsResponse(PhonerObject(it)) }
        }

    val isShowContactsTab: Boolean
        get() = preferences.getBoolean("KEYSHOWCONTACTSTAB", true)

    val isTest2Server: Boolean
        get() = preferences.getBoolean("KEYTEST2SERVER", false)

    /**
     * Holds the JSON array written by setBlockedNumbers. An absent or empty string, or a null
     * parse result, gives an empty list. For example, stored ["123","456"] yields a list of two
     * numbers.
     */
    val blockedNumbers: List<String>
        get() {
            val s: String? = preferences.getString("KEYBLOCKEDNUMBERS", "")
            if (s.isNullOrEmpty()) return ArrayList()
            return JsonAdapters.listAdapterWithReflection(
                String::class.java
            ).fromJson(s) ?: ArrayList()
        }

    /**
     * Stored as the enum's integer code, and an absent key reads as ValidationState.UNCHECKED.
     */
    val esimValidDeviceId: ValidationState
        get() {
            val i: Int = preferences.getInt("KEYESIMVALIDDEVICEID", ValidationState.UNCHECKED.code)
            return ValidationState.fromCode(i)
        }

    /**
     * Looked up from the application on every use. Android returns the same SharedPreferences
     * instance for the same name within a process, so listeners registered on it see every write.
     */
    private val preferences: SharedPreferences
        get() = PhonerApplication.instance.getSharedPreferences("KEYCLIENTSTORAGE", Context.MODE_PRIVATE)

    val hasViewedDataPlanIntroPage: Boolean
        get() = preferences.getBoolean("KEYHASVIEWEDDATAPLANINTROPAGE", false)

    /**
     * The KTX edit block applies asynchronously by default, but the in-memory value is updated at
     * once, so later getters see the new value immediately.
     */
    @JvmStatic
    fun markOnboardingCompleted() =
        preferences.edit {
            putBoolean("KEYHASCOMPLETEDONBOARDING", true)
        }

    fun observeDataPlanIntroPage(): LiveData<Boolean> =
        observeBoolean("KEYHASVIEWEDDATAPLANINTROPAGE", false)

    /**
     * The lambda re-reads the key with the same default whenever PreferenceLiveData refreshes.
     * This keeps the observed value consistent with a direct getBoolean call.
     */
    fun observeBoolean(key: String, defValue: Boolean): LiveData<Boolean> =
        PreferenceLiveData(preferences, key) {
            preferences.getBoolean(key, defValue)
        }

    fun markFirstOpen() =
        preferences.edit {
            putBoolean("KEYFIRSTOPEN", true)
        }

    fun resetOnboardingCompleted() =
        preferences.edit {
            putBoolean("KEYHASCOMPLETEDONBOARDING", false)
        }

    fun setAdvertId(advertId: String) =
        preferences.edit {
            putString("KEYADID", advertId)
        }

    fun setLimitAds(limitAds: Boolean) =
        preferences.edit {
            putBoolean("KEYLIMITADS", limitAds)
        }

    fun setToken(token: String) =
        preferences.edit {
            putString("token", token)
        }

    fun setUserId(userId: String) =
        preferences.edit {
            putString("userId", userId)
        }

    /**
     * Persists before publishing, so subscribers that read the userInfo getter during publish
     * already get the new value.
     */
    fun setUserInfo(userInfo: PhonerObject) {
        preferences.edit {
            putString("userInfo", userInfo.toXmlString())
        }
        PhonerApplication.instance.bindingManager.publish("userInfo", userInfo)
    }

    fun setExtendedUserInfo(userInfo: PhonerObject) {
        preferences.edit {
            putString("extendedUserInfo", userInfo.toXmlString())
        }
        PhonerApplication.instance.bindingManager.publish("extendedUserInfo", userInfo);
    }

    /**
     * Unlike setUserInfo and setExtendedUserInfo, this publishes nothing, so only later reads of
     * userEndPoints see the change.
     */
    fun setUserEndPoints(endpoints: PhonerObject) =
        preferences.edit {
            putString("userEndPoints", endpoints.toXmlString())
        }

    fun setTest2Server(test2Server: Boolean) =
        preferences.edit {
            putBoolean("KEYTEST2SERVER", test2Server)
        }

    fun setShowContactsTab(showContactsTab: Boolean) =
        preferences.edit {
            putBoolean("KEYSHOWCONTACTSTAB", showContactsTab)
        }

    val isFailedTopUpNotAvailableYet: Boolean get() = preferences.getBoolean("KEYFAILEDTOPUPNOTAVAILABLEYET", false)

    val advertId: String get() = preferences.getString("KEYADID", "") ?: ""

    val isContactsPermissionDeniedFirstTime: Boolean get() = preferences.getBoolean("KEYCONTACTSPERMISSIONDENIEDFIRSTTIME", false)

    /**
     * Timestamps here and below read 0 when never set, which callers can treat as never recorded.
     */
    val freeNumberSubscribeWallTimestamp: Long get() = preferences.getLong("KEYFREENUMBERSUBSCRIBEWALLTIMESTAMP", 0)

    val hasMadeFirstSubscription: Boolean get() = preferences.getBoolean("KEYMADEFIRSTSUBSCRIPTION", false)

    val esimLastCheckedTimestamp: Long get() = preferences.getLong("KEYESIMLASTCHECKEDTIMESTAMP", 0)

    val lastSuccessTopUpTime: Long get() = preferences.getLong("KEYLASTSUCCESSTOPUPTIME", 0)

    val isLimitAds: Boolean get() = preferences.getBoolean("KEYLIMITADS", false)

    val noThanksCount: Int get() = preferences.getInt("KEYNOTHANKSCOUNT", 0)

    val isShowNewAccountsTab: Boolean get() = preferences.getBoolean("KEYSHOWNEWACCOUNTSTAB", false)

    val isShowRecentTab: Boolean get() = preferences.getBoolean("KEYSHOWRECENTSTAB", false)

    fun setContactsPermissionDeniedFirstTime() =
        preferences.edit {
            putBoolean("KEYCONTACTSPERMISSIONDENIEDFIRSTTIME", true)
        }

    fun setEsimValidDeviceId(validationState: ValidationState) =
        preferences.edit {
            putInt("KEYESIMVALIDDEVICEID", validationState.code)
        }

    fun setFailedTopUpCountNoLoadedAds(count: Int) =
        preferences.edit {
            putInt("KEYFAILEDTOPUPCOUNTNOLOADEDADS", count)
        }

    fun setFailedTopUpNotAvailableYet() =
        preferences.edit {
            putBoolean("KEYFAILEDTOPUPNOTAVAILABLEYET", true)
        }

    fun clearFailedTopUpNotAvailable() =
        preferences.edit {
            putBoolean("KEYFAILEDTOPUPNOTAVAILABLEYET", false)
        }

    /**
     * Records the current wall-clock time in milliseconds rather than taking a value from the
     * caller.
     */
    fun setFreeNumberSubscribeWallTimestamp() =
        preferences.edit {
            putLong("KEYFREENUMBERSUBSCRIBEWALLTIMESTAMP", System.currentTimeMillis())
        }

    fun setHasViewedDataPlanIntroPage() =
        preferences.edit {
            putBoolean("KEYHASVIEWEDDATAPLANINTROPAGE", true)
        }

    fun setMadeFirstSubscription() =
        preferences.edit {
            putBoolean("KEYMADEFIRSTSUBSCRIPTION", true)
        }

    fun setEsimLastCheckedTimestamp(timestamp: Long) =
        preferences.edit {
            putLong("KEYESIMLASTCHECKEDTIMESTAMP", timestamp)
        }

    fun setLastSuccessTopUpTime(time: Long) =
        preferences.edit {
            putLong("KEYLASTSUCCESSTOPUPTIME", time)
        }

    /**
     * Reads the stored count and writes back one more. On fresh preferences it returns 1, and with
     * 2 stored it writes and returns 3.
     */
    fun incrementNoThanksCount(): Int {
        val incrementNoThanksCount: Int = noThanksCount + 1
        preferences.edit {
            putInt("KEYNOTHANKSCOUNT", incrementNoThanksCount)
        }
        return incrementNoThanksCount
    }

    fun setShowNewAccountsTab(showNewAccountsTab: Boolean) =
        preferences.edit {
            putBoolean("KEYSHOWNEWACCOUNTSTAB", showNewAccountsTab)
        }

    fun setShowRecentTab(showRecentTab: Boolean) =
        preferences.edit {
            putBoolean("KEYSHOWRECENTSTAB", showRecentTab)
        }

    /**
     * Each position has its own key, so position 2 uses KEYHASSHOWNOVERLAYINSTRUCTION2. The
     * default is true, so a position never written reads as shown until
     * clearOverlayInstructionShown stores false.
     */
    fun isOverlayInstructionShown(position: Int): Boolean {
        val key = "KEYHASSHOWNOVERLAYINSTRUCTION" + position
        return preferences.getBoolean(key, true)
    }

    fun setOverlayInstructionShown(position: Int) {
        val key = "KEYHASSHOWNOVERLAYINSTRUCTION" + position
        preferences.edit {
            putBoolean(key, true)
        }
    }

    fun clearOverlayInstructionShown(position: Int) {
        val key = "KEYHASSHOWNOVERLAYINSTRUCTION" + position
        preferences.edit {
            putBoolean(key, false)
        }
    }

    /**
     * Replaces the whole stored list with its JSON form, and the blockedNumbers getter reads it
     * back.
     */
    fun setBlockedNumbers(numbers: List<String>) {
        val json: String = JsonAdapters.listAdapter(
            String::class.java
        ).toJson(numbers)
        preferences.edit {
            putString("KEYBLOCKEDNUMBERS", json)
        }
    }
}
