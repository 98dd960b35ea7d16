/*
 * Keeps products, their hash, troubleshooting text, a SIM id, the user's SIMs and an archive, all
 * in the client-storage file from BasePreferences. Structured values are saved as XML text from
 * PhonerObject and parsed again on each read, so those getters build a new object from the stored
 * string on every call. Writes use apply(), which updates memory at once and writes to disk in the
 * background. setUserSims also publishes the new SIM list to the application's binding manager.
 */
package app.prefs

import android.content.SharedPreferences

import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.phonerengine.responses.UserGetSimsResponse

import com.renrino.phoner.PhonerApplication

class PhonerPreferences : BasePreferences()
{

    val esimDeviceIdOverride: String
        get() = clientPreferences.getString(KEYESIMDEVICEIDOVERRIDE, "").orEmpty()

    val esimProducts: ProductsResponse?
        get() {
            val prefs = clientPreferences
            val pr = prefs.getString(KEYESIMPRODUCTS, "")
            // A missing or empty stored string gives null instead of parsing an empty document.
            if (pr.isNullOrEmpty()) return null
            return ProductsResponse(PhonerObject(pr))
        }

    /**
     * Parses the whole stored product list on each call, picks the first product whose id equals
     * subscriptionId and wraps it in a new PhonerProduct. It returns null when nothing is stored
     * or no id matches.
     */
    fun findProductBySubscriptionId(subscriptionId: String): PhonerProduct? {
        val allProducts = esimProducts ?: return null
        val foundProduct = allProducts.products.find {
                product -> product.id == subscriptionId }
        foundProduct?.let {
            return PhonerProduct(it)
        }
        return null
    }

    fun setEsimProducts(esimProducts: PhonerObject) {
        val editor: SharedPreferences.Editor = clientPreferences.edit()
        editor.putString(KEYESIMPRODUCTS, esimProducts.toXmlString())
        editor.apply()
    }

    var esimProductsHash: String
        get() = clientPreferences.getString(KEYESIMPRODUCTSHASH, "").orEmpty()
        set(hash) {
            val editor: SharedPreferences.Editor = clientPreferences.edit()
            editor.putString(KEYESIMPRODUCTSHASH, hash)
            editor.apply()
        }

    var troubleshootInstructions: String
        get() = clientPreferences.getString(KEYTROUBLESHOOTINSTRUCTIONS, "").orEmpty()
        set(instructions) {
            val editor: SharedPreferences.Editor = clientPreferences.edit()
            editor.putString(KEYTROUBLESHOOTINSTRUCTIONS, instructions)
            editor.apply()
        }

    var simId: String
        get() = clientPreferences.getString(KEYSIMID, "").orEmpty()
        set(simId) {
            val editor: SharedPreferences.Editor = clientPreferences.edit()
            editor.putString(KEYSIMID, simId)
            editor.apply()
        }

    private fun getUserSims(): PhonerObject? {
        // The default is null rather than an empty string, so an absent key is told apart from a
        // stored value.
        val block = clientPreferences.getString(KEYUSERSIMS, null)
        if (block != null) {
            return PhonerObject(block)
        }
        return null
    }

    fun setUserSims(userSims: PhonerObject) {
        val editor: SharedPreferences.Editor = clientPreferences.edit()
        editor.putString(KEYUSERSIMS, userSims.toXmlString())
        editor.apply()
        // Publishing follows apply(), whose in-memory update is already visible, so a subscriber
        // reading userSimsResponse right away sees the new list.
        PhonerApplication.instance.bindingManager.publish(
            USER_SIMS_NOTIFICATION, userSims)
    }

    /**
     * Never null: falls back to an empty UserGetSimsResponse when no SIMs were saved.
     */
    val userSimsResponse: UserGetSimsResponse
        get() {
            val sims = getUserSims()
            return if (sims != null) {
                UserGetSimsResponse(sims)
            } else {
                UserGetSimsResponse()
            }
        }

    /**
     * Unlike userSimsResponse, this returns null when no archive has been stored.
     */
    fun getUserArchive(): UserGetSimsResponse? {
        val text = clientPreferences.getString(KEYUSERARCHIVE, null)
        if ( text != null) {
            return UserGetSimsResponse(PhonerObject(text))
        }
        return null
    }

    fun setUserArchive(esimArchive: PhonerObject) {
        val editor: SharedPreferences.Editor = clientPreferences.edit()
        editor.putString(KEYUSERARCHIVE, esimArchive.toXmlString())
        editor.apply()
    }

    companion object
    {
        private const val KEYUSERARCHIVE = "KEYUSERARCHIVE"
        private const val KEYUSERSIMS = "KEYUSERSIMS"
        private const val KEYESIMDEVICEIDOVERRIDE = "KEYESIMDEVICEIDOVERRIDE"
        private const val KEYESIMPRODUCTS = "KEYESIMPRODUCTS"
        private const val KEYESIMPRODUCTSHASH = "KEYESIMPRODUCTSHASH"
        private const val KEYTROUBLESHOOTINSTRUCTIONS = "KEYTROUBLESHOOTINSTRUCTIONS"
        private const val KEYSIMID = "KEYSIMID"
        private const val USER_SIMS_NOTIFICATION = "userSims"

    }
}
