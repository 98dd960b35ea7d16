package app.analytics

import android.graphics.drawable.Drawable

/**
 * One row of an ItemPopupMenu: its id, which the menu's action reads, with an optional icon and a
 * title.
 */
open class FlowSlot(
    val id: Int,
    val icon: Drawable?,
    val title: String
)
