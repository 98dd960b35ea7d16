/*
 * Binds rows from a ThreadSummaryDataSet taken from ActivityProcessor and registers itself as that
 * set's ErrorInfo listener, so each reload runs onChanged: a full notifyDataSetChanged and a call
 * to itemClickListener.onListUpdated. setPhoneNumber moves that registration to another number's
 * set. Binding matches each row's name against the contacts list by E.164 form and falls back to
 * the display name or number, then fills the preview, time and unread state.
 */
package app.conversation.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityFactory
import app.activity.ActivityProcessor
import app.activity.ErrorInfo
import app.activity.ThreadSummaryDataSet
import app.extensions.setVisible
import app.ui.binding.MessageSummaryItemBinding
import app.util.PhoneUtils
import app.util.formatDateLabel
import app.util.formatTime12h
import callbacks.ItemClickListener
import callbacks.ThreadTapListener
import com.renrino.phoner.model.ContactDetail
import com.renrino.textvault.R

/**
 * The inbox: one row per conversation of a number, newest first, from the number's summary data
 * set. A tap on a row reports its external number.
 */
class ConversationAdapter(
    number: String,
    var contacts: List<ContactDetail>,
    private val itemClickListener: ItemClickListener,
    private val threadTapListener: ThreadTapListener,
) : RecyclerView.Adapter<ConversationAdapter.ThreadHolder>(), ErrorInfo {

    /**
     * This adapter stays registered as a listener on exactly this set, so replacing it must remove
     * the old registration first.
     */
    private var dataSet: ThreadSummaryDataSet = ActivityProcessor.getSummaryDataSet(number)

    init {
        dataSet.addListener(this)
    }

    /**
     * Switches to the conversations of another number.
     */
    fun setPhoneNumber(number: String) {
        // Unregister before swapping, otherwise the old number's reloads would still refresh this
        // list.
        dataSet.removeListener(this)
        dataSet = ActivityProcessor.getSummaryDataSet(number)
        dataSet.addListener(this)
        // Redraws at once with the new set's rows instead of waiting for its next change.
        onChanged()
    }

    override fun onChanged() {
        notifyDataSetChanged()
        itemClickListener.onListUpdated()
    }

    fun getItem(position: Int): ActivityFactory.ActivityRow = dataSet.getSummary(position)

    override fun getItemCount(): Int = dataSet.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadHolder =
        ThreadHolder(MessageSummaryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ThreadHolder, position: Int) {
        val row = getItem(position)
        val context = holder.binding.root.context
        // Both sides are normalized to E.164 so that differently formatted forms of one number
        // still match a contact.
        val number = PhoneUtils.toE164(PhoneUtils.parseDisplayName(row.name))
        holder.binding.contactName.text = contacts.firstOrNull { contact ->
            contact.numberInfo.any { PhoneUtils.toE164(it.number) == number }
        }?.contactName ?: PhoneUtils.getDisplayNameOrNumber(row.name)
        // A picture shows as its label when the message has no text of its own.
        val preview = (row.activity as? ActivityFactory.Previewable)?.buildPreview(context) ?: ""
        // If only media tags were in the preview, the stripped text is empty but the preview is
        // not, so the image string is shown; an empty preview stays empty.
        holder.binding.messagePreview.text = PhoneUtils.extractMediaTags(preview).first.ifEmpty {
            if (preview.isEmpty()) "" else context.getString(R.string.image)
        }
        // Compared by formatted day label, not raw timestamps: a row from today shows a 12-hour
        // time, any other day shows its date label.
        holder.binding.timestamp.text =
            if (formatDateLabel(row.startTime) == formatDateLabel(System.currentTimeMillis())) formatTime12h(row.startTime)
            else formatDateLabel(row.startTime)
        // Unread conversations are bold and show their count.
        holder.binding.unreadCount.setVisible(row.count > 0)
        holder.binding.unreadCount.text = row.count.toString()
        holder.binding.contactName.setTypeface(null, if (row.count > 0) Typeface.BOLD else Typeface.NORMAL)
        // Reports row.name, the raw row name, not the contact name shown above.
        holder.binding.root.setOnClickListener { threadTapListener.onThreadTapped(row.name) }
    }

    class ThreadHolder(val binding: MessageSummaryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
