/*
 * Shows one contact in a bottom sheet, with a header for the user's own number, the contact's
 * name, their avatar or initials, and a list of their numbers. The ContactDetail comes in through
 * the fragment arguments and is stored in the view model in onViewCreated. Rendering and the
 * per-number callbacks then read it from there. Calling a number closes the sheet and passes a
 * detail holding only that number to the host listener. Messaging either opens an existing thread
 * or first goes through the new-message screen, whose result can then open the thread.
 */
package app.contacts.detail

import app.util.abbreviateName
import android.app.Activity.RESULT_OK
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.ActivityProcessor
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.dialog.BaseBottomSheetDialog
import app.extensions.setVisible
import app.extensions.hide
import app.extensions.show
import app.extensions.startsWithPrefix
import app.numberswitcher.NumberSwitcherDialog
import app.view.logFragmentEvent
import app.ui.binding.ContactDetailBinding
import app.ui.binding.PhoneNumberItemBinding
import app.util.ColorUtils
import app.util.PhoneUtils
import util.showNumberExpiredDialog
import api.core.IdPrefix
import com.renrino.phoner.message.ui.CreateNewMessageActivity
import com.renrino.phoner.message.ui.MessageThreadActivity
import com.renrino.phoner.model.AVContact
import com.renrino.phoner.model.ContactDetail
import com.renrino.textvault.R

class ContactDetailDialog : BaseBottomSheetDialog(), ContactNumberAdapter2.ContactNumberListener {

    interface ContactActionListener {
        fun onContactDetailChosen(contactDetail: ContactDetail)
        fun onImageClicked(uri: Uri?)
    }

