/*
 * Renders a list of CreditsListItem rows in a RecyclerView, with one layout and one view holder
 * class per SettingsItemType. Each item's viewType goes from getItemViewType to
 * onCreateViewHolder, which turns it back into a SettingsItemType to pick both the layout and the
 * holder. onBindViewHolder then hands the item and the current overrideColor to that holder's
 * bind. Each holder casts the item to the class it expects, so an item whose viewType does not
 * match its class fails with a ClassCastException at bind time. BaseSettingsViewHolder holds the
 * background and separator helpers, and ToggleViewHolder reuses StandardViewHolder's text helpers.
 */
package app.support

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.numbers.NumberItem
import app.settings.items.CheckableItem
import app.settings.items.ColorPickerItem
import app.settings.items.DeleteItem
import app.settings.items.SettingsItem
import app.settings.items.SettingsItem.SettingsItemType
import app.settings.items.ToggleItem
import app.ui.binding.ButtonBarBinding
import app.ui.binding.NumberItemBinding
import app.ui.binding.SettingsCheckableItemBinding
import app.ui.binding.TextsRowBinding
import app.ui.binding.ToggleSettingBinding
import app.ui.binding.TitleTextBinding
import app.ui.binding.TrashItemBinding
import app.util.ColorUtils
import app.util.ImageUtils
import app.util.PhoneUtils
import com.renrino.textvault.R

/**
 * The list is read directly for the count, view type and binding, with no copy taken. An
 * overrideColor of 0 means no override; any other value recolors cards, buttons, arrows and
 * switches.
 */
