/*
 * Binds rows of a multi-type credit-purchase list. Pack rows get a title, a price and a background
 * chosen by their place in a group, and tapping either the row or its price button sends the
 * pack's product id to the CountrySelectCallback. Renewal mode is fixed at construction and
 * switches pack titles to a month count.
 */
package app.ui

import android.view.View
import android.widget.TextView
import api.core.isTrueString
import api.core.toIntOrZero
import listeners.CountrySelectCallback
import app.extensions.hide
import app.model.BaseListItem
import app.model.BuyCreditsItem
import app.model.CreditsListItem
import app.model.CreditsSubheaderItem
import app.model.CreditsTitleItem
import app.ui.binding.ItemRowBinding
import app.util.PhoneUtils
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import java.util.Locale

class PurchaseAdapter(
    activity: BaseActivity,
    private val isRenewing: Boolean,
    purchaseProducts: ArrayList<CreditsListItem>,
    private val onClickListener: CountrySelectCallback?,
) : MultiTypeListAdapter<CreditsListItem>(activity, 0, purchaseProducts) {

    /**
     * Convenience constructor for the non-renewing case, which passes isRenewing as false.
     */
    constructor(
        activity: BaseActivity,
        purchaseProducts: ArrayList<CreditsListItem>,
        onClickListener: CountrySelectCallback,
    ) : this(activity, false, purchaseProducts, onClickListener)

    override fun bindListItem(convertView: View, item: CreditsListItem?) {
        // The title and subheader rows get their items' texts; the rest binds pack rows only.
        when (item) {
            is CreditsSubheaderItem -> convertView.findViewById<TextView>(R.id.subheaderText).text = item.text
            is CreditsTitleItem -> convertView.findViewById<TextView>(R.id.titleText).text = item.title
        }
        if (item !is BuyCreditsItem) return

        val iapPackage = item.iapPackage
        val hasAutoRenewal = iapPackage.pack.addsNewNumber.isTrueString()
        val months = iapPackage.pack.numberDuration.toIntOrZero()
        val price = iapPackage.price
        // An empty product id falls back to the pack's description as the key sent on click.
        val productId = iapPackage.productId.ifEmpty { iapPackage.pack.packageDescription }

        val binding = ItemRowBinding.bind(convertView)

        // A duration title needs a positive month count plus either auto-renewal or renewing mode.
        // For example, numberDuration "3" picks the n_months plural for 3, formats it with 3 and
        // uppercases it in the default locale. A count that toIntOrZero turns into 0 falls through
        // to the texts or minutes title.
        if (months > 0 && (hasAutoRenewal || isRenewing)) {
            val context = convertView.context
            val resource = context.resources.getQuantityString(R.plurals.n_months, months)
            val titleText = String.format(resource, months).uppercase(Locale.getDefault())
            binding.descriptionText.hide()
            binding.titleText.text = titleText
        } else {
            val title = iapPackage.pack.minutes
            val texts = iapPackage.pack.texts
            binding.descriptionText.hide()
            // A minutes pack has no texts; its title counts its minutes.
            binding.titleText.text = if (texts.toIntOrZero() > 0) "$texts ${convertView.context.getString(R.string.texts)}"
                else "$title ${convertView.context.resources.getQuantityString(R.plurals.minute, title.toIntOrZero())}"
        }

        binding.priceButton.text = price
        // Both the row and the price button report the same productId captured for this bind.
        binding.rowLayout.setOnClickListener { notifyPurchase(productId) }
        binding.priceButton.setOnClickListener { notifyPurchase(productId) }

        // The exhaustive when covers all four background types: TOP and BOTTOM round one edge,
        // BOTH rounds all corners, and NONE uses a plain rectangle.
        val background = when (item.backgroundType) {
            BaseListItem.BackgroundType.TOP -> R.drawable.primary_ui_rounded_top
            BaseListItem.BackgroundType.BOTTOM -> R.drawable.primary_ui_rounded_bottom
            BaseListItem.BackgroundType.NONE -> R.drawable.primary_ui_rect
            BaseListItem.BackgroundType.BOTH -> R.drawable.primary_ui_rounded
        }
        binding.rowLayout.background = PhoneUtils.getDrawable(background)
        // The separator is visible only when the item enables it, and otherwise it is GONE and
        // takes no space.
        binding.separator.visibility = if (!item.enableSeparator) View.GONE else View.VISIBLE
    }

    private fun notifyPurchase(productId: String) {
        onClickListener?.onCountrySelected(productId)
    }
}
