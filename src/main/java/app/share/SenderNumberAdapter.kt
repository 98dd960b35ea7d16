/*
 * Shows the user's own numbers as radio rows and checks the row whose number equals the current
 * number. Tapping a row or its radio button stores that number, rebinds every row so that only the
 * new one stays checked, and passes the number and name to the callback.
 */
package app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.CountrySelectCallback
import app.ui.binding.SenderItemBinding
import app.util.PhoneUtils
import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R

class SenderNumberAdapter(
    private val userNumbersList: List<AVContact>,
    currentNumber: String,
    private val listener: CountrySelectCallback,
) : RecyclerView.Adapter<SenderNumberAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: SenderItemBinding

        init {
            binding = SenderItemBinding.bind(view)
        }
    }

    /**
     * Mutable copy of the constructor value; onBindViewHolder reads it to decide which row is
     * checked.
     */
    private var currentNumber = currentNumber

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.share_select_sender_phone_row, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * The full rebind is required because each row's checked state is derived only in
     * onBindViewHolder, so the previously checked row would otherwise stay checked.
     */
    private fun selectNumber(number: String, name: String) {
        currentNumber = number
        notifyDataSetChanged()
        listener.onCountrySelected(currentNumber, name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = userNumbersList[position]
        var senderName = contact.name
        // A blank contact name is replaced with a string resource, and that replacement is also
        // the name sent to the callback.
        if (senderName.isBlank())
            senderName = PhoneUtils.getStringRes(R.string.phoner_number)

        val senderNumber = contact.number
        holder.binding.senderName.text = senderName
        holder.binding.senderNumber.text = PhoneUtils.formatInternational(senderNumber)
        // This is an exact string comparison, so if no contact's number matches, no row is
        // checked.
        holder.binding.senderPhoneRadioButton.isChecked = (senderNumber == currentNumber)
        // Snaps the radio button straight to its new state, so a recycled row does not animate the
        // change.
        holder.binding.senderPhoneRadioButton.jumpDrawablesToCurrentState()

        holder.binding.contentLayout.setOnClickListener {
            selectNumber(senderNumber, senderName)
        }
        holder.binding.senderPhoneRadioButton.setOnClickListener {
            selectNumber(senderNumber, senderName)
        }
    }

    override fun getItemCount(): Int {
        return userNumbersList.size
    }
}
