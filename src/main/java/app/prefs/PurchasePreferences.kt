/*
 * Keeps number-purchase state in the shared client preferences: saved RC and Aten form drafts,
 * popup, tutorial and badge state, purchase milestones, and cached user address and bundle lists.
 * RC drafts live under a dynamic key: setRcSaveSlot must run first to record a slot name built
 * from country, number type and user type, and setRcForm, rcForm and deleteRcForm all look up that
 * slot to find the draft. The address and bundle lists are kept as PhonerObject XML, and each
 * method that edits them loads the whole list, changes it in memory and writes it back.
 */
package app.prefs

import androidx.core.content.edit
import api.core.JsonAdapters
import com.renrino.phoner.a2p10dlc.model.ATenFormData
import com.renrino.phoner.numberPurchase.model.RcFormData
import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse
import com.renrino.phonerengine.PhonerObject

class PurchasePreferences() : BasePreferences() {
    companion object {

        private const val KEYATENFORMSAVE = "KEYATENFORMSAVE"
        private const val KEYRCSAVE = "KEYRCSAVE"

        private const val KEYRCPOPUP = "KEYRCPOPUP"
        /**
         * Holds the name of the key under which the current RC draft is stored, not the draft
         * itself.
         */
        private const val KEYRCSAVESLOT = "KEYRCSAVESLOT"
        private const val USER_ADDRESSES = "userAddresses"
        private const val USER_BUNDLES = "userBundles"
        private const val KEYRCSHOWBADGE = "KEYRCSHOWBADGE"
        private const val KEYRCTUTORIALSHOWN = "KEYRCTUTORIALSHOWN"
        private const val KEYPICKOPTIONFLOW = "KEYPICKOPTIONFLOW"
        private const val KEYPENDINGFLAG = "KEYPENDINGFLAG"
        private const val KEYNUMBERPURCHASED = "KEYNUMBERPURCHASED"
        private const val KEYPACKAGEPURCHASED = "KEYPACKAGEPURCHASED"
        private const val KEYPURCHASEVERIFIED = "KEYPURCHASEVERIFIED"
    }

    /**
     * Scans the array in order and returns the first bundle whose bundleId matches, or null if
     * none does; it reads no preferences.
     */
    fun findBundle(bundles: Array<GetBundlesResponse.UserBundle>, id: String): GetBundlesResponse.UserBundle? {
        var result: GetBundlesResponse.UserBundle? = null
        for (bundle in bundles) {
            if (bundle.bundleId == id) {
                result = bundle
                break
            }
        }
        return result
    }

    /**
     * Loads the draft for the current slot, removes its documents from the last index down,
     * calling cleanup on each, then deletes the slot's entry; the slot name itself stays recorded,
     * so a later setRcForm writes to the same key.
     */
    fun deleteRcForm() {
        val form = rcForm
        if (form != null && form.documents != null) {
            val listFd = form.documents
            for (i in listFd.indices.reversed()) {
                val document = listFd.removeAt(i)
                document.cleanup()
            }
        }
        val slot = rcSaveSlot
        clientPreferences.edit {
            remove(slot).apply()
        }
    }

    /**
     * Forgets only the slot name; a draft already stored under that slot stays in preferences, and
     * rcForm stops finding it until setRcSaveSlot records that slot again.
     */
    fun clearRcForm() {
        clientPreferences.edit { remove(KEYRCSAVESLOT) }
    }

    /**
     * Joins the parts with underscores, so ("US", "local", "personal") gives the slot
     * KEYRCSAVE_US_local_personal; each combination keeps its own draft.
     */
    fun setRcSaveSlot(countryCode: String, numberType: String, userType: String) {
        val slot = arrayOf(KEYRCSAVE, countryCode, numberType, userType).joinToString("_")
        clientPreferences.edit { putString(KEYRCSAVESLOT, slot) }
    }

    private val rcSaveSlot get() = clientPreferences.getString(KEYRCSAVESLOT, "")

    fun setAtenFormData(form: ATenFormData) {
        val data = JsonAdapters.adapter(ATenFormData::class.java).toJson(form)
        clientPreferences.edit { putString(KEYATENFORMSAVE, data) }
    }

    /**
     * Null when no draft is saved; otherwise the stored JSON is parsed anew on each read.
     */
    val atenFormData: ATenFormData?
        get() {
            val data = clientPreferences.getString(KEYATENFORMSAVE, "") ?: ""
            if (data.isEmpty()) {
                return null
            }
            return JsonAdapters.adapter(ATenFormData::class.java).fromJson(data)
        }

