/*
 * Runs the "send to" step of a share flow against the activity-scoped ShareViewModel: on view
 * creation it sets the title and flags, reloads contacts, and wires a number field, a contact
 * button and two lists. Receivers can come from the recent-chat list through canAddReceiver, from
 * a typed number, or from the hosting activity's contact picker. The view model decides whether an
 * add fits, and a refusal shows a limit card that a timer later hides. Each change to the view
 * model's receiver list rebuilds the chip row, refreshes the recent-chat list and clears the
 * number field.
 */
package app.share

import app.util.normalizeNumber
import app.util.withCountryPrefix
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.activity2.TransitionFragment
import app.extensions.hide
import app.extensions.show
import app.ui.binding.FragmentShareSelectReceiverBinding
import app.ui2.ListDividerDecoration
import app.util.ColorUtils
import app.util.CountryUtils
import app.util.PhoneUtils
import app.util.RepeatingTask
import util.showAlertDialog
import app.view.setDebouncedClickListener
import app.forms.AfterTextChangedWatcher

import api.core.IdPrefix

import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R

import listener.ShareReceiverListener

import com.google.i18n.phonenumbers.PhoneNumberUtil

class ShareReceiverFragment : TransitionFragment(), ShareReceiverListener {
    /**
     * The hosting activity must implement this, because onAttach throws for any other context.
     */
    interface ContactPickerListener {
        fun onAddContactRequested()
    }

    private val viewModel: ShareViewModel by activityViewModels()
    private lateinit var receiverRecentChatRecyclerView: RecyclerView
    private lateinit var receiverRecyclerView: RecyclerView

    private var _shareSelectReceiverBinding: FragmentShareSelectReceiverBinding? = null
    private var listener: ContactPickerListener? = null

    // Set while the number field is being reformatted, so the watcher ignores its own edits
    private var isFormatting = false

