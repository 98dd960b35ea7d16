package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.model.CreditsListItem

/**
 * A ListView adapter whose rows are drawn with each item's own layout; subclasses fill the rows.
 */
abstract class MultiTypeListAdapter<T : CreditsListItem>(
    context: Context,
    resource: Int,
    items: List<T>
) : ArrayAdapter<T>(context, resource, items) {

    abstract fun bindListItem(convertView: View, item: T?)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val layoutId = item!!.layoutId
        // A recycled row is reused only when it was inflated from the same layout.
        val view = convertView?.takeIf { it.tag == layoutId }
            ?: LayoutInflater.from(context).inflate(layoutId, parent, false).also { it.tag = layoutId }
        bindListItem(view, item)
        return view
    }
}
