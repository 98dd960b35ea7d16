/*
 * Shows the first onboarding screen: a swipeable carousel with a dots indicator and a continue
 * button. Page changes go to the fragment-scoped OnboardingViewModel, which emits (old, new) pairs
 * that this fragment logs as swipe analytics. A continue tap is logged and then forwarded to the
 * host if it implements OnboardingStartListener. The binding exists only from onCreateView to
 * onDestroyView, and the listener only from onAttach to onDetach.
 */
package app.numbersearch

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.OnboardingCarouselBinding
import android.content.Context

class OnboardingStartFragment : Fragment() {
    companion object OnboardingStartFragmentFactory {
        fun create() = OnboardingStartFragment()
    }
    interface OnboardingStartListener {
        fun onStartContinue()
    }
    private val viewModel: OnboardingViewModel by viewModels()
    private var listener: OnboardingStartListener? = null
    private var _binding: OnboardingCarouselBinding? = null
    /**
     * Throws if used outside the view's lifetime, that is before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private fun setupCarousel() {
        binding.carousel.adapter = OnboardingCarouselAdapter(viewModel.items)
        binding.carousel.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setCurrentPage(position)
            }
        })

        // Linked after the adapter is set, so the indicator follows a pager that already has its
        // pages.
        binding.dotsIndicator.setViewPager2(binding.carousel)
    }

    private fun onStartClicked(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_START_CONTINUE_TAP)

        listener?.onStartContinue()
    }

    private fun bindStartButton() {
        binding.continueButton.setOnClickListener { onStartClicked(it) }
    }

    private fun observeSwipes() {
        // Pages are zero-based but logged one-based: a swipe from page 0 to page 1 is sent as
        // "1To2".
        viewModel.pageIndexData.observe(viewLifecycleOwner) { (old, new) ->
            Analytics.logEvent(
                AnalyticsEvent.ONBOARDING_START_SWIPE,
                mapOf("swipe" to "${old + 1}To${new + 1}")
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so the continue tap
        // is still logged but goes nowhere.
        if (context is OnboardingStartListener) {
            this.listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OnboardingCarouselBinding.inflate(inflater, container, false)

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
        // The observer is attached before the carousel is set up, so it is already in place when
        // the page-change callback is registered.
        observeSwipes()
        setupCarousel()
        bindStartButton()
    }
}