    /**
     * Writes the serialized draft under whatever slot setRcSaveSlot last recorded, so that call
     * must come first for the draft to land under the intended key.
     */
    fun setRcForm(rcFormData: RcFormData?) {
        val slot = rcSaveSlot
        val data = JsonAdapters.adapter(RcFormData::class.java).toJson(rcFormData)
        clientPreferences.edit { putString(slot, data) }
    }

    fun clearAtenForm() {
        clientPreferences.edit { remove(KEYATENFORMSAVE) }
    }

    val rcForm: RcFormData?
        get() {
            val slot = rcSaveSlot
            val data = clientPreferences.getString(slot, "") ?: ""
            if (data.isEmpty()) {
                return null
            }
            return JsonAdapters.adapter(RcFormData::class.java).fromJson(data)
        }
    var isRcPopupShown
        get() = clientPreferences.getBoolean(KEYRCPOPUP, false)
        set(shown) {
            clientPreferences.edit { putBoolean(KEYRCPOPUP, shown) }
        }
    var rcBadgeCount
        get() = clientPreferences.getInt(KEYRCSHOWBADGE, 0)
        set(badgeCount) {
            clientPreferences.edit { putInt(KEYRCSHOWBADGE, badgeCount) }
        }
    fun incrementRcBadgeCount() {
        rcBadgeCount += 1
    }
    var isRcTutorialShown
        get() = clientPreferences.getBoolean(KEYRCTUTORIALSHOWN, false)
        set(shown) {
            clientPreferences.edit { putBoolean(KEYRCTUTORIALSHOWN, shown) }
        }

    /**
     * Off unless set: the regulatory flow starts from the overview screen, not the option picker.
     */
    fun usePickOptionFlow(): Boolean = clientPreferences.getBoolean(KEYPICKOPTIONFLOW, false)

    /**
     * Purchase milestones, recorded as they happen; nothing reads them back yet.
     */
    fun setPendingFlag(pending: Boolean) {
        clientPreferences.edit { putBoolean(KEYPENDINGFLAG, pending) }
    }

    fun setNumberPurchased(purchased: Boolean) {
        clientPreferences.edit { putBoolean(KEYNUMBERPURCHASED, purchased) }
    }

    fun setPackagePurchased(purchased: Boolean) {
        clientPreferences.edit { putBoolean(KEYPACKAGEPURCHASED, purchased) }
    }

    fun setPurchaseVerified(verified: Boolean) {
        clientPreferences.edit { putBoolean(KEYPURCHASEVERIFIED, verified) }
    }

    // User Addresses
    fun setUserAddresses(po: PhonerObject) {
        clientPreferences.edit { putString(USER_ADDRESSES, po.toXmlString()) }
    }

    /**
     * Returns null when no list is stored; each call parses a new PhonerObject, so edits to it
     * persist only after setUserAddresses.
     */
    fun getUserAddresses(): PhonerObject? {
        val addrs = clientPreferences.getString(USER_ADDRESSES, null)
        return addrs?.let { PhonerObject(it) }
    }

    /**
     * Drops every child whose addressId matches and saves the list; with no stored list, nothing
     * happens.
     */
    fun removeAddress(addressId: String) {
        val addrs = getUserAddresses()
        if (addrs != null) {
            addrs.removeChildIf { it.getString("addressId") == addressId }
            setUserAddresses(addrs)
        }
    }

    // User Bundles
    fun setUserBundles(po: PhonerObject) {
        clientPreferences.edit { putString(USER_BUNDLES, po.toXmlString()) }
    }

    fun getUserBundles(): PhonerObject? {
        val addrs = clientPreferences.getString(USER_BUNDLES, null)
        return addrs?.let { PhonerObject(it) }
    }

    /**
     * Same load, filter and save as removeAddress, matching on bundleId.
     */
    fun removeBundle(bundleId: String) {
        val bundles = getUserBundles()
        if (bundles != null) {
            bundles.removeChildIf { it.getString("bundleId") == bundleId }
            setUserBundles(bundles)
        }
    }
    /**
     * The list is written back even when no bundle matches, unchanged in that case. For example, a
     * bundle with forward=on given {forward=off, ring=5} ends with forward=off. The ring setting
     * stays unset unless it already held a non-empty value, because an existing empty value counts
     * as absent.
     */
    fun updateBundleSettings(bundleId: String, settingMap: HashMap<String, String>) {
        val bundles = getUserBundles()
        if (bundles != null) {
            val result = bundles.firstOrNull { it.getString("bundleId", "") == bundleId }
            if (result != null) {
                // Only settings that already exist on the bundle are overwritten
                for (keyval in settingMap) {
                    if (result.getString(keyval.key, "").isNotEmpty()) {
                        result.setString(keyval.key, keyval.value)
                    }
                }
            }
            setUserBundles(bundles)
        }
    }

}
