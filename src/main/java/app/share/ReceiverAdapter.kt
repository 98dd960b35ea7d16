package app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import listener.ShareReceiverListener
import app.ui.binding.ReceiverItemBinding
import app.util.PhoneUtils
import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R

/**
 * Adapter for displaying a list of receivers in a RecyclerView.
 *
 * This adapter shows contact details and allows selection through a checkbox.
 * It interacts with [ShareReceiverListener] to notify when a receiver is added or removed.
 *
 * @property listener Callback interface to handle add/remove receiver events.
 * @property receiverList The current list of selected receiver phone contacts.
 * @property activeChatList The list of available contacts.
 */
internal class ReceiverAdapter(
    private val listener: ShareReceiverListener,
    private val receiverList: MutableList<AVContact>,
    private val activeChatList: List<AVContact>
) : RecyclerView.Adapter<ReceiverAdapter.ReceiverViewHolder>() {

    /**
     * Binds data to the ViewHolder for a specific position in the RecyclerView.
     *
     * @param holder The ViewHolder to update.
     * @param position The index of the item in the list.
     */
    override fun onBindViewHolder(holder: ReceiverViewHolder, position: Int) {
        val receiverPhone = activeChatList[position]
        val receiverNumber = receiverPhone.number
        // The lookup runs on every bind. A contact with no entry gets an empty name.
        val receiverName =  PhoneUtils.lookupContactName(receiverNumber) ?: ""
        // Writes the looked-up name into the contact object itself, so later readers of this same
        // object see it.
        receiverPhone.name = receiverName
        val formattedNumber = PhoneUtils.formatInternational(receiverNumber)

        // A name equal to the raw number counts as no name, so only the formatted number is shown.
        if (receiverName.isBlank() || receiverName == receiverNumber) {
            holder.binding.receiverNumber.hide()
            holder.binding.receiverName.text = formattedNumber
        } else {
            // Must be shown again because a recycled holder may come from the hidden branch.
            holder.binding.receiverNumber.show()
            holder.binding.receiverName.text = receiverName
            holder.binding.receiverNumber.text = formattedNumber
        }
        // Check state is rebuilt from the selection on every bind, since holders are recycled
        // across positions.
        holder.binding.checkBox.isChecked = receiverList.contains(receiverPhone)

        // A row tap goes through the checkbox, so both paths run the same selection logic.
        holder.binding.rootContainer.setOnClickListener {
            holder.binding.checkBox.performClick()
        }

        // By the time this listener runs, the checkbox has already toggled, so isChecked is the
        // new state.
        holder.binding.checkBox.setOnClickListener {
            // handle receiver selection
            if (holder.binding.checkBox.isChecked) {
                if (!listener.canAddReceiver(receiverPhone)) {
                    // Rejected by the listener, for example when five receivers are already
                    // selected. The checkbox is reverted to match.
                    holder.binding.checkBox.isChecked = false
                }
            } else {
                listener.removeReceiver(receiverPhone)
            }
        }
    }

    /**
     * Inflates the layout for each contact item and creates a ViewHolder.
     *
     * @param parent The parent RecyclerView.
     * @param viewType The view type of the new View.
     * @return A [ReceiverViewHolder] holding the inflated view.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReceiverViewHolder = ReceiverViewHolder(
        view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.share_receiver_recent_chat_item, parent, false)
    )

    /**
     * Returns the total number of items to be displayed.
     *
     * @return Number of contacts.
     */
    override fun getItemCount(): Int = activeChatList.size

    /**
     * ViewHolder class for individual contact items.
     * Uses View Binding to access layout elements directly.
     *
     * @param view The root view of the inflated layout.
     */
    class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ReceiverItemBinding.bind(view)
    }
}
