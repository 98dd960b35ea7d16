/*
 * Holds one country's code, name and dialing code plus its call, SMS, mobile and landline rates,
 * as a list item for the rates screen. Rates start at the shared -1 default and are filled in by
 * two separate update calls. The companion comparator sorts items by country name.
 */
package app.solnelin

import app.model.CreditsListItem
import com.renrino.textvault.R

class CountryRate (
    val countryCode: String,
    val countryName: String,
    val dialingCode: String
) : CreditsListItem {
    /**
     * Each rate stays -1 until an update call sets it, so -1 means the rate is not yet known.
     */
    var callRate = defaultIndex
        private set
    var smsRate = defaultIndex
        private set
    var mobileRate = defaultIndex
        private set
    var landlineRate = defaultIndex
        private set
    private var tierIndex = defaultIndex
    private var priority = defaultIndex

    /**
     * Sets the mobile and landline rates plus tier and priority; callRate and smsRate are left
     * unchanged.
     */
    fun updateRates(
        mobileRate: Int,
        landlineRate: Int,
        tierIndex: Int,
        priority: Int
    ) {
        this.mobileRate = mobileRate
        this.landlineRate = landlineRate
        this.tierIndex = tierIndex
        this.priority = priority
    }

    fun updateCallRates(
        callRate: Int,
        smsRate: Int
    ) {
        this.callRate = callRate
        this.smsRate = smsRate
    }

    companion object {
        var defaultIndex = -1
            private set

        val comparator: Comparator<CreditsListItem> = Comparator { first, second ->
            compareByCountryName(first, second)
        }

        /**
         * Items that are not both CountryRate compare as equal; names are compared with
         * String.compareTo, which is case-sensitive.
         */
        private fun compareByCountryName(first: CreditsListItem, second: CreditsListItem): Int {
            return if (first is CountryRate && second is CountryRate) {
                first.countryName.compareTo(second.countryName)
            } else 0
        }
    }

    override val layoutId: Int get() = R.layout.international_rates_list_item

    /**
     * The enum ordinal serves as the adapter view type, so reordering CountryItemType changes this
     * value.
     */
    override val viewType: Int get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
}
