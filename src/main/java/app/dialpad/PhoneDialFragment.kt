/*
 * Runs the dial pad screen. It keeps the raw dialed string in a companion field, so the string
 * outlives any single fragment instance. Each edit goes through updateNumber or
 * clearOrDeleteDigit, and both call refreshNumberDisplay. That method resolves the calling code
 * and flag, may rewrite the number to E.164, formats it, writes it to the input field and prefs,
 * and fades the back-delete key. The call, lookup and ad-currency paths parse the number with
 * PhoneNumberUtil against the user's country. The two binding fields are null outside the view
 * lifecycle, so view helpers return early then.
 */
package app.dialpad

import app.util.isNotNullOrEmpty
import app.util.isNullOrEmpty
import app.util.normalizeNumber
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.activity2.TransitionFragment
import app.ads.AdManager
import app.ads.AdResult
import app.ads.NativeAdController
import app.ads.NativeAdListener
import app.ads.OnNativeAdDismissListener
import app.ads.networkLabel
import app.ads.ui.RewardedAdIntroFragment
import app.ads2.AdDisplayOption
import app.ads2.AdDisplayType
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.ActionType
import app.extensions.setVisible
import app.grpc.GrpcRegistry
import app.prefs.PrefsRegistry
import app.ui.binding.DialpadBinding
import app.ui.binding.PhoneDialBinding
import app.util.ColorUtils
import app.util.CountryUtils
import app.view.showSnackbar
import util.showGenericDialog
import util.showToast
import util.showToastAt
import app.util.PhoneUtils
import app.view.logFragmentEvent
import app.view.setDebouncedClickListener
import api.core.ApiException
import com.renrino.phoner.lookup.ui.LookupDetailsActivity
import com.renrino.phoner.pricing.ui.SolneLinActivity
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import users.Currency2
import users.TabType
import java.util.Locale
import android.view.Gravity

/**
 * Dial pad screen: formats the typed number, shows the matching country flag and contact name,
 * places calls and number lookups, and shows an optional native ad.
 */
class PhoneDialFragment : TransitionFragment() {

