/*
 * Shows one small form that either collects an e-mail address or renames a phone number, chosen by
 * the "uiMode" extra that the companion's intent factories set. onCreate binds the layout, decodes
 * the mode and wires the submit button to a companion handler. On submit, the handler validates
 * the input, shows loading and calls the remote API. On success it returns the value to the caller
 * as an "email" or "numberName" result extra and finishes. On failure it hides loading and passes
 * the error to ErrorHandler, leaving the form open so the user can retry. Only the rename intent
 * carries a "theme" extra, which AVActivity uses to pick the theme.
 */
package com.renrino.phoner.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import api.core.ApiException
import api.core.PhoneResult
import api.core.SettingKey
import api.sim.ApiClients
import app.activity2.AppbarActivity
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.show
import app.forms.EmailField
import app.ui.binding.EmailFormBinding
import app.util.PhoneUtils
import util.showAlertWithTitle
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R

class SimpleInputActivity : AppbarActivity() {

    /**
     * value is the number carried in the "uiMode" intent extra.
     */
    enum class UiMode(val value: Int) {
        ACCT_RECOVER_ADD_EMAIL(0),
        RENAME_PHONE_NUMBER(1),
        ATEN_ADD_EMAIL(2);

        companion object {
            // Unknown values fall back to the recovery e-mail form
            fun fromValue(value: Int): UiMode {
                // For example, an extra of 7 matches no entry and opens the recovery e-mail form.
                return entries.firstOrNull { it.value == value } ?: ACCT_RECOVER_ADD_EMAIL
            }
        }
    }

    companion object {

        fun createVerificationIntent(packageContext: Context): Intent =
            Intent(packageContext, SimpleInputActivity::class.java)
                .putExtra("uiMode", UiMode.ATEN_ADD_EMAIL.value)

        fun createRecoverIntent(packageContext: Context): Intent =
            Intent(packageContext, SimpleInputActivity::class.java)
                .putExtra("uiMode", UiMode.ACCT_RECOVER_ADD_EMAIL.value)

        /**
         * The "theme" extra makes AVActivity.hasThemeExtra true, so the number's style is applied
         * when the activity is created.
         */
        fun createRenameIntent(
            packageContext: Context,
            number: String,
            name: String,
            themeResId: Int
        ): Intent =
            Intent(packageContext, SimpleInputActivity::class.java)
                .putExtra("uiMode", UiMode.RENAME_PHONE_NUMBER.value)
                .putExtra("myNumber", number)
                .putExtra("numberName", name)
                .putExtra("theme", themeResId)

        private fun submitEmail(activity: SimpleInputActivity, view: View) {
            // A new EmailField is built on each submit; the first build is what loads the two lazy
            // drawables.
            val emailField = EmailField(activity.binding.emailAddressEdit)
                .setBackgrounds(activity.errorDrawable, activity.primaryDrawable)
                .setWarningTextView(activity.binding.emailAddressError)

            // An invalid address stops here, before loading is shown or any request is made.
            if (!emailField.validate()) {
                emailField.onValidationChanged(true)
                return
            }

            val email = activity.binding.emailAddressEdit.text.toString()
            activity.setLoadingVisible(true)
            // The request runs asynchronously; loading stays visible until onEmailResult hides it.
            ApiClients.endpointApi.addEndpoint(activity, null, false, email) { result ->
                onEmailResult(activity, email, result)
            }
        }

        private fun onEmailResult(
            activity: SimpleInputActivity,
            email: String,
            result: PhoneResult
        ) {
            activity.hideLoadingBar()
            if (result is PhoneResult.Failure) {
                ErrorHandler.handleErrorSimple(activity, result.error)
            } else {
                // returnEmail is passed as the alert's callback, so the result is set and the
                // activity finished only through that callback, not right away.
                showAlertWithTitle(
                    activity,
                    activity.getString(R.string.check_email_descr),
                    { returnEmail(email, activity) },
                    activity.getString(R.string.check_email)
                )
            }
        }

        private fun returnEmail(email: String, activity: SimpleInputActivity) {
            val retIntent = Intent().putExtra("email", email)
            activity.setResult(Activity.RESULT_OK, retIntent)
            activity.finish()
        }

        private fun submitNewName(activity: SimpleInputActivity, myNumber: String, view: View) {
            val newName = activity.binding.simpleEditText.text.toString().trim()
            // Blank or whitespace-only input is ignored silently: no loading is shown and no
            // request is sent.
            if (newName.isEmpty()) return

            activity.setLoadingVisible(true)
            // The two lambdas split the outcome: success returns the name, and failure hides
            // loading and keeps the form open.
            ErrorHandler.voipSettings.setSetting(
                activity,
                myNumber,
                SettingKey.NAME,
                newName,
                { phonerObject -> returnNewName(activity, newName, phonerObject) },
                { error -> onRenameError(activity, myNumber, error) }
            )
        }

        private fun returnNewName(
            activity: SimpleInputActivity,
            newName: String,
            phonerObject: PhonerObject
        ) {
            activity.hideLoadingBar()
            // The trimmed name goes back under the same "numberName" key that the rename intent
            // uses for the old name.
            val retIntent = Intent().putExtra("numberName", newName)
            activity.setResult(Activity.RESULT_OK, retIntent)
            activity.finish()
        }

        private fun onRenameError(
            activity: SimpleInputActivity,
            myNumber: String,
            error: ApiException
        ) {
            activity.hideLoadingBar()
            ErrorHandler.handleErrorMessage(activity, myNumber, error)
        }
    }

