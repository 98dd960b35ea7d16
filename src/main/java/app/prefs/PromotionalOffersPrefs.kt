/*
 * Stores promotional offer data as strings in clientPreferences. The numbers object is saved as
 * its XML text and rebuilt into a PromotionalOffersWithNumbersResponse, and the product list is
 * saved as JSON.
 */
package app.prefs

import api.core.JsonAdapters
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.PromotionalOffersWithNumbersResponse

/**
 * Manages promotional offers preferences
 */
class PromotionalOffersPrefs : BasePreferences() {

    fun savePromoNumbers(numbersWithPromoOffer: PhonerObject) {
        with(clientPreferences.edit()) {
            putString("KEY_NUMBERS_WITH_PROMOTIONAL_OFFER", numbersWithPromoOffer.toXmlString())
            apply()
        }
    }

    fun getPromoOffersResponse(): PromotionalOffersWithNumbersResponse? {
        // Returns null when nothing was saved; otherwise the stored XML is parsed again on every
        // call.
        return clientPreferences.getString(
            "KEY_NUMBERS_WITH_PROMOTIONAL_OFFER", null
        )?.let { PromotionalOffersWithNumbersResponse(PhonerObject(it)) }
    }

    fun savePromoProducts(phonerProducts: List<PhonerProduct>) {
        val json = JsonAdapters.listAdapter(PhonerProduct::class.java, true).toJson(phonerProducts)
        with(clientPreferences.edit()) {
            putString("KEY_PROMOTIONAL_OFFER_PRODUCT", json)
            apply()
        }
    }
}
