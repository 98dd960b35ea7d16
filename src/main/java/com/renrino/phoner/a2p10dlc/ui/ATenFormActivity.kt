/*
 * Runs a form screen that collects first and last name, a verified email and phone number, a
 * billing address, a use case, three message texts and a business name for one number, then sends
 * them through the voice API's createUserProfile call. setupFormFields builds each row. Each row
 * writes its text into the FormViewModel as it changes and registers a validator, whose on-screen
 * position is kept in validationRowTops for tinting the submit button and scrolling to the first
 * error. Values chosen in other activities come back through result launchers, are stored in the
 * view model, and reach the rows through the LiveData observers. onCreate sets the order: build
 * rows, attach observers, restore a saved draft, refresh verification from stored endpoints,
 * resolve the number, and only then set dataLoaded. A stored registration state can send the
 * screen to a waiting notice, or to an OTP and number verification step that ends in a campaign
 * submit.
 */
package com.renrino.phoner.a2p10dlc.ui

import app.util.capitalizeFirst
import app.util.formatAddress
import app.util.stripPrefix
import logging.Logger
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrino.phoner.dialogs.StandaloneDialogActivity
import com.renrino.phoner.identity.ui.SelectAddressActivity
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phoner.ui.main.SimpleInputActivity
import com.renrino.phonerengine.responses.AddressesResponse
import com.renrino.phonerengine.responses.CampaignRegistryOtpNumberResponse
import com.renrino.textvault.R
import app.extensions.hide
import app.extensions.ifNotEmpty
import app.extensions.setEndDrawable
import app.extensions.setMaxLength
import app.extensions.setVisible
import app.extensions.show
import app.extensions.valueOrDefault
import app.forms.AfterTextChangedWatcher
import app.forms.BaseValidator
import app.forms.ValidationListener
import app.forms.TextInputField
import app.form.FormViewModel
import app.prefs.PrefsRegistry
import app.util.ColorUtils
import app.util.PhoneUtils
import util.showAlertDialog
import util.showLoadingDialog
import util.showYesNoCancelDialog
import app.errors.ErrorHandler
import api.core.BrandRegistrationState
import api.core.IdPrefix
import api.core.PhoneResult
import api.core.SettingKey
import api.core.UseCase
import api.sim.ApiClients
import app.ui.binding.AtenSelectableItemBinding
import app.ui.binding.AtenTextItemBinding
import app.ui.binding.FormActivityBinding
import app.activity.RemoteConfig
import java.util.LinkedHashMap

class ATenFormActivity : BaseActivity() {

    companion object {
        /**
         * The number travels under the "number" extra, which loadNumberFromIntent reads back. A
         * missing or empty value there falls back to the primary number.
         */
        fun createIntent(packageContext: Context, toRegisterNumber: String): Intent {
            val intent = Intent(packageContext, ATenFormActivity::class.java)
            intent.putExtra("number", toRegisterNumber)
            return intent
        }
    }

    protected lateinit var binding: FormActivityBinding
    /**
     * Obtained through viewModels(), so it survives configuration changes. That is why onCreate
     * restores the saved draft only on a fresh start.
     */
    private val viewModel: FormViewModel by viewModels()

    private lateinit var firstNameItem: AtenTextItemBinding
    private lateinit var lastNameItem: AtenTextItemBinding
    private lateinit var emailItem: AtenSelectableItemBinding
    private lateinit var numberItem: AtenSelectableItemBinding
    private lateinit var addressItem: AtenSelectableItemBinding
    private lateinit var useCaseItem: AtenSelectableItemBinding
    private lateinit var ctaMessageFlowItem: AtenTextItemBinding
    private lateinit var optOutMessageItem: AtenTextItemBinding
    private lateinit var helpMessageItem: AtenTextItemBinding
    private lateinit var displayNameItem: AtenTextItemBinding

    /**
     * Maps each field validator to the top offset of its row inside the scroll view. LinkedHashMap
     * keeps insertion order, which is the order setupFormFields builds rows in, so validateForm
     * meets errors top to bottom. Entries hold 0 until layout posts the real offset.
     */
    private val validationRowTops: MutableMap<BaseValidator, Int> = LinkedHashMap()

    /**
     * Set true only as the last step of onCreate. Until then setFormDirty ignores changes, so
     * restoring the draft and other startup work do not count as user edits.
     */
    private var dataLoaded = false

    /**
     * When true, a back press asks whether to save or discard the draft instead of leaving at
     * once.
     */
    private var formDirty = false

