/*
 * Rows qualify by adapter type rather than by position. A left swipe paints the primary_ui color
 * behind the row, and onSwiped rebinds the row before telling the listener, which is what returns
 * it to its place.
 */
package swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ui.ConversationAdapter
import callbacks.ItemClickListener
import com.renrino.textvault.R

/**
 * Swiping a conversation row to the left reports its position in the conversation list; the row
 * then springs back. Other rows (the ad) do not swipe.
 */
class ThreadSwipeCallback(
    context: Context,
    private val listener: ItemClickListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.primary_ui) }

    /**
     * bindingAdapter is the adapter that bound this row, so when several adapters share the list
     * only ConversationAdapter rows swipe and any other row gets 0.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.bindingAdapter is ConversationAdapter) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read once so the rebind and the listener use the same value, counted
        // within ConversationAdapter rather than the whole list.
        val position = viewHolder.bindingAdapterPosition
        // Rebinding clears the swipe offset; without it the row would stay swiped off screen.
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        listener.onItemClicked(position)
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
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