	/**
	 * Set in onCreateView and cleared in onDestroyView; callbacks that run later find it null and
	 * skip their view work.
	 */
	private var phoneDialBinding: PhoneDialBinding? = null
	private var numberDialPadBinding: DialpadBinding? = null
	/**
	 * Both host callbacks are taken from the attached context in onAttach and dropped in onDetach.
	 */
	private var interactionListener: PhoneDialFragmentInteractionListener? = null
	/**
	 * Stays null when the ad SDK is disabled, so every adLoader?. call becomes a no-op.
	 */
	private var adLoader: NativeAdController? = null
	private var adDismissListener: OnNativeAdDismissListener? = null
	/**
	 * Holds the last resolved region in lowercase. The resolved code is lowercased and never "ZZ",
	 * so the first resolution always differs from this start value and sets the flag.
	 */
	private var regionCode = "ZZ"
	/**
	 * Registered in a property initializer, so registration happens while the fragment is
	 * constructed, as the AndroidX result API requires.
	 */
	private val countryPickerLauncher: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			onCountryPicked(result)
		}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host activity must implement both listener interfaces; otherwise attaching throws,
		// and the fragment cannot be used.
		interactionListener = if (context is PhoneDialFragmentInteractionListener) {
			context
		} else {
			throw RuntimeException(context.toString() + " must implement PhoneDialFragmentInteractionListener!")
		}
		adDismissListener = if (context is OnNativeAdDismissListener) {
			context
		} else {
			throw RuntimeException(context.toString() + " must implement OnNativeAdDismissListener!")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		applyEnterTransition()
		logDialpadShown()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val binding = PhoneDialBinding.inflate(inflater, container, false)
		phoneDialBinding = binding
		val view = binding.root
		// The dial pad keys live inside contentLayout, so they get a second binding bound to that
		// view.
		val dialPad = DialpadBinding.bind(binding.contentLayout)
		numberDialPadBinding = dialPad
		val backDel = dialPad.buttonBackDelete
		// The back-delete key starts invisible and disabled. The restore at the end of this method
		// fades it in only if the restored number is non-empty.
		backDel.alpha = 0f
		backDel.isEnabled = false
		backDel.setOnClickListener { view1: View -> onBackspaceClick(view1) }
		backDel.setOnLongClickListener { view1: View -> onBackspaceLongClick(view1) }
		binding.scrollView?.viewTreeObserver?.addOnScrollChangedListener { updateScrollButton() }
		binding.jumpToBottomButton?.setOnClickListener { v: View ->
			val scrollView = binding.scrollView ?: return@setOnClickListener
			// The scroll is posted, so it runs from the view's message queue instead of inside the
			// click dispatch.
			scrollView.post { scrollToBottom(scrollView) }
		}
		// Flips the stored record mode for the current user number, refreshes the icon, then logs
		// "DialpadRecordingOn" or "DialpadRecordingOff" from the newly stored value.
		val recordingConfirm = Runnable {
			val userNumber = PhoneUtils.getUserNumber()
			val isRecording = !PrefsRegistry.userNumbersPrefs.isRecordMode(userNumber)
			PrefsRegistry.userNumbersPrefs.saveRecordMode(userNumber, isRecording)
			updateRecordIcon()
			val name = "DialpadRecording" + if (PrefsRegistry.userNumbersPrefs.isRecordMode(userNumber)) "On" else "Off"
			logFragmentEvent(this, name)
		}

		dialPad.buttonRecord.setDebouncedClickListener { view1: View ->
			// Turning recording off needs no confirmation, turning it on shows the recording terms first
			if (PrefsRegistry.userNumbersPrefs.isRecordMode(PhoneUtils.getUserNumber())) {
				recordingConfirm.run()
				return@setDebouncedClickListener
			}
			// recordingConfirm is passed as the dialog's confirm action, so recording is switched
			// on only after the user continues.
			showGenericDialog(
				view.context,
				getString(R.string.recording_terms), getString(R.string.phone_recording_warning),
				"", null, recordingConfirm, null, getString(R.string.continue_string), getString(com.renrino.textvault.R.string.cancel),
				ColorUtils.getCurrentNumberColor()
			)
		}
		updateRecordIcon()
		binding.lookupButton.setDebouncedClickListener { v: View ->
			val phoneUtil = PhoneNumberUtil.getInstance()
			val normalizedDialString = normalizeNumber(binding.phoneInputText!!.text.toString())
			// A field that normalizes to an empty string gets a snackbar instead of a parse
			// attempt.
			if (normalizedDialString.isEmpty()) {
				view.showSnackbar(getString(R.string.please_enter_number_to_lookup))
				return@setDebouncedClickListener
			}
			val number: Phonenumber.PhoneNumber
			number = try {
				phoneUtil.parse(normalizedDialString, PhoneUtils.getUserCountry())
			} catch (e: NumberParseException) {
				showToastAt(view.context, getString(R.string.you_entered_invalid_number), Gravity.CENTER)
				return@setDebouncedClickListener
			}
			// Only numbers that parse and pass isValidNumber reach the lookup screen, and they are
			// passed in E.164 form.
			if (phoneUtil.isValidNumber(number)) {
				val e164 = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
				val intent = LookupDetailsActivity.createIntent(view.context, e164)
				view.context.startActivity(intent)
			} else {
				showToastAt(view.context, getString(R.string.you_entered_invalid_number), Gravity.CENTER)
			}
		}
		dialPad.callButton.setDebouncedClickListener { view1: View -> placeCall(view1) }
		val digitButtons = arrayOf(
			dialPad.button1, dialPad.button2, dialPad.button3, dialPad.button4,
			dialPad.button5, dialPad.button6, dialPad.button7, dialPad.button8,
			dialPad.button9, dialPad.button0, dialPad.buttonAsterisk, dialPad.buttonPound
		)
		// Each key's tag must be a String; that text is appended as typed, e.g. "5", "*" or "#".
		digitButtons.forEach { b: Button -> b.setOnClickListener { v: View -> onDigitKeyClick(v) } }
		// Returning true consumes the long press, so a held 0 key appends "+" and no "0".
		dialPad.button0.setOnLongClickListener { view1: View -> onPlusLongClick(view1) }
		binding.contactButton.setDebouncedClickListener { view1: View -> interactionListener?.onContactPickRequested() }
		binding.flagButton.setDebouncedClickListener { v: View ->
			Analytics.logEvent(AnalyticsEvent.CALL_DIALPAD_COUNTRY_FLAG_TAP, Analytics.buildNumberProperties())
			val intent = Intent(activity, SolneLinActivity::class.java)
			countryPickerLauncher.launch(intent)
		}
		// The saved value is the formatted text, so it is stripped back to digits, "+", "*" and
		// "#" before it replaces dialedNumber.
		updateNumber(PrefsRegistry.userNumbersPrefs.getDialpadNumber()?.filter { it.isDigit() || it == '+' || it == '*' || it == '#' }, true)
		checkCallAvailability()
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Destroys the ad and clears the bindings, so ad and scroll callbacks that arrive later
		// touch no dead views.
		adLoader?.destroy()
		adLoader = null
		phoneDialBinding = null
		numberDialPadBinding = null
	}

	override fun onDetach() {
		super.onDetach()
		interactionListener = null
		adDismissListener = null
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// The fragment is shown and hidden without being recreated, so the "shown" event and the
		// currency check run again on each show. An ad load is refreshed on show and cancelled on
		// hide.
		if (!hidden) {
			logDialpadShown()
			checkCallAvailability()
			if (adLoader != null) {
				adLoader!!.refresh()
			}
		} else {
			if (adLoader != null) {
				adLoader!!.cancelLoad()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-reads the stored record mode each time the fragment resumes.
		updateRecordIcon()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		loadNativeAd()
		observeAds()
	}

	private fun observeAds() {
		// Tied to viewLifecycleOwner, so observation stops with the view. Each emission either
		// reloads and refreshes the ad or tears it down and empties the container.
		GrpcRegistry.userEngine.getAdsLiveData().observe(
			viewLifecycleOwner
		) {
			if (AdManager.hasNativeAds()) {
				adLoader?.loadAd(true)
				adLoader?.refresh()
			} else {
				adLoader?.destroy()
				phoneDialBinding?.nativeAdContainer?.removeAllViews()
			}
		}
	}

	private fun onDigitKeyClick(v: View) {
		// Appends the key's text, e.g. "20" plus "2" gives "202", then refreshes the contact name
		// and ad currency.
		updateNumber(v.tag as String, false)
		updateContactName()
		checkCallAvailability()
	}

	private fun onBackspaceClick(v: View) {
		// Removes one raw character; clearOrDeleteDigit already rechecks the ad currency.
		clearOrDeleteDigit(false)
		updateContactName()
	}

	private fun onBackspaceLongClick(v: View): Boolean {
		clearOrDeleteDigit(true)
		updateContactName()
		return true
	}

	private fun onPlusLongClick(v: View): Boolean {
		// Only appends "+" and refreshes the display; the contact name and currency are updated by
		// later edits.
		updateNumber("+", false)
		return true
	}

	private fun onCountryPicked(result: ActivityResult) {
		// Ignores cancelled pickers and blank calling codes. Otherwise the whole number is
		// replaced by the calling code, then the flag is set from the picked country code, which
		// may be null.
		if (result.resultCode == Activity.RESULT_OK) {
			val countryCallingCode = result.data?.getStringExtra("DialingCode")
			val code = result.data?.getStringExtra("CountryCode")
			if (countryCallingCode == null || countryCallingCode.trim().isEmpty()) return
			updateNumber(countryCallingCode, true)
			updateFlag(code)
		}
	}

	private fun scrollToBottom(scrollView: ScrollView) {
		// Scrolls so the bottom of the single content child is in view.
		scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height)
	}

	private fun updateNumber(num: String?, overwrite: Boolean) {
		var num = num
		if (num == null) num = ""
		// A null input counts as "", so an append of null leaves the number unchanged and an
		// overwrite with null clears it.
		dialedNumber = if (overwrite) num else dialedNumber + num
		refreshNumberDisplay()
	}

	fun setDialedNumber(num: String?) {
		// Blank input is ignored, so an empty value from outside never wipes a number the user
		// typed.
		if (num == null || num.trim().isEmpty()) return
		updateNumber(num, true)
		updateContactName()
	}

	private fun clearOrDeleteDigit(clearAll: Boolean) {
		// A long press clears everything; a single tap on an empty number does nothing apart from
		// the refresh.
		if (clearAll) {
			dialedNumber = ""
		} else if (dialedNumber.isNotEmpty()) {
			dialedNumber = dialedNumber.substring(0, dialedNumber.length - 1)
		}
		refreshNumberDisplay()
		checkCallAvailability()
	}

	private fun placeCall(v: View) {
		logFragmentEvent(this, "CallButtonTap")
		val props = Analytics.buildNumberProperties()
		props["source"] = "dialpad"
		Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_TAP, props)
		val phoneUtil = PhoneNumberUtil.getInstance()
		val number: String? = phoneDialBinding?.phoneInputText?.text?.toString()
		// With an empty field and a stored last number, the first tap only restores that number; a
		// second tap places the call.
		if (isNullOrEmpty(number)) {
			val savedNumber = PrefsRegistry.userNumbersPrefs.getLastDialedNumber()
			if (isNotNullOrEmpty(savedNumber)) {
				updateNumber(savedNumber, true)
				return // return after restoring number
			}
		}
		try {
			val normalizedNumber = normalizeNumber(number)
			val phoneNumber = phoneUtil.parse(normalizedNumber, PhoneUtils.getUserCountry())
			val isValidNumber = phoneUtil.isValidNumber(phoneNumber)
			if (!isValidNumber) {
				showToast(v.context, getString(R.string.you_entered_invalid_number))
				return  // return before placing call
			}
			// When an ad can be shown for this number in minutes, the rewarded-ad intro opens
			// instead of the call, and the number is not saved as last dialed.
			if (AdManager.canShowAd(normalizedNumber, Currency2.MINUTES)) {
				RewardedAdIntroFragment.newInstance(parentFragmentManager, Currency2.MINUTES, "phone", ActionType.CALL)
				return
			}
			// The normalized form is stored for restoring later, while the call itself gets the
			// formatted text from the field.
			PrefsRegistry.userNumbersPrefs.saveLastDialedNumber(normalizedNumber)
			val displayedNumber = phoneDialBinding?.phoneInputText?.text?.toString()
			// The host activity must be a BaseActivity, or this cast throws.
			PhoneUtils.placeCall(displayedNumber, activity as BaseActivity)
		} catch (e: NumberParseException) {
			showToast(v.context, getString(R.string.you_entered_invalid_number))
		}
	}

	private fun refreshNumberDisplay() {
		val phoneUtil = PhoneNumberUtil.getInstance()
		// This call also updates the flag when the resolved region changes.
		val code = resolveCountryCallingCode(dialedNumber)
		if (code != -1) {
			// Adds the resolved calling code once the typed number is complete and valid, by
			// rewriting it in E.164 form. For example, "2025550123" with a US user country becomes
			// "+12025550123". The leading "+" check stops a second rewrite on later refreshes.
			if (!dialedNumber.startsWith("+")) {
				try {
					val parsed = phoneUtil.parse(dialedNumber, PhoneUtils.getUserCountry())
					if (phoneUtil.isValidNumber(parsed)) dialedNumber = phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
				} catch (ignored: NumberParseException) {
				}
			}
		}
		// inputDigit returns the whole formatted text so far, so after the loop formattedText
		// holds the full result; an empty dialedNumber leaves it "".
		val formatter = phoneUtil.getAsYouTypeFormatter(PhoneUtils.getUserCountry())
		var formattedText = ""
		for (digit in dialedNumber) {
			formattedText = formatter.inputDigit(digit)
		}
		phoneDialBinding?.phoneInputText?.setText(formattedText)
		// The formatted text is what gets stored, which is why the restore in onCreateView filters
		// it.
		PrefsRegistry.userNumbersPrefs.saveDialpadNumber(formattedText)
		// The back-delete key is shown exactly when there is text to delete.
		setCallButtonEnabled(formattedText.isNotEmpty())
	}

	private fun updateScrollButton() {
		val binding = phoneDialBinding ?: return
		val sv = binding.scrollView ?: return
		val jumpButton = binding.jumpToBottomButton ?: return
		// Within 50px of the bottom counts as scrolled to the bottom
		val isAtBottom = sv.getChildAt(0).bottom - (sv.height + sv.scrollY) <= 50
		jumpButton.setVisible(!isAtBottom)
	}

	private fun updateContactName() {
		if (phoneDialBinding == null) return
		// A found name replaces the contact button; with no name the label is cleared and the
		// button comes back.
		val contactName = PhoneUtils.lookupContactName(dialedNumber)
		val hasName = !isNullOrEmpty(contactName)
		phoneDialBinding!!.contactName.text = if (hasName) contactName else ""
		phoneDialBinding!!.contactName.setVisible(hasName)
		phoneDialBinding!!.contactButton.setVisible(!hasName)
	}

	fun updateRecordIcon() {
		if (numberDialPadBinding == null) return
		// The icon shows the stored record mode of the current user number.
		numberDialPadBinding!!.buttonRecord.setImageResource(if (PrefsRegistry.userNumbersPrefs.isRecordMode(PhoneUtils.getUserNumber())) R.drawable.ic_record_on_24px else R.drawable.ic_record_24px)
	}

	fun performCallClick() {
		// Performs a tap on the call button, so the same listener as a user tap runs; does nothing
		// once the view is gone.
		numberDialPadBinding?.callButton?.performClick()
	}

	private fun logDialpadShown() {
		logFragmentEvent(this, "DialpadShown")
		Analytics.logEvent(AnalyticsEvent.CALL_DIALPAD_SHOWN, Analytics.buildNumberProperties())
	}

	private fun checkCallAvailability() {
		// Picks the ad currency for the current number. Without credits it is CREDITS. With
		// credits, a valid number that passes isNotInPoolIfEnabled gets CREDITS, and any other or
		// unparseable number gets MINUTES.
		if (!AdManager.isSdkEnabled()) return
		if (!PrefsRegistry.userStorage.hasCredits()) {
			AdManager.setCurrency(Currency2.CREDITS)
			return
		}
		try {
			val phoneUtil = PhoneNumberUtil.getInstance()
			val normalizedDialString = normalizeNumber(dialedNumber)
			val phoneNumber = phoneUtil.parse(normalizedDialString, PhoneUtils.getUserCountry())
			if (phoneUtil.isValidNumber(phoneNumber) && PhoneUtils.isNotInPoolIfEnabled(normalizedDialString)) AdManager.setCurrency(Currency2.CREDITS) else AdManager.setCurrency(
				Currency2.MINUTES
			)
		} catch (ignored: NumberParseException) {
			AdManager.setCurrency(Currency2.MINUTES)
		}
	}

	/**
	 * Resolves the country calling code of the dialed number and updates the flag when the region changes.
	 * @return the country calling code, or -1 if none could be resolved
	 */
	private fun resolveCountryCallingCode(finalOutput: String): Int {
		val phoneUtil = PhoneNumberUtil.getInstance()
		var countryCode = -1
		try {
			// The user's country is the default region, so numbers without "+" are read as
			// national numbers of that country.
			val number = phoneUtil.parse(finalOutput, PhoneUtils.getUserCountry())
			if (number.hasCountryCode()) {
				countryCode = number.countryCode
				var code = phoneUtil.getRegionCodeForNumber(number)
				// When the number itself maps to no region, the main region for the calling code
				// is used, e.g. "US" for code 1.
				if (code == null || code == "ZZ") code = phoneUtil.getRegionCodeForCountryCode(countryCode)
				if (code != null && code != "ZZ") {
					if (code.length == 2) {
						code = code.lowercase(Locale.ROOT)
						// Lowercased codes are compared with the last one, so the flag image is
						// set only when the region actually changes.
						if (code != regionCode) {
							regionCode = code
							updateFlag(code)
						}
					}
				}
			}
		} catch (ignored: NumberParseException) {
		}
		// The calling code is returned even when no region could be found; -1 means parsing failed
		// or there was no calling code.
		return countryCode
	}

	/**
	 * Updates the flag according to the country code
	 * @param code The country code to be matched for flag update
	 */
	private fun updateFlag(code: String?) {
		if (phoneDialBinding == null) return
		// The picker path can pass a null code here; CountryUtils picks the image.
		phoneDialBinding!!.flagButton.setImageResource(CountryUtils.getFlagResourceId(code))
	}

	/**
	 * Fades the back-delete button in or out; it is disabled once fully faded out.
	 */
	fun setCallButtonEnabled(enabled: Boolean) {
		if (phoneDialBinding == null) return
		val b = numberDialPadBinding ?: return
		val endAlpha = if (enabled) 1.0f else 0f
		// Cancelling first matters because withEndAction does not run on a cancelled animation. A
		// fade-out interrupted by a fade-in therefore never disables the key afterwards.
		b.buttonBackDelete.animate().cancel()
		val anim = b.buttonBackDelete.animate().alpha(endAlpha).setDuration(100)
		// Enabling takes effect at once; disabling waits for the 100 ms fade-out to end.
		if (enabled) b.buttonBackDelete.isEnabled = true
		else anim.withEndAction { disableCallButton(b) }
		anim.start()
	}

	private fun disableCallButton(answer: DialpadBinding) {
		answer.buttonBackDelete.isEnabled = false
	}


	private fun loadNativeAd() {
		// With the SDK disabled no controller is created, and adLoader stays null.
		if (!AdManager.isSdkEnabled()) return
		val activity: FragmentActivity = requireActivity()
		val loader = NativeAdController(activity, TabType.PHONE)
		loader.config = AdDisplayOption(type = AdDisplayType.MEDIUM)
		loader.addListener(object : NativeAdListener {
			override fun onAdError(error: ApiException?) {
				error?.message?.let { message ->
					Analytics.adEventLogger.logNativeFailToOpen(message, "phone")
				}
			}

			override fun onAdClicked(ad: AdResult.NativeAd?) {
				if (ad == null) return
				Analytics.adEventLogger.logNativeTap("phone", networkLabel(ad.ad))
			}

			override fun onAdChanged(ad: AdResult.NativeAd?) {
				// The container is emptied first, so at most the newest ad view is shown.
				phoneDialBinding?.nativeAdContainer?.removeAllViews()
				if (ad != null) {
					val adContainer = ad.adView
					if (adContainer != null) {
						phoneDialBinding?.nativeAdContainer?.addView(
							AdManager.wrapAdView(
								requireContext(),
								adContainer,
								null,
								null
							) {
								// The wrapper's dismiss action logs a paywall entry tap and tells
								// the host through adDismissListener.
								Analytics.adEventLogger.logPaywallEntryTap("phone")
								adDismissListener?.onNativeAdDismissed("phone")
							}
						)
						Analytics.adEventLogger.logNativeOpen("phone", networkLabel(ad.ad))
					}
				}
				// A new or removed ad changes the content height, so the jump-to-bottom button is
				// re-evaluated.
				updateScrollButton()
			}
		})
		loader.loadAd()
		loader.refresh()
		// Stored only after the first load and refresh have been requested.
		adLoader = loader
	}


	/**
	 * The host implements this to open a contact picker when the contact button is tapped.
	 */
	interface PhoneDialFragmentInteractionListener {
		fun onContactPickRequested()
	}

	companion object {
		// Shared by all dial pad instances
		private var dialedNumber = ""

		/**
		 * Takes no arguments; the number comes from the shared field and saved prefs, not from
		 * fragment arguments.
		 */
		fun createInstance(): PhoneDialFragment {
			return PhoneDialFragment()
		}
	}
}
