/*
 * Backs a RecyclerView of strings. Each row is inflated from CountryItemBinding, wrapped by the
 * overridable createHolder, and bound with its text and a tap handler that passes that same string
 * to onCountrySelected.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fields.StandardItemHolder
import app.ui.binding.CountryItemBinding
import listeners.CountrySelectCallback

/**
 * A list of plain text rows; a tap reports the row's text to the listener.
 */
open class TextItemAdapter(
    val items: Array<String>,
    private val listener: CountrySelectCallback
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return createHolder(binding)
    }

    protected open fun createHolder(binding: CountryItemBinding): StandardItemHolder =
        StandardItemHolder(binding.root, true)

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val item = items[position]
        holder.titleText.text = item
        // The handler is replaced on every bind, so a recycled holder reports its current row, not
        // an earlier one.
        holder.actionButton.setOnClickListener { listener.onCountrySelected(item) }
    }
}
