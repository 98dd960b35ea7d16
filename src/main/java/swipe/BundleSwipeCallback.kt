/*
 * The callback allows no drag and only left swipes, and getSwipeDirs narrows that per row.
 * onChildDraw paints a red strip behind the moving row, and onSwiped hands the position to the
 * listener. Nothing here notifies the adapter, so the swiped row stays off screen until the
 * listener's side updates or restores it.
 */
package swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse
import com.renrino.textvault.R
import listeners.BundleActionListener

/**
 * Swiping an identity bundle row to the left reports its position (the listener offers delete or
 * rename); rows outside the bundle list do not swipe.
 */
class BundleSwipeCallback(
    context: Context,
    private val bundles: List<GetBundlesResponse.UserBundle>,
    private val listener: BundleActionListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.red_delete) }

    /**
     * Positions are checked against the bundles list held here. With three bundles only positions
     * 0 to 2 swipe, and a row at 3 or at NO_POSITION (-1) gets 0, meaning no direction.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.bindingAdapterPosition in bundles.indices) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onBundleAction(viewHolder.bindingAdapterPosition)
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
            // The rect covers only the strip the row has uncovered: for right 1080 and dX -300 it
            // spans 780 to 1080.
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
        }
        // The background is drawn first so that super draws the translated row over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
