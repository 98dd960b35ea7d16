/*
 * Shows an intro screen that asks the user to register their primary number, and hands off to the
 * form activity. onCreate reads the primary number from prefs and closes at once if it is empty.
 * Otherwise it wires the buttons, builds the body text with the number highlighted, and may jump
 * straight to the form based on the stored registration state. The form is always launched through
 * one result launcher, and some result codes close this screen as well. The first-time extra
 * decides whether back or dismiss is shown, and whether back presses are ignored.
 */
package com.renrino.phoner.a2p10dlc.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import app.ui.binding.ActivityAtenIntroBinding
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import api.core.BrandRegistrationState
import api.core.SettingKey
import app.extensions.setVisible
import app.form.IntroTextFormatter
import app.prefs.PrefsRegistry
import app.util.ColorUtils
import app.util.PhoneUtils

open class ATenIntroActivity : BaseActivity() {
    protected lateinit var binding: ActivityAtenIntroBinding

    private val viewModel: IntroTextFormatter by viewModels()
    /**
     * Lazy, so the intent is read only when first used; a missing extra counts as false, which
     * shows back and hides dismiss.
     */
    private val isFirstTime: Boolean by lazy { intent.getBooleanExtra(FIRST_TIME_KEY, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAtenIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toRegisterNumber = PrefsRegistry.userNumbersPrefs.getPrimaryNumber()

        // With no number there is nothing to register, so finish and return before any listener or
        // launch is set up.
        if (toRegisterNumber.isEmpty()) {
            finish()
            return
        }

        setupClickListeners(toRegisterNumber)
        updateBodyText(toRegisterNumber)
        checkRegistrationState(toRegisterNumber)
    }

    private fun setupClickListeners(toRegisterNumber: String) {
        binding.backButton.setOnClickListener(this::onBackClick)
        binding.dismissButton.setOnClickListener(this::onDismissClick)
        binding.registerButton.setOnClickListener { onRegisterClick(toRegisterNumber, it) }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDismissClick(view: View) {
        // The skip choice is stored before the screen closes.
        PrefsRegistry.userStorage.setSkipAten()
        finish()
    }

    private fun onRegisterClick(toRegisterNumber: String, view: View) {
        openForm(toRegisterNumber)
    }

    private fun updateBodyText(toRegisterNumber: String) {
        // Back and dismiss are exclusive: on a first visit only dismiss shows, because
        // onBackPressed ignores back then.
        binding.backButton.setVisible(!isFirstTime)
        binding.dismissButton.setVisible(isFirstTime)

        val formattedNumber = PhoneUtils.formatInternational(toRegisterNumber)
        val body = getString(R.string.a2p_intro_body, formattedNumber)
        val highlightColor = ColorUtils.getAccentColor(this)
        // The same formatted string goes into the body and to the highlighter, so the highlighter
        // can find it in the text.
        binding.body.text = viewModel.highlightNumber(body, formattedNumber, highlightColor)
    }

    // A brand that is created but not yet verified goes straight to the form.
    private fun checkRegistrationState(toRegisterNumber: String) {
        // toIntOrNull turns a missing or non-numeric setting into null, and a null state leaves
        // the intro showing.
        val registrationState =
            PrefsRegistry.userNumbersPrefs.getNumberSetting(toRegisterNumber, SettingKey.REGISTRATION_STATE).toIntOrNull()
        if ((registrationState != null) &&
            (
                BrandRegistrationState.fromCode(registrationState) ==
                    BrandRegistrationState.BRAND_CREATED_NOT_VERIFIED
            )
        ) {
            openForm(toRegisterNumber)
            // The intro is closed right after the form is launched, so it does not stay underneath
            // the form.
            finish()
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            when (result.resultCode) {
                // Either of these two codes closes the intro; any other code, such as a cancel,
                // leaves it open.
                Activity.RESULT_OK, 21014 -> finish()
            }
        }

    private fun openForm(toRegisterNumber: String) {
        val intent =
            ATenFormActivity.createIntent(this, toRegisterNumber)
        resultLauncher.launch(intent)
    }

    override fun onBackPressed() {
        // On a first visit the back press is swallowed, so the user leaves only through dismiss or
        // register.
        if (isFirstTime) return
        super.onBackPressed()
    }

    companion object {
        private const val FIRST_TIME_KEY = "firstTime"

        fun createIntent(
            packageContext: Context,
            firstTime: Boolean,
        ): Intent =
            Intent(packageContext, ATenIntroActivity::class.java).apply {
                putExtra(FIRST_TIME_KEY, firstTime)
            }
    }
}
