/*
 * Collects a three-digit area code through three single-character fields and offers tappable
 * suggestions loaded by AreaCodeViewModel. It hands the finished code to the activity-scoped
 * NumberSearchViewModel for a search. Typing or deleting a digit sets a selected index in
 * AreaCodeViewModel, and values observed from index become focus moves; index 3 hides the keyboard
 * and submits. Results return as areaCodeError and loading values from the shared view model,
 * which switch the fields to a red error style or show a loading layout. Navigation buttons log an
 * analytics event and forward to the host activity when it implements AreaCodeListener.
 */
package app.numbersearch

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.extensions.hide
import app.extensions.makeFocusable
import app.extensions.makeNotFocusable
import app.extensions.setVisible
import app.extensions.show
import app.listeners.OnCallItemClickListener
import app.ui.binding.SelectAreaCodeBinding
import app.util.ColorUtils
import app.util.ImageUtils
import com.renrino.phonerengine.responses.AvailableNearbyAreaCodesResponse
import com.renrino.textvault.R

class AreaCodeFragment : Fragment(), OnCallItemClickListener<AvailableNearbyAreaCodesResponse.AreaCode> {

    /**
     * Set only between onCreateView and onDestroyView; getBinding throws IllegalStateException
     * outside that window, so every view access must stay inside the view lifecycle.
     */
    private var binding: SelectAreaCodeBinding? = null
    /**
     * Shared with the host activity, so search state and its errors outlive this fragment; the
     * fragment-scoped AreaCodeViewModel holds the digits, selected index and suggestions.
     */
    private val onboardingViewModel: NumberSearchViewModel by activityViewModels()
    private val areaCodeViewModel: AreaCodeViewModel by viewModels()

    private fun getBinding() = checkNotNull(binding)

    /**
     * Navigation callbacks the host activity implements; each button calls its matching method
     * after logging its analytics event.
     */
    interface AreaCodeListener {
        fun onSeeCountries()

        fun onChooseState()

        fun onBack()

        fun onSkip()
    }