    /**
     * All launchers are registered as property initializers because the activity result API
     * requires registration before the activity is started.
     */
    private val addressLauncher = registerForActivityResult(StartActivityForResult()) { onAddressPicked(it) }

    private val useCaseLauncher = registerForActivityResult(StartActivityForResult()) { onUseCasePicked(it) }

    private val numberLauncher = registerForActivityResult(StartActivityForResult()) { onNumberPicked(it) }

    private val emailLauncher = registerForActivityResult(StartActivityForResult()) { onEmailPicked(it) }

    private val campaignRegistrationLauncher =
        registerForActivityResult(StartActivityForResult()) { onCampaignRegistrationResult(it) }

    private fun observeViewModel() {
        // Each observer renders a view model value into its row, so pickers and the restored draft
        // only need to set the LiveData. An address id with no matching stored address leaves the
        // row text unchanged.
        viewModel.addressId.observe(this) { addressId ->
            addressId.ifNotEmpty {
                val address = PhoneUtils.findAddress(addressId)
                if (address != null) {
                    addressItem.value.text = formatAddress(address)
                }
            }
        }
        viewModel.email.observe(this) { email ->
            email.ifNotEmpty {
                emailItem.value.text = it
                // The help text is replaced only while it still equals the untouched static hint,
                // so help text the user wrote is kept. setText fires the row's watcher, which
                // would mark the form dirty. Observers run once the activity is started, after
                // dataLoaded is set, so saving and restoring formDirty around the call keeps this
                // automatic change from triggering the save prompt.
                if (helpMessageItem.value.text.toString() == getString(R.string.help_message_static_hint)) {
                    val wasDirty = formDirty
                    helpMessageItem.value.setText(getString(R.string.help_message_dynamic_hint, email))
                    formDirty = wasDirty
                }
            }
        }
        viewModel.number.observe(this) { number ->
            number.ifNotEmpty {
                // The row shows the number in international format, while the view model keeps it
                // as stored.
                numberItem.value.text = PhoneUtils.formatInternational(number)
            }
        }
        viewModel.selectedCountry.observe(this) {
            if (it != null) {
                // selectedCountry holds a UseCase here. The row shows its key with the first
                // letter capitalized, and a null value leaves the row as it was.
                useCaseItem.value.text = capitalizeFirst(it.key)
            }
        }
    }

    private fun clearSavedDataAndFinish() {
        // Discarding clears the stored draft, so the next fresh start shows the default form.
        PrefsRegistry.purchasePreferences.clearAtenForm()
        finish()
    }

    private fun saveDataAndFinish() {
        // The draft is built from the view model rather than the views, so it includes values set
        // by pickers. populateFormFromData reads the same preference on the next fresh start.
        val formData = viewModel.buildFormData()
        PrefsRegistry.purchasePreferences.setAtenFormData(formData)
        finish()
    }

    private fun submitCampaign(dialog: Dialog?) {
        // The flag is stored before the network call, so it stays set even if fetchUserInfo then
        // fails.
        PrefsRegistry.userStorage.setRegisteredAtEnBefore()
        ErrorHandler.userService
            .fetchUserInfo(this) { result -> onSubmitCampaignResult(dialog, result) }
    }

    private fun onSubmitCampaignResult(dialog: Dialog?, result: PhoneResult) {
        // The dialog may be null. It is dismissed before either outcome so the loading indicator
        // never stays over the error or success dialog.
        dialog?.dismiss()
        if (result is PhoneResult.Failure) {
            ErrorHandler.handleErrorSimple(this@ATenFormActivity, result.error)
            return
        }
        showAlertDialog(
            context = this@ATenFormActivity,
            alertMessage = getString(R.string.a2p_submit_campaign_success_message),
            alertTitle = getString(R.string.success),
            positiveRunnable = { finishAfterCampaignSuccess() },
            image = ContextCompat.getDrawable(this@ATenFormActivity, R.drawable.ic_large_green_tick_98dp),
            positiveButtonText = getString(R.string.done)
        )
    }

    private fun finishAfterCampaignSuccess() {
        // RESULT_OK tells the caller the campaign went through. The screen closes only when the
        // user taps the success dialog's button.
        setResult(RESULT_OK)
        finish()
    }

