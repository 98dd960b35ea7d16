package app.conversation.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.service.ServiceClients
import api.sim.ApiClients
import app.errors.ErrorHandler
import app.analytics.FlowSlot
import app.analytics.ItemPopupMenu
import app.analytics.TopupEligibility
import app.data.ActivityItem.ActivityWithId
import app.data.ActivityItem.VoicemailActivity
import app.activity.ActivityProcessor
import app.errors.ErrorInfo
import app.util.ColorUtils
import app.util.PhoneUtils
import app.util.copyToClipboard
import util.showLoadingDialog
import util.showMessageResDialog
import com.renrino.phoner.settings.ui.VoiceRecordingActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R

class MessageAdapter {

    private abstract class MessageHolder {

        class MessageItemAction(
            private val context: Context,
            private val holder: MessageHolder,
            private val adapter: MessageAdapter,
            private val popup: ItemPopupMenu,
            private val view: View
        ) : (View, FlowSlot) -> Unit {
            /**
             * Item ids: 0 opens details, 1 copies the text, 2 calls from an image link, 3 calls
             * from the text. Any other id only dismisses the popup.
             */
            override fun invoke(v: View, item: FlowSlot) {
                when (item.id) {
                    0 -> {
                        // Details open only for an activity with a non-empty id.
                        if (!holder.activity().activityId.isNullOrEmpty()) {
                            holder.openDetails(context)
                        }
                    }

                    1 -> {
                        val value = holder.mainText().text
                        copyToClipboard(context, value)
                    }

                    2 -> {
                        if (holder is ImageMessageHolder) {
                            // The clicked view's position among the image views picks the matching
                            // entry in imageLinks(). A result of -1 means the view is not one of
                            // them, so nothing is called.
                            val index = holder.imageViews().indexOf(view)
                            if (index != -1) {
                                // A missing link is passed on as an empty string.
                                val number = holder.imageLinks()[index] ?: ""
                                adapter.placeCallFromLink(number, holder.activity().number)
                            }
                        }
                    }

                    3 -> {
                        if (holder is TextMessageHolder) {
                            val number = holder.text() ?: ""
                            val activity = holder.activity()
                            // The flag is true only when the activity is a VoicemailActivity.
                            val isVoicemail = activity is VoicemailActivity
                            adapter.placeCall(
                                number,
                                holder.activity().number,
                                isVoicemail,
                            )
                        }
                    }
                }
                // Reached for every item id, including unknown ones.
                popup.dismiss()
            }
        }