    /**
     * Non-null accessor that works only between onCreateView and onDestroyView; outside that
     * window it throws.
     */
    private val shareSelectReceiverBinding: FragmentShareSelectReceiverBinding
        get() = _shareSelectReceiverBinding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactPickerListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ShareSelectReceiverListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _shareSelectReceiverBinding = FragmentShareSelectReceiverBinding.inflate(inflater, container, false)
        return shareSelectReceiverBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after they are destroyed; hideLimitError reads
        // the nullable field for this reason.
        _shareSelectReceiverBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val string = getString(R.string.send_to)
        viewModel.setTitle(string)
        viewModel.setLoading(true)
        viewModel.setSendEnabled(false)
        viewModel.setDialogVisible(true)
        viewModel.reloadContacts()
        // Both list fields must be assigned before the setup calls below use them. If the receiver
        // list has no value yet, setupRecentChats returns null and no receiver observer is
        // registered for this view.
        receiverRecentChatRecyclerView = shareSelectReceiverBinding.recentChatRecyclerView
        receiverRecyclerView = shareSelectReceiverBinding.receiver_recycler_view
        setupNumberInput()
        setupContactButton()
        setupRecyclerView()
        val recentAdapter = setupRecentChats()
        if (recentAdapter == null) {
            return
        }
        observeReceivers(recentAdapter)
    }

    /**
     * Called from the recent-chat adapter; when the view model refuses the contact it shows the
     * limit card and returns false.
     */
    override fun canAddReceiver(avContact: AVContact): Boolean {
        if (!viewModel.addReceiver(avContact)) {
            showLimitError()
            return false
        }
        return true
    }

    override fun removeReceiver(avContact: AVContact) {
        viewModel.removeReceiver(avContact)
    }

    companion object {
        fun newInstance(): ShareReceiverFragment {
            return ShareReceiverFragment()
        }
    }

    /**
     * Accepts the typed text only when PhoneUtils finds a region for its normalized form, then
     * adds it with the IdPrefix.EXTERNAL prefix. Returns true for any valid number, even when the
     * add is refused, so the Done action counts as handled; an invalid number shows an error
     * dialog if the fragment is attached and returns false.
     */
    private fun submitTypedNumber(): Boolean {
        val typedNumber = normalizeNumber(shareSelectReceiverBinding.receiverNumber.text.toString())
        if (PhoneUtils.getRegionForNumber(typedNumber) != null) {
            var number = withCountryPrefix(typedNumber, IdPrefix.EXTERNAL)
            val avContact = AVContact(number)
            if (!viewModel.addReceiver(avContact)) {
                showLimitError()
            }
            return true
        }
        val context = context
        if (context != null) {
            val string = getString(R.string.invalid_number_check_country)
            val string2 = getString(R.string.error)
            showAlertDialog(context, string, string2, null)
        }
        return false
    }

    /**
     * The adapter gets both the full recipient list and the current receiver list; it returns null
     * when the receiver list has no value yet.
     */
    private fun setupRecentChats(): ReceiverAdapter? {
        val filteredReceiverList = viewModel.recipients
        var receiverList = viewModel.receiverList.value
        if (receiverList == null) {
            return null
        }
        val recentChatsAdapter = ReceiverAdapter(this, receiverList, filteredReceiverList)
        receiverRecentChatRecyclerView.adapter = recentChatsAdapter
        return recentChatsAdapter
    }

    /**
     * After each edit, the field is reformatted with libphonenumber's as-you-type formatter, and
     * the cursor is kept after the same character it followed.
     */
    private fun setupNumberInput() {
        val country = PhoneUtils.getUserCountry()
        val dialCode = CountryUtils.getDialCode(country)
        val utils = PhoneNumberUtil.getInstance()
        val numberFormatter = utils.getAsYouTypeFormatter(dialCode)

        shareSelectReceiverBinding.receiverNumber.addTextChangedListener(AfterTextChangedWatcher {
            // setText below fires this watcher again; the flag makes that nested call do nothing.
            if (!isFormatting) {
                var selection = Selection.getSelectionStart(it)
                isFormatting = true
                // Only the normalized text before the cursor is kept, so its length tells which
                // formatter step matches the cursor.
                var selectionChars = normalizeNumber(it?.subSequence(0, selection)?.toString())
                var number = normalizeNumber(it.toString())

                // Without a leading '+', put the dial code in front of the number and of the text before the cursor
                if (number.length > dialCode.length && number[0] != '+') {
                    // For example, a three-character dial code and seven typed digits give ten
                    // characters, and the cursor offset moves right by three.
                    number = dialCode + number
                    selectionChars = dialCode + selectionChars
                    selection += dialCode.length
                }

                // Texts of four characters or fewer are left exactly as typed.
                if (number.length > 4) {
                    var formattedNumber = ""
                    var selectionCursor = ""
                    // The formatter is fed one character at a time. Its output after the character
                    // at the cursor's position is kept, and the length of that output becomes the
                    // new cursor. If the cursor is at the start, that output stays empty and the
                    // cursor goes to 0.
                    for (i in number.indices) {
                        val s = number[i]
                        formattedNumber = numberFormatter.inputDigit(s)
                        if (i == selectionChars.length - 1) {
                            selectionCursor = formattedNumber
                        }
                    }
                    shareSelectReceiverBinding.receiverNumber.setText(formattedNumber)
                    shareSelectReceiverBinding.receiverNumber.setSelection(selectionCursor.length)
                }
                // Cleared after each pass, including the short-number case, so the next pass
                // formats the whole number from scratch.
                numberFormatter.clear()
                isFormatting = false
            }
        })

        // Done submits the number; any other action returns false so its default handling runs.
        shareSelectReceiverBinding.receiverNumber.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitTypedNumber()
            } else {
                false
            }
        }
    }

    /**
     * Any earlier timer is stopped before a new one starts, so only the newest timer's action
     * hides the card.
     */
    private var limitTimer: RepeatingTask? = null
    private fun showLimitError() {
        limitTimer?.stop()
        limitTimer = null
        val errorView = shareSelectReceiverBinding.shareLimitErrorCardView
        errorView.show()
        val timer =
            RepeatingTask(
                Handler(Looper.getMainLooper()),
                2.0,
                false
            ) {
                hideLimitError()
            }
        timer.start()
        limitTimer = timer
    }

    private fun hideLimitError() {
        // Uses the nullable binding because the timer can fire after onDestroyView.
        _shareSelectReceiverBinding?.shareLimitErrorCardView?.hide()
    }

    private fun setupContactButton() {
        shareSelectReceiverBinding.contactButton.setDebouncedClickListener {
            // When the list holds exactly five receivers, the limit card is shown instead of
            // opening the picker.
            if (viewModel.receiverList.value?.size == 5) {
                showLimitError()
            } else {
                listener?.onAddContactRequested()
            }
        }
    }

    private fun observeReceivers(recentAdapter: ReceiverAdapter) {
        // Each emission builds a new chip adapter from the list and empties the number field,
        // which also runs the text watcher.
        viewModel.receiverList.observe(viewLifecycleOwner) { receivers ->
            val adapter = ReceiverChipAdapter(receivers, this)
            receiverRecyclerView.adapter = adapter
            recentAdapter.notifyDataSetChanged() // Update state of recent chats
            shareSelectReceiverBinding.receiverNumber.setText("")
        }
    }

    private fun setupRecyclerView() {
        // Chips scroll horizontally, while recent chats run vertically with a divider inset by
        // huge_padding.
        receiverRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        receiverRecentChatRecyclerView.layoutManager = LinearLayoutManager(context)

        val context: Context = receiverRecentChatRecyclerView.context
        // The cast holds because a LinearLayoutManager was installed just above.
        val layoutManager = receiverRecentChatRecyclerView.layoutManager as LinearLayoutManager
        val orientation = layoutManager.orientation
        val offset: Int = PhoneUtils.getDimensionPixels(R.dimen.huge_padding)
        val decoration: DividerItemDecoration = ListDividerDecoration(context, orientation, offset)

        val color = ColorUtils.resolveColor(R.color.recycler_view_separator)
        decoration.setDrawable(ColorDrawable(color))
        receiverRecentChatRecyclerView.addItemDecoration(decoration)
    }

}
