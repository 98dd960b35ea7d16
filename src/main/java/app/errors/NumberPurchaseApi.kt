/*
 * Wraps user-account calls for addresses, end-user attributes, supporting documents and bundles,
 * and keeps the stored purchase preferences in step with each successful server result. Each
 * method hands its request to ApiClients.userAccountApi. Where local state changes, the success
 * callback first writes PrefsRegistry.purchasePreferences and then passes the same PhonerObject to
 * the caller's listener. Errors go straight to errorListener, so preferences are left as they were
 * when a call fails. Attribute lists are flattened by buildAttributeMap into indexed name and
 * value pairs, which are sent together with their count.
 */
package app.errors

import android.app.Activity
import api.core.ApiException
import api.core.ResultListener
import api.sim.ApiClients
import app.prefs.PrefsRegistry
import com.renrino.phoner.numberPurchase.model.Attribute
import com.renrino.phonerengine.PhonerObject
import java.io.File

class NumberPurchaseApi {

    /**
     * Builds keys attributeName0, attributeValue0, attributeName1 and so on, in list order; two
     * attributes give four entries with indices 0 and 1, and an empty list gives an empty map.
     * Address-field attributes are sent under the name addressId, whatever their own key.
     */
    private fun buildAttributeMap(attributes: List<Attribute>): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (i in attributes.indices) {
            val attr = attributes[i]
            map["attributeName$i"] = if (attr.isAddressField) "addressId" else attr.key
            // The description holds the value to send (an address id, a yyyy-MM-dd date); value
            // is the text the form showed.
            map["attributeValue$i"] = attr.description
        }
        return map
    }

    fun deleteAddress(
        activity: Activity?,
        addressId: String,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        ApiClients.userAccountApi.deleteAddress(
            activity,
            addressId,
            ResultListener { phoner ->
                PrefsRegistry.purchasePreferences.removeAddress(addressId)
                listener.onResult(phoner)
            },
            errorListener
        )
    }

    fun fetchAll(
        activity: Activity?,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        ApiClients.userAccountApi.getAddresses(
            activity,
            ResultListener { phoner ->
                PrefsRegistry.purchasePreferences.setUserAddresses(phoner)
                listener.onResult(phoner)
            },
            errorListener
        )
    }

    fun updateAttributes(
        activity: Activity?,
        addressId: String?,
        country: String?,
        attributes: List<Attribute>,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // The count is the list size, which matches the indices 0 to size-1 used as keys in the
        // map.
        val numberOfAttributes = attributes.size
        val attrMap = buildAttributeMap(attributes)
        ApiClients.userAccountApi.addEndUserInfo(
            activity,
            addressId,
            country,
            numberOfAttributes,
            attrMap,
            listener,
            errorListener
        )
    }

    fun uploadDocument(
        activity: Activity?,
        description: String?,
        documentType: String,
        attributes: MutableList<Attribute>,
        media: Array<File>,
        contentType: String,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Keep only the last address attribute, drop earlier duplicates
        var iterated = false
        // Walking backwards makes the first address field met the last one in the list, so that
        // one is kept and each earlier one is removed; removing from the end does not shift
        // indices still to visit. For example, [address, name, address] keeps index 2, removes
        // index 0 and ends as [name, address]. This changes the caller's own list.
        for (i in attributes.indices.reversed()) {
            if (attributes[i].isAddressField) {
                if (iterated) {
                    attributes.removeAt(i)
                } else {
                    iterated = true
                }
            }
        }

        // Size is read after duplicates are removed, so the count matches the indices in the map.
        val numberOfAttributes = attributes.size
        val attrMap = buildAttributeMap(attributes)

        ApiClients.userAccountApi.addSupportingDocument(
            activity,
            description,
            documentType,
            numberOfAttributes,
            attrMap,
            media,
            contentType,
            listener,
            errorListener
        )
    }

    fun fetchBundle(
        activity: Activity?,
        bundleId: String,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Deletes the bundle on the server and, only on success, removes it from the stored
        // preferences.
        ApiClients.userAccountApi.deleteBundle(
            activity,
            bundleId,
            ResultListener { phoner ->
                PrefsRegistry.purchasePreferences.removeBundle(bundleId)
                listener.onResult(phoner)
            },
            errorListener
        )
    }

    fun fetchBundles(
        activity: Activity?,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // The stored bundle list is replaced by the full response.
        ApiClients.userAccountApi.getBundles(
            activity,
            ResultListener { phoner ->
                PrefsRegistry.purchasePreferences.setUserBundles(phoner)
                listener.onResult(phoner)
            },
            errorListener
        )
    }

    fun updateBundleSettings(
        activity: Activity?,
        bundleId: String,
        settingMap: HashMap<String, String>,
        listener: ResultListener<PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // The same settingMap sent to the server is written locally once the server accepts it.
        ApiClients.userAccountApi.updateBundle(
            activity,
            bundleId,
            settingMap,
            ResultListener { phoner ->
                PrefsRegistry.purchasePreferences.updateBundleSettings(bundleId, settingMap)
                listener.onResult(phoner)
            },
            errorListener
        )
    }
}