    private fun onSubmitClicked() {
        // validateForm returns true when something is wrong and shows its own dialog, so a true
        // result simply aborts the submit.
        if (validateForm()) return
        // Without a selected use case nothing is sent and no message is shown.
        val useCase = viewModel.selectedCountry.value ?: return
        val dialog = showLoadingDialog(this@ATenFormActivity)
        // Unset LiveData values are sent as empty strings. numberToRegister, the number under
        // registration, is passed separately from the verified contact number.
        ApiClients.voiceApi.createUserProfile(
            this,
            viewModel.email.valueOrDefault(""),
            viewModel.number.valueOrDefault(""),
            viewModel.firstName.valueOrDefault(""),
            viewModel.lastName.valueOrDefault(""),
            viewModel.addressId.valueOrDefault(""),
            viewModel.numberToRegister,
            useCase,
            viewModel.displayName.valueOrDefault("")
        ) { onSubmitBrandResult(dialog, it) }
    }

    private fun onSubmitBrandResult(dialog: Dialog, result: PhoneResult) {
        dialog.dismiss()
        if (result is PhoneResult.Failure) {
            // Failures on this path go through handleServerError, while the campaign and OTP paths
            // use handleErrorSimple.
            ErrorHandler.handleServerError(
                context = this@ATenFormActivity,
                apiException = result.error
            )
            return
        }
        showAlertDialog(
            context = this@ATenFormActivity,
            alertMessage = getString(R.string.a2p_submit_brand_success_message),
            alertTitle = getString(R.string.success),
            positiveRunnable = { finishAfterBrandSuccess() },
            image = ContextCompat.getDrawable(this@ATenFormActivity, R.drawable.ic_large_green_tick_98dp),
            positiveButtonText = getString(R.string.done)
        )
    }

    private fun finishAfterBrandSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    private fun refreshVerificationState() {
        // Only empty fields are filled, so a restored draft or a user choice is never overwritten.
        // The email comes from the stored endpoint email, and the number comes from the stored
        // endpoints that have an address.
        if (viewModel.email.value.isNullOrEmpty()) {
            val userEmail = PrefsRegistry.userStorage.getEndPointEmail()
            if (userEmail.isNotEmpty()) {
                viewModel.email.value = userEmail
            }
        }
        if (viewModel.number.value.isNullOrEmpty()) {
            val country = RemoteConfig.getStringArray("a2p10dlcCountry")
            // Example: with the remote array holding two country codes and three stored endpoints,
            // the first endpoint in stored order whose country is one of those two supplies the
            // number, with its ENDPOINT prefix stripped.
            val matchingEndpoint = PrefsRegistry.userStorage.getEndPointsWithAddress().firstOrNull { endPoint ->
                country.contains(endPoint.country)
            }
            if (matchingEndpoint != null) {
                viewModel.number.value = stripPrefix(matchingEndpoint.phoneNumber, IdPrefix.ENDPOINT)
            }
        }
        // The labels are refreshed even when nothing was filled, since the stored endpoint data
        // may differ from the last check.
        updateEmailStatus()
        updateNumberStatus()
    }

    /**
     * The loading circles show while endpoints are fetched. onFinish runs only on success, so a
     * failed fetch just hides the circles and leaves the labels as they were.
     */
    private fun runWithLoading(loadingCircles: Array<View>, onFinish: () -> Unit) {
        for (circle in loadingCircles) {
            circle.show()
        }
        ApiClients.endpointApi.getEndpoints(this) { result ->
            onLoadingDone(loadingCircles, onFinish, result)
        }
    }

    private fun onLoadingDone(loadingCircles: Array<View>, onFinish: () -> Unit, result: PhoneResult) {
        for (circle in loadingCircles) {
            circle.hide()
        }
        if (result is PhoneResult.Success) {
            onFinish()
        }
    }

    private fun updateSubmitButtonTint() {
        // The tint is accent when every validator passes. The first failing validator switches it
        // to dark grey and stops the scan. The button stays clickable either way, and the email
        // and number verification checks in validateForm do not affect this tint.
        var tintColor = ColorUtils.getAccentColor(this)
        for (validator in validationRowTops.keys) {
            if (!validator.validate()) {
                tintColor = ContextCompat.getColor(this, R.color.darkgrey)
                break
            }
        }
        ViewCompat.setBackgroundTintList(binding.submitButton, ColorStateList.valueOf(tintColor))
    }

