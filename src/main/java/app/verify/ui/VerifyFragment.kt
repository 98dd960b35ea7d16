/*
 * Shows the code entry screen and hands each change of the input to the host activity. The host
 * must implement GetOtpListener, and it receives a callback that clears the input and refocuses
 * it. The fragment shares NumberVerificationViewModel with its activity. It reads codeLength once,
 * when the view is created, to size the input, and it watches the phone state to show the number
 * being verified in the subtitle.
 */
package app.verify.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.forms.AfterTextChangedWatcher
import app.ui.binding.NumberVerificationOtpBinding
import app.util.PhoneUtils
import app.util.ImageUtils
import app.extensions.dpToPx
import com.renrino.textvault.R

class VerifyFragment : Fragment() {

    interface GetOtpListener {
        /**
         * Receives the input's current text and a Runnable that resets the input and brings the
         * keyboard back.
         */
        fun onOtpRequested(phoneNumber: String, callback: Runnable)
    }

    private val viewModel by activityViewModels<NumberVerificationViewModel>()
    private var listener: GetOtpListener? = null
    private var _binding: NumberVerificationOtpBinding? = null
    /**
     * Throws outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)


    // Sizes the code input to fit the expected number of digits
    private fun updateInputWidth() {
        // Allows 37.5 dp per digit, so 4 digits give 150 dp and 6 give 225 dp, before conversion
        // to pixels.
        val totalWidth = viewModel.codeLength * 37.5f
        binding.otpText.apply {
            layoutParams = layoutParams.apply {
                width = totalWidth.toInt().dpToPx()
            }
        }
    }

    private fun clearAndShowKeyboard() {
        with(binding) {
            otpText.setText("")
            otpText.requestFocus()
        }
        ImageUtils.showKeyboard(activity as Activity, binding.otpText)
    }

    private fun refreshFocus() {
        requestInputFocus()
    }

    private fun requestInputFocus() {
        // Posting defers the clearing, focusing and keyboard call until the view is attached and
        // can take focus.
        binding.otpText.post {
            clearAndShowKeyboard()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host does not implement the interface, so later calls can rely on a
        // listener.
        listener = context as? GetOtpListener
            ?: throw RuntimeException("$context must implement GetOtpListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NumberVerificationOtpBinding.inflate(inflater, container, false)
        // Runs once here, so setPurpose has to be called before the view exists. Later changes do
        // not resize the input.
        updateInputWidth()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, and dropping the binding releases the old view
        // hierarchy.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshCallback = Runnable { refreshFocus() }
        // Focuses the input right away. The same callback goes to the listener so the host can
        // trigger a reset later.
        refreshCallback.run()
        // Sets the default subtitle before the observer delivers its first value.
        binding.subtitle.text = getString(R.string.enter_auth_phone_no_number)
        binding.otpText.addTextChangedListener(AfterTextChangedWatcher { editable ->
            listener?.onOtpRequested(editable.toString(), refreshCallback)
        })
        viewModel.phoneState.observe(viewLifecycleOwner) {
            // Shows the number only when both prefix and number are present. For example, "+1" and
            // "5550100" are joined as "+15550100" and then formatted; otherwise the default text
            // comes back.
            if (!it.first.isNullOrEmpty() && !it.second.isNullOrEmpty()) {
                val fullPhoneNumber = "${it.first}${it.second}"
                binding.subtitle.text = PhoneUtils.formatInternational(fullPhoneNumber)
            } else {
                binding.subtitle.text = getString(R.string.enter_auth_phone_no_number)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment gets everything it needs from the shared view model and
         * the host.
         */
        fun create(): VerifyFragment {
            return VerifyFragment()
        }
    }
}
