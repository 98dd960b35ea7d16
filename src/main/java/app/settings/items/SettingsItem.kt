/*
 * Base settings row with mutable primary, secondary and arrow texts, an optional click listener
 * and an optional icon resource. SettingsItemType maps each row kind to a numeric view type and
 * its layout. Subclasses override layoutId and viewType to choose a different entry.
 */
package app.settings.items

import android.view.View
import androidx.annotation.LayoutRes
import app.model.BaseListItem
import app.model.BaseListItem.BackgroundType
import com.renrino.textvault.R

open class SettingsItem(
    var primaryText: CharSequence,
    var secondaryText: CharSequence = "",
    var arrowText: CharSequence = "",
    var onClickListener: View.OnClickListener? = null,
    backgroundType: BackgroundType = BackgroundType.NONE,
    enableSeparator: Boolean = false,
    showBadge: Boolean = false,
    val iconRes: Int? = null,
    showAlert: Boolean = false,
) : BaseListItem(backgroundType, enableSeparator, showBadge, showAlert) {
    override val layoutId: Int get() = SettingsItemType.STANDARD_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.STANDARD_ITEM.value

    enum class SettingsItemType(val value: Int, @LayoutRes val layoutResId: Int) {
        TITLE_ITEM(0, R.layout.settings_title_item),
        STANDARD_ITEM(1, R.layout.settings_list_item),
        STANDARD_WITH_TOGGLE_ITEM(2, R.layout.settings_toggle_list_item),
        NUMBER_HEADER_ITEM(3, R.layout.number_settings_header),
        DELETE_ITEM(4, R.layout.settings_delete_list_item),
        CHECKABLE_ITEM(5, R.layout.settings_checkable_item),
        CHANGE_COLOR_ITEM(6, R.layout.settings_change_color_item);

        companion object {
            /**
             * values() builds a new array on every call, so it is read once here and reused.
             */
            private val cachedValues = values()

            /**
             * Unknown numbers fall back to STANDARD_ITEM; for example, fromValue(9) returns the
             * standard row type.
             */
            fun fromValue(value: Int) = cachedValues.firstOrNull { it.value == value } ?: STANDARD_ITEM
        }
    }
}
