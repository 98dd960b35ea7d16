/*
 * Shows the suggested phone numbers for the searched area code and reports the user's choice to
 * the host activity. The query and numbers are read from a NumberSearchViewModel scoped to the
 * activity, the same instance the activity's other fragments get. A number tap, the back button
 * and the see-more button each go to the host through SuggestedNumbersListener, while the shown,
 * see-all and tap events are logged with the query as areaCode. The binding and the listener live
 * only within the view and attach lifetimes.
 */
package app.numbersearch

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response
import com.renrino.textvault.R
import app.ui.binding.SelectNumberBinding
import app.listeners.OnNumberClickListener

class SuggestedNumbersFragment : Fragment(), OnNumberClickListener<PhoneNumbersInfo2Response.Number> {
    interface SuggestedNumbersListener {
        fun onNumberSelected(number: PhoneNumbersInfo2Response.Number)
        fun onBackRequested()
        fun onSeeAllRequested()
    }

    companion object SuggestedNumbersFragmentFactory {
        fun create() = SuggestedNumbersFragment()
    }
    /**
     * activityViewModels gives the activity's instance rather than one for this fragment, so its
     * state outlives this fragment.
     */
    private val viewModel: NumberSearchViewModel by activityViewModels()
    private var listener: SuggestedNumbersListener? = null
    private var _binding: SelectNumberBinding? = null
    private val binding get() = _binding!!

    private fun bindClickListeners() {
        binding.seeMoreNumbersButton.setOnClickListener { onSeeAllClicked(it) }
        binding.backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun onSeeAllClicked(view: View) {
        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_SUGGESTED_NUMBERS_SEE_ALL,
            mapOf("areaCode" to viewModel.query)
        )

        listener?.onSeeAllRequested()
    }

    private fun setupAdapter() {
        // The fragment itself is passed as the click listener, so row taps arrive in onItemClick.
        binding.phoneNumberList.adapter = PhoneNumberAdapter(viewModel.numbers, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SuggestedNumbersListener) {
            this.listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, so coming back to this screen logs it again.
        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_SUGGESTED_NUMBERS_SHOWN,
            mapOf("areaCode" to viewModel.query)
        )

        binding.specialSubtitle.text =
            getString(R.string.show_number_for_area_code, viewModel.query)
        bindClickListeners()
        setupAdapter()
    }

    /**
     * The host is told first, then the tap is logged with a one-based position: the top row,
     * position 0, is sent as "1".
     */
    override fun onItemClick(item: PhoneNumbersInfo2Response.Number, position: Int) {
        listener?.onNumberSelected(item)

        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_SUGGESTED_NUMBERS_TAP,
            mapOf("areaCode" to viewModel.query, "positionTapped" to (position + 1).toString())
        )
    }

    /**
     * The back button only asks the host; nothing is logged for it.
     */
    private fun onBackClicked(view: View) {
        listener?.onBackRequested()
    }
}
