/*
 * Fills the rows of the buy-credits ListView. MultiTypeListAdapter.getView inflates or reuses a
 * row by the item's layout, then calls bindListItem, which picks a binding by the item's subtype.
 * Pack rows get their amount, description, price, tap handlers and a background chosen by the
 * item's place in its group.
 */
package app.purchase.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsSubheaderItem
import app.model.CreditsTitleItem
import app.ui.MultiTypeListAdapter
import app.ui.binding.ItemRowBinding
import app.util.PhoneUtils
import app.util.formatWithCommas
import listeners.CountrySelectCallback
import product.ProductItem
import com.renrino.textvault.R

/**
 * The buy-credits list: subheader, section titles and credit pack rows. A tap on a pack reports its
 * product id to the activity, which is the CountrySelectCallback.
 */
class CreditsListAdapter(
    activity: Activity,
    items: ArrayList<CreditsListItem>,
) : MultiTypeListAdapter<CreditsListItem>(activity, 0, items) {

    /**
     * Null when the activity does not implement CountrySelectCallback; the ?. calls below then
     * make taps do nothing.
     */
    private val onClickListener = activity as? CountrySelectCallback

    override fun bindListItem(convertView: View, item: CreditsListItem?) {
        // Null, or any subtype without a branch, matches nothing, so that row keeps whatever it
        // showed when it was inflated or last bound.
        when (item) {
            is CreditsSubheaderItem -> convertView.findViewById<TextView>(R.id.subheaderText).text = item.text
            is CreditsTitleItem -> convertView.findViewById<TextView>(R.id.titleText).text = item.title
            is ProductItem -> bindProduct(convertView, item)
        }
    }

    /**
     * Every view property is set on each call, in both branches where there are two, because
     * getView hands back rows last bound to another pack.
     */
    private fun bindProduct(convertView: View, item: ProductItem) {
        val binding = ItemRowBinding.bind(convertView)
        val credits = convertView.resources.getQuantityString(R.plurals.currency_credit, item.amount)
        binding.titleText.text = "${formatWithCommas(item.amount)} $credits"
        binding.descriptionText.text = item.description
        binding.descriptionText.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.priceButton.text = item.price
        binding.rowLayout.setOnClickListener { onClickListener?.onCountrySelected(item.productId) }
        binding.priceButton.setOnClickListener { onClickListener?.onCountrySelected(item.productId) }
        val background = when (item.backgroundType) {
            BaseListItem.BackgroundType.TOP -> R.drawable.primary_ui_rounded_top
            BaseListItem.BackgroundType.BOTTOM -> R.drawable.primary_ui_rounded_bottom
            BaseListItem.BackgroundType.NONE -> R.drawable.primary_ui_rect
            BaseListItem.BackgroundType.BOTH -> R.drawable.primary_ui_rounded
        }
        binding.rowLayout.background = PhoneUtils.getDrawable(background)
        binding.separator.visibility = if (!item.enableSeparator) View.GONE else View.VISIBLE
    }
}
