/*
 * Feeds a RecyclerView with one conversation's messages from a shared pair data set, and picks a
 * text, image or placeholder bubble from each chat message's content. The adapter registers with
 * the data set when it is created and unregisters in release. Data set changes come back through
 * onChanged, which rebinds the list. On every bind, holders read adapter state: selection mode and
 * selected keys, keys being deleted, and the connection flag. So each change to that state is
 * followed by a notify call or, for a single tick, a direct update. Taps and long presses go from
 * the holders to popup actions, which call the chat API and then reload or trim the data set.
 */
package app.conversation.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import api.core.ApiException
import api.core.ErrorCode
import api.core.IdPrefix
import api.sim.ApiClients
import app.errors.ErrorHandler
import app.analytics.FlowSlot
import app.analytics.ItemPopupMenu
import app.analytics.NavigationItem
import app.analytics.TopupEligibility
import app.activity.ActivityFactory
import app.activity.ActivityFactory.ActivityWithId
import app.activity.ActivityFactory.VoiceMailActivity
import app.activity.ActivityProcessor
import app.activity.ErrorInfo
import app.activity.PairDataSet
import app.extensions.setVisible
import app.ui.binding.ChatBubbleBinding
import app.ui.binding.ChatBubbleImagesBinding
import app.util.ColorUtils
import app.util.ImageUtils
import app.util.PhoneUtils
import app.util.copyToClipboard
import app.util.formatDateLabel
import app.util.formatTime12h
import util.showAlertMessage
import util.showLoadingDialog
import util.showMessageResDialog
import com.renrino.phoner.message.ui.ImageViewerActivity
import com.renrino.phoner.settings.ui.VoiceRecordingActivity
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R

/**
 * The messages of one thread, read from the pair data set of myNumber and otherNumber, followed
 * by the messages still being sent. Texts, recordings and calls show as text bubbles, picture
 * messages as image bubbles, and texts holding a placeholder as a tap-to-retrieve bubble.
 */
