package app.analytics

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 *  Connects a bunch of items one after the next
 *      in the specified orientation
 */
class ItemChain @JvmOverloads constructor(val constraintLayout: ConstraintLayout,
                private var prevItem: View?,
                private val orientation: Int = LinearLayout.VERTICAL) {

    /**
     *  Appends a new item to the layout in the chain's orientation.
     *  @param newItem The new item to be appended
     *  @param pullSidesToParent if true also pull the sides towards the parent edges
     */
    fun appendItem(newItem: View,
                   pullSidesToParent: Boolean = true,
                   replacePrevItem: Boolean = true): ItemChain {

        // Cloning keeps the constraints already on other children; applyTo writes the whole set
        // back.
        val constraints = ConstraintSet()
        constraints.clone(constraintLayout)

        // Any orientation other than VERTICAL is laid out horizontally.
        val vert = orientation == LinearLayout.VERTICAL

        // The first item anchors to the parent's top, or its start edge when horizontal.
        if(prevItem == null) {
            constraints.connect(newItem.id,
                if(vert) ConstraintSet.TOP else ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                if(vert) ConstraintSet.TOP else ConstraintSet.START)
        } else {
            // Each later item's leading edge attaches to the previous item's trailing edge.
            constraints.connect(newItem.id,
                if(vert) ConstraintSet.TOP else ConstraintSet.START,
                prevItem!!.id,
                if(vert) ConstraintSet.BOTTOM else ConstraintSet.END)
        }

        // Constraining both cross-axis sides to the parent centres the item across the chain.
        if(pullSidesToParent) {
            constraints.connect(newItem.id,
                if(vert) ConstraintSet.START else ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                if(vert) ConstraintSet.START else ConstraintSet.TOP)

            constraints.connect(newItem.id,
                if(vert) ConstraintSet.END else ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                if(vert) ConstraintSet.END else ConstraintSet.BOTTOM)
        }

        constraints.applyTo(constraintLayout)

        // When this is false, the next item chains after the same anchor, so several items can
        // hang off one view.
        if (replacePrevItem) {
            prevItem = newItem
        }
        return this
    }

    /**
     * Same as appendItem with both flags true.
     */
    fun appendItemDefault(newItem: View): ItemChain {
        return appendItem(newItem)
    }

    fun setPrevItem(view: View?) {
        prevItem = view
    }
}
