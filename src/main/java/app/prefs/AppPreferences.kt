/*
 * Wraps the shared client preferences inherited from BasePreferences in typed getters and setters
 * for app-wide state: milestone flags, timestamps, a message counter, push-token strings and
 * serialized blobs. Setters write with apply, so the disk write is asynchronous, but later reads
 * in this process already see the new value. Each getter reads with a fixed default, so a key that
 * was never written reads as that default. Maps are stored as JSON through JsonAdapters and price
 * info as XML through PhonerObject, and both readers fall back to empty or default objects when
 * nothing is stored.
 */
package app.prefs

import androidx.core.content.edit
import api.core.JsonAdapters
import app.util.PhoneUtils
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.PriceInfo2Response

class AppPreferences : BasePreferences() {
    /**
     * Reads the stored count and writes count + 1; once the count has reached Int.MAX_VALUE it
     * restarts at 0 first, so the next stored value is 1 instead of overflowing to a negative
     * number.
     */
    fun incrementMessagesSentCount() {
        var count = messagesSentCount
        if (count >= Int.MAX_VALUE)
            count = 0
        clientPreferences.edit { putInt(KEYMESSAGESSENTCOUNT, count + 1) }
    }

    /**
     * The first-call, first-credit and first-message flags, like ads-supported and
     * fully-initialized, can only be set to true here; no method in this class clears them.
     */
    fun setFirstCall() {
        clientPreferences.edit { putBoolean(KEYFIRSTCALL, true) }
    }

    val isFirstCall get() = clientPreferences.getBoolean(KEYFIRSTCALL, false)

    fun setFirstCredit() {
        clientPreferences.edit { putBoolean(KEYFIRSTCREDIT, true) }
    }

    val isFirstCredit get() = clientPreferences.getBoolean(KEYFIRSTCREDIT, false)

    fun setFirstMessage() {
        clientPreferences.edit { putBoolean(KEYFIRSTMESSAGE, true) }
    }

    val isFirstMessage get() = clientPreferences.getBoolean(KEYFIRSTMESSAGE, false)

    fun setFullyInitialized() {
        clientPreferences.edit { putBoolean(FULLYINITIALIZED, true) }
    }

    fun setAdsSupported() {
        clientPreferences.edit { putBoolean(KEYHASSETADSUPPORTED, true) }
    }

    val isAdsSupported get() = clientPreferences.getBoolean(KEYHASSETADSUPPORTED, false)

    fun setLastSummary(lastSummary: Long) {
        clientPreferences.edit { putLong(KEYLASTSUMMARY, lastSummary) }
    }

    /**
     * Reads 0 until setLastSummary has stored a time.
     */
    val lastSummary: Long get() = clientPreferences.getLong(KEYLASTSUMMARY, 0)
    var lastReceiptSentTime: Long
        get() = clientPreferences.getLong(KEYLASTRECEIPTSENTTIME, 0)
        set(lastReceiptSentTime) { clientPreferences.edit { putLong(KEYLASTRECEIPTSENTTIME, lastReceiptSentTime) } }

    fun setLastRegistrationFailedTime(time: Long?) {
        clientPreferences.edit { putLong(KEYLASTREGISTRATIONFAILEDTIME, time!!) }
    }

    val isLoggedInBefore
        get() = clientPreferences.getBoolean(KEYLOGGEDINBEFORE, false)

    val isFullyInitialized get() = clientPreferences.getBoolean(FULLYINITIALIZED, false)

    fun setLoggedInBefore() {
        clientPreferences.edit { putBoolean(KEYLOGGEDINBEFORE, true) }
    }

    /**
     * Writes false rather than removing the key; isLoggedInBefore reads false either way.
     */
    fun clearLoggedInBefore() {
        clientPreferences.edit { putBoolean(KEYLOGGEDINBEFORE, false) }
    }
    var isLogoutDisabled: Boolean
        get() = clientPreferences.getBoolean(KEYLOGOUTDISABLED, false)
        set(logoutDisabled) = clientPreferences.edit { putBoolean(KEYLOGOUTDISABLED, logoutDisabled) }
    val marker: String? get() = clientPreferences.getString(KEYMARKER, null)