class MessageAdapter(
    private val myNumber: String,
    private val otherNumber: String,
    private val listener: Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ErrorInfo {

    /**
     * The host keeps the scroll position while the list is rebuilt.
     */
    interface Listener {
        /**
         * Called after notifyDataSetChanged in onChanged, and only when the list is away from the
         * bottom.
         */
        fun restoreScrollPosition()
        /**
         * Called before the rebuild under the same condition, so the host can record where the
         * list was.
         */
        fun updateScrollState()
    }

    /**
     * Obtained once per adapter from ActivityProcessor for this pair of numbers. Every position,
     * insert, exclusion and reload goes through it, so item positions are the data set's indexes.
     */
    private val dataSet: PairDataSet = ActivityProcessor.getPairDataSet(myNumber, otherNumber)
    /**
     * Null until the adapter is attached to a RecyclerView, and null again after release.
     * ResendMessageClick returns early when it is null, and placeCall returns early when it is not
     * a BaseActivity.
     */
    var context: Context? = null
        private set
    private var sending = false
    /**
     * Set by the host through setAtBottom and starts true, so a reload before any scroll report
     * skips both listener calls.
     */
    private var atBottom = true
    /**
     * Read by every holder on bind, to show the delete ticks and to send taps to toggleSelection
     * instead of onTap.
     */
    private var selectionMode = false
    /**
     * Set by showConnectionError and cleared by addPendingMessage. While it is true,
     * TextMessageHolder shows the no-internet alert on the last row.
     */
    private var connectionError = false

    // activityKey to activityId of the selected messages, in the order they were selected
    private val selectedMessages = LinkedHashMap<Long, String>()
    /**
     * Keys drawn at half opacity while a delete from the popup menu is in flight.
     * setLoading(false) hides them and empties the set; a failed delete removes its own key first.
     */
    private val deletingKeys = HashSet<Long>()

    init {
        // Registers for onChanged callbacks; release undoes this.
        dataSet.addListener(this)
    }

    /**
     * The data set was reloaded. Away from the bottom the position is kept; at the bottom the
     * list stays there.
     */
    override fun onChanged() {
        // The state is captured before notifyDataSetChanged and put back after it, so the host can
        // return the list to where it was once the rows are rebound.
        if (!atBottom) listener.updateScrollState()
        notifyDataSetChanged()
        if (!atBottom) listener.restoreScrollPosition()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored so the click handlers and placeCall can reach an Activity; it is the
        // RecyclerView's own context.
        context = recyclerView.context
    }

    override fun getItemCount(): Int = dataSet.size()

    override fun getItemViewType(position: Int): Int {
        // Any activity that is not a ChatMessageActivity becomes a text row.
        val message = (getMessage(position) as? ActivityFactory.ChatMessageActivity)?.message ?: return TYPE_TEXT
        return when {
            // The media prefix is tested first, so a message holding both prefixes shows as an
            // image bubble.
            message.contains(IdPrefix.AV_MEDIA.prefix) -> TYPE_IMAGE
            message.contains(IdPrefix.AV_HOLDER.prefix) -> TYPE_PROCESS
            else -> TYPE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Must agree with getItemViewType. ProcessMessageHolder and ImageMessageHolder cast the
        // message to ChatMessageActivity on bind, and only these two view types guarantee that
        // cast.
        return when (viewType) {
            TYPE_IMAGE -> ImageMessageHolder(ChatBubbleImagesBinding.inflate(inflater, parent, false))
            TYPE_PROCESS -> ProcessMessageHolder(ChatBubbleBinding.inflate(inflater, parent, false))
            else -> TextMessageHolder(ChatBubbleBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = getMessage(position)
        // Position 0 has no previous row, so the first message always shows its date. Two
        // neighbouring rows whose formatDateLabel results match show the date only once, above the
        // earlier one.
        val previous = if (position > 0) dataSet.getActivity(position - 1) else null
        // The date shows above the first message of each day.
        val showDate = previous == null || formatDateLabel(previous.timeStamp) != formatDateLabel(message.timeStamp)
        (holder as MessageHolder).bind(this, message, showDate, position == itemCount - 1)
    }

    fun getMessage(position: Int): ActivityWithId = dataSet.getActivity(position)

    /**
     * Returns the index that markFailed takes for this message.
     */
    fun addPendingMessage(text: String): Int {
        // Clears the connection flag, so rows bound from now on carry no no-internet alert.
        connectionError = false
        val index = dataSet.addOutgoingMessage(text)
        // Announces the insert at the last position, where pending messages sit after the thread's
        // messages.
        notifyItemInserted(itemCount - 1)
        return index
    }

    fun setSending(sending: Boolean) {
        this.sending = sending
        // Only the last row is rebound; with no rows, nothing is notified.
        if (itemCount > 0) notifyItemChanged(itemCount - 1)
    }

    fun markFailed(requestId: Int, errorType: ErrorCode) {
        dataSet.markFailed(requestId, errorType)
        // Every row is rebound, so the failed row picks up the alert and retry link in
        // TextMessageHolder.bind.
        notifyDataSetChanged()
    }

    fun showConnectionError() {
        connectionError = true
        // Only the last row reads the flag (isLast in TextMessageHolder.bind), so only that row is
        // rebound.
        if (itemCount > 0) notifyItemChanged(itemCount - 1)
    }

    fun setAtBottom(atBottom: Boolean) {
        // Read only by onChanged, so no rebind is needed here.
        this.atBottom = atBottom
    }

    fun isSelectionMode(): Boolean = selectionMode

    fun enterSelectionMode(quickMode: Boolean) {
        selectionMode = true
        // Starts from an empty selection, and the rebind shows an unticked box on every row.
        selectedMessages.clear()
        notifyDataSetChanged()
    }

    fun exitSelectionMode(quickMode: Boolean) {
        selectionMode = false
        // Leaving clears the selection, and the rebind hides every tick.
        selectedMessages.clear()
        notifyDataSetChanged()
    }

    fun toggleSelection(message: ActivityWithId, tick: ImageView) {
        val key = message.activityKey
        // remove returns null only when the key was absent, so a single lookup both unselects and
        // decides to select.
        if (selectedMessages.remove(key) == null) {
            selectedMessages[key] = message.activityId
        }
        // Only this tick view is updated and no rebind happens, so the view passed in must be the
        // row's own deleteTick.
        tick.setImageDrawable(if (selectedMessages.containsKey(key)) CheckIconSupplier() else UntickedIconSupplier())
    }

    /**
     * Both methods read the same LinkedHashMap, so ids and keys come out in the same selection
     * order and match index by index.
     */
    fun getSelectedMessageIds(): Array<String>? = selectedMessages.values.toTypedArray()

    fun getSelectedItemIds(): LongArray = selectedMessages.keys.toLongArray()

    /**
     * Hides the messages at once; the server delete follows.
     */
    fun removeItems(itemIds: LongArray) {
        // The rows are hidden in the data set first, then the selection is dropped, since those
        // keys no longer show.
        dataSet.excludeKeys(itemIds)
        selectedMessages.clear()
        notifyDataSetChanged()
    }

    /**
     * Brings back the messages hidden by removeItems after a failed delete.
     */
    fun restoreDeletedMessages() {
        reloadMessages()
    }

    fun reloadMessages() {
        // The data set's onFlush runs first, then every row is rebound from its result.
        dataSet.onFlush()
        notifyDataSetChanged()
    }

    fun markDeleting(key: Long) {
        // The row is drawn at half opacity until setLoading(false) or a failed delete.
        deletingKeys.add(key)
        notifyDataSetChanged()
    }

    /**
     * Ends a single delete: the deleted messages are hidden.
     */
    fun setLoading(loading: Boolean) {
        // A true value is ignored; only the end of a delete does any work.
        if (loading) return
        // Hides every key in deletingKeys at once; with two deletes in flight, the first success
        // hides both rows.
        dataSet.excludeKeys(deletingKeys.toLongArray())
        deletingKeys.clear()
        notifyDataSetChanged()
    }

    fun currentNumber(): String = myNumber

    fun placeCallFromLink(number: String, from: String) {
        // Dials the number as given and never treats the call as a voicemail.
        placeCall(number, from, false)
    }

    /**
     * A voicemail is answered by calling the other party back.
     */
    fun placeCall(number: String, from: String, isVoicemail: Boolean) {
        // Without a BaseActivity context, such as before attach or after release, no call is
        // placed.
        val activity = context as? BaseActivity ?: return
        // For a voicemail, the number argument is ignored and otherNumber is dialled.
        PhoneUtils.placeCall(if (isVoicemail) otherNumber else number, activity)
    }

    /**
     * Recordings play in VoiceRecordingActivity, so nothing plays in the list itself.
     */
    fun stopPlayback() {
    }

    fun release() {
        // Undoes the registration made in init. The context is cleared, so handlers that run later
        // return early.
        dataSet.removeListener(this)
        context = null
    }

    /**
     * Base for the three bubble holders. Each subclass maps these abstract views to its binding,
     * and bind fills the parts every bubble shares before the subclass adds its own content.
     */
    private abstract class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set by bind; activity() throws if it is called before the first bind, because a lateinit
         * property is read before it is set.
         */
        private lateinit var message: ActivityWithId

        fun activity(): ActivityWithId = message

        abstract fun mainText(): TextView

        abstract fun timestampView(): TextView

        abstract fun datestampView(): TextView

        abstract fun deleteTick(): ImageView

        abstract fun sentTick(): ImageView

        open fun bind(adapter: MessageAdapter, message: ActivityWithId, showDate: Boolean, isLast: Boolean) {
            this.message = message
            // Activities that are not a FromToActivity count as received.
            val fromMe = (message as? ActivityFactory.FromToActivity)?.isFromNumber ?: false
            // Own messages align to the end of the view, received ones to the start.
            mainText().textAlignment = if (fromMe) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
            mainText().setTextColor(PrimaryTextColorSupplier())
            datestampView().setVisible(showDate)
            datestampView().text = formatDateLabel(message.timeStamp)
            timestampView().text = formatTime12h(message.timeStamp)
            // Sent messages carry a tick, and the one in flight a clock.
            val pending = message.activityId == PairDataSet.unsentActivityId
            // The tick shows for own messages unless they failed.
            sentTick().setVisible(fromMe && message.activityId != PairDataSet.failedActivityId)
            sentTick().setImageDrawable(if (pending) ScheduleIconSupplier() else CheckIconSupplier())
            deleteTick().setVisible(adapter.isSelectionMode())
            // Each bind restores the tick state from selectedMessages, so a recycled view never
            // keeps another row's tick.
            deleteTick().setImageDrawable(if (adapter.selectedMessages.containsKey(message.activityKey)) CheckIconSupplier() else UntickedIconSupplier())
            itemView.alpha = if (adapter.deletingKeys.contains(message.activityKey)) 0.5f else 1f
            // The listener captures this bind's message, so a recycled holder acts on the row it
            // now shows.
            itemView.setOnClickListener {
                if (adapter.isSelectionMode()) adapter.toggleSelection(message, deleteTick()) else onTap(adapter)
            }
            itemView.setOnLongClickListener { view ->
                if (adapter.isSelectionMode()) return@setOnLongClickListener false
                showMenu(adapter, view)
                true
            }
        }

        open fun onTap(adapter: MessageAdapter) {
        }

        /**
         * Detail and copy for a message, with call back for a voicemail; delete for a call.
         */
        open fun showMenu(adapter: MessageAdapter, view: View) {
            val context = view.context
            // Call history rows get only a delete entry, with item id 0, handled by
            // DeleteMessagesAction.
            if (message is ActivityFactory.CallHistoryActivity) {
                val popup = ItemPopupMenu(context, view, listOf(NavigationItem(0, null, context.getString(R.string.delete_generic, ""), message, 0)))
                popup.setListener(DeleteMessagesAction(adapter, popup, context))
                return
            }
            val items = ArrayList<FlowSlot>()
            // Item ids must match the branches in MessageItemAction.invoke: 0 for details, 1 for
            // copy, 3 for call back.
            items.add(NavigationItem(0, null, context.getString(R.string.detail), message, 1))
            items.add(NavigationItem(1, null, context.getString(R.string.copy), message, 1))
            if (message is VoiceMailActivity) {
                // Labelled with the other party's display name or number, which placeCall dials
                // for a voicemail.
                items.add(NavigationItem(3, null, context.getString(R.string.call_number, PhoneUtils.getDisplayNameOrNumber(adapter.otherNumber)), message, 1))
            }
            val popup = ItemPopupMenu(context, view, items)
            popup.setListener(MessageItemAction(context, this, adapter, popup, view))
        }

        fun openDetails(context: Context) {
            val time = message.timeStamp
            // Joins the date label and the 12-hour time with a space and shows them in an alert.
            showAlertMessage(context, formatDateLabel(time) + " " + formatTime12h(time), null)
        }


        /**
         * Handles the detail, copy and call items; the popup is dismissed after any item, whether
         * a branch matched or not.
         */
        class MessageItemAction(
            private val context: Context,
            private val holder: MessageHolder,
            private val adapter: MessageAdapter,
            private val popup: ItemPopupMenu,
            private val view: View
        ) : (View, FlowSlot) -> Unit {
            override fun invoke(v: View, item: FlowSlot) {
                when (item.id) {
                    0 -> {
                        // Details are skipped for rows whose activityId is null or empty.
                        if (!holder.activity().activityId.isNullOrEmpty()) {
                            holder.openDetails(context)
                        }
                    }

                    1 -> {
                        // Copies the bubble's displayed text, such as a preview or a recording
                        // label, not the raw message.
                        val value = holder.mainText().text
                        copyToClipboard(context, value)
                    }

                    2 -> {
                        if (holder is ImageMessageHolder) {
                            // view is the long-pressed view. Its position among the four image
                            // views picks the link, and -1 means it was none of them.
                            val index = holder.imageViews().indexOf(view)
                            if (index != -1) {
                                // A null link falls back to an empty number.
                                val number = holder.imageLinks()[index] ?: ""
                                adapter.placeCallFromLink(number, adapter.currentNumber())
                            }
                        }
                    }

                    3 -> {
                        if (holder is TextMessageHolder) {
                            // For text rows, text() holds the raw message or recording; placeCall
                            // swaps in otherNumber when the row is a voicemail.
                            val number = holder.text() ?: ""
                            val activity = holder.activity()
                            val isVoicemail = activity is VoiceMailActivity
                            adapter.placeCall(
                                number,
                                adapter.currentNumber(),
                                isVoicemail,
                            )
                        }
                    }
                }
                popup.dismiss()
            }
        }

        /**
         * Retry link on a failed chat message; it hands the message text to whatever listens for
         * the resend broadcast.
         */
        class ResendMessageClick(
            private val adapter: MessageAdapter,
            private val message: ActivityFactory.ChatMessageActivity,
            private val textView: TextView,
        ) : (View) -> Unit {
            override fun invoke(v: View) {
                // Nothing happens while the adapter is not attached.
                val context = adapter.context ?: return
                val content = message.message
                // A message whose content equals the loading-image string gets an error dialog
                // instead of a resend.
                if (content == context.getString(R.string.loading_image)) {
                    showMessageResDialog(context, R.string.error_sending_message, null)
                } else {
                    // The link text changes at once and stays that way until the row is rebound.
                    textView.setText(R.string.retrying)
                    val intent = Intent("com.renrino.phoner.resendMessage")
                    intent.putExtra("message", content)
                    // Sent through LocalBroadcastManager, so only receivers in this process that
                    // are registered for the action get the text.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }

        /**
         * Inner so it can read the outer holder's activity(); showMenu builds it only for call
         * history rows.
         */
        inner class DeleteMessagesAction(
            private val adapter: MessageAdapter,
            private val popup: ItemPopupMenu,
            private val context: Context
        ) : (View, FlowSlot) -> Unit {
            override fun invoke(v: View, item: FlowSlot) {
                if (item.id == 0) {
                    // The key is read once, so the failure path removes the same key even if the
                    // holder is rebound before the reply arrives.
                    val key = activity().activityKey
                    adapter.markDeleting(key)
                    // The first argument is passed as null; success and failure arrive through the
                    // two callbacks.
                    ApiClients.chatApi.deleteActivities(
                        null,
                        arrayOf(activity().activityId),
                        { onDeleteSuccess(it) },
                        {
                            // Removed before the dialog, so a later setLoading(false) does not
                            // hide a row whose delete failed.
                            adapter.deletingKeys.remove(key)
                            onDeleteFailed(it)
                        }
                    )
                }
                popup.dismiss()
            }

            private fun onDeleteSuccess(it: PhonerObject) {
                // Ends the delete: every key in deletingKeys is hidden, as setLoading describes.
                adapter.setLoading(false)
            }

            private fun onDeleteFailed(it: ApiException) {
                showMessageResDialog(context, R.string.dialog_messages_deleted_failed) {
                    // The reload is handed to the dialog as its callback, which brings the row
                    // back to full opacity.
                    adapter.reloadMessages()
                }
            }
        }
    }

    /**
     * Used for every row that is not an image or placeholder bubble; it keeps the raw text for the
     * call-back menu item.
     */
    private class TextMessageHolder(private val binding: ChatBubbleBinding) : MessageHolder(binding.root) {

        /**
         * The raw chat message or recording from the last bind; null for other activities.
         */
        private var text: String? = null

        fun text(): String? = text

        override fun mainText(): TextView = binding.txtMsg

        override fun timestampView(): TextView = binding.timestamp

        override fun datestampView(): TextView = binding.datestamp

        override fun deleteTick(): ImageView = binding.deleteTick

        override fun sentTick(): ImageView = binding.sentTick

        override fun bind(adapter: MessageAdapter, message: ActivityWithId, showDate: Boolean, isLast: Boolean) {
            super.bind(adapter, message, showDate, isLast)
            val context = itemView.context
            // The retrieve button belongs to ProcessMessageHolder, so the shared layout keeps it
            // hidden here.
            binding.tapRetrieveContent.setVisible(false)
            text = when (message) {
                is ActivityFactory.ChatMessageActivity -> message.message
                is ActivityFactory.RecordingActivity -> message.recording
                else -> null
            }
            // Recordings are tested before Previewable, so a recording always shows the voicemail
            // or call-recording label. Other Previewable activities build their own preview, and
            // anything else shows empty.
            binding.txtMsg.text = when (message) {
                is ActivityFactory.RecordingActivity ->
                    context.getString(if (message is VoiceMailActivity) R.string.voice_mail else R.string.call_recording)
                is ActivityFactory.Previewable -> message.buildPreview(context)
                else -> ""
            }
            // A failed text offers a resend; a lost connection shows on the last message.
            val failed = message.activityId == PairDataSet.failedActivityId
            // Worked case: a last row that did not fail, with connectionError true, shows the
            // alert with the no-internet text and no click listener.
            val showAlert = failed || (isLast && adapter.connectionError)
            binding.alertIcon.setVisible(showAlert)
            binding.alertMessage.setVisible(showAlert)
            // Only chat messages can be resent; a failed row of any other kind gets the
            // no-internet text.
            if (failed && message is ActivityFactory.ChatMessageActivity) {
                binding.alertMessage.setText(R.string.retry)
                val click = MessageHolder.ResendMessageClick(adapter, message, binding.alertMessage)
                binding.alertMessage.setOnClickListener { click(it) }
            } else if (showAlert) {
                binding.alertMessage.setText(R.string.no_internet)
                // The listener is cleared because this holder may still carry a retry click from
                // an earlier bind.
                binding.alertMessage.setOnClickListener(null)
            }
        }

        /**
         * A recording opens in the player.
         */
        override fun onTap(adapter: MessageAdapter) {
            // Outside selection mode, a tap on anything but a recording does nothing.
            val recording = activity() as? ActivityFactory.RecordingActivity ?: return
            // The handler is built and called at once with the row view.
            VoiceRecordingClick(itemView.context, recording is VoiceMailActivity, recording.recording)(itemView)
        }

        /**
         * Opens VoiceRecordingActivity with the voicemail flag and the recording value.
         */
        private class VoiceRecordingClick(
            private val context: Context,
            private val flag: Boolean,
            private val text: String
        ) : (View) -> Unit {
            override fun invoke(it: View) {
                val intent =
                    VoiceRecordingActivity.createRecordingIntent(context, flag, text)
                context.startActivity(intent)
            }
        }
    }

    /**
     * A text holding a placeholder, whose content is fetched when the bubble is tapped.
     */
    private class ProcessMessageHolder(private val binding: ChatBubbleBinding) : MessageHolder(binding.root) {

        /**
         * Placeholder token cut from the message on the last bind; the click handler reads it.
         */
        private var placeholder = ""

        fun placeholder(): String = placeholder

        fun binding(): ChatBubbleBinding = binding

        override fun mainText(): TextView = binding.txtMsg

        override fun timestampView(): TextView = binding.timestamp

        override fun datestampView(): TextView = binding.datestamp

        override fun deleteTick(): ImageView = binding.deleteTick

        override fun sentTick(): ImageView = binding.sentTick

        override fun bind(adapter: MessageAdapter, message: ActivityWithId, showDate: Boolean, isLast: Boolean) {
            super.bind(adapter, message, showDate, isLast)
            // The cast holds because only ChatMessageActivity rows holding the prefix get this
            // view type.
            val content = (message as ActivityFactory.ChatMessageActivity).message
            // start is the prefix's index, which this view type ensures is found. The token runs
            // to the next space or to the end of the message.
            val start = content.indexOf(IdPrefix.AV_HOLDER.prefix)
            val end = content.indexOf(' ', start).let { if (it == -1) content.length else it }
            placeholder = content.substring(start, end)
            // The shown text is the message with the token removed, then trimmed. Example: for
            // "Hello " followed by the token at index 6 with no space after it, end is the message
            // length and the text becomes "Hello".
            binding.txtMsg.text = (content.substring(0, start) + content.substring(end)).trim()
            // Placeholder rows never show the failure or connection alert.
            binding.alertIcon.setVisible(false)
            binding.alertMessage.setVisible(false)
            binding.tapRetrieveContent.setVisible(true)
            // A new handler is built on every bind and tied to this holder.
            val click = ProcessClickHandler(adapter, this, itemView.context)
            binding.tapRetrieveContent.setOnClickListener { click(it) }
        }

        private class ProcessClickHandler(
            private val adapter: MessageAdapter,
            private val holder: ProcessMessageHolder,
            private val context: Context
        ) : (View) -> Unit {
            override fun invoke(v: View) {
                // In selection mode, the retrieve button toggles selection just as the bubble
                // does, and no request is made.
                if (adapter.isSelectionMode()) {
                    adapter.toggleSelection(holder.activity(), holder.binding().deleteTick)
                    return
                }

                // SendRequestCallback dismisses this dialog on either a response or an error.
                val loading = showLoadingDialog(context)
                // only the last two ':'-separated parts of the placeholder are sent
                val parts = holder.placeholder().split(":").toTypedArray()
                // Example: a placeholder "a:b:c" splits into three parts and sends "b:c".
                val response = "${parts[parts.size - 2]}:${parts[parts.size - 1]}"

                val request = SendRequestCallback(response, loading, holder, adapter, context)

                // When the user's country pool max is 0 and a top-up is allowed, a top-up runs
                // first, and the request follows on either outcome.
                if (PhoneUtils.getPoolMax(PhoneUtils.getUserCountry()) == 0 && TopupEligibility.isTopupEligible()) {
                    ApiClients.topupApi.topup(null,
                        { request() }, { request() })
                } else {
                    request()
                }
            }

            class SendRequestCallback(
                private val response: String,
                private val loading: Dialog,
                private val holder: ProcessMessageHolder,
                private val adapter: MessageAdapter,
                private val ctx: Context
            ) : () -> Unit {
                /**
                 * Both values are captured when the handler fires, so a recycled holder cannot
                 * change which message and token the reply updates.
                 */
                private val activityKey = holder.activity().activityKey
                private val placeholderKey = holder.placeholder()

                override fun invoke() {
                    val api = ApiClients.chatApi
                    api.processPlaceHolder(
                        null,
                        response,
                        { onResponse(loading, holder, adapter, it) },
                        { onError(loading, ctx, adapter, it) }
                    )
                }

                private fun onResponse(
                    loading: Dialog,
                    holder: ProcessMessageHolder,
                    adapter: MessageAdapter,
                    it: String?
                ) {
                    loading.dismiss()
                    val processor = ActivityProcessor
                    val id = activityKey
                    val key = placeholderKey
                    // Replaces the token in the stored message with the server's value, then
                    // reloads so the row is rebound from the updated content.
                    processor.replaceInContent(id, key, it)
                    adapter.reloadMessages()
                }

                private fun onError(
                    loading: Dialog,
                    ctx: Context,
                    adapter: MessageAdapter,
                    it: ApiException
                ) {
                    loading.dismiss()
                    // The dialog closes first, then the error goes to ErrorHandler for this
                    // adapter's number.
                    ErrorHandler.handleErrorForChannel(
                        ctx,
                        adapter.currentNumber(),
                        false,
                        "",
                        it
                    )
                }
            }
        }
    }

    /**
     * A picture message: up to four pictures, with a count of the others.
     */
    private class ImageMessageHolder(private val binding: ChatBubbleImagesBinding) : MessageHolder(binding.root) {

        /**
         * Trimmed links from the last bind, in message order; there may be more of them than the
         * four views.
         */
        private var links: Array<String?> = emptyArray()

        fun imageViews(): List<ImageView> =
            listOf(binding.msgImage0, binding.msgImage1, binding.msgImage2, binding.msgImage3)

        fun imageLinks(): Array<String?> = links

        override fun mainText(): TextView = binding.txtMsg

        override fun timestampView(): TextView = binding.timestamp

        override fun datestampView(): TextView = binding.datestamp

        override fun deleteTick(): ImageView = binding.deleteTick

        override fun sentTick(): ImageView = binding.sentTick

        override fun bind(adapter: MessageAdapter, message: ActivityWithId, showDate: Boolean, isLast: Boolean) {
            super.bind(adapter, message, showDate, isLast)
            val chat = message as ActivityFactory.ChatMessageActivity
            // first holds the caption text and second the media links.
            val tags = PhoneUtils.extractMediaTags(chat.message)
            binding.txtMsg.text = tags.first
            // An empty caption hides the text view.
            binding.txtMsg.setVisible(tags.first.isNotEmpty())
            links = tags.second.map { it.trim() }.toTypedArray()
            // The non-null links go to the image viewer, which opens at the tapped view's index.
            val pictures = links.filterNotNull().toTypedArray()
            val views = imageViews()
            // Each of the four views shows the link at its own index, or is hidden when that index
            // has no link.
            for ((index, view) in views.withIndex()) {
                val link = links.getOrNull(index)
                view.setVisible(link != null)
                if (link == null) continue
                // A failed load shows the eye-off icon in place of the picture.
                ImageUtils.loadImage(view.context, link, { view.setImageDrawable(it) }, { view.setImageResource(R.drawable.ic_eye_off) })
                view.setOnClickListener {
                    if (adapter.isSelectionMode()) {
                        adapter.toggleSelection(message, deleteTick())
                    } else {
                        view.context.startActivity(ImageViewerActivity.createIntent(view.context, pictures, chat.from, chat.timeStamp, index))
                    }
                }
            }
            // Example: six links fill the four views and show "+2"; with four or fewer links, the
            // count is hidden.
            binding.msgMore.setVisible(links.size > views.size)
            binding.msgMore.text = "+${links.size - views.size}"
        }
    }

    private companion object {
        /**
         * View type ids shared by getItemViewType and onCreateViewHolder.
         */
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_PROCESS = 2
    }

    /**
     * Each supplier looks up its color or drawable through PhoneUtils on every call, and is called
     * like a function, as in CheckIconSupplier().
     */
    internal object PrimaryIconColorSupplier : () -> Int {
        override fun invoke(): Int = PhoneUtils.getColor(R.color.primary_icon)
    }

    internal object PrimaryTextColorSupplier : () -> Int {
        override fun invoke(): Int = PhoneUtils.getColor(R.color.primary_text)
    }

    internal object HyperlinkColorSupplier : () -> Int {
        override fun invoke(): Int = PhoneUtils.getColor(R.color.hyperlink_blue)
    }

    internal object MissedCallIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_missed_phone_20px)
    }

    internal object IncomingCallIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_incoming_phone_20px)
    }

    /**
     * Sent tick for a row that is still pending.
     */
    internal object ScheduleIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_schedule_white_11px)
    }

    internal object DefaultIntegerSupplier : () -> Int {
        override fun invoke(): Int = ColorUtils.getColorForNumber(null)
    }

    /**
     * Shown on rows that are not selected while selection mode is on.
     */
    internal object UntickedIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_unticked_24px)
    }

    /**
     * Marks both selected rows and sent messages.
     */
    internal object CheckIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_check_small_11px)
    }
}
