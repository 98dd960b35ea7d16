/*
 * Supplies a generic RecyclerView adapter base that inflates one row layout per item and gives
 * every StandardItemHolder the same display flags fixed at construction. The item count follows
 * the list passed in, while binding rows is left to subclasses because the class is abstract.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.OnCallItemClickListener
import app.fields.StandardItemHolder
import com.renrino.textvault.R

abstract class BaseListAdapter<T>(
    protected val list: List<T>,
    protected val itemClickListener: OnCallItemClickListener<T>? = null,
    private val layoutRes: Int = R.layout.standard_recycler_item,
    private val hideSubtitle: Boolean = false,
    private val hideArrow: Boolean = false,
    private val changeArrowToCheckmark: Boolean = false,
    private val showIcon: Boolean = false,
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return StandardItemHolder(view, hideSubtitle, hideArrow, changeArrowToCheckmark, showIcon)
    }

    override fun getItemCount() = list.size
}