    private fun populateFormFromData() {
        // With no saved draft the defaults stay. The view model is set for every field. Text rows
        // get setText only for non-empty saved values, while the email, number, address and use
        // case rows are filled by the observers. This runs before dataLoaded is set, so the
        // watchers' setFormDirty calls are ignored.
        val savedData = PrefsRegistry.purchasePreferences.atenFormData ?: return
        viewModel.firstName.value = savedData.firstName
        savedData.firstName.ifNotEmpty { firstNameItem.value.setText(it) }
        viewModel.lastName.value = savedData.lastName
        savedData.lastName.ifNotEmpty { lastNameItem.value.setText(it) }
        viewModel.email.value = savedData.email
        viewModel.number.value = savedData.number
        viewModel.addressId.value = savedData.addressId
        // UseCase.fromKey can yield null for an unknown key. The observer ignores null, so the use
        // case row keeps its hint.
        viewModel.selectedCountry.value = UseCase.fromKey(savedData.useCase)
        viewModel.ctaMessageFlow.value = savedData.ctaMessageFlow
        savedData.ctaMessageFlow.ifNotEmpty { ctaMessageFlowItem.value.setText(it) }
        viewModel.optOutMessage.value = savedData.optOutMessage
        savedData.optOutMessage.ifNotEmpty { optOutMessageItem.value.setText(it) }
        viewModel.helpMessage.value = savedData.helpMessage
        savedData.helpMessage.ifNotEmpty { helpMessageItem.value.setText(it) }
        viewModel.displayName.value = savedData.displayName
        savedData.displayName.ifNotEmpty { displayNameItem.value.setText(it) }
    }

