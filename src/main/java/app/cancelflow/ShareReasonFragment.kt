package app.cancelflow

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentCancelSubOtherReasonBinding
import com.renrino.textvault.R

/**
 * Free-text step of the cancel flow. The host activity must implement OnReasonSubmitListener, or
 * the continue button does nothing.
 */
class ShareReasonFragment : Fragment() {

    interface OnReasonSubmitListener {
        fun onReasonSubmitted(reason: String)
    }

    //This will be null after onDestroyView is called
    private var binding: FragmentCancelSubOtherReasonBinding? = null

    private val viewModel: CancelViewModel by activityViewModels()

    private var listener: OnReasonSubmitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface leaves listener null, so a submit is quietly
        // dropped.
        if (context is OnReasonSubmitListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCancelSubOtherReasonBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /*
    * onDestroyView gets called when the view hierarchy of the fragment is detached from it.
    * The view hierarchy attached to a fragment is disposed of when the fragment is detached
    * and also when the fragment instance is swapped inside the parent container
    * */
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
        viewModel.setTitle(getString(R.string.share_your_reason))
        binding!!.reasonTextBox.textInput.hint = getString(R.string.enter_reason_here)

        // typedReason lives in the activity-scoped view model, so the text survives this view
        // being recreated. The watcher is attached after this block, so restoring the text doesn't
        // write back into the view model. For the same reason the button has to be enabled here by
        // hand.
        if (viewModel.typedReason.isNotEmpty()){
            binding!!.reasonTextBox.textInput.setText(viewModel.typedReason)
            //continueButton can be enabled since we have text in the text view
            binding!!.continueButton.isEnabled = true
        }

        binding!!.reasonTextBox.textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Continue is enabled only while the box has at least one character. A null
                // Editable counts as length 0.
                binding!!.continueButton.isEnabled = (s?.length ?: 0) > 0
                if (s != null) {
                    viewModel.typedReason = s.toString()
                }
            }
        })

        // The text is read at click time, so it is whatever is in the box now.
        binding!!.continueButton.setOnClickListener { onSubmitClick(reasonText = binding!!.reasonTextBox.textInput.text) }
    }

    private fun onSubmitClick(reasonText: Editable?) {
        listener?.onReasonSubmitted(reasonText.toString())
    }

    companion object {
        fun newInstance(): ShareReasonFragment {
            return ShareReasonFragment()
        }
    }

}