        class ResendMessageClick(
            private val adapter: MessageAdapter,
            private val message: ActivityWithId,
            private val textView: TextView,
        ) : (View) -> Unit {
            override fun invoke(v: View) {
                // Does nothing when the adapter has no context.
                val context = adapter.context ?: return
                val content = message.text()
                // A message whose text still equals the loading-image string is not resent; an
                // error dialog is shown instead.
                if (content == context.getString(R.string.loading_image)) {
                    showMessageResDialog(context, R.string.error_sending_message)
                } else {
                    // The label changes to "retrying" before the broadcast, and the actual resend
                    // is left to the receiver of this action.
                    textView.setText(R.string.retrying)
                    val intent = Intent("com.renrino.phoner.resendMessage")
                    intent.putExtra("message", content)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }

        /**
         * Inner, so activity() refers to the enclosing holder's activity.
         */
        inner class DeleteMessagesAction(
            private val adapter: MessageAdapter,
            private val popup: ItemPopupMenu,
            private val context: Context
        ) : (View, FlowSlot) -> Unit {
            override fun invoke(v: View, item: FlowSlot) {
                if (item.id == 0) {
                    // The item is marked as deleting before the request goes out.
                    adapter.markDeleting(activity().activityKey)
                    ApiClients.accountApi.deleteActivities(
                        null,
                        arrayOf(activity().activityId),
                        ::onDeleteSuccess,
                        ::onDeleteFailed
                    )
                }
                popup.dismiss()
            }

            private fun onDeleteSuccess(it: PhonerObject) {
                adapter.setLoading(false)
            }

            /**
             * On failure, messages reload only after the user answers the dialog.
             */
            private fun onDeleteFailed(it: ErrorInfo) {
                showMessageResDialog(context, R.string.dialog_messages_deleted_failed) {
                    adapter.reloadMessages()
                }
            }
        }
    }

    private class TextMessageHolder : MessageHolder() {

        private class VoiceRecordingClick(
            private val context: Context,
            private val flag: Boolean,
            private val text: String
        ) : (View) -> Unit {
            override fun invoke(it: View) {
                val intent =
                    VoiceRecordingActivity.newIntent(context, flag, text)
                context.startActivity(intent)
            }
        }
    }

    private class ProcessMessageHolder : MessageHolder() {

        private class ProcessClickHandler(
            private val adapter: MessageAdapter,
            private val holder: ProcessMessageHolder,
            private val context: Context
        ) : (View) -> Unit {
            override fun invoke(v: View) {
                // In selection mode a click only toggles selection and sends no request.
                if (adapter.isSelectionMode()) {
                    adapter.toggleSelection(holder.activity(), holder.binding().selectionView)
                    return
                }

                // This dialog is dismissed in both onResponse and onError.
                val loading = showLoadingDialog(context)
                // only the last two ':'-separated parts of the placeholder are sent
                val parts = holder.placeholder().split(":").toTypedArray()
                // For "a:b:c:d" this gives "c:d". The placeholder needs at least one ':'; with
                // none, parts has one element and index -1 throws.
                val response = "${parts[parts.size - 2]}:${parts[parts.size - 1]}"

                val request = SendRequestCallback(response, loading, holder, adapter, context)

                // When the user's country has a pool max of 0 and top-up is eligible, billing is
                // refreshed first. The request then runs whether that refresh succeeds or fails.
                if (PhoneUtils.getPoolMax(PhoneUtils.getUserCountry()) == 0 && TopupEligibility.isTopupEligible()) {
                    ServiceClients.getBillingApi().refresh(null,
                        { request() }, { request() })
                } else {
                    request()
                }
            }

            /**
             * One instance per click carries the trimmed response, the dialog and the holder into
             * the callbacks.
             */
            class SendRequestCallback(
                private val response: String,
                private val loading: Dialog,
                private val holder: ProcessMessageHolder,
                private val adapter: MessageAdapter,
                private val ctx: Context
            ) : () -> Unit {
                override fun invoke() {
                    val api = ServiceClients.getAccountApi()
                    api.fetchPlaceholder(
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
                    it: String
                ) {
                    loading.dismiss()
                    val processor = ActivityProcessor
                    val id = holder.activity().activityKey
                    // The full placeholder, not the trimmed response, is the key replaced in the
                    // content.
                    val key = holder.placeholder()
                    processor.replaceInContent(id, key, it)
                    // Reloads so the list shows the content with the fetched value in place.
                    adapter.reloadMessages()
                }

                private fun onError(
                    loading: Dialog,
                    ctx: Context,
                    adapter: MessageAdapter,
                    it: ErrorInfo
                ) {
                    loading.dismiss()
                    // The error is handled against the adapter's current number. The list is not
                    // reloaded on this path.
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
     * Each supplier looks up its resource when invoked, not when the object is created.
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

    internal object ScheduleIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_schedule_white_11px)
    }

    /**
     * Returns ColorUtils' default color.
     */
    internal object DefaultIntegerSupplier : () -> Int {
        override fun invoke(): Int = ColorUtils.getColorForNumber(null)
    }

    internal object UntickedIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_unticked_24px)
    }

    internal object CheckIconSupplier : () -> Drawable {
        override fun invoke(): Drawable = PhoneUtils.getDrawable(R.drawable.ic_check_small_11px)
    }
}