    private fun onAddressPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            // The picker returns the whole address as a parcelable under "address". Only its id is
            // kept, and the observer rebuilds the row text through PhoneUtils.findAddress.
            val address = result.data!!.getParcelableExtra<AddressesResponse.Address>("address")
            if (address != null) {
                viewModel.addressId.value = address.addressId
                setFormDirty(true)
            }
        }
    }

    private fun onUseCasePicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            // An unknown use case key is ignored, which leaves the earlier choice and the dirty
            // flag untouched.
            val useCase = result.data!!.getStringExtra("useCase")
            if (useCase != null) {
                val selected = UseCase.fromKey(useCase)
                if (selected != null) {
                    viewModel.selectedCountry.value = selected
                    setFormDirty(true)
                }
            }
        }
    }

    // Changes only count once the form has finished loading
    private fun setFormDirty(dirty: Boolean) {
        if (dataLoaded) {
            formDirty = dirty
        }
    }

    private fun setupFormFields() {
        // The inflation order below sets both the on-screen order of rows and the validator order
        // in validationRowTops, which validateForm uses to pick the first row to scroll to.
        binding.fieldsLayout.removeAllViews()
        binding.backButton.setOnClickListener { backPressFromButton() }
        binding.submitButton.setOnClickListener { submitButtonClicked() }
        binding.submitButton.text = getString(R.string.submit)
        val parent = binding.fieldsLayout
        val inflater = layoutInflater
        firstNameItem = AtenTextItemBinding.inflate(inflater, parent, true)
        setupSimpleTextItem(firstNameItem, getString(R.string.first_name)) {
            viewModel.firstName.value = firstNameItem.value.text.toString()
        }
        lastNameItem = AtenTextItemBinding.inflate(inflater, parent, true)
        setupSimpleTextItem(lastNameItem, getString(R.string.last_name)) {
            viewModel.lastName.value = lastNameItem.value.text.toString()
        }
        emailItem = AtenSelectableItemBinding.inflate(inflater, parent, true)
        // Email and number rows carry verified and not-verified labels. Tapping the not-verified
        // label re-fetches endpoints rather than reopening the input screen.
        emailItem.verifiedText.setText(R.string.email_verified)
        emailItem.notVerifiedText.setText(R.string.email_not_verified_tap_refresh)
        emailItem.notVerifiedText.setOnClickListener { refreshEmailClicked() }
        setupSelectableItem(emailItem, getString(R.string.email_label), getString(R.string.not_added), {
            openEmailInput()
        })
        numberItem = AtenSelectableItemBinding.inflate(inflater, parent, true)
        numberItem.verifiedText.setText(R.string.phone_number_verified)
        numberItem.notVerifiedText.setText(R.string.phone_number_not_verified_tap_refresh)
        numberItem.notVerifiedText.setOnClickListener { refreshNumberClicked() }
        setupSelectableItem(numberItem, getString(R.string.phone_number), getString(R.string.not_added), {
            openNumberVerification()
        })
        addressItem = AtenSelectableItemBinding.inflate(inflater, parent, true)
        // Only the address row passes the trailing info lambda, which adds the info icon to its
        // label.
        setupSelectableItem(addressItem, getString(R.string.billing_address), getString(R.string.not_selected), {
            openAddressPicker()
        }) { showAddressExplanation() }
        useCaseItem = AtenSelectableItemBinding.inflate(inflater, parent, true)
        setupSelectableItem(useCaseItem, getString(R.string.use_case), getString(R.string.not_selected), {
            openUseCasePicker()
        })
        ctaMessageFlowItem = AtenTextItemBinding.inflate(inflater, parent, true)
        // Minimum lengths are 40 characters for the call-to-action flow and 20 for the opt-out and
        // help messages. Each of these rows starts with real text from its string resource rather
        // than an empty field.
        setupTextItem(ctaMessageFlowItem,
            label = getString(R.string.call_to_action_message_flow),
            listener = { showCtaExplanation() },
            minLength = 40,
            textRes = R.string.cta_hint,
            onChange = {
                viewModel.ctaMessageFlow.value = ctaMessageFlowItem.value.text.toString()
            }
        )
        optOutMessageItem = AtenTextItemBinding.inflate(inflater, parent, true)
        setupTextItem(optOutMessageItem,
            label = getString(R.string.opt_out_message),
            listener = { showOptOutExplanation() },
            minLength = 20,
            textRes = R.string.opt_out_message_hint,
            onChange = {
                viewModel.optOutMessage.value = optOutMessageItem.value.text.toString()
            }
        )
        helpMessageItem = AtenTextItemBinding.inflate(inflater, parent, true)
        // Its starting text is the static hint that the email observer compares against before
        // swapping in the email-specific version.
        setupTextItem(helpMessageItem,
            label = getString(R.string.help_message),
            listener = { showHelpExplanation() },
            minLength = 20,
            textRes = R.string.help_message_static_hint,
            onChange = {
                viewModel.helpMessage.value = helpMessageItem.value.text.toString()
            }
        )
        displayNameItem = AtenTextItemBinding.inflate(inflater, parent, true)
        setupSimpleTextItem(displayNameItem, getString(R.string.business_name)) {
            viewModel.displayName.value = displayNameItem.value.text.toString()
        }
    }

    private fun openAddressPicker() {
        // Only the US and CA address types are offered. The current address id, or an empty string
        // when none is set, is passed to the picker.
        val allowedTypes = arrayOf<String?>("US", "CA")
        val selectedId = viewModel.addressId.value ?: ""
        val intent = SelectAddressActivity.createIntent(this, allowedTypes, selectedId)
        addressLauncher.launch(intent)
        slideForward()
    }

    private fun showAddressExplanation() {
        showInfoDialog(R.string.only_accept_valid_us_ca_address)
    }

    private fun openUseCasePicker() {
        val intent = ATenSelectUseCaseActivity.createIntent(this)
        useCaseLauncher.launch(intent)
        slideForward()
    }

    private fun showCtaExplanation() {
        showInfoDialog(R.string.cta_explanation)
    }

    private fun showOptOutExplanation() {
        showInfoDialog(R.string.opt_out_message_explanation)
    }

    private fun showHelpExplanation() {
        showInfoDialog(R.string.help_message_explanation)
    }

    private fun backPressFromButton() {
        onBackPressed()
    }

    private fun submitButtonClicked() {
        onSubmitClicked()
    }

    private fun refreshEmailClicked() {
        // Only the email row's circle spins, and updateEmailStatus runs only if the endpoint fetch
        // succeeds.
        runWithLoading(arrayOf<View>(emailItem.loadingCircle)) { updateEmailStatus() }
    }

    private fun openEmailInput() {
        val intent = SimpleInputActivity.createVerificationIntent(this)
        emailLauncher.launch(intent)
        slideForward()
    }

    private fun refreshNumberClicked() {
        runWithLoading(arrayOf<View>(numberItem.loadingCircle)) { updateNumberStatus() }
    }

    private fun openNumberVerification() {
        val intent = NumberVerificationActivity.createAtEndIntent(this)
        numberLauncher.launch(intent)
        slideForward()
    }

    private fun setupSelectableItem(
        selectableItem: AtenSelectableItemBinding,
        label: String,
        hint: String,
        listener: () -> Unit,
        infoListener: (() -> Unit)? = null
    ) {
        selectableItem.label.text = label
        // The error indicator and both verification labels start hidden. The labels appear only
        // once updateEmailStatus or updateNumberStatus runs for this row.
        selectableItem.errorIndicator.hide()
        selectableItem.verifiedText.hide()
        selectableItem.notVerifiedText.hide()
        selectableItem.value.hint = hint
        selectableItem.container.setOnClickListener { listener() }
        // Picker-driven rows change only through setText from the observers, so this watcher keeps
        // the submit tint in step with them.
        selectableItem.value.addTextChangedListener(AfterTextChangedWatcher { updateSubmitButtonTint() })
        if (infoListener != null) {
            selectableItem.label.setEndDrawable(R.drawable.ic_info_20px)
            selectableItem.label.setOnClickListener { infoListener() }
        }
        // The container is the row recorded for scrolling. Selectable rows register a validator
        // with no minimum length.
        includeInInputValidation(
            selectableItem.container,
            selectableItem.value,
            selectableItem.errorIndicator,
            label = label
        )
    }

    private fun updateNumberSubtitle() {
        // This needs numberToRegister, which loadNumberFromIntent sets, so onCreate calls it only
        // after that call.
        binding.subtitle.text =
            getString(R.string.for_number, PhoneUtils.formatInternational(viewModel.numberToRegister))
    }

    private fun setupTextItem(
        textItem: AtenTextItemBinding,
        label: String,
        listener: (() -> Unit)?,
        minLength: Int,
        textRes: Int,
        onChange: () -> Unit
    ) {
        textItem.label.text = label
        if (listener != null) {
            textItem.label.setEndDrawable(R.drawable.ic_info_20px)
            textItem.label.setOnClickListener { listener() }
        }
        textItem.errorIndicator.hide()
        textItem.clearValue.hide()
        textItem.clearValue.setOnClickListener { clearTextItem(textItem) }
        // A minLength of -1 marks a simple row, which keeps the default input with no
        // 400-character cap. Rows with a minimum allow up to five lines and 400 characters.
        if (minLength != -1) {
            textItem.value.maxLines = 5
            textItem.value.setSingleLine(false)
            textItem.value.setMaxLength(400)
        }
        if (textRes != -1) {
            // The text is set before the watcher below is attached, so the prefilled text does not
            // reach the view model and does not mark the form dirty.
            textItem.value.setText(getString(textRes))
        }
        // Everything happens in onTextChanged, on every change. The clear button shows only for
        // non-empty text, onChange copies the text to the view model, the form is marked dirty
        // once loaded, and the submit tint is recomputed.
        textItem.value.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textItem.clearValue.setVisible(s != null && s.isNotEmpty())
                onChange()
                setFormDirty(true)
                updateSubmitButtonTint()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // The row's root view is recorded for scrolling, and the label becomes the validator's
        // display name.
        includeInInputValidation(textItem.root, textItem.value, textItem.errorIndicator, minLength, label)
    }

    private fun setupSimpleTextItem(textItem: AtenTextItemBinding, label: String, onChange: () -> Unit) {
        // Passing -1 for both minLength and textRes means no minimum, no line or length settings,
        // and no prefilled text.
        setupTextItem(textItem, label, null, -1, -1, onChange)
    }

    private fun updateEmailStatus() {
        val email = viewModel.email.value
        // With no email, neither label shows. Otherwise exactly one shows: verified when a stored
        // endpoint has this email.
        if (email.isNullOrEmpty()) {
            emailItem.notVerifiedText.hide()
            emailItem.verifiedText.hide()
            return
        }
        val isVerified = PrefsRegistry.userStorage.hasEndPointWithEmail(email)
        emailItem.verifiedText.setVisible(isVerified)
        emailItem.notVerifiedText.setVisible(!isVerified)
    }

    private fun clearTextItem(textItem: AtenTextItemBinding) {
        // Clearing goes through setText, so the watcher still updates the view model, the dirty
        // flag and the tint.
        textItem.value.setText("")
        textItem.errorIndicator.hide()
    }

    private fun validateForm(): Boolean {
        // Returns true when the form must not be submitted. In that case it shows a dialog whose
        // button scrolls to the first problem row.
        var scrollTo = -1
        var errorMessage: CharSequence = ""
        var hasInvalidField = false
        // Failing validators that also implement ValidationListener are notified, and the first
        // non-empty error message among them is kept for the dialog.
        for ((validator, rowTop) in validationRowTops) {
            if (!validator.validate()) {
                if (validator is ValidationListener) {
                    validator.onValidationChanged(true)
                    if (errorMessage.isEmpty() && validator.errorMessage.isNotEmpty()) {
                        errorMessage = validator.errorMessage
                    }
                }
                // scrollTo keeps the first failing row in map order, which is the top-most one.
                if (scrollTo == -1) {
                    scrollTo = rowTop
                }
                hasInvalidField = true
            }
        }
        // The email and number must also match a stored endpoint, and empty values are checked as
        // empty strings. These rows set scrollTo only when no field failed earlier, and they read
        // the row's live top offset.
        var hasUnverifiedContact = false
        val email = viewModel.email.valueOrDefault("")
        if (!PrefsRegistry.userStorage.hasEndPointWithEmail(email)) {
            if (scrollTo == -1) {
                scrollTo = emailItem.root.top
            }
            hasUnverifiedContact = true
        }
        val number = viewModel.number.valueOrDefault("")
        if (!PrefsRegistry.userStorage.hasEndPointWithNumber(number)) {
            if (scrollTo == -1) {
                scrollTo = numberItem.root.top
            }
            hasUnverifiedContact = true
        }
        // Example: an empty last name plus an unverified number gives the required-fields title,
        // the last-name validator's message or the generic fill-up text, and a scroll to the last
        // name row. An unverified number alone gives the unverified-contact title and message, and
        // a scroll to the number row.
        if (hasInvalidField || hasUnverifiedContact) {
            val errorTitle = if (hasInvalidField) {
                R.string.required_fields
            } else {
                R.string.unverified_contact_info
            }
            if (hasInvalidField) {
                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.fill_up_all_field)
                }
            } else {
                errorMessage = getString(R.string.make_sure_email_number_verified)
            }
            showAlertDialog(
                this,
                errorMessage,
                getString(errorTitle),
                positiveRunnable = { scrollToFirstError(scrollTo) }
            )
        }
        Logger.debug("Result %s", hasInvalidField || hasUnverifiedContact)
        return hasInvalidField || hasUnverifiedContact
    }

    private fun loadNumberFromIntent(): Boolean {
        // A missing or empty extra falls back to the primary number. If that is empty too, the
        // method returns false and onCreate closes the screen.
        var number = intent.getStringExtra("number")
        if (number.isNullOrEmpty()) {
            number = PrefsRegistry.userNumbersPrefs.getPrimaryNumber()
            if (number.isEmpty()) {
                return false
            }
        }
        viewModel.numberToRegister = number
        return true
    }

    private fun checkRegistrationState() {
        // A missing or non-numeric stored state leaves the form as it is.
        val stateCode = PrefsRegistry.userNumbersPrefs
            .getNumberSetting(viewModel.numberToRegister, SettingKey.REGISTRATION_STATE).toIntOrNull() ?: return
        // Waiting for approval shows a notice that closes the screen. A created but unverified
        // brand sends an OTP and moves on to number verification. Any other state does nothing.
        when (BrandRegistrationState.fromCode(stateCode)) {
            BrandRegistrationState.WAITING_FOR_BRAND_REGISTRATION_APPROVAL -> {
                showAlertDialog(
                    context = this@ATenFormActivity,
                    alertMessage = getString(R.string.a2p_registration_is_processing_try_again),
                    alertTitle = this.getString(R.string.registration_processing),
                    positiveRunnable = { finishAfterRegistrationPending() }
                )
            }
            BrandRegistrationState.BRAND_CREATED_NOT_VERIFIED -> {
                val sendingDialog = showLoadingDialog(this)
                ApiClients.voiceApi.sendCampaignOtp(this, viewModel.numberToRegister) { result ->
                    onOtpResult(sendingDialog, result)
                }
            }
            else -> {}
        }
    }

    private fun openStandaloneDialog() {
        // Finishing right after starting the dialog activity keeps this form off the back stack.
        startActivity(StandaloneDialogActivity.createRegistrationFailedIntent(this))
        finish()
    }

    private fun onCampaignRegistrationResult(result: ActivityResult) {
        val data = result.data
        // OK with data submits the campaign behind a loading dialog. Cancel returns result code
        // 21014 to the caller and closes the screen. Any other outcome leaves the form open.
        if (result.resultCode == RESULT_OK && data != null) {
            val progressDialog = showLoadingDialog(this)
            submitCampaign(progressDialog)
        } else if (result.resultCode == RESULT_CANCELED) {
            setResult(21014)
            finish()
        }
    }

    private fun finishAfterRegistrationPending() {
        finish()
    }

    private fun onOtpResult(sendingDialog: Dialog, result: PhoneResult) {
        sendingDialog.dismiss()
        if (result is PhoneResult.Failure) {
            ErrorHandler.handleErrorSimple(this@ATenFormActivity, result.error)
            return
        }
        // Only an object success carries the number to verify. It is parsed, shown in the number
        // row through the observer, and handed to verification together with numberToRegister. Any
        // other success only dismisses the dialog.
        if (result is PhoneResult.Success.ObjectSuccess) {
            val response = CampaignRegistryOtpNumberResponse(result.phonerObject)
            viewModel.number.value = response.number
            launchNumberVerification()
        }
    }

    private fun launchNumberVerification() {
        val number = viewModel.number.valueOrDefault("")
        val intent = NumberVerificationActivity.createCampaignRegistryIntent(this, number, viewModel.numberToRegister)
        // The result comes back through onCampaignRegistrationResult.
        campaignRegistrationLauncher.launch(intent)
    }

    private fun onEmailPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            // A missing or empty email is ignored, so the field, the label and the dirty flag stay
            // as they were.
            val email = result.data?.getStringExtra("email") ?: return
            if (email.isEmpty()) {
                return
            }
            viewModel.email.value = email
            updateEmailStatus()
            setFormDirty(true)
        }
    }

    private fun updateNumberStatus() {
        val number = viewModel.number.value
        if (number.isNullOrEmpty()) {
            numberItem.notVerifiedText.hide()
            numberItem.verifiedText.hide()
            return
        }
        val isVerified = PrefsRegistry.userStorage.hasEndPointWithNumber(number)
        numberItem.verifiedText.setVisible(isVerified)
        numberItem.notVerifiedText.setVisible(!isVerified)
    }

    private fun onNumberPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            // The returned number replaces the contact number, and its label is refreshed right
            // away from stored endpoints without a new fetch.
            val verifiedNumber = result.data!!.getStringExtra("number") ?: return
            viewModel.number.value = verifiedNumber
            updateNumberStatus()
            setFormDirty(true)
        }
    }

    private fun includeInInputValidation(
        row: View,
        textView: TextView,
        iconView: View,
        minLength: Int = -1,
        label: String = ""
    ) {
        val displayName = label
        // The validator reads the row's text view and uses iconView as its icon. Text equal to the
        // not-added or not-selected strings is registered as empty.
        val input = TextInputField(textView).setIconView(iconView)
            .addStringsConsideredEmpty(
                getString(R.string.not_added),
                getString(R.string.not_selected)
            )
        if (minLength != -1) {
            input.setMinimumLength(minLength)
        }
        if (displayName.isNotEmpty()) {
            input.setDisplayName(displayName)
        }
        // The validator is registered at 0 so it takes part in tinting and validation before
        // layout has run.
        validationRowTops[input] = 0
        // The row position is only known after layout
        row.post { recordRowTop(input, row) }
    }

    private fun recordRowTop(input: BaseValidator, row: View) {
        validationRowTops[input] = row.top
    }

    private fun scrollToFirstError(scrollTo: Int) {
        // The scroll is vertical only. A value of -1 never arrives here, because the error dialog
        // appears only after some check has failed, and each failing check sets scrollTo.
        binding.rootScrollView.smoothScrollTo(0, scrollTo)
    }

    private fun showInfoDialog(stringRes: Int) {
        val message = getString(stringRes)
        // Info dialogs have an empty title and no positive action.
        showAlertDialog(this, message, "", null)
    }

    override fun onBackPressed() {
        // A clean form leaves normally. Otherwise the user chooses between saving the draft and
        // discarding the stored one, and either choice finishes the screen.
        if (!formDirty) {
            super.onBackPressed()
            return
        }
        showYesNoCancelDialog(
            context = this,
            title = getString(R.string.save_a2p_10dlc_form),
            labelOne = getString(R.string.save_a2p_10dlc_form_to_continue_next_time),
            noRunnable = { clearSavedDataAndFinish() },
            yesRunnable = { saveDataAndFinish() },
            noButtonLabel = getString(R.string.discard),
            yesButtonLabel = getString(R.string.save),
            yesButtonColor = PhoneUtils.getColor(R.color.red_delete)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupFormFields()
        observeViewModel()
        // On recreation the retained view model already holds the values, so the draft is restored
        // only on a fresh start.
        if (savedInstanceState == null) {
            populateFormFromData()
        }
        // Contact fields are filled from stored endpoints at once, then filled again after a fresh
        // endpoint fetch succeeds.
        refreshVerificationState()
        val loadingCircles = arrayOf<View>(emailItem.loadingCircle, numberItem.loadingCircle)
        runWithLoading(loadingCircles) {
            refreshVerificationState()
        }
        // The number is resolved after the fetch has started. Without a number the screen closes.
        if (!loadNumberFromIntent()) {
            finish()
            return
        }
        // An account that is already registered skips the form and goes to the standalone dialog.
        if (PrefsRegistry.userNumbersPrefs.isAlreadyRegistered()) {
            openStandaloneDialog()
            return
        }
        updateNumberSubtitle()
        updateSubmitButtonTint()
        checkRegistrationState()
        // Set last, so only changes made after onCreate can mark the form dirty.
        dataLoaded = true
    }
}
