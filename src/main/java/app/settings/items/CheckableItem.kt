/*
 * Settings list row with a primary text, an optional secondary text and a mutable checked state,
 * drawn with the CHECKABLE_ITEM layout and view type. Background, separator and badge options pass
 * through to BaseListItem.
 */
package app.settings.items

import android.view.View
import app.model.BaseListItem
import app.model.BaseListItem.BackgroundType
import app.settings.items.SettingsItem.SettingsItemType

class CheckableItem(
    val primaryText: String,
    val secondaryText: CharSequence = "",
    var isChecked: Boolean = false,
    val onClickListener: View.OnClickListener? = null,
    backgroundType: BackgroundType = BackgroundType.NONE,
    enableSeparator: Boolean = false,
    showBadge: Boolean = false,
) : BaseListItem(backgroundType, enableSeparator, showBadge) {
    override val layoutId: Int get() = SettingsItemType.CHECKABLE_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.CHECKABLE_ITEM.value
}
