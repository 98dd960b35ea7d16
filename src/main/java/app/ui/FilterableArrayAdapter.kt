/*
 * Extends ArrayAdapter with an optional case-insensitive substring filter that replaces the
 * default filter when useContainsImplementation is true. That filter scans allItems, a copy made
 * at construction, so a later search still sees entries that an earlier filter removed from the
 * adapter.
 */
package app.ui

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import java.util.Locale

class FilterableArrayAdapter(
    context: Context,
    resource: Int,
    items: List<String>,
    private val useContainsImplementation: Boolean,
) : ArrayAdapter<String?>(context, resource, items) {

    private val allItems: MutableList<Any> = items.toMutableList()

    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            return if (constraint != null) {
                val filteredItems = mutableListOf<Any>()
                for (item in allItems) {
                    // Both sides are lowercased with the default locale, so the constraint "NN"
                    // matches "Anna".
                    if (item.toString().lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))) {
                        filteredItems.add(item)
                    }
                }
                FilterResults().apply {
                    values = filteredItems
                    count = filteredItems.size
                }
            } else {
                // A null constraint gives results with count 0, which publishResults ignores, so
                // the current items stay shown.
                FilterResults()
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            val filtered = results.values as? List<String>
            // When nothing matches, the adapter keeps its previous contents instead of being
            // emptied.
            if (results.count > 0) {
                clear()
                filtered?.forEach { add(it) }
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return if (useContainsImplementation) filter else super.getFilter()
    }
}
