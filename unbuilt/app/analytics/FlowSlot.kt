package app.analytics

import android.graphics.drawable.Drawable

/**
 * One row of an ItemPopupMenu: the id its click handler switches on, an optional icon and the
 * title. A row of kind 0 is a destructive action and is drawn in red.
 */
open class FlowSlot(val id: Int, val icon: Drawable?, val title: String, val kind: Int = -1)
