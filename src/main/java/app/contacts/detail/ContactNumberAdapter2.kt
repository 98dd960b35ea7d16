/*
 * Lists one contact's phone numbers, each row showing the number type and the number next to call
 * and message buttons. The adapter hands each ContactNumber and the shared listener to its holder,
 * and the buttons pass the raw number string to ContactNumberListener. With a null listener, taps
 * do nothing.
 */
package app.contacts.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrino.phoner.model.ContactDetail.ContactNumber
import app.ui.binding.ContactDetailItemBinding
import app.extensions.hide
import app.view.AppFlags
import app.view.setCornerRadiusOnLayout

class ContactNumberAdapter2(
    private val list: List<ContactNumber>,
    private val listener: ContactNumberListener?
) : RecyclerView.Adapter<ContactNumberAdapter2.NumberViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val view = ContactDetailItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Applied once per inflated row rather than on each bind, since holders and their views
        // are reused.
        view.root.setCornerRadiusOnLayout(.5f)

        val holder = NumberViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val contactNumber = list[position]
        holder.bind(contactNumber, listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class NumberViewHolder(private val binding: ContactDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(contactNumber: ContactNumber, listener: ContactNumberListener?) {
            binding.numberType.text = contactNumber.numberType
            binding.number.text = contactNumber.number

            // When the flag is off, rows still offer messaging; the call button's click handler is
            // attached anyway.
            if (!AppFlags.phoneButtonEnabled)
                binding.phoneButton.hide()

            binding.phoneButton.setOnClickListener {
                listener?.onCall(contactNumber.number)
            }

            binding.messageButton.setOnClickListener {
                listener?.onMessage(contactNumber.number)
            }
        }
    }

    interface ContactNumberListener {
        fun onCall(number: String)
        fun onMessage(number: String)
    }
}
