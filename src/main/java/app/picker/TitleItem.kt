/*
 * A heading row in the country picker, whose TITLE_ITEM view type sets it apart from country rows.
 */
package app.picker

import app.model.CreditsListItem
import com.renrino.textvault.R

class TitleItem(val title: CharSequence) : PickerItem {
    override val layoutId: Int
        get() = R.layout.item_pick_country_title
    override val viewType: Int
        get() = CreditsListItem.CountryItemType.TITLE_ITEM.ordinal
}