open class SettingsAdapter(
    private val settingsItemsList: List<CreditsListItem>,
    var overrideColor: Int = 0
) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        // overrideColor is read at bind time, so a new value only reaches rows that are bound
        // after the change.
        holder.bind(settingsItemsList[position], overrideColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the integer returned by getItemViewType, so it must be a value that
        // SettingsItemType.fromValue accepts.
        val settingsItemType = SettingsItem.SettingsItemType.fromValue(viewType)
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // passed only so its layout params are applied.
        val view = inflater.inflate(settingsItemType.layoutResId, parent, false)
        return when (settingsItemType) {
            SettingsItemType.NUMBER_HEADER_ITEM -> NumberHeaderViewHolder(view)
            SettingsItemType.TITLE_ITEM -> TitleViewHolder(view)
            SettingsItemType.STANDARD_WITH_TOGGLE_ITEM -> ToggleViewHolder(view)
            SettingsItemType.STANDARD_ITEM -> StandardViewHolder(view)
            SettingsItemType.DELETE_ITEM -> DeleteViewHolder(view)
            SettingsItemType.CHECKABLE_ITEM -> CheckableViewHolder(view)
            SettingsItemType.CHANGE_COLOR_ITEM -> ChangeColorViewHolder(view)
        }
    }

    override fun getItemCount(): Int = settingsItemsList.size

    /**
     * Whatever this returns selects the layout and holder class, so it has to agree with the
     * concrete item class at that position.
     */
    override fun getItemViewType(position: Int): Int = settingsItemsList[position].viewType

    abstract class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled across positions, so each bind must set or reset every view
         * property it changes.
         */
        abstract fun bind(listItem: CreditsListItem, overrideColor: Int)

    }

    /**
     * Binds a NumberItem into a card showing the number, its name, expiry, capability, description
     * and action buttons.
     */
    private class NumberHeaderViewHolder(itemView: View) : SettingsViewHolder(itemView) {
        /**
         * Both defaults are captured once from the freshly inflated layout, so bind can restore
         * them after a disabled, expired or override-colored item has recolored this recycled
         * view.
         */
        private val defaultCardColor: ColorStateList
        private val defaultExpiryColors: ColorStateList

        init {
            val binding = NumberItemBinding.bind(itemView)
            defaultCardColor = binding.cardView.cardBackgroundColor
            defaultExpiryColors = binding.numberExpiry.textColors
        }

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = NumberItemBinding.bind(itemView)
            listItem as NumberItem
            // Resets the colors before the conditional recoloring below, so a previous item's grey
            // or override color does not carry over.
            binding.cardView.setCardBackgroundColor(defaultCardColor)
            binding.numberExpiry.setTextColor(defaultExpiryColors)
            binding.numberText.text = listItem.numberText
            binding.numberText.setOnLongClickListener(listItem.numberLongClickListener)
            binding.numberExpiry.text = listItem.numberExpiry
            binding.numberNameText.text = listItem.numberName
            binding.numberCapability.text = listItem.numberCapability
            binding.numberDescription.text = listItem.numberDescription


            if (listItem.isInfo) {
                binding.shareButton.hide()
                binding.infoButton.show()
                binding.infoButton.setOnClickListener(listItem.infoClickListener)
            } else {
                binding.infoButton.hide()
                binding.shareButton.show()
                // With a share listener, the card is decorated and the listener attached.
                // Otherwise the listener is cleared, so a recycled share button keeps no earlier
                // item's handler.
                listItem.shareClickListener?.let { listener ->
                    listItem.decorateCard(binding.cardView)
                    binding.shareButton.setOnClickListener(listener)
                } ?: kotlin.run {
                    binding.shareButton.setOnClickListener(null)
                }
            }

            // Runs after the info/share block, so a disabled item hides the share button even if
            // it was just shown. The expired text color is applied only when the item is also
            // disabled.
            if (listItem.isDisabled) {
                binding.cardView.setCardBackgroundColor(PhoneUtils.getColor(R.color.grey_disabled))
                binding.shareButton.hide()
                if (listItem.isExpired) {
                    binding.numberExpiry.setTextColor(PhoneUtils.getColor(R.color.expired_text))
                }
            }

            // Picks the renew button label. A subscribed, cancellable item gets cancel, and
            // subscribed but not cancellable gets subscribe_resub. Otherwise an expired item gets
            // upgrade and a non-expired one gets renew.
            val resourceId = if (listItem.isSubscribed) {
                if (listItem.isCancellable) {
                    com.renrino.textvault.R.string.cancel
                } else {
                    R.string.subscribe_resub
                }
            } else {
                if (listItem.isExpired) R.string.upgrade else R.string.renew
            }

            binding.renewButton.setText(resourceId)
            binding.renewButton.setOnClickListener(listItem.renewClickListener)

            // Compact mode hides the renew button, expiry and second line whatever isRenewHidden
            // says. Only non-compact rows consult isRenewHidden.
            if (listItem.isCompact) {
                binding.renewButton.hide()
                binding.numberExpiry.hide()
                binding.line2.hide()
            } else {
                if (listItem.isRenewHidden) binding.renewButton.hide() else binding.renewButton.show()
                binding.numberExpiry.show()
                binding.line2.show()
            }

            // Applied last, so an override color replaces the grey disabled background as well.
            if (overrideColor != 0) {
                binding.cardView.setCardBackgroundColor(overrideColor)
                binding.shareButton.setTextColor(ColorStateList.valueOf(overrideColor))
                ViewCompat.setBackgroundTintList(binding.renewButton, ColorStateList.valueOf(overrideColor))
            }
        }

    }

    private class ChangeColorViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {
        /**
         * Built lazily once per holder by DefaultColorsSupplier. It holds five entries, index for
         * index with the five buttons below.
         */
        private val colors: List<Int> by lazy(DefaultColorsSupplier)

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = ButtonBarBinding.bind(itemView)
            listItem as ColorPickerItem
            val allImages = arrayOf(
                binding.button0,
                binding.button1,
                binding.button2,
                binding.button3,
                binding.button4
            )

            // The button whose index equals selectedColorIndex gets a solid circle and the rest
            // get outlines. If selectedColorIndex lies outside 0..4, every button shows an
            // outline.
            allImages.forEachIndexed { index, imageView ->
                if (index == listItem.selectedColorIndex) {
                    val selected = ImageUtils.createTintedDrawable(R.drawable.circle_solid, colors[index])
                    imageView.setImageDrawable(selected)
                } else {
                    val deselected = ImageUtils.createTintedDrawable(R.drawable.circle_line, colors[index])
                    imageView.setImageDrawable(deselected)
                }
                // A tap only reports the index. The solid circle moves only when the item is
                // rebound with a new selectedColorIndex.
                imageView.setOnClickListener {
                    selectColor(listItem, index, it)
                }
            }
            setSeparatorVisibility(binding.separator, listItem)
        }

        /**
         * Does nothing when the item has no listener; the view argument is not used.
         */
        private fun selectColor(changeColorItem: ColorPickerItem, index: Int, view: View) {
            changeColorItem.onClickListener?.onColorSelected(index)
        }

        private object DefaultColorsSupplier : () -> List<Int> {

            override fun invoke(): List<Int> {
                // Asks ColorUtils.getNumberColor for indices 0 to 4, in that order.
                return List(5) {
                    ColorUtils.getNumberColor(it)
                }
            }
        }

    }

    private class CheckableViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = SettingsCheckableItemBinding.bind(itemView)
            listItem as CheckableItem

            binding.primaryText.text = listItem.primaryText

            val secondaryText = listItem.secondaryText
            val isSecondaryTextEmpty = secondaryText.isEmpty()
            // An empty secondary text is hidden with GONE, so it takes no space in the row.
            binding.secondaryText.visibility = if (isSecondaryTextEmpty) View.GONE else View.VISIBLE
            binding.secondaryText.text = if (isSecondaryTextEmpty) "" else secondaryText

            // INVISIBLE rather than GONE keeps the tick's space, so checked and unchecked rows lay
            // out the same.
            binding.tick.visibility = if (listItem.isChecked) View.VISIBLE else View.INVISIBLE

            binding.rowLayout.setOnClickListener(listItem.onClickListener)
            applyBackground(binding.rowLayout, listItem)
            setSeparatorVisibility(binding.separator, listItem)
        }

    }

    /**
     * Reuses StandardViewHolder's text helpers but binds its own ToggleSettingBinding layout, so
     * the arrow, badge and arrow text steps do not apply here.
     */
    private class ToggleViewHolder(itemView: View) : StandardViewHolder(itemView) {
        /**
         * Tint lists are cached per holder and reused while the override color stays the same.
         */
        private var thumbTint: ColorStateList? = null
        private var trackTint: ColorStateList? = null
        /**
         * Starts at 0, so the first non-zero override always builds the tints.
         */
        private var lastColor = 0

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = ToggleSettingBinding.bind(itemView)
            listItem as ToggleItem

            bindPrimaryText(binding.primaryText, listItem)
            bindSecondaryText(binding.secondaryText, listItem)

            applyBackground(binding.container, listItem)
            setSeparatorVisibility(binding.separator, listItem)

            if (overrideColor != 0) {
                // Tints are rebuilt only when the override color changes
                if (lastColor != overrideColor) {
                    thumbTint = ColorUtils.createSwitchTint(binding.toggleSwitch, overrideColor)
                    trackTint = ColorUtils.createSliderTint(binding.toggleSwitch, overrideColor)
                    lastColor = overrideColor
                }
                binding.toggleSwitch.thumbTintList = thumbTint
                binding.toggleSwitch.trackTintList = trackTint
            }

            // Detach the listener so restoring the state does not trigger it
            binding.toggleSwitch.setOnCheckedChangeListener(null)
            // With the listener detached, setting the stored state here does not report a change.
            binding.toggleSwitch.isChecked = listItem.isToggleState
            binding.toggleSwitch.setOnCheckedChangeListener(listItem.onToggleListener)
            // A tap on the row flips the switch, which fires the onToggleListener attached just
            // above. Row taps and switch taps therefore reach the same listener.
            binding.container.setOnClickListener { onRowClick(binding, it) }
        }

        private fun onRowClick(binding: ToggleSettingBinding, view: View) {
            binding.toggleSwitch.isChecked = !binding.toggleSwitch.isChecked
        }

    }

    /**
     * Binds a TextsRowBinding row from a SettingsItem. The bind steps run in a fixed sequence:
     * texts, row click, arrow, background, separator, badge, alert icon.
     */
    private open class StandardViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = TextsRowBinding.bind(itemView)
            listItem as SettingsItem

            bindPrimaryText(binding.primaryText, listItem)
            bindSecondaryText(binding.secondaryText, listItem)
            bindArrowText(binding.arrowText, listItem)
            bindWholeRow(binding.rootLayout, listItem)
            bindArrow(binding.arrow, listItem, overrideColor)
            applyBackground(binding.rootLayout, listItem)
            setSeparatorVisibility(binding.separator, listItem)
            bindBadge(binding, listItem)
            bindAlertIcon(binding.alertIcon, listItem)
        }

        /**
         * Same empty-means-GONE rule as bindSecondaryText, applied to the text beside the arrow.
         */
        fun bindArrowText(arrowTextView: TextView, item: SettingsItem) {
            val arrowText = item.arrowText
            val isArrowTextEmpty = arrowText.isEmpty()
            arrowTextView.visibility = if (isArrowTextEmpty) View.GONE else View.VISIBLE
            arrowTextView.text = if (isArrowTextEmpty) "" else arrowText
        }

        fun bindSecondaryText(secondaryTextView: TextView, item: SettingsItem) {
            val secondaryText = item.secondaryText
            val isSecondaryTextEmpty = secondaryText.isEmpty()
            secondaryTextView.visibility = if (isSecondaryTextEmpty) View.GONE else View.VISIBLE
            secondaryTextView.text = if (isSecondaryTextEmpty) "" else secondaryText
        }

        fun bindArrow(arrow: ImageView, item: SettingsItem, overrideColor: Int) {
            // The arrow appears only when the item has a click listener, which is the same
            // listener bindWholeRow puts on the row.
            arrow.visibility = if (item.onClickListener == null) View.GONE else View.VISIBLE

            if (overrideColor != 0) {
                // Without an override, the arrow keeps whatever tint it already has.
                ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(overrideColor))
            }
        }

        /**
         * iconRes wins over showBadge. An icon is drawn at 24dp in the accent colour. Otherwise
         * a 12dp red dot is shown.
         */
        fun bindBadge(binding: TextsRowBinding, item: SettingsItem) {
            val iconRes = item.iconRes
            if (iconRes != null) {
                val badge = binding.badge
                badge.setImageResource(iconRes)
                badge.setColorFilter(ColorUtils.getAccentColor(badge.context))
                // Resets the width and height on every bind, since a recycled badge may still
                // carry the other branch's size.
                val sizePx = PhoneUtils.dpToPx(24)
                val params = badge.layoutParams
                params.width = sizePx
                params.height = sizePx
                badge.layoutParams = params
                binding.badge.show()
            } else if (item.showBadge) {
                val badge = binding.badge
                badge.setImageResource(R.drawable.circle_solid)
                badge.setColorFilter(PhoneUtils.getColor(R.color.red_text))
                val sizePx = PhoneUtils.dpToPx(12)
                val params = badge.layoutParams
                params.width = sizePx
                params.height = sizePx
                badge.layoutParams = params
                binding.badge.show()
            } else {
                binding.badge.hide()
            }
        }

        open fun bindWholeRow(viewGroup: ViewGroup, item: SettingsItem) {
            // A null listener removes any handler left on the row by a previously bound item.
            viewGroup.setOnClickListener(item.onClickListener)
        }

        fun bindPrimaryText(primaryTextView: TextView, item: SettingsItem) {
            primaryTextView.text = item.primaryText
        }

        fun bindAlertIcon(alertIcon: View, item: BaseListItem) {
            // Visibility follows showAlert on every bind, so recycled rows never keep a stale
            // alert.
            alertIcon.setVisible(item.showAlert)
        }

    }

    /**
     * Binds a DeleteItem: a text resource plus a click listener on the whole row.
     */
    private class DeleteViewHolder(itemView: View) : SettingsViewHolder(itemView) {

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = TrashItemBinding.bind(itemView)
            listItem as DeleteItem

            binding.primaryText.setText(listItem.textResId)
            binding.itemLayout.setOnClickListener(listItem.onClickListener)
        }

    }

    private class TitleViewHolder(itemView: View) : SettingsViewHolder(itemView) {

        override fun bind(listItem: CreditsListItem, overrideColor: Int) {
            val binding = TitleTextBinding.bind(itemView)
            listItem as CreditsTitleItem
            binding.titleText.isAllCaps = listItem.allCaps
            // A null title becomes an empty string, so a recycled title view shows no earlier
            // text.
            binding.titleText.text = listItem.title ?: ""
        }
    }

    /**
     * Helpers shared by the standard, toggle, checkable and color rows. NumberHeader, Delete and
     * Title holders extend SettingsViewHolder directly and do not use them.
     */
    private abstract class BaseSettingsViewHolder(itemView: View) : SettingsViewHolder(itemView) {

        fun applyBackground(viewGroup: ViewGroup, item: BaseListItem) {
            // Every BackgroundType value maps to one drawable: TOP and BOTTOM to shapes rounded on
            // that side, BOTH to fully rounded, and NONE to a plain rectangle.
            val drawableRes = when (item.backgroundType) {
                BaseListItem.BackgroundType.TOP -> R.drawable.primary_ui_rounded_top
                BaseListItem.BackgroundType.BOTTOM -> R.drawable.primary_ui_rounded_bottom
                BaseListItem.BackgroundType.NONE -> R.drawable.primary_ui_rect
                BaseListItem.BackgroundType.BOTH -> R.drawable.primary_ui_rounded
            }
            viewGroup.background = PhoneUtils.getDrawable(drawableRes)
        }

        fun setSeparatorVisibility(separator: View, listItem: BaseListItem) {
            // A hidden separator uses GONE, so it also gives up its layout space.
            separator.visibility = if (listItem.enableSeparator) View.VISIBLE else View.GONE
        }

    }
}
