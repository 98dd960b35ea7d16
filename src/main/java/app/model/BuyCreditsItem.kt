/*
 * Row for one in-app package, starting with BOTH background and the list-item view type.
 */
package app.model

import com.renrino.textvault.R

class BuyCreditsItem(
    val iapPackage: IapPackage
) : BaseListItem(BackgroundType.BOTH) {

    override val layoutId: Int get() = R.layout.buy_credits_item

    override val viewType: Int get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
}