    companion object {
        fun newInstance(contactDetail: ContactDetail): ContactDetailDialog {
            val fragment = ContactDetailDialog()
            // The key "contactDetail" must match the key that onViewCreated reads back with
            // getParcelable.
            val args = bundleOf("contactDetail" to contactDetail)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When a thread screen returns, the sheet closes if the thread reports a sent message or if
     * one was already recorded from the new-message screen.
     */
    private val threadLauncher =
        registerForActivityResult(StartActivityForResult()) { handleSendResult(it) }

    /**
     * Handles the new-message screen's result, which can lead straight on to openThread.
     */
    private val newMessageLauncher =
        registerForActivityResult(StartActivityForResult()) { handlePickResult(it) }

    private val viewModel: ContactDetailViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding1 throws if it is used outside
     * that window.
     */
    private var binding: ContactDetailBinding? = null
    /**
     * Set by inflateHeader during onViewCreated and cleared in onDestroyView, so headerBinding1
     * only works between those calls.
     */
    private var headerBinding: PhoneNumberItemBinding? = null

    /**
     * Only set when the attached context implements ContactActionListener, so otherwise every
     * listener call is silently skipped.
     */
    private var listener: ContactActionListener? = null

    private val binding1: ContactDetailBinding
        get() = binding!!

    private val headerBinding1: PhoneNumberItemBinding
        get() = headerBinding!!


    // ── Rendering ────────────────────────────────────────────────────────────

    private fun renderDetails() {
        // The header describes the user's own number, not the contact's, and shows its name when
        // one exists, with the formatted number underneath.
        val number = PhoneUtils.getUserNumber()
        val userNumberColor = ColorUtils.getColorForNumber(number)
        val info = viewModel.contactDetail
        val header = headerBinding1
        val displayName = PhoneUtils.getNumberName(number)
        if (displayName.isNullOrEmpty()) {
            header.phoneText.text = PhoneUtils.formatInternational(number)
            header.numberText.hide()
        } else {
            header.phoneText.text = displayName
            header.numberText.show()
            header.numberText.text = PhoneUtils.formatInternational(number)
        }
        header.phoneCircleSolid.setColorFilter(userNumberColor)

        val binding = this.binding1
        val contactDetail = info
        binding.contactName.text = contactDetail.contactName

        // The avatar and the initials are shown in turn, never together, depending on whether
        // avatarUri is null.
        binding.contactImage.setVisible(contactDetail.avatarUri != null)
        binding.contactImage.setImageURI(contactDetail.avatarUri)

        val abbreviation = abbreviateName(contactDetail.contactName).uppercase()
        binding.contactShortName.setVisible(contactDetail.avatarUri == null)
        binding.contactShortName.text = abbreviation

        // A new adapter is built on every render, including each re-render after the number
        // switcher closes.
        binding.contactDetailRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = ContactNumberAdapter2(contactDetail.numberInfo, this@ContactDetailDialog)
        }
    }

    private fun handleSendResult(pickResult: ActivityResult) {
        // The extra covers a message sent inside the thread, and the view model flag covers one
        // sent earlier on the new-message screen.
        if (pickResult.data?.getBooleanExtra("hasSentMessage", false) == true ||
            viewModel.hasSentMessage
        ) {
            dismiss()
        }
    }


    private fun handlePickResult(pickResult: ActivityResult) {
        // A cancelled result or a missing otherNumber ends the flow without opening a thread.
        if (pickResult.resultCode != RESULT_OK) {
            return
        }
        val selectedNumber = pickResult.data?.getStringExtra("otherNumber") ?: return
        // Recording the send here lets handleSendResult close the sheet later, even if the thread
        // itself reports nothing.
        if (pickResult.data?.getBooleanExtra("hasSentMessage", false) == true) {
            viewModel.markMessageSent()
        }

        openThread(selectedNumber)
    }


    private fun startNewMessage(contact: AVContact) {
        val userNumber = PhoneUtils.getUserNumber()
        val intent = CreateNewMessageActivity.createIntent(context, userNumber)
        // The contact travels to the new-message screen under the extra "otherContact".
        intent.putExtra("otherContact", contact)
        newMessageLauncher.launch(intent)
    }

    // ── Interactions ────────────────────────────────────────────────────────────


    private fun bindClickListeners() {
        binding1.editContactButton.setOnClickListener { onAvatarClick(it) }
        headerBinding1.numberSwitcherCard.setOnClickListener { onPickContactClick(it) }
    }

    private fun onAvatarClick(view: View): Unit {
        // The host receives the contact URI, which may be null, and the sheet then closes.
        listener?.onImageClicked(viewModel.contactUri)
        dismiss()
    }

    private fun onPickContactClick(view: View): Unit {
        val dialog = NumberSwitcherDialog.show(parentFragmentManager, "contactsDrawer")
        // When the switcher closes, the header is rendered again so that it shows the possibly
        // changed user number.
        dialog.setDismissListener(::reloadAfterDrawer)
    }

    private fun reloadAfterDrawer(fragment: Fragment): Unit = renderDetails()

    private fun inflateHeader() {
        inflateContent(R.layout.dialog_contact_detail_header)
        // The header binding is taken from contentView after the header layout is inflated into
        // it, and renderDetails needs it.
        headerBinding = PhoneNumberItemBinding.bind(contentView)
    }


    // ── Messaging ────────────────────────────────────────────────────────────

    private fun openThread(otherNumber: String) {
        val context = requireContext()
        val yourNumber = PhoneUtils.getUserNumber()
        val intent = MessageThreadActivity
            .createIntent(context, yourNumber, otherNumber, false, false)
        threadLauncher.launch(intent)
    }

    private fun startMessage(contact: ContactDetail) {
        // If the user's number is inactive, the expired dialog is shown instead and nothing is
        // opened or logged.
        if (!PhoneUtils.isPhonerActive()) {
            showNumberExpiredDialog(context, PhoneUtils.getUserNumber())
            return
        }
        // Only the first number is used; through onMessage the detail holds exactly one number,
        // the tapped one.
        val rawNumber = contact.numberInfo[0].number
        // Make sure the number carries the external prefix
        val targetPrefixedNumber =
            if (!rawNumber.startsWithPrefix(IdPrefix.EXTERNAL)) {
                IdPrefix.EXTERNAL.prefix + rawNumber
            } else {
                rawNumber
            }

        val yourNumber = PhoneUtils.getUserNumber()
        val hasExternalNumber =
            ActivityProcessor.hasExternalNumber(yourNumber, targetPrefixedNumber)
        // An existing conversation opens directly; otherwise the tap is logged with source
        // "contactsDrawer" and the new-message screen starts.
        if (hasExternalNumber) {
            openThread(targetPrefixedNumber)
        } else {
            val props = Analytics.buildNumberProperties()
            props["source"] = "contactsDrawer"
            Analytics.logEvent(AnalyticsEvent.TEXT_INBOX_NEW_TEXT_TAP, props)
            startNewMessage(AVContact(targetPrefixedNumber, contact.contactName))
        }

        // Logged on both the thread path and the new-message path.
        logFragmentEvent(this, "ContactsPageContactMessage")
    }

    override val mainLayout: Int
        get() = R.layout.dialog_contact_detail

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactActionListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content binding is created only after super.onCreateView has returned, from the
        // mainView the base class exposes.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding = ContactDetailBinding.bind(mainView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bindings are dropped so that views are not held after the view is destroyed; the
        // bindings' getters throw until they are set again.
        binding = null
        headerBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contactDetail = arguments?.getParcelable<ContactDetail>("contactDetail")
        // A missing argument closes the sheet before any binding or view model state is used.
        if (contactDetail == null) {
            dismiss()
            return
        }
        // This must be set before renderDetails, because reading the lateinit contactDetail unset
        // throws, and the header must be inflated before rendering too.
        viewModel.contactDetail = contactDetail
        inflateHeader()
        renderDetails()
        bindClickListeners()
    }

    // ── Callbacks ────────────────────────────────────────────────────────────

    override fun onCall(number: String) {
        // The sheet closes first, then the host gets a detail narrowed to the tapped number.
        dismiss()
        val contactDetail = viewModel.detailForNumber(number)
        listener?.onContactDetailChosen(contactDetail)
    }

    override fun onMessage(number: String) {
        // The sheet is not closed here; closing waits for the thread screen's result.
        val contactDetail = viewModel.detailForNumber(number)
        startMessage(contactDetail)
    }

}
