/*
 * Settings row with an on/off switch that extends SettingsItem but uses the
 * STANDARD_WITH_TOGGLE_ITEM layout and view type. The toggle state and its change listener are
 * mutable. Arrow text, badge, icon and alert are not passed up, so they keep SettingsItem's
 * defaults.
 */
package app.settings.items

import android.view.View
import android.widget.CompoundButton
import app.model.BaseListItem.BackgroundType
import app.settings.items.SettingsItem.SettingsItemType

class ToggleItem(
    primaryText: String,
    secondaryText: String = "",
    onClickListener: View.OnClickListener? = null,
    backgroundType: BackgroundType = BackgroundType.NONE,
    enableSeparator: Boolean = false,
    var isToggleState: Boolean = false,
    var onToggleListener: CompoundButton.OnCheckedChangeListener? = null,
) : SettingsItem(primaryText, secondaryText, onClickListener = onClickListener, backgroundType = backgroundType, enableSeparator = enableSeparator) {
    override val layoutId: Int get() = SettingsItemType.STANDARD_WITH_TOGGLE_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.STANDARD_WITH_TOGGLE_ITEM.value
}
