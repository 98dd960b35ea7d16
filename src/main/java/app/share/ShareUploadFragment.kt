/*
 * Shows the result of sending to several receivers. On view creation it sets the title and flags
 * in the shared ShareViewModel, records how many receivers there are, and observes
 * failedContactsLd. Each emission is a map from contact to ApiException, where a null value marks
 * a success. Once the map holds one entry per receiver, submitResult hides the loading layout,
 * shows a summary of the successes, and lists the failures through FailedContactAdapter.
 */
package app.share

import app.util.normalizeNumber
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import api.core.ApiException
import app.extensions.hide
import app.extensions.show
import app.ui.binding.ShareUploadBinding
import app.ui2.ListDividerDecoration
import app.util.ColorUtils
import app.util.PhoneUtils
import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R

class ShareUploadFragment : Fragment() {
    private var binding: ShareUploadBinding? = null

    private fun requireBinding(): ShareUploadBinding = binding!!

    private val viewModel: ShareViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = ShareUploadBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val failToSendToStr = getString(R.string.share_to_phoner)
        viewModel.setTitle(failToSendToStr)
        viewModel.setLoading(false)
        viewModel.setSendEnabled(false)
        viewModel.setDialogVisible(false)

        // The receiver count is read once, here; later changes to receiverList do not change the
        // target that submitResult waits for.
        val toSize = viewModel.receiverList.value?.size
        viewModel.failedContactsLd.observe(viewLifecycleOwner) {
            submitResult(it, toSize)
        }
    }

    /**
     * Despite the map's name, it holds every answered contact, and null values are successes.
     */
    private fun submitResult(apiResponseMap: Map<AVContact, ApiException?>, requiredSize: Int?) {
        val failSize = apiResponseMap.size
        // Results are shown only once every receiver has a response
        if (requiredSize == null || failSize != requiredSize)
            return

        // These calls switch the screen from loading to finished: the progress view is shown,
        // sending is enabled again and the loading layout is hidden.
        viewModel.setProgressVisible(true)
        viewModel.setTitle(getString(R.string.shared_to_phoner))
        viewModel.setSendEnabled(true)
        requireBinding().loadingLayout.hide()


        // The map is split by whether its value is null: null entries count as successes and
        // non-null entries as failures.
        val successContacts = apiResponseMap.filter {
            it.value == null
        }
        val failedContacts = apiResponseMap.filter {
            it.value != null
        }
        if (successContacts.isNotEmpty()) {
            // The summary names the first success in the map's iteration order.
            val firstContact = successContacts.keys.toList()[0]
            var number = firstContact.number
            var name = firstContact.name
            number =
                PhoneUtils.formatInternational(normalizeNumber(number))
            // The label becomes the formatted number; the contact's name is kept only when
            // formatting yields the bare string "+".
            if (number != "+")
                name = number

            // Other successes are summarised by count. For example, three successes give size 2,
            // so the plural resource for 2 is appended to the first label.
            if (successContacts.size > 1) {
                val size = successContacts.size.minus(1)
                val text =
                    resources.getQuantityString(R.plurals.and_other_receiver, size, size)
                name += text
            }

            val string =
                PhoneUtils.getFormattedString(R.string.message_successfully_sent_to, name)

            val textView = requireBinding().successfulContact
            textView.text = string
            requireBinding().loadedLayout.show()
        }
        if (failedContacts.isNotEmpty()) {
            requireBinding().failToSendToLayout.show()
            // Each pair is a contact and its exception, which is the form FailedContactAdapter
            // receives.
            val list = failedContacts.toList()
            val failContactsAdapter = FailedContactAdapter(list)

            val recyclerView = requireBinding().failContactRecyclerView
            // The layout manager is set here, so the cast two lines below always finds a
            // LinearLayoutManager.
            recyclerView.layoutManager = LinearLayoutManager(this.context)
            val context = recyclerView.context
            val orientation = (recyclerView.layoutManager as LinearLayoutManager).orientation
            val padding = PhoneUtils.getDimensionPixels(R.dimen.huge_padding)
            val dividerDecoration = ListDividerDecoration(context, orientation, padding)

            val resolveColor = ColorUtils.resolveColor(R.color.recycler_view_separator)
            // The divider's drawable is replaced with a plain drawable in the separator color.
            dividerDecoration.setDrawable(ColorDrawable(resolveColor))
            recyclerView.addItemDecoration(dividerDecoration)

            recyclerView.adapter = failContactsAdapter

        }
    }

    companion object {
        /**
         * Factory with no arguments; the results come from the activity's view model.
         */
        fun create(): ShareUploadFragment {
            return ShareUploadFragment()
        }
    }
}
