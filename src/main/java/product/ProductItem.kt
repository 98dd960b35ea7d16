package product

import app.model.BaseListItem
import app.model.CreditsListItem
import com.renrino.textvault.R

/**
 * A credit pack row of the buy-credits list (also the reward-ad booster row): the product id that
 * a tap reports, the credits it gives, and its store price and description once known.
 */
class ProductItem(
    val productId: String,
    val amount: Int,
    var price: String?,
    var description: String?,
) : BaseListItem() {
    override val layoutId: Int get() = R.layout.buy_credits_item
    override val viewType: Int get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
}
