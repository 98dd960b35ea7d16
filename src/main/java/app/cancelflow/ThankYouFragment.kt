/*
 * Shows the closing screen of the cancel flow: it sets the title on the shared view model and
 * builds a sentence whose tail is a bold, underlined, accent-colored link. A tap on the link goes
 * to the host through OnBillingLinkListener, which is taken from the attached context in onAttach
 * and cleared in onDetach, so with no such host the tap does nothing. The text and its movement
 * method are both set on the same TextView.
 */
package app.cancelflow

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.text.underline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentCancelSubPostSubmitReasonBinding
import app.util.ColorUtils
import com.renrino.textvault.R

class ThankYouFragment : Fragment() {

    interface OnBillingLinkListener {
        fun onBillingLinkClick()
    }

    //This will be null after onDestroyView is called
    private var binding: FragmentCancelSubPostSubmitReasonBinding? = null

    private val viewModel: CancelViewModel by activityViewModels()

    private var listener: OnBillingLinkListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBillingLinkListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCancelSubPostSubmitReasonBinding.inflate(inflater, container, false)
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
        viewModel.setTitle(getString(R.string.you_have_been_great))

        // The appended space separates the sentence from the link text that follows.
        val stringBuilder = SpannableStringBuilder()
            .append(
                getString(R.string.your_billing_is_managed_by_google)
                        + " "
            )
        // The bold, underlined part is the clickable link
        val linkStart = stringBuilder.length
        // Example: if the sentence plus its space is 30 characters, linkStart is 30 and the
        // clickable span below covers 30 to the end, which is only the link text.
        stringBuilder.bold { underline { append(getString(R.string.play_store_subscription)) } }

        // Resolved once from the view's context and captured by the span below.
        val accentColor =
            ColorUtils.getAccentColor(binding!!.cancelInstructionContent.context)

        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                listener?.onBillingLinkClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the color is set here; the bold and underline come from the spans added
                // above.
                ds.color = accentColor
            }
        }, linkStart, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // The TextView routes touches to ClickableSpan only with LinkMovementMethod set, so
        // onClick above needs this line to fire.
        binding!!.cancelSubInstruction.movementMethod = LinkMovementMethod.getInstance()
        binding!!.cancelSubInstruction.text = stringBuilder
    }

    companion object {
        fun newInstance(): ThankYouFragment {
            return ThankYouFragment()
        }
    }
}
