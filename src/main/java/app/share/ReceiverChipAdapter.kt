/*
 * Shows each receiver contact as a chip in a RecyclerView, labelled with the contact's name or,
 * when the name is blank, its number formatted by PhoneUtils.formatInternational. Tapping a chip's
 * cross icon passes that contact to the listener's removeReceiver. The adapter keeps the list it
 * was given and never changes it, so showing a changed list means building a new adapter.
 */
package app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R

import listener.ShareReceiverListener

import app.util.PhoneUtils

import app.ui.binding.RecipientChipBinding

class ReceiverChipAdapter(
    receiverList: List<AVContact>,
    private val listener: ShareReceiverListener
) : RecyclerView.Adapter<ReceiverChipAdapter.ReceiverViewHolder>() {

    private val receiverList: List<AVContact> = receiverList

    class ReceiverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RecipientChipBinding.bind(itemView)
        val rootLayout: ConstraintLayout = binding.container
    }

    override fun onBindViewHolder(holder: ReceiverViewHolder, position: Int) {
        val receiver = receiverList[position]
        val name = receiver.name
        val number = receiver.number
        // Names that are empty or only whitespace count as blank, so those chips show the number
        // instead.
        if (name.isBlank()) {
            holder.binding.phoneNumber.text = PhoneUtils.formatInternational(number)
        } else {
            holder.binding.phoneNumber.text = name
        }
        // The click lambda captures this row's contact, so a recycled holder gets the new
        // contact's listener on each bind.
        holder.binding.crossIcon.setOnClickListener {
            listener.removeReceiver(receiver)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiverViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.share_receiver_chip_item, parent, false)
        return ReceiverViewHolder(view)
    }

    override fun getItemCount(): Int {
        return receiverList.size
    }

}
