/*
 * Builds and immediately shows a focusable drop-down list anchored to a view, with one row per
 * NavigationItem among the given slots. Construction inflates the rows, measures the list to size
 * the window, shows it, then dims the screen behind it once the window is attached. Row clicks go
 * through handleItemClick to whatever listener setListener installed, so setListener should follow
 * construction; clicks before that are only logged.
 */
package app.analytics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.PopupWindow
import app.extensions.hide
import logging.Logger
import app.ui.binding.PopupItemChatBinding
import app.ui.binding.PopupLinearLayoutBinding
import app.util.PhoneUtils
import com.renrino.textvault.R

class ItemPopupMenu(
    context: Context,
    anchor: View,
    private val items: List<FlowSlot>
) {

    /**
     * Wraps a plain lambda so setListener can take a function while clicks are still dispatched
     * through OnItemClickListener.
     */
    class ListenerAdapter(private val action: (View, FlowSlot) -> Unit) : OnItemClickListener {
        override fun onItemClick(view: View, item: FlowSlot) {
            action(view, item)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: FlowSlot)
    }

    private lateinit var popupWindow: PopupWindow
    private var listener: OnItemClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        val binding = PopupLinearLayoutBinding.inflate(inflater)
        val listLayout = binding.rootLayout

        for (item in items) {
            // Slots that are not NavigationItem get no row and are skipped without any message.
            if (item is NavigationItem) {
                val row = PopupItemChatBinding.inflate(inflater, listLayout, true)
                if (item.icon == null) {
                    row.icon.hide()
                } else {
                    row.icon.setImageDrawable(item.icon)
                }
                row.title.text = item.title
                row.container.setOnClickListener { view -> handleItemClick(item, view) }

                // Rows whose position is 0 get a red title colour.
                if (item.position == 0) {
                    row.title.setTextColor(PhoneUtils.getColor(R.color.red_delete_darker))
                }
            }
        }

        // Calculate actual height
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measuring with UNSPECIFIED specs lets the list report its full natural height, which
        // becomes the fixed height of the window.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        listLayout.measure(widthSpec, heightSpec)
        val popupHeight = listLayout.measuredHeight
        val offset = PhoneUtils.dpToPx(5)

        // Passing true makes the window focusable, so it takes input while it is shown.
        popupWindow = PopupWindow(binding.root, WRAP_CONTENT, popupHeight, true).apply {
            showAsDropDown(anchor, 0, offset)
            // When there is no room below, the window is placed above the anchor; re-applying the
            // offset as a negative value keeps the same gap on that side instead of overlapping
            // the anchor.
            if (isAboveAnchor) {
                update(anchor, 0, -offset,width, height)
            }
        }

        // Posted so it runs after the window is attached, when the root view's layout params are
        // the popup's WindowManager params.
        binding.root.post { applyDimBackground(context, binding.root) }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setListener(listener: (View, FlowSlot) -> Unit) {
        this.listener = ListenerAdapter(listener)
    }

    private fun handleItemClick(item: FlowSlot, view: View) {
        listener?.onItemClick(view, item)
        if (listener == null) {
            Logger.log("No listener set! Did you forget to call setListener?")
        }
    }

    companion object {
        private fun applyDimBackground(context: Context, view: View) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val rootLayoutParams = view.rootView.layoutParams as WindowManager.LayoutParams
            rootLayoutParams.flags = rootLayoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            rootLayoutParams.dimAmount = 0.4f
            windowManager.updateViewLayout(view.rootView, rootLayoutParams)
        }
    }
}
