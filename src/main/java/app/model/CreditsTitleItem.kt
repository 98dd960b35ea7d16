/*
 * The layout comes from the CreditsTitleType, but every type reports TITLE_ITEM's ordinal, 0, as
 * its view type.
 */
package app.model

import com.renrino.textvault.R

/**
 * A section title row.
 */
class CreditsTitleItem(
    val title: String?,
    val type: CreditsTitleType,
    val allCaps: Boolean = true
) : CreditsListItem {

    /**
     * SETTINGS_TITLE and CREDIT_TITLE use the same layout; only PRICE_LIST_TITLE differs.
     */
    enum class CreditsTitleType(val layoutId: Int) {
        SETTINGS_TITLE(R.layout.settings_title_item),
        CREDIT_TITLE(R.layout.settings_title_item),
        PRICE_LIST_TITLE(R.layout.international_rates_title_item)
    }

    override val layoutId: Int
        get() = type.layoutId
    override val viewType: Int
        get() = CreditsListItem.CountryItemType.TITLE_ITEM.ordinal
}
