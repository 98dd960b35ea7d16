/*
 * Lets the user choose the sender number for a share. On view creation it sets the title and flags
 * in the activity-scoped ShareViewModel, then fills the list from selfContactLd with the current
 * phoneNumberLd value preselected. The adapter reports taps through CountrySelectCallback, and
 * onCountrySelected writes the chosen number and name back to the view model. The binding exists
 * only between onCreateView and onDestroyView, and requireBinding throws outside that window.
 */
package app.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import listeners.CountrySelectCallback
import app.ui.binding.ShareSelectSenderPhoneFragmentBinding
import app.ui2.ListDividerDecoration
import app.util.PhoneUtils
import com.renrino.textvault.R

class ShareSelectSenderPhoneFragment : Fragment(), CountrySelectCallback {
    private var binding: ShareSelectSenderPhoneFragmentBinding? = null

    private fun requireBinding(): ShareSelectSenderPhoneFragmentBinding = binding!!

    private val viewModel: ShareViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ShareSelectSenderPhoneFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These view model flags are set before the early return below, so they apply even when no
        // list is shown.
        viewModel.setTitle(getString(R.string.share_using))
        viewModel.setLoading(true)
        viewModel.setSendEnabled(false)
        viewModel.setDialogVisible(false)

        val phonerContacts = viewModel.selfContactLd
        // With no current phone number the method returns before any adapter is attached, so the
        // list stays empty and loading stays true.
        val phoneNumber = viewModel.phoneNumberLd.value ?: return

        val senderNumbersRecyclerView = requireBinding().senderNumbersRecyclerView
        val context: Context = senderNumbersRecyclerView.context
        // The cast relies on the layout giving the RecyclerView a LinearLayoutManager; if it has
        // none or a different kind, this line throws.
        val orientation = (senderNumbersRecyclerView.layoutManager as LinearLayoutManager).orientation
        val padding = PhoneUtils.getDimensionPixels(R.dimen.huge_padding)
        val dividerDecoration = ListDividerDecoration(context, orientation, padding)
        senderNumbersRecyclerView.adapter = SenderNumberAdapter(
            phonerContacts, phoneNumber, this
        )
        senderNumbersRecyclerView.addItemDecoration(dividerDecoration)
    }

    /**
     * The adapter sends exactly two strings, the number and then the name; calls with any other
     * count are ignored.
     */
    override fun onCountrySelected(vararg strings: String) {
        if (strings.size != 2)
            return

        val number = strings[0]
        val name = strings[1]

        if (number != null)
            viewModel.setPhoneNumber(number)
        if (name != null)
            viewModel.setSenderName(name)
    }

    companion object {
        /**
         * Factory with no arguments; all state comes from the activity's view model.
         */
        fun create(): ShareSelectSenderPhoneFragment {
            return ShareSelectSenderPhoneFragment()
        }
    }
}