    /**
     * Assigned in onCreate; the companion's submit handlers read it through the activity they
     * receive.
     */
    private lateinit var binding: EmailFormBinding

    /**
     * Loaded on first use, which is the first email submit.
     */
    val primaryDrawable: Drawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.primary_ui_rounded_rippleless)!!
    }

    val errorDrawable: Drawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.error_textfield_rounded_rippleless_16dp)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EmailFormBinding.bind(innerView)
        // A missing extra falls back to the recovery e-mail form.
        val uiMode = UiMode.fromValue(
            intent.getIntExtra("uiMode", UiMode.ACCT_RECOVER_ADD_EMAIL.value)
        )
        when (uiMode) {
            UiMode.ACCT_RECOVER_ADD_EMAIL -> setupEmailForm(
                R.string.title_add_email_address,
                R.string.enter_email_recovery_purpose
            )

            UiMode.RENAME_PHONE_NUMBER -> setupRenameForm()
            UiMode.ATEN_ADD_EMAIL -> setupEmailForm(
                R.string.title_add_email_for_verification,
                R.string.enter_email_address_for_verification
            )
        }
    }

    /**
     * The transition is set after super.onBackPressed finishes the activity, so it applies to that
     * exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        slideBackward()
    }

    private fun setupEmailForm(titleRes: Int, messageRes: Int) {
        analytics.logEvent("AddRecoveryEmailShown", null)
        setTitle(titleRes)

        binding.emailAddressGroup.show()
        binding.simpleTextGroup.hide()
        binding.description.setText(messageRes)

        binding.submitButton.setOnClickListener { view -> submitEmail(this, view) }
    }

    private fun setupRenameForm() {
        analytics.logEvent("RenameNumberShown", null)
        // Without a number in the intent, setup stops here: the title, the visible group and the
        // submit listener are left unset.
        val myNumber = intent.getStringExtra("myNumber") ?: return
        val numberName = intent.getStringExtra("numberName")
        setTitle(PhoneUtils.formatInternational(myNumber))

        binding.emailAddressGroup.hide()
        binding.simpleTextGroup.show()

        // With an existing name, the field is pre-filled and the description changes to match.
        if (numberName.isNullOrEmpty()) {
            binding.description.setText(R.string.assign_name_for_number)
        } else {
            binding.description.setText(R.string.change_name_for_number)
            binding.simpleEditText.setText(numberName)
        }
        binding.submitButton.setOnClickListener { view -> submitNewName(this, myNumber, view) }
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_input
}