    private var listener: AreaCodeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface leaves listener null, so button taps still
        // log but navigate nowhere.
        if (context is AreaCodeListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectAreaCodeBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SHOWN)
        // The suggestion fetch starts at once; the success observer later hides the progress bar
        // and builds the list.
        areaCodeViewModel.fetchAreaCodes(requireActivity())
        setupButtons()
        // Once per view: the watchers stay while the view lives, so a restart adds none.
        setupAreaCodeInput()
        observeViewModel()
        focusAndShowKeyboard(getBinding().firstAreaCodeDigitText)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the back stack, so the fields are empty and
        // the first one active each time the screen becomes visible.
        resetInputs()
    }

    private fun submitAreaCode() {
        areaCodeViewModel.setAreaCodeDigits(
            getBinding().firstAreaCodeDigitText.text.toString(),
            getBinding().secondAreaCodeDigitText.text.toString(),
            getBinding().thirdAreaCodeDigitText.text.toString(),
        )
        onboardingViewModel.search(activity, areaCodeViewModel.areaCode)
    }

    private fun showInvalidAreaCode() {
        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_INVALID,
            mapOf("areaCode" to areaCodeViewModel.areaCode),
        )
        getBinding().errorText.text = getString(R.string.invalid_us_area_code)
    }

    private fun showNoNumberFound() {
        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_UNAVAILABLE,
            mapOf("areaCode" to areaCodeViewModel.areaCode),
        )
        getBinding().errorText.text = getString(R.string.no_number_found)
    }

    private fun handleState(state: AreaCodeViewModel.AreaCodeError) {
        applyErrorStyle()
        when (state) {
            AreaCodeViewModel.AreaCodeError.NO_NUMBER_FOUND -> showNoNumberFound()
            AreaCodeViewModel.AreaCodeError.INVALID_AREA_CODE -> showInvalidAreaCode()
            else -> Unit
        }
        focusAndShowKeyboard(getBinding().thirdAreaCodeDigitText)
    }

    private fun resetInputs() {
        with(getBinding()) {
            firstAreaCodeDigitText.setText("")
            secondAreaCodeDigitText.setText("")
            thirdAreaCodeDigitText.setText("")
        }
        // Index 0 makes only the first field focusable again. Clearing the third field above has
        // already fired its watcher, which restores the normal style.
        areaCodeViewModel.setSelectedIndex(0)
        applyNormalStyle()
    }

    private fun setupAreaCodeInput() {
        getBinding().firstAreaCodeDigitText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // A single character advances to index 1; deleting back to empty changes nothing
                // here, since moving back is handled by the key listeners.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        if (it.length == 1) {
                            areaCodeViewModel.setSelectedIndex(1)
                        }
                    }
                }
            },
        )

        val secondDigit = getBinding().secondAreaCodeDigitText
        secondDigit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        if (it.length == 1) {
                            areaCodeViewModel.setSelectedIndex(2)
                        }
                    }
                }
            },
        )
        // Backspace on an empty field clears the previous digit and moves back to it
        secondDigit.setOnKeyListener { view: View, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // Returning true consumes the delete. Clearing the first field fires its watcher
                // with length 0, which leaves the index at 0.
                if (secondDigit.text.isEmpty()) {
                    getBinding().firstAreaCodeDigitText.setText("")
                    areaCodeViewModel.setSelectedIndex(0)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        val thirdDigit = getBinding().thirdAreaCodeDigitText
        thirdDigit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Exactly one character advances to index 3, which submits. Any other length,
                    // such as an empty field after a backspace, restores the normal style, so a
                    // search error disappears once the user starts correcting: after 999 is
                    // rejected, deleting the last 9 turns the cards back.
                    if (s?.length == 1) {
                        areaCodeViewModel.setSelectedIndex(3)
                    } else {
                        applyNormalStyle()
                    }
                }
            },
        )
        thirdDigit.setOnKeyListener { view: View, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // Same pattern one step later: backspace on the empty third field clears the
                // second and returns to index 1.
                if (thirdDigit.text.isEmpty()) {
                    getBinding().secondAreaCodeDigitText.setText("")
                    areaCodeViewModel.setSelectedIndex(1)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun initSuggestions() {
        with(getBinding().areaCodeSuggestionRecyclerView) {
            // Horizontal with reverse layout fills the row from its end, so in a left-to-right
            // layout the first suggestion sits at the right edge.
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                true,
            )
            // The RecyclerView's own size does not change when adapter contents change.
            setHasFixedSize(true)
            // The adapter is built from the view model's list once the fetch reports success, and
            // it reports taps back through onItemClick.
            adapter = AreaCodeAdapter(areaCodeViewModel.areaCodes, this@AreaCodeFragment)
        }
    }

    private fun setupButtons() {
        with(getBinding()) {
            backButton.setOnClickListener {
                onBackTapped(it)
            }

            skipButton.setOnClickListener { view ->
                onSkipTapped(view)
            }

            chooseStateButton.setOnClickListener {
                onChooseStateTapped(it)
            }

            seeOtherCountriesButton.setOnClickListener {
                onSeeCountriesTapped(it)
            }
        }
    }

    private fun onBackTapped(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_BACK_TAP)
        listener?.onBack()
    }

    private fun onSkipTapped(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SKIP_TAP)
        listener?.onSkip()
    }

    private fun onChooseStateTapped(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_CHOOSE_STATE)
        listener?.onChooseState()
    }

    private fun onSeeCountriesTapped(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SEE_COUNTRIES)
        listener?.onSeeCountries()
    }

    private fun observeViewModel() {
        // The progress bar hides on both outcomes; only true builds the suggestion list, so after
        // a failed fetch the row stays empty.
        areaCodeViewModel.success.observe(viewLifecycleOwner) {
            getBinding().progressBar.hide()
            if (!it) return@observe
            initSuggestions()
        }

        areaCodeViewModel.index.observe(viewLifecycleOwner) {
            focusDigitField(it)
        }

        // Each reported error goes through handleState, which restyles all three fields and
        // refocuses the third.
        onboardingViewModel.areaCodeError.observe(viewLifecycleOwner) {
            handleState(it)
        }

        // Loading and content are shown as alternatives, never together.
        onboardingViewModel.loading.observe(viewLifecycleOwner) {
            getBinding().loadingLayout.setVisible(it)
            getBinding().selectAreaContent.setVisible(!it)
        }
    }

    /**
     * Undone by applyNormalStyle, which sets the same six views back and shows the suggestion row
     * again.
     */
    private fun applyErrorStyle() {
        val errorBg = ColorUtils.resolveColor(R.color.warning_background_red, context)
        val errorTextColor = ColorUtils.resolveColor(R.color.red_error_text_dark, context)
        with(getBinding()) {
            firstCard.setCardBackgroundColor(errorBg)
            secondCard.setCardBackgroundColor(errorBg)
            thirdCard.setCardBackgroundColor(errorBg)
            firstAreaCodeDigitText.setTextColor(errorTextColor)
            secondAreaCodeDigitText.setTextColor(errorTextColor)
            thirdAreaCodeDigitText.setTextColor(errorTextColor)
            areaCodeSuggestionRecyclerView.hide()
            suggestionText.hide()
            errorText.show()
        }
    }

    /**
     * Focus comes first so the keyboard opens for the field that will receive input.
     */
    private fun focusAndShowKeyboard(view: View) {
        view.requestFocus()
        ImageUtils.showKeyboard(requireActivity(), view, 1)
    }

    private fun applyNormalStyle() {
        val neutralBg = ColorUtils.resolveColor(R.color.primary_ui, context)
        val neutralText = ColorUtils.resolveColor(R.color.strong_text, context)
        with(getBinding()) {
            firstCard.setCardBackgroundColor(neutralBg)
            secondCard.setCardBackgroundColor(neutralBg)
            thirdCard.setCardBackgroundColor(neutralBg)
            firstAreaCodeDigitText.setTextColor(neutralText)
            secondAreaCodeDigitText.setTextColor(neutralText)
            thirdAreaCodeDigitText.setTextColor(neutralText)
            areaCodeSuggestionRecyclerView.show()
            suggestionText.show()
            errorText.hide()
        }
    }

    // Index 3 means all three digits are entered and the area code is submitted
    private fun focusDigitField(index: Int) {
        // Only the active field is focusable, so the user cannot tap ahead into a later digit;
        // values outside 0 to 3 do nothing.
        when (index) {
            0 -> {
                getBinding().firstAreaCodeDigitText.makeFocusable()
                getBinding().secondAreaCodeDigitText.makeNotFocusable()
                getBinding().thirdAreaCodeDigitText.makeNotFocusable()
            }

            1 -> {
                getBinding().secondAreaCodeDigitText.makeFocusable()
                getBinding().firstAreaCodeDigitText.makeNotFocusable()
                getBinding().thirdAreaCodeDigitText.makeNotFocusable()
            }

            2 -> {
                getBinding().thirdAreaCodeDigitText.makeFocusable()
                getBinding().firstAreaCodeDigitText.makeNotFocusable()
                getBinding().secondAreaCodeDigitText.makeNotFocusable()
            }

            3 -> {
                // The keyboard closes before the search starts, so the loading layout is not
                // hidden behind it.
                ImageUtils.hideKeyboard(requireActivity())
                submitAreaCode()
            }
        }
    }

    /**
     * Writes the three characters one field at a time; each watcher sees length 1 and advances the
     * index, so for 415 the indices go 1, 2, 3 and the third write submits with no further tap.
     * Expects item.areaCode to have at least three characters, since indexing a shorter string
     * throws.
     */
    override fun onItemClick(item: AvailableNearbyAreaCodesResponse.AreaCode) {
        val areaCode = item.areaCode
        Analytics.logEvent(
            AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SUGGESTED_TAP,
            mapOf("areaCode" to areaCode),
        )
        with(getBinding()) {
            firstAreaCodeDigitText.setText(areaCode[0].toString())
            secondAreaCodeDigitText.setText(areaCode[1].toString())
            thirdAreaCodeDigitText.setText(areaCode[2].toString())
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view models and the host activity.
         */
        fun create(): AreaCodeFragment = AreaCodeFragment()
    }
}
