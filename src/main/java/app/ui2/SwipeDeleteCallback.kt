/*
 * Handles left swipes on a RecyclerView through ItemTouchHelper. Dragging is off, since no drag
 * directions are given and onMove refuses every move. A completed swipe reports the row's adapter
 * position to the listener. While the row slides left, onChildDraw paints the uncovered strip
 * before the row itself is drawn.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listeners.OnAddressDeleteListener
import com.renrino.textvault.R

/**
 * Swiping a row to the left asks the listener to delete it; the uncovered area is painted red.
 */
class SwipeDeleteCallback(
    context: Context,
    private val listener: OnAddressDeleteListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.red_delete) }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer bound, and it
        // is passed on unchecked.
        listener.onDeleteRequested(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        if (dX < 0) {
            // The strip spans from the row's shifted right edge to its original one. For example,
            // a row with right edge 1080 swiped by dX -300 is painted from 780 to 1080.
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
        }
        // The super call translates the row after the rectangle is drawn, so the row covers
        // everything but the strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
