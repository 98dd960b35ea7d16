package app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.core.ApiException
import app.extensions.hide
import app.util.PhoneUtils
import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R
import app.ui.binding.ReceiverErrorBinding

/**
 * Adapter for displaying a list of failed contacts in a RecyclerView.
 *
 * This adapter displays the contact name, phone number, and an associated error message
 * for each contact that failed to receive a shared message.
 *
 * @property failedContact List of contacts that failed and their associated exceptions.
 */
internal class FailedContactAdapter(
    private val failedContact: List<Pair<AVContact, ApiException?>>
) : RecyclerView.Adapter<FailedContactAdapter.FailedContactViewHolder>() {

    /**
     * Binds data to the ViewHolder for a specific position in the RecyclerView.
     *
     * @param holder The ViewHolder to update.
     * @param position The index of the item in the list.
     */
    override fun onBindViewHolder(holder: FailedContactViewHolder, position: Int) {
        val entry = failedContact[position]
        // Null when no exception was recorded or the exception has no message. The error line is
        // then empty.
        val message = entry.second?.message
        val receiverName = entry.first.name
        // An empty name counts as blank here, and the formatted number takes the name slot. If a
        // name is present, it appears above the number.
        val receiverNumber = PhoneUtils.formatInternational(entry.first.number)

        // With no usable name, the formatted number moves into the name slot and the separate
        // number view is hidden so it does not show twice.
        if (receiverName.isBlank().not()) {
            holder.binding.receiverName.text = receiverName
            holder.binding.receiverNumber.text = receiverNumber
            holder.binding.receiverNumber.visibility = View.VISIBLE
        } else {
            holder.binding.receiverName.text = receiverNumber
            holder.binding.receiverNumber.hide()
        }
        holder.binding.errorMessage.text = message
    }

    /**
     * Inflates the layout for each contact item and creates a ViewHolder.
     *
     * @param parent The parent RecyclerView.
     * @param viewType The view type of the new View.
     * @return A [FailedContactViewHolder] holding the inflated view.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FailedContactViewHolder = FailedContactViewHolder(
        view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.share_fail_to_send_item, parent, false)
    )

    /**
     * Returns the total number of failed contact items to be displayed.
     *
     * @return Number of failed contacts.
     */
    override fun getItemCount(): Int = failedContact.size

    /**
     * ViewHolder class for individual failed contact items.
     * Uses View Binding to access layout elements directly.
     *
     * @param view The root view of the inflated layout.
     */
    class FailedContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Bound once per holder and reused on every rebind.
         */
        val binding = ReceiverErrorBinding.bind(view)
    }
}
