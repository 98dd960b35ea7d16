/*
 * Adds a list position and a privately held ActivityWithId target to the id, icon and title passed
 * to FlowSlot.
 */
package app.analytics

import android.graphics.drawable.Drawable
import app.activity.ActivityFactory

class NavigationItem(
    id: Int,
    icon: Drawable?,
    title: String,
    la: ActivityFactory.ActivityWithId,
    val position: Int
) : FlowSlot(id, icon, title) {
    private val action: ActivityFactory.ActivityWithId = la

    companion object
}
