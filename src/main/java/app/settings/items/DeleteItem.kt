/*
 * Settings row with a string-resource label and a click listener, using the DELETE_ITEM layout and
 * view type; it implements CreditsListItem instead of extending BaseListItem.
 */
package app.settings.items

import android.view.View
import androidx.annotation.StringRes
import app.model.CreditsListItem
import app.settings.items.SettingsItem.SettingsItemType

class DeleteItem(@StringRes val textResId: Int, val onClickListener: View.OnClickListener?) : CreditsListItem {
    override val layoutId: Int get() = SettingsItemType.DELETE_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.DELETE_ITEM.value
}
