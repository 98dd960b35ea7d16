/*
 * Filters the given products down to the plans for one country code or one named region, sorts
 * them, and draws each plan as a priced card. The constructor works out the card list, the
 * positions where colour groups start and the initial selected index once, and every bind reads
 * those values. Tapping a card sends the plan to the listener's onPlanSelected. For a plan that
 * covers more than one country, tapping its description or arrow sends that plan's country codes
 * to onSupportedCountries. Plans whose ids are in unpurchasablePlans are shown with a grey
 * background and grey price, and they get no colour tint.
 */
package dataplan.ui

import app.util.formatFileSize
import app.util.formatPrice
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import api.core.SubscriptionRegion
import api.core.toLongOrZero
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.ui.binding.PurchasePlanEsimItemBinding
import app.util.TouchScaleUtils
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import com.bumptech.glide.Glide
import listeners.PlanPickerListener
import storage.StorageItem

class PlanListAdapter(products: List<PhonerProduct>, val dataPlanRegion: String, val unpurchasablePlans: List<String>, private val listener: PlanPickerListener) : RecyclerView.Adapter<PlanListAdapter.PlanViewHolder>() {

    /**
     * Stays -1 when the region is a country code and is set to 0 for a named region. Nothing in
     * this class changes it after init.
     */
    private var selectedIndex = -1
    /**
     * Starts with 0, so the first card always belongs to colour group 0. The init block appends
     * each later group start.
     */
    private val discountPositions = mutableListOf(0)
    /**
     * A dataPlanRegion that is exactly two characters long is treated as a country code, and any
     * other value as a region display name.
     */
    private val regionValid = lazy { dataPlanRegion.length == 2 }
    private val isRegionValid: Boolean
        get() = regionValid.value

    /**
     * Picked by position modulo the list size. For example, position 4 gives 4 % 3 = 1, which is
     * the second drawable.
     */
    private val bubbleDrawables = listOf(
        R.drawable.graphic_esim_bubbles_1,
        R.drawable.graphic_esim_bubbles_2,
        R.drawable.graphic_esim_bubbles_3,
    )

    /**
     * Indexed by colour group modulo 3, so the fourth group reuses the first colour.
     */
    private val cardColors = listOf(
        R.color.esim_card_color_0,
        R.color.esim_card_color_1,
        R.color.esim_card_color_2
    )

    private var items: List<StorageItem>

init {
    // For a country code, keep the plans whose countries include that code. Otherwise keep a plan
    // when some region's display name equals dataPlanRegion, its scope equals that region's plan
    // type, and contains (ignoring case) holds for its plan id and the region's search key.
    var filteredList = products.filter {
        if(isRegionValid) {
            it.product.dataPlanCountries.countries.any { autoTopupRegion -> autoTopupRegion.countryCode == dataPlanRegion }
        } else {
            SubscriptionRegion.values().any { region ->
                it.product.id.contains(region.uniqueSearchString, true) && dataPlanRegion == region.strValue && it.scope == region.planType
            }
        }
    }.sortedWith(PhonerProduct.getComparator())
    // The items are wrapped after sorting, so adapter positions follow the comparator's order.
    items = filteredList.map { StorageItem(it) }
    // A new colour group starts wherever the covered countries change
    if (isRegionValid && filteredList.size > 1) {
        // For example, plans covering A, A, B, B, A give group starts [0, 2, 4]. The fifth plan
        // starts a new group even though its countries match the first plan's, because only
        // neighbouring plans are compared.
        filteredList.forEachIndexed { index, product ->
            if (index != 0 && filteredList[index - 1].product.dataPlanCountries.countries != product.product.dataPlanCountries.countries) {
                discountPositions.add(index)
            }
        }
    }
    // In region-name mode, this 0 is later passed to getDestinationsText as the destination index
    // for every card.
    if(!isRegionValid) {
        selectedIndex = 0
    }
}

    // The first of the listed plans, in sorted order
    val firstPlan: PhonerProduct?
        get() {
            // This is null when no product passed the filter.
            return if(items.isNotEmpty()) {
                items.first().product
            }
            else {
                null
            }
        }

