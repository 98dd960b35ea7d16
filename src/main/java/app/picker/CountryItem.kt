/*
 * A picker row for one country, drawn with the country row layout and tagged with the LIST_ITEM
 * view type.
 */
package app.picker

import app.model.CreditsListItem
import com.renrino.phoner.numberPurchase.responses.GetCountries2Response
import com.renrino.textvault.R

class CountryItem(val country: GetCountries2Response.Countries.Country) : PickerItem {
    override val layoutId: Int get() = R.layout.item_pick_country
    override val viewType: Int get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
}
