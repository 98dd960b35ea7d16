/*
 * Settings row for choosing a color, holding the selected index and a ColorClickListener and using
 * the CHANGE_COLOR_ITEM layout and view type.
 */
package app.settings.items

import app.listeners.ColorClickListener
import app.model.BaseListItem
import app.model.BaseListItem.BackgroundType
import app.settings.items.SettingsItem.SettingsItemType

class ColorPickerItem(
    selectedColorIndex: Int,
    var onClickListener: ColorClickListener? = null,
    backgroundType: BackgroundType = BackgroundType.NONE,
    enableSeparator: Boolean = false,
    showBadge: Boolean = false,
) : BaseListItem(backgroundType, enableSeparator, showBadge) {
    /**
     * Only the constructor value is reduced modulo 5 (for example, 7 becomes 2). Later assignments
     * are stored as given, and a negative input stays negative (-1 % 5 is -1).
     */
    var selectedColorIndex: Int = selectedColorIndex % 5
    override val layoutId: Int get() = SettingsItemType.CHANGE_COLOR_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.CHANGE_COLOR_ITEM.value
}