    /**
     * A null marker is ignored and the previously stored marker stays, so this setter cannot clear
     * it.
     */
    fun setMarker(marker: String?) {
        if (marker == null) return
        clientPreferences.edit { putString(KEYMARKER, marker) }
    }

    val messagesSentCount get() = clientPreferences.getInt(KEYMESSAGESSENTCOUNT, 0)

    /**
     * Passing null to putString removes the key, after which defaultGcm reads null.
     */
    fun setDefaultGcm(defaultGcm: String?) {
        clientPreferences.edit { putString(DEFAULTGCM, defaultGcm) }
    }

    val defaultGcm get() = clientPreferences.getString(DEFAULTGCM, null)
    /**
     * Unlike defaultGcm, this reads an empty string, not null, when nothing is stored.
     */
    var gcmOnServer
        get() = clientPreferences.getString(GCMONSERVER2, "")
        set(gcmOnServer) = clientPreferences.edit { putString(GCMONSERVER2, gcmOnServer) }

    /**
     * Serializes the map as JSON and replaces any stored metadata; it calls apply directly instead
     * of using the edit block, with the same asynchronous effect.
     */
    fun setMetadata(map: Map<String, String>) {
        val json = JsonAdapters.mapAdapter(String::class.java, String::class.java).toJson(map)
        clientPreferences.edit().putString(KEYMETADATA, json).apply()
    }

    fun getMetadata(): HashMap<String, String> {
        val json = clientPreferences.getString(KEYMETADATA, "")
        // Returns an empty map when nothing is stored or the JSON parses to null; otherwise the
        // parsed map is copied into a new HashMap the caller may change without touching the
        // stored JSON.
        return if (json.isNullOrEmpty()) HashMap() else HashMap(JsonAdapters.mapAdapter(String::class.java, String::class.java).fromJson(json) ?: return HashMap())
    }

    fun setFavoriteCountries(data: HashMap<String, Int>) {
        // Make sure all default are set
        val data = PhoneUtils.fillDefaultCountries(data)
        // The filled map, not the caller's, is what gets saved.
        val json = JsonAdapters.mapAdapter(String::class.java, Int::class.javaObjectType).toJson(data)
        clientPreferences.edit { putString(KEYFAVORITESCOUNTRY, json) }
    }

    /**
     * Falls back to PhoneUtils' default countries when nothing is stored or parsing yields null; a
     * parsed result is copied into a new HashMap.
     */
    fun getFavoriteCountries(): HashMap<String, Int> {
        val json = clientPreferences.getString(KEYFAVORITESCOUNTRY, "")
        if (json.isNullOrEmpty()) {
            return PhoneUtils.getDefaultCountries()
        }
        val result = JsonAdapters.mapAdapter(String::class.java, Int::class.javaObjectType).fromJson(json) ?: return PhoneUtils.getDefaultCountries()
        return HashMap(result)
    }

    /**
     * Price info is saved as the PhonerObject's XML text, and the priceInfo getter rebuilds it
     * from that text.
     */
    fun setPriceInfo(priceInfo: PhonerObject) {
        clientPreferences.edit { putString(KEYPRICEINFO, priceInfo.toXmlString()) }
    }

    /**
     * Each read parses the stored text into a new PriceInfo2Response; with nothing stored it
     * returns one built by the no-argument constructor.
     */
    val priceInfo: PriceInfo2Response
        get() {
            val json = clientPreferences.getString(KEYPRICEINFO, "") ?: ""
            return if (json.isEmpty()) {
                PriceInfo2Response()
            } else {
                PriceInfo2Response(PhonerObject(json))
            }
        }

    fun setSelectedTab(selectedTab: Int) {
        clientPreferences.edit { putInt(KEYSELECTEDTAB, selectedTab) }
    }

    /**
     * The caller chooses the fallback tab for when none has been saved.
     */
    fun getSelectedTab(defaultValue: Int = 0): Int {
        return clientPreferences.getInt(KEYSELECTEDTAB, defaultValue)
    }

