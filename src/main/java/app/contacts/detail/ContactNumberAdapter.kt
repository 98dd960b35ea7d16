package app.contacts.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fields.StandardItemHolder
import app.listeners.OnCallItemClickListener
import app.ui.binding.CountryItemBinding
import com.renrino.phoner.model.ContactDetail.ContactNumber

/**
 * The numbers of one contact to choose from: each row shows the number and its type, and a tap
 * reports the number.
 */
class ContactNumberAdapter(
    private val numbers: List<ContactNumber>,
    private val listener: OnCallItemClickListener<ContactNumber>
) : RecyclerView.Adapter<StandardItemHolder>() {

    override fun getItemCount(): Int = numbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder =
        StandardItemHolder(CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val number = numbers[position]
        holder.titleText.text = number.number
        holder.subtitleText.text = number.numberType
        holder.actionButton.setOnClickListener { listener.onItemClick(number) }
    }
}
