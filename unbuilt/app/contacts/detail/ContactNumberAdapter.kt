package app.contacts.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fields.StandardItemHolder
import app.listeners.OnCallItemClickListener
import app.ui.binding.CountryItemBinding
import com.renrino.phoner.model.ContactDetail.ContactNumber

/**
 * Chooser rows for a contact with several numbers: the number with its type below; a tap reports
 * the picked number.
 */
class ContactNumberAdapter(
    private val numbers: List<ContactNumber>,
    private val listener: OnCallItemClickListener<ContactNumber>
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun getItemCount(): Int = numbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StandardItemHolder(binding.root, false, true)
    }

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val number = numbers[position]
        holder.titleText.text = number.number
        holder.subtitleText.text = number.numberType
        holder.actionButton.setOnClickListener { listener.onItemClick(number) }
    }
}