    fun setSharedPrefsMigrated() {
        clientPreferences.edit { putBoolean(KEYSHAREDPREFSMIGRATION, true) }
    }

    val isSharedPrefsMigrated: Boolean get() = clientPreferences.getBoolean(KEYSHAREDPREFSMIGRATION, false)

    /**
     * Nothing in the app writes these yet, so each reads its default: push on, the native help
     * center, no credit buttons, the low-minutes warning for every call, and no saved config.
     */
    val isPushEnabled: Boolean get() = clientPreferences.getBoolean(KEYPUSHENABLED, true)

    fun useNativeHelpCenter(): Boolean = clientPreferences.getBoolean(KEYNATIVEHELPCENTER, true)

    val isCreditButtonsEnabled: Boolean get() = clientPreferences.getBoolean(KEYCREDITBUTTONS, false)

    val isSingleCreditButton: Boolean get() = clientPreferences.getBoolean(KEYSINGLECREDITBUTTON, false)

    val isLowMinutesWarningInternationalOnly: Boolean
        get() = clientPreferences.getBoolean(KEYLOWMINUTESINTLONLY, false)

    fun isFeatureEnabled(): Boolean = clientPreferences.getBoolean(KEYFEATUREENABLED, true)

    val configJson: String get() = clientPreferences.getString(KEYCONFIGJSON, "") ?: ""

    /**
     * Recorded once user info shows a purchase; nothing reads it back yet.
     */
    fun setHasPurchases(hasPurchases: Boolean) {
        clientPreferences.edit { putBoolean(KEYHASPURCHASES, hasPurchases) }
    }

    /**
     * These strings are the storage keys themselves; changing one makes values saved under the old
     * key unreachable.
     */
    companion object {
        private const val KEYMARKER = "keyMarker"
        private const val KEYFIRSTCALL = "KEYFIRSTCALL"
        private const val KEYFIRSTMESSAGE = "KEYFIRSTMESSAGE"
        private const val KEYFIRSTCREDIT = "KEYFIRSTCREDIT"
        private const val KEYLOGGEDINBEFORE = "KEYLOGGEDINBEFORE"
        private const val KEYLASTSUMMARY = "KEYLASTSUMMARY"
        private const val KEYLASTREGISTRATIONFAILEDTIME = "KEYLASTREGISTRATIONFAILEDTIME"
        private const val KEYLASTRECEIPTSENTTIME = "KEYLASTRECEIPTSENTTIME"
        private const val FULLYINITIALIZED = "fullyInitialized"
        private const val DEFAULTGCM = "DEFAULTGCM"
        private const val GCMONSERVER2 = "GCMONSERVER2"
        private const val KEYMESSAGESSENTCOUNT = "KEYMESSAGESSENTCOUNT"
        private const val KEYHASSETADSUPPORTED = "KEYHASSETADSUPPORTED"
        private const val KEYLOGOUTDISABLED = "KEYLOGOUTDISABLED"
        private const val KEYMETADATA = "KEYMETADATA"
        private const val KEYFAVORITESCOUNTRY = "KEYFAVORITESCOUNTRY"
        private const val KEYPRICEINFO = "KEYPRICEINFO"
        private const val KEYSHAREDPREFSMIGRATION = "KEYSHAREDPREFSMIGRATION"
        private const val KEYSELECTEDTAB = "KEYSELECTEDTAB"
        private const val KEYPUSHENABLED = "KEYPUSHENABLED"
        private const val KEYNATIVEHELPCENTER = "KEYNATIVEHELPCENTER"
        private const val KEYCREDITBUTTONS = "KEYCREDITBUTTONS"
        private const val KEYSINGLECREDITBUTTON = "KEYSINGLECREDITBUTTON"
        private const val KEYLOWMINUTESINTLONLY = "KEYLOWMINUTESINTLONLY"
        private const val KEYFEATUREENABLED = "KEYFEATUREENABLED"
        private const val KEYCONFIGJSON = "KEYCONFIGJSON"
        private const val KEYHASPURCHASES = "KEYHASPURCHASES"
    }
}
