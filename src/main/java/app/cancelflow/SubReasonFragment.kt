/*
 * Shows the cancel reasons as a single-choice list and hands the pick to the host activity. The
 * reasons and the pick live in the activity-scoped CancelViewModel. The adapter calls back into
 * this fragment on each tap, which stores the text and enables Continue, and Continue passes the
 * stored reason on. The host is reached only through OnReasonConfirmListener, taken from the
 * attached context, so a host without it gets no confirm calls.
 */
package app.cancelflow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import listeners.CountrySelectCallback
import app.ui.binding.FragmentCancelSubSelectReasonBinding
import app.util.ColorUtils
import com.renrino.textvault.R

class SubReasonFragment : Fragment(), CountrySelectCallback {

    interface OnReasonConfirmListener {
        fun onReasonConfirmed(reason: String?)
    }

    //This will be null after onDestroyView is called
    private var binding: FragmentCancelSubSelectReasonBinding? = null

    private val viewModel: CancelViewModel by activityViewModels()

    private var listener: OnReasonConfirmListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnReasonConfirmListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCancelSubSelectReasonBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Publishes this screen's title through the shared view model.
        viewModel.setTitle(getString(R.string.sorry_to_see_you_go))

        val recyclerViewSeparator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        recyclerViewSeparator.setDrawable(
            ColorDrawable(ColorUtils.resolveColor(R.color.recycler_view_separator))
        )
        with(binding!!.reasonRecyclerView) {
            // With no item animator, the two rows rebound on each pick switch their check state at
            // once, with no change animation.
            itemAnimator = null
            // The adapter takes the array the view model holds right now and keeps its own checked
            // position, so a rebuilt view starts with no row checked even though selectedReason
            // still holds the earlier pick.
            adapter = CancelReasonAdapter(viewModel.reasons, this@SubReasonFragment)
            addItemDecoration(recyclerViewSeparator)
            layoutManager = LinearLayoutManager(this@SubReasonFragment.context)
        }

        binding!!.continueButton.setOnClickListener { onConfirmClick() }
    }

    private fun onConfirmClick() {
        // Sends whatever the view model last stored; with no listener attached the click does
        // nothing.
        listener?.onReasonConfirmed(viewModel.selectedReason)

    }

    override fun onCountrySelected(vararg strings: String) {
        // Only a single string counts as a pick; any other count is ignored.
        if (strings.size != 1) return
        val selectedReason = strings[0]
        viewModel.selectedReason = selectedReason
        binding!!.continueButton.isEnabled = true
    }

    companion object {
        fun newInstance(): SubReasonFragment {
            return SubReasonFragment()
        }
    }
}
