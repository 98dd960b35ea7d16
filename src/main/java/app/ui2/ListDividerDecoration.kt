package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * This class manually draws dividers for either orientation with provided margin.
 *
 * It extends `DividerItemDecoration` so that the divider of the first and/or last child can be skipped.
 */
class ListDividerDecoration(
    context: Context,
    private val orientation: Int,
    private val margin: Int,
    private val excludeStart: Boolean,
    private val excludeEnd: Boolean
) : DividerItemDecoration(context, orientation) {

    /**
     * Reused for every child's bounds, so no Rect is allocated per draw.
     */
    private val bounds = Rect()

    @JvmOverloads
    constructor(context: Context, orientation: Int, margin: Int, excludeEnds: Boolean = false) : this(context, orientation, margin, excludeEnds, excludeEnds)

    /**
     * Manually draws all the affected dividers for horizontal orientation
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // save/restore keeps the clip below from affecting later drawing on this canvas.
        c.save()
        val top: Int
        val bottom: Int
        // With clipToPadding, dividers stay inside the padded area. Otherwise they span the full
        // height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }

        // optionally skip first and last items
        val start = if (excludeStart) 1 else 0
        // childCount counts only attached views, so the skipped ends are the first and last
        // laid-out children.
        val end = parent.childCount - (if (excludeEnd) 1 else 0)
        for (i in start until end) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translation makes dividers follow children while they animate.
            val right = (bounds.right + child.translationX.roundToInt())
            // The divider sits just inside the child's right edge, one intrinsic width wide.
            val left = (right - drawable!!.intrinsicWidth)
            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }
        c.restore()
    }

    /**
     * Manually draws all the affected dividers for vertical orientation
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            // margin insets both ends. For example, width 400, no padding and margin 16 draw from
            // 16 to 384.
            left = parent.paddingLeft + margin
            right = parent.width - parent.paddingRight - margin
            c.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0 + margin
            right = parent.width - margin
        }

        val start = if (excludeStart) 1 else 0
        val end = parent.childCount - (if (excludeEnd) 1 else 0)
        for (i in start until end) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = (bounds.bottom + child.translationY.roundToInt())
            // The divider fills the bottom intrinsicHeight pixels of the decorated bounds.
            val top = (bottom - drawable!!.intrinsicHeight);
            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }
        c.restore()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || drawable == null) return
        // A HORIZONTAL list needs vertical dividers between columns, hence drawVertical.
        if (orientation == HORIZONTAL) drawVertical(c, parent)
        else drawHorizontal(c, parent)
    }
}
