package app.model

import com.renrino.textvault.R

/**
 * A line of explanation under a list's header.
 */
class CreditsSubheaderItem(val text: String) : CreditsListItem {
    override val layoutId: Int
        get() = R.layout.credits_subheader_item
    override val viewType: Int
        get() = CreditsListItem.CountryItemType.SUBHEADER_ITEM.ordinal
}
