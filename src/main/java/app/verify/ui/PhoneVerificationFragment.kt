/*
 * Collects a phone number for one of several VerifyType purposes and reports the country prefix,
 * the digit-only number and button taps to the hosting context through PhoneNumberListener. The
 * purpose comes from the fragment arguments and drives the title, whether the country prefix field
 * is editable or opens a picker dialog, and which country list that picker shows. onViewCreated
 * must choose countryPrefixTextView before updateCountryPrefix and setupListeners run, since both
 * use that lateinit field. As the user types, the phone number field is reformatted through
 * libphonenumber's AsYouTypeFormatter for the region matching the current prefix.
 */
package app.verify.ui

import app.view.logFragmentEvent
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import listeners.CountrySelectCallback
import app.experiment.config.ExperimentHelper
import app.activity.RemoteConfig
import app.extensions.hide
import app.extensions.show
import app.forms.AfterTextChangedWatcher
import app.ui.binding.FragmentNumberVerificationBinding
import app.util.ImageUtils
import app.util.PhoneUtils
import util.showListDialog
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity.VerifyType
import com.renrino.textvault.R
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneVerificationFragment : Fragment() {
  companion object Factory {
    /**
     * Stores the purpose by enum name so purposeLazy can rebuild it with VerifyType.valueOf.
     */
    fun newInstance(purpose: VerifyType, hideSeeOtherOptions: Boolean): PhoneVerificationFragment {
      val fragment = PhoneVerificationFragment()
      val args = Bundle().apply {
        putString("numberVerify", purpose.name)
        putBoolean("hideSeeOtherOptions", hideSeeOtherOptions)
      }
      fragment.arguments = args
      return fragment
    }
  }

  private var countryDialog: Dialog? = null
  private var binding: FragmentNumberVerificationBinding? = null

  private var countryPrefix = ""
  private var phoneNumber = ""
  private var callback: PhoneNumberListener? = null

  private val hideSeeOtherOptionsLazy = lazy { arguments?.getBoolean("hideSeeOtherOptions", false) ?: false }
  /**
   * With no arguments or no stored name, the purpose falls back to VERIFY_NUMBER_SUBS. An unknown
   * name would make valueOf throw.
   */
  private val purposeLazy = lazy { (arguments?.getString("numberVerify")?.let { VerifyType.valueOf(it) } ?: VerifyType.VERIFY_NUMBER_SUBS) }

  /**
   * Points at either the editable or the non-editable prefix view, depending on the purpose chosen
   * in onViewCreated.
   */
  private lateinit var countryPrefixTextView: TextView

  private fun focusAndShowKeyboard() {
    getBinding().phoneNumberText.requestFocus()
    ImageUtils.showKeyboard(activity as Activity, getBinding().phoneNumberText)
  }

  /**
   * Seeds the prefix from the user's region, defaulting to "US" and "+1". For region "GB",
   * libphonenumber returns 44, so the prefix becomes "+44".
   */
  private fun updateCountryPrefix() {
    val userCountry = PhoneUtils.getUserCountry() ?: "US"
    var dialCode = "+1"
    val phoneUtil = PhoneNumberUtil.getInstance()

    try {
      val numericCode = phoneUtil.getCountryCodeForRegion(userCountry)
      // getCountryCodeForRegion returns 0 for a region it does not know, and then the "+1" default
      // is kept.
      if (numericCode != 0) dialCode = "+$numericCode"
    } catch (e: IllegalArgumentException) {
    }

    countryPrefix = dialCode
    countryPrefixTextView.text = countryPrefix

    callback?.onCountryPrefixChanged(countryPrefix)
  }

  private fun setupListeners() {
    // Any edit to the prefix view, including the programmatic setText from updateCountryPrefix or
    // the picker, updates countryPrefix and notifies the listener.
    countryPrefixTextView.addTextChangedListener(AfterTextChangedWatcher { value ->
      countryPrefix = value.toString()
      callback?.onCountryPrefixChanged(countryPrefix)
    })

    getBinding().phoneNumberText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Guards against re-entry when setText below triggers this watcher again
        private var isFormatting = false

        // Reformats the whole field on every change. Typing "555-12a" yields phoneNumber "55512",
        // and each digit is fed to a fresh formatter. Only the formatter's output after the last
        // digit is kept.
        override fun afterTextChanged(editable: Editable?) {
          if (!isFormatting) {
            isFormatting = true

            val phoneUtil = PhoneNumberUtil.getInstance()

            // Chooses the formatting region from countryPrefix parsed as an integer, falling back
            // to country code 1 when it does not parse.
            val regionCode = phoneUtil.getRegionCodeForCountryCode(
              countryPrefix.toIntOrNull() ?: 1
            )
            val formatter: AsYouTypeFormatter = phoneUtil.getAsYouTypeFormatter(regionCode)

            phoneNumber = editable.toString().replace("[^\\d]".toRegex(), "")

            // Continue is enabled only while at least one digit has been entered.
            getBinding().sendOtpButton.isEnabled = phoneNumber.isNotEmpty()

            var formattedNumber = ""
            for (unformattedChar in phoneNumber) {
              formattedNumber = formatter.inputDigit(unformattedChar)
            }

            getBinding().phoneNumberText.setText(formattedNumber)
            // Rewriting the text moves the cursor, so it is put back at the end of the formatted
            // number.
            getBinding().phoneNumberText.setSelection(formattedNumber.length)

            // The formatter keeps state between digits and is cleared after use.
            formatter.clear()

            // The listener gets digits only, without the formatting characters or the prefix.
            callback?.onPhoneNumberChanged(phoneNumber)

            isFormatting = false
          }
        }
      }
    )

    getBinding().sendOtpButton.setOnClickListener { view ->
      onContinueClick(
        view
      )
    }
    getBinding().refuseVerificationButton.setOnClickListener { view ->
      onSkipFreeNumberClick(
        view
      )
    }

    // Only these purposes make the prefix view open the country picker. The other purposes leave
    // it without a click listener.
    val list = listOf(
      VerifyType.CALL_FORWARD_USER,
      VerifyType.VERIFY_NUMBER_FREE_NUMBER,
      VerifyType.ATENDLC,
      VerifyType.IDENTITY_CHECK
    )
    if (list.contains(getPurpose())) {
      countryPrefixTextView.setOnClickListener { view ->
        onCountryPrefixClick(
          view
        )
      }
    }
  }

  private fun onContinueClick(view: View) {
    callback?.onContinue()
  }

  private fun onCountryPrefixClick(view: View) {
    showCountryPicker()
  }

  private fun onSkipFreeNumberClick(view: View) {
    logFragmentEvent(this, "SkipFreeNumberSeeOtherOptions")
    callback?.onSeeOtherOptions()
  }

  private fun showCountryPicker() {
    // Dismissing an open picker before building a new one keeps at most one country dialog on
    // screen.
    if (countryDialog?.isShowing == true) countryDialog?.dismiss()

    // Chooses which RemoteConfig string array supplies the countries. IDENTITY_CHECK ignores this
    // key and uses the experiment whitelist instead.
    val remoteConfigKey = when (getPurpose()) {
      VerifyType.VERIFY_NUMBER_FREE_NUMBER -> "supportedFreeNumberCountry"
      VerifyType.ATENDLC -> "a2p10dlcCountry"
      else -> "call_forwarding_country"
    }

    val array =
      if (getPurpose() == VerifyType.IDENTITY_CHECK) ExperimentHelper.createNumberVerificationWhitelist().countries.toTypedArray()
      else RemoteConfig.getStringArray(remoteConfigKey)

    val adapter = CountryAdapter(
      array,
      object : CountrySelectCallback {
        override fun onCountrySelected(vararg countryCodes: String) {
          if (countryDialog?.isShowing == true) countryDialog?.dismiss()
          // Anything other than exactly one value is ignored. The dialog has already been
          // dismissed at this point.
          if (countryCodes.size != 1) return
          countryPrefix = countryCodes[0]
          countryPrefixTextView.setText(countryPrefix)
          callback?.onCountryPrefixChanged(countryPrefix)
        }
      }
    )

    // Clears the old dialog's dismiss listener before replacing it, so a stale dialog cannot
    // trigger scheduleFocus.
    countryDialog?.setOnDismissListener(null)
    countryDialog = showListDialog(
      requireContext(),
      layoutInflater,
      adapter,
      getString(com.renrino.textvault.R.string.countries)
    )
    // When the picker closes, focus and the keyboard return to the phone number field.
    countryDialog?.setOnDismissListener { di -> onCountryPickerDismissed(di) }

    ImageUtils.hideKeyboard(requireActivity())
  }

  /**
   * The hosting context must implement PhoneNumberListener, or attaching throws.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is PhoneNumberListener) {
      callback = context
    } else {
      throw RuntimeException(
        "$context must implement GetPhoneNumberListener"
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    this.binding = FragmentNumberVerificationBinding.inflate(inflater, container, false)

    return getBinding().root
  }

  /**
   * Dismisses the picker without firing its dismiss listener and drops the binding. After this
   * point, getBinding() would throw.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    countryDialog?.setOnDismissListener(null)
    countryDialog?.dismiss()
    countryDialog = null
    this.binding = null
  }

  override fun onDetach() {
    super.onDetach()
    callback = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    scheduleFocus()

    // VERIFY_NUMBER_FREE_NUMBER, CALL_FORWARD_USER, ATENDLC and IDENTITY_CHECK use the
    // non-editable prefix view. Any other purpose uses the editable one. Only FREE_NUMBER may show
    // the "see other options" layout.
    countryPrefixTextView = when (getPurpose()) {
      VerifyType.VERIFY_NUMBER_FREE_NUMBER -> {
        getBinding().title.setText(com.renrino.textvault.R.string.enter_phone_num_for_free_number)

        if (isHideSeeOtherOptions()) getBinding().refuseVerificationLayout.hide()
        else getBinding().refuseVerificationLayout.show()

        getBinding().countryPrefixText.hide()
        getBinding().countryPrefixTextNonEdit.show()
        getBinding().countryPrefixTextNonEdit
      }

      VerifyType.CALL_FORWARD_USER -> {
        getBinding().title.setText(com.renrino.textvault.R.string.enter_phone_num_for_call_forward)

        getBinding().refuseVerificationLayout.hide()

        getBinding().countryPrefixText.hide()
        getBinding().countryPrefixTextNonEdit.show()
        getBinding().countryPrefixTextNonEdit
      }

      VerifyType.ATENDLC -> {
        getBinding().title.setText(com.renrino.textvault.R.string.enter_phone_num_for_verification)

        getBinding().refuseVerificationLayout.hide()

        getBinding().countryPrefixText.hide()
        getBinding().countryPrefixTextNonEdit.show()
        getBinding().countryPrefixTextNonEdit
      }

      VerifyType.IDENTITY_CHECK -> {
        getBinding().title.setText(com.renrino.textvault.R.string.enter_phone_num)

        getBinding().refuseVerificationLayout.hide()

        getBinding().countryPrefixText.hide()
        getBinding().countryPrefixTextNonEdit.show()
        getBinding().countryPrefixTextNonEdit
      }

      else -> {
        getBinding().title.setText(com.renrino.textvault.R.string.enter_phone_num)

        getBinding().refuseVerificationLayout.hide()

        getBinding().countryPrefixTextNonEdit.hide()
        getBinding().countryPrefixText.show()
        getBinding().countryPrefixText
      }
    }

    // Setting the prefix runs before the listeners are attached, so the listener is notified once
    // here rather than again by the text watcher.
    updateCountryPrefix()
    setupListeners()

    // Starts disabled, because the phone number text watcher has not run yet.
    getBinding().sendOtpButton.isEnabled = false
    getBinding().subtitle.text = getString(
      com.renrino.textvault.R.string.app_will_send_otp_sms, getString(
        R.string.app_name
      )
    )
  }

  private fun scheduleFocus() {
    // Posting defers focusing until the view has been laid out.
    getBinding().phoneNumberText.post {
      focusAndShowKeyboard()
    }
  }

  /**
   * Valid only between onCreateView and onDestroyView.
   */
  private fun getBinding() = binding!!

  private fun isHideSeeOtherOptions(): Boolean {
    return hideSeeOtherOptionsLazy.value
  }

  private fun getPurpose(): VerifyType {
    return purposeLazy.value
  }

  private fun onCountryPickerDismissed(di: DialogInterface) {
    scheduleFocus()
  }

  interface PhoneNumberListener {
    fun onContinue()

    fun onCountryPrefixChanged(countryPrefix: String)

    fun onPhoneNumberChanged(phoneNumber: String)

    fun onSeeOtherOptions()
  }
}
