/*
 * Shows an array of reason strings as single-choice rows and passes the picked text to a
 * CountrySelectCallback. The adapter alone holds which position is checked, and every bind derives
 * the button state from it. A tap on a row or on its button goes through selectItem, which moves
 * the mark, asks RecyclerView to rebind the old and new rows, then calls the callback.
 */
package app.cancelflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.CountrySelectCallback
import app.ui.binding.ReasonOptionBinding
import com.renrino.textvault.R

class CancelReasonAdapter(
    private val reasons: Array<String>,
    private val listener: CountrySelectCallback
) : RecyclerView.Adapter<CancelReasonAdapter.ReasonViewHolder>() {

    class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding= ReasonOptionBinding.bind(itemView)
        fun getBinding(): ReasonOptionBinding {
            return binding
        }
    }

    /**
     * Null until the first tap, so at first every row binds unchecked.
     */
    private var selectedPosition:Int?= null

    override fun onBindViewHolder(holder: ReasonViewHolder, i: Int) {
        val option = reasons[i]

        holder.getBinding().reason.text = option
        holder.getBinding().button.isChecked = if (selectedPosition==null) false else i == selectedPosition

        holder.getBinding().root.setOnClickListener {
            selectItem(i)
        }

        holder.getBinding().button.setOnClickListener {
            selectItem(i)
        }
    }

    /**
     * Compares by text, so a tap on the checked row, or on another row with the same text, changes
     * nothing and fires no callback. Example: with 1 checked, a tap on 3 rebinds rows 1 and 3 and
     * sends reasons[3].
     */
    private fun selectItem(position: Int) {
        val oldSelected = if (selectedPosition == null) "" else reasons[selectedPosition!!]
        val selectedItem = reasons[position]

        if (selectedItem == oldSelected) return

        val oldSelectedIndex = selectedPosition
        selectedPosition = position

        if (oldSelectedIndex != null) {
            notifyItemChanged(oldSelectedIndex)
        }
        notifyItemChanged(selectedPosition!!)

        listener.onCountrySelected(selectedItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReasonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val parentView = inflater.inflate(
            R.layout.cancel_sub_reason_item,
            parent,
            false
        )
        return ReasonViewHolder(parentView)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

}