    /**
     * Returns -1 in country-code mode and 0 in region-name mode.
     */
    fun getSelectedPosition(): Int = selectedIndex

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = PurchasePlanEsimItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding, listener)
    }

    override fun getItemCount() = items.size

    /**
     * The holder is an inner class so that bind can read the adapter's region mode, group starts,
     * selected index and unpurchasable ids.
     */
    inner class PlanViewHolder(val binding: PurchasePlanEsimItemBinding, private val listener: PlanPickerListener) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StorageItem, position: Int) {
            val product = item.product
            val context = binding.root.context
            val isPurchased = unpurchasablePlans.contains(item.product.product.id)
            // A recycled holder may still carry the listeners of a multi-country plan.
            // Single-country plans set no new listeners, so the old ones must be cleared here
            // first.
            binding.description.setOnClickListener(null)
            binding.arrow.setOnClickListener(null)

            if(isRegionValid && !isPurchased) {
                // The card takes the colour of the last group that starts at or before its position
                var colorIndex = 0
                // For example, with group starts [0, 2, 4], position 3 passes the checks for 0 and
                // 2, so colorIndex ends at 1.
                for((i ,discountPosition) in discountPositions.withIndex()) {
                    if (position >= discountPosition) {
                        colorIndex = i
                    }
                }
                colorIndex %= cardColors.size
                val bgColor = ContextCompat.getColor(context, cardColors[colorIndex])
                val colorStateList = ColorStateList.valueOf(bgColor)
                ImageViewCompat.setImageTintList(binding.backgroundImage, colorStateList)
                binding.priceButton.setTextColor(colorStateList)
            }

            val dataBytes = product.product.dataAmount.toLongOrZero()

            val planCountries = product.countryCodes
            // In country-code mode, this is where the searched code sits in the plan's own country
            // list. indexOf gives -1 when the code is not in that list.
            val destinationIndex = if(isRegionValid) {
                planCountries.indexOf(dataPlanRegion)
            }
            else {
                selectedIndex
            }

            // A single-country plan shows no arrow, and its description stays without a click
            // listener.
            if(planCountries.size == 1) {
                binding.arrow.hide()
            }
            else {
                binding.arrow.show()
                binding.description.setOnClickListener {
                    onCountriesClick(planCountries, it)
                }
                // The arrow simply clicks the description, so both open the same list of supported
                // countries.
                binding.arrow.setOnClickListener {
                    onArrowClick(it)
                }
            }

            binding.regionName.text = product.countryName
            binding.description.text = product.getDestinationsText(context, destinationIndex)
            binding.dataAmount.text =  formatFileSize(dataBytes)
            binding.durationAmount.text = product.formatPeriod(context, false)
            binding.purchased.setVisible(isPurchased)
            binding.greyBackgroundImage.setVisible(isPurchased)
            binding.greyPriceButton.setVisible(isPurchased)
            binding.priceButton.setVisible(!isPurchased, View.INVISIBLE)
            binding.priceButton.text = formatPrice(product.product.price, product.product.currency)
            // The grey button copies the already formatted price, so a purchased plan shows the
            // same price text.
            binding.greyPriceButton.text = binding.priceButton.text
            binding.wholeCard.setOnClickListener {
                onPlanClick(product, it)
            }
            TouchScaleUtils.attachScaleTouch(binding.wholeCard)

            // The bubble graphic depends only on the position, not on the colour group.
            val drawableIndex = position % bubbleDrawables.size
            val drawableID = bubbleDrawables[drawableIndex]
            Glide.with(binding.bubble).load(drawableID).into(binding.bubble)
        }

        private fun onCountriesClick(planCountries: List<String>, it: View) {
            listener.onSupportedCountries(planCountries)
        }

        private fun onArrowClick(it: View) {
            binding.description.performClick()
        }

        private fun onPlanClick(product: PhonerProduct, it: View) {
            listener.onPlanSelected(product)
        }
    }


}
