/*
 * Shows a screen with two buttons and passes each press on to the host context when that context
 * implements ChoiceListener. The listener is captured in onAttach and cleared in onDetach, and the
 * view binding exists only from onCreateView to onDestroyView. If the host does not implement the
 * interface, presses do nothing.
 */
package app.numbersearch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.OnboardingOtherBinding

class ChoiceFragment : Fragment() {
    private var listener: ChoiceListener? = null

    companion object {
        fun newInstance() = ChoiceFragment()
    }

    /**
     * Reading this while _binding is null throws, so it is only valid from onCreateView until
     * onDestroyView.
     */
    private val binding: OnboardingOtherBinding
        get() = _binding!!

    private var _binding: OnboardingOtherBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = OnboardingOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChoiceListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.choosePhonerNumberButton.setOnClickListener(::handlePrimaryClick)
        binding.notNowButton.setOnClickListener(::handleSecondaryClick)
    }

    private fun handlePrimaryClick(v: View) {
        listener?.onPrimaryChoice()
    }

    private fun handleSecondaryClick(v: View) {
        listener?.onSecondaryChoice()
    }

    /**
     * The hosting context implements this: choosePhonerNumberButton leads to onPrimaryChoice and
     * notNowButton to onSecondaryChoice.
     */
    interface ChoiceListener {
        fun onPrimaryChoice()
        fun onSecondaryChoice()
    }
}
