package app.model

import com.renrino.textvault.R

class BuyCreditsItem(
    val iapPackage: IapPackage
) : BaseListItem(BackgroundType.BOTH) {

    override fun layoutRes(): Int = R.layout.buy_credits_item

    /**
     * Shares the LIST_ITEM view type with other list rows.
     */
    override fun getViewType(): Int = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
}
