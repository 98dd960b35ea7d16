/*
 * Shows a share sheet where the user reviews and edits a shared text, link or image before sending
 * it. The sender, receivers and message come from an activity-scoped ShareViewModel. The host
 * activity must implement SelectSenderNumberListener, and the close, select-sender and send taps
 * are passed on to it; send first copies the edited text into the view model. The type given to
 * newInstance decides which views are shown, and edits to the main text field can switch it
 * between TEXT and URL. Link previews are fetched in coroutines tracked by resolveJob, so each new
 * fetch cancels the previous one and destroying the view cancels the last.
 */
package app.share

import app.util.fetchUrlPreview
import app.util.normalizeNumber
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.view.setPadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.activity2.TransitionFragment
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.ItemType
import app.extensions.hide
import app.extensions.show
import app.forms.AfterTextChangedWatcher
import app.urlpreview.UrlPreview
import app.ui.binding.ShareSheetFragmentBinding
import app.util.ColorUtils
import app.util.ImageUtils
import app.util.PhoneUtils
import com.renrino.textvault.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class ShareSheetFragment : TransitionFragment() {
    // =========================================================================
    // Data members and constructor
    // =========================================================================
    interface SelectSenderNumberListener {
        fun onCancel()
        fun onSelectSender()
        fun onMessageSent()
    }

    companion object {
        /**
         * Stores the type by its enum name under "messageType"; onViewCreated reads it back with
         * ItemType.valueOf and uses TEXT when the argument is absent.
         */
        fun newInstance(messageType: ItemType): ShareSheetFragment {
            val args = Bundle().apply {
                putString("messageType", messageType.name)
            }
            val fragment = ShareSheetFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: ShareSheetFragmentBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so values set before this fragment appears are visible here, and
     * values set here outlive the fragment.
     */
    private val viewModel: ShareViewModel by activityViewModels()

    private var listener: SelectSenderNumberListener? = null

    /**
     * Set in onViewCreated and later reassigned by the shareMessage watcher; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var messageType: ItemType

    /**
     * Each launch cancels this job first, so a slower earlier fetch cannot overwrite the preview
     * of a newer URL.
     */
    private var resolveJob: Job? = null

    /**
     * Replaced by each fetched result; the watcher clears its image when the text stops being a
     * valid URL.
     */
    private var preview: UrlPreview = UrlPreview()

    // =========================================================================
    // HELPER METHODS
    // =========================================================================
    private fun onCloseClicked(view: View) {
        listener?.onCancel()
    }

    private fun onSelectSenderClicked(view: View) {
        listener?.onSelectSender()
    }

    private fun onSendClicked(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.SHARE_EXTENSION_MESSAGE_SEND_TAP)

        // In MEDIA mode shareMessage is hidden and the caption field holds the text; every other
        // type reads shareMessage.
        val textMessage = if (messageType == ItemType.MEDIA) {
            binding.shareImageMessage.text
        } else {
            binding.shareMessage.text
        }

        viewModel.setTextMessage(textMessage.toString())

        listener?.onMessageSent()
    }

    /**
     * Styles imageIcon as a white globe on a padded orange background; updatePreview undoes each
     * of these settings before loading a real image.
     */
    private fun showDefaultIcon() {
        binding.imageIcon.setImageResource(R.drawable.ic_globe_24dp)

        // Show orange background
        val orangeColor = ColorUtils.resolveColor(R.color.phoner_orange)
        binding.imageIcon.setBackgroundColor(orangeColor)

        // Add internal padding
        val padding = PhoneUtils.getDimensionPixels(R.dimen.large_padding)
        binding.imageIcon.setPadding(padding)

        // Make image white
        binding.imageIcon.setColorFilter(Color.WHITE)
    }

    private fun updatePreview() {
        // A null title leaves the current description in place, which the watcher blanks before
        // each fetch.
        preview.title?.let {
            binding.urlDescription.text = it
        }

        if (preview.image.isNullOrEmpty()) {
            showDefaultIcon()
        } else {
            // Clears the background, padding and tint left by showDefaultIcon, so the loaded image
            // fills the view untinted.
            binding.imageIcon.setBackgroundColor(0)
            binding.imageIcon.setPadding(0)
            binding.imageIcon.colorFilter = null

            ImageUtils.loadUrlInto(preview.image, binding.imageIcon)
        }
    }

    // =========================================================================
    // Fragment and ViewModel events
    // =========================================================================
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails at attach time unless the host implements the interface, so listener is non-null
        // while attached; onDetach clears it.
        listener = when (context) {
            is SelectSenderNumberListener -> context
            else -> throw RuntimeException("$context must implement SelectSenderNumberListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShareSheetFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
        // The preview job runs on the view model's scope, which outlives this view, so it is
        // cancelled here.
        resolveJob?.cancel()
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize view model
        viewModel.setTitle(getString(R.string.share_to_phoner))
        // These flags are reset each time the view is created because the activity-scoped model
        // may still hold earlier values.
        viewModel.setLoading(false)
        viewModel.setSendEnabled(true)
        viewModel.setDialogVisible(false)

        val messageTypeString = arguments?.getString("messageType")
        // For example, "URL" gives ItemType.URL and a missing argument gives TEXT; a name that
        // matches no constant makes valueOf throw.
        messageType = messageTypeString?.let { ItemType.valueOf(it) } ?: ItemType.TEXT

        var initialMessage: String? = null

        val phoneNumber = viewModel.phoneNumberLd.value
        val senderName = viewModel.senderNameLd.value

        val formattedPhoneNumber = PhoneUtils.formatInternational(phoneNumber)

        when (messageType) {
            ItemType.TEXT -> {
                binding.imageIcon.hide()
                binding.urlDescription.hide()
                binding.shareImageMessage.hide()

                initialMessage = viewModel.textMessage
            }
            ItemType.URL -> {
                binding.shareImageMessage.hide()

                // For links, the shared text is also the address whose preview is fetched.
                initialMessage = viewModel.textMessage
                val url = initialMessage

                resolveJob?.cancel()

                // Fetch preview of the URL link
                resolveJob = viewModel.viewModelScope.launch {
                    preview = fetchUrlPreview(url)
                    updatePreview()
                }
            }
            ItemType.MEDIA -> {
                binding.shareMessage.hide()
                binding.urlDescription.hide()

                // Throws if no media message was set.
                val file = viewModel.mediaMessage.first
                ImageUtils.loadFileInto(file, binding.imageIcon)
            }
            else -> {
                // NOP
            }
        }

        binding.senderName.text = senderName
        binding.phoneNumber.text = formattedPhoneNumber
        // Both fields get the same starting text, though only one is visible for a given type;
        // this happens before the watchers are added, so it triggers no preview fetch.
        binding.shareMessage.setText(initialMessage)
        binding.shareImageMessage.setText(initialMessage)

        // Only shareMessage drives switching the type. Text accepted by URLUtil.isValidUrl becomes
        // URL and starts a fresh preview; any other text, such as "hello", becomes TEXT and hides
        // the icon and description.
        binding.shareMessage.addTextChangedListener(
            AfterTextChangedWatcher { editable: Editable? ->
                // Do nothing when message is a picture.
                if (messageType == ItemType.MEDIA) return@AfterTextChangedWatcher

                // A null editable turns into the string "null", which takes the non-URL branch.
                val text = editable.toString()

                // If it is not a URL -> No need to resolve preview. Just ignore any icon or description.
                if (!URLUtil.isValidUrl(text)) {
                    // onSendClicked later reads this type to choose which field's text to send.
                    messageType = ItemType.TEXT

                    preview.image = null
                    binding.imageIcon.hide()
                    binding.urlDescription.hide()
                    return@AfterTextChangedWatcher
                }

                // It is a potentially valid URL -> Try to fetch preview
                messageType = ItemType.URL

                binding.imageIcon.show()
                binding.urlDescription.show()
                // Blanks the old title so it does not show while the new fetch runs.
                binding.urlDescription.text = ""

                resolveJob?.cancel()

                // Fetch preview of the URL link
                resolveJob = viewModel.viewModelScope.launch {
                    preview = fetchUrlPreview(text)
                    updatePreview()
                }
            }
        )

        binding.shareImageMessage.addTextChangedListener(
            AfterTextChangedWatcher { editable: Editable? ->
                viewModel.setTextMessage(editable.toString())
            }
        )

        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.selectSenderButton.setOnClickListener { onSelectSenderClicked(it) }

        // Setup stops here when the view model holds no receiver list; an empty list skips the
        // receiver label instead.
        val receivers = viewModel.receiverList.value ?: return
        val receiverCount = receivers.size
        if (receiverCount > 0) {
            var firstReceiverName: String = receivers[0].name
            // A blank name falls back to the receiver's number, normalized and then formatted
            // internationally.
            if (firstReceiverName.isBlank()) {
                val phoneNumberNormalized = normalizeNumber(receivers[0].number)
                firstReceiverName =
                    PhoneUtils.formatInternational(phoneNumberNormalized)
            }

            if (receiverCount == 1) {
                binding.receiverNames.text = firstReceiverName
            } else {
                // For example, three receivers give otherReceiverCount 2, used both to pick the
                // plural form and as its format argument; the phrase is appended to the first
                // name.
                val otherReceiverCount = receiverCount - 1
                firstReceiverName +=
                    resources.getQuantityString(R.plurals.and_other_receiver, otherReceiverCount, otherReceiverCount)
                binding.receiverNames.text = firstReceiverName
            }
        }

        binding.sendButton.setOnClickListener { onSendClicked(it) }
    }
}
