/*
 * Runs the sign-up and login screen: one form switches between four modes (signup, username login,
 * PIN login, password recovery), validates the current mode's fields on submit and sends them to
 * the voice API, alongside Facebook and Google sign-in. At start it either shows the form, or
 * tries block-store credentials, then anonymous registration, then a Google Play receipt, showing
 * the form only when these fail. Successful logins store user id and token through
 * setUserAndFinish, then open MainActivity. The mode field ties visible views to validators and
 * requests; billingClient and purchaseHistory carry state through checkBillingReceipts,
 * queryPurchaseHistory and finishGatheringReceipts.
 */
package com.renrino.phoner.signupLogin.ui

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.ui.main.MainActivity
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phoner.ui.main.BaseActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.snackbar.Snackbar
import app.util.applyMarkup
import app.util.ImageUtils
import app.util.AppUtils
import app.view.showSnackbar
import util.showAlertWithTitle
import api.core.ApiException
import api.core.ClientPreferences
import api.core.FeatureFlag
import api.core.PhoneResult
import api.sim.ApiClients
import blockstore.BlockStoreClient
import app.extensions.getEnumExtra
import app.extensions.hide
import app.extensions.show
import app.forms.BaseValidator
import app.forms.CheckBoxRequiredValidator
import app.forms.EmailField
import app.forms.ValidationListener
import app.forms.PasswordField
import app.forms.PinField
import app.forms.UsernameField
import app.ui.binding.ActivitySignupLoginBinding
import app.analytics.AdvertisingIdHelper
import app.analytics.AnalyticsEvent
import app.analytics.Analytics
import logging.Logger
import app.prefs.PrefsRegistry
import app.view.AppFlags
import app.activity.RemoteConfig
import java.util.ArrayList
import kotlinx.coroutines.launch
import com.renrino.textvault.R

class SignupOrLoginActivity : BaseActivity() {

    private lateinit var binding: ActivitySignupLoginBinding
    /**
     * Created in setupFacebookLogin and kept so onActivityResult can forward every non-Google
     * result to the Facebook SDK; it stays null until showMode has run, and the safe call then
     * drops the result.
     */
    private var facebookCallbackManager: CallbackManager? = null
    /**
     * Set only when setupGoogleLogin builds the client without throwing; read with !! for the
     * sign-out after a failed Google server login, where a try block absorbs the exception if it
     * is null.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Held from checkBillingReceipts until onDestroy; set to null when the billing service
     * disconnects, and queryPurchaseHistory treats null as the signal to stop querying and go
     * straight to finishGatheringReceipts.
     */
    private var billingClient: BillingClient? = null
    /**
     * Null until billing setup finishes, then a new empty list that the subscription and in-app
     * history queries both append to; finishGatheringReceipts treats null or empty as no usable
     * receipt.
     */
    private var purchaseHistory: ArrayList<PurchaseHistoryRecord>? = null
    /**
     * Read from the intent once, on first use; true only for intents built by newReceiptIntent. It
     * decides whether a failed receipt login finishes the screen and whether MainActivity starts
     * in a cleared task.
     */
    private val receiptLoginCheck by lazy {
        intent.getBooleanExtra("forceLoginWithReceipt", false)
    }
    /**
     * Saves credentials in setUserAndFinish and supplies them back in retrieveStoredCredentials.
     */
    private val blockStoreClient = BlockStoreClient()

    private fun isReceiptLogin() = receiptLoginCheck

    /**
     * Runs on every submit tap: builds fresh validators for the current mode, wiring each to its
     * edit text, error background and warning label, and passes them to validateInputs, which also
     * submits when they all pass. Both password validators are built in every mode but added only
     * where the mode shows those fields.
     */
    private fun setupFields() {
        val errorDrawable = ContextCompat.getDrawable(this, R.drawable.error_textfield_rounded_rippleless_16dp)!!
        val drawableResId = if (AppFlags.isTextVault) R.drawable.home_primary_ui_rounded_rippleless else R.drawable.primary_ui_rounded_rippleless
        val normalDrawable = ContextCompat.getDrawable(this, drawableResId)!!

        // Add order matters: validateInputs keeps the message of only the first failing field that
        // is not a ValidationListener.
        val validationFields = ArrayList<BaseValidator>()
        val passField = PasswordField(binding.passwordEditText)
            .setDisplayName(getString(R.string.password_label))
            .setBackgrounds(errorDrawable, normalDrawable)
            .setWarningTextView(binding.passwordErrorTextView)
        val confirmPassField = PasswordField(binding.confirmPasswordEditText)
            .setDisplayName(getString(R.string.password_label))
            .setBackgrounds(errorDrawable, normalDrawable)
            .setWarningTextView(binding.confirmPasswordErrorTextView)
        val termsField = CheckBoxRequiredValidator(
                binding.agreePrivacyCheckbox, true, getString(R.string.have_to_agree_terms)
            )

        when (mode) {
            Mode.SIGNUP -> {
                val emailField = EmailField(binding.usernameEditText)
                    .setBackgrounds(errorDrawable, normalDrawable)
                    .setWarningTextView(binding.usernameErrorTextView)
                validationFields.add(emailField)
                validationFields.add(passField)
                validationFields.add(confirmPassField)
                validationFields.add(termsField)
                validateInputs(validationFields)
            }
            Mode.LOGIN_USERNAME -> {
                val usernameField = UsernameField(binding.usernameEditText)
                    .setDisplayName(getString(R.string.email_username_label))
                    .setBackgrounds(errorDrawable, normalDrawable)
                    .setWarningTextView(binding.usernameErrorTextView)
                validationFields.add(usernameField)
                validationFields.add(passField)
                validateInputs(validationFields)
            }

            // The PIN and the recovery email reuse usernameEditText; setupLoginPin and
            // setupForgotPass change its hint and clear it.
            Mode.LOGIN_PIN -> {
                val pinField = PinField(binding.usernameEditText)
                    .setBackgrounds(errorDrawable, normalDrawable)
                    .setWarningTextView(binding.usernameErrorTextView)
                validationFields.add(pinField)
                validateInputs(validationFields)
            }

            Mode.FORGOT_PASS -> {
                val emailField = EmailField(binding.usernameEditText)
                    .setBackgrounds(errorDrawable, normalDrawable)
                    .setWarningTextView(binding.usernameErrorTextView)
                validationFields.add(emailField)
                validateInputs(validationFields)
            }
        }
    }

    /**
     * Validates every field with no early exit, so each failing field can show its own error. A
     * ValidationListener field marks itself through onValidationChanged(true); any other
     * contributes its errorMessage, and only the first is kept. showError always runs, hiding the
     * spinner and showing a snackbar only if a message was kept.
     */
    private fun validateInputs(validationFields: ArrayList<BaseValidator>) {
        var submitInputs = true
        var alertMessage = ""

        for (field in validationFields) {
            if (!field.validate()) {
                if (field is ValidationListener) field.onValidationChanged(true)
                else if (alertMessage.isEmpty()) alertMessage = field.errorMessage
                submitInputs = false
            }
        }

        // Runs only when every field passed, so alertMessage is still empty here. The raw texts
        // are compared before the trim that signUpWithUsername applies: "abc " and "abc" fail this
        // check although both would send "abc".
        if (submitInputs && mode == Mode.SIGNUP) {
            // check password == confirm-password
            val pass = binding.passwordEditText.text.toString()
            val confirmPass = binding.confirmPasswordEditText.text.toString()
            if (pass != confirmPass) {
                submitInputs = false
                alertMessage = getString(R.string.passwords_dont_match)
            }
        }

        showError(alertMessage)
        // On success, the spinner that showError just hid is shown again by submitAfterValidation.
        if (submitInputs) submitAfterValidation()
    }

    /**
     * Swaps the submit button for the spinner and hides the keyboard before the request; each
     * request's failure path calls showError, which brings the button back.
     */
    private fun submitAfterValidation() {
        showLoading()
        ImageUtils.hideKeyboard(this)
        when (mode) {
            Mode.SIGNUP -> {
                signUpWithUsername()
            }
            Mode.LOGIN_USERNAME -> {
                loginWithUsername()
            }
            Mode.LOGIN_PIN -> {
                loginWithPin()
            }
            Mode.FORGOT_PASS -> {
                forgotPassword()
            }
        }
    }

    /**
     * A getter rather than a stored value, so every use reads ApiClients.voiceApi at that moment.
     */
    private val userEngine
        get() = ApiClients.voiceApi

    companion object {
        /**
         * Request code that onActivityResult matches to tell the Google sign-in result apart from
         * Facebook's.
         */
        private const val RC_SIGN_IN_GOOGLE = 14256
        /**
         * Passed as one string to setPermissions on the Facebook login button.
         */
        private const val FACEBOOK_PERMISSIONS = "email, public_profile"
        /**
         * Server client id given to requestIdToken; onActivityResult sends the resulting ID token
         * to registerGoogle.
         */
        private const val GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

        /**
         * onCreate reads disableAutoLogin to force LOGIN_USERNAME whatever loginMode holds, which
         * shows the form directly and skips the block-store and anonymous login attempts.
         */
        fun newIntent(packageContext: Context): Intent {
            // login request
            return Intent(packageContext, SignupOrLoginActivity::class.java).apply {
                putExtra("loginMode", Mode.LOGIN_USERNAME)
                putExtra("disableAutoLogin", true)
            }
        }

        /**
         * LOGIN_USERNAME alone already makes onCreate show the login form without automatic login.
         */
        fun newLoginIntent(packageContext: Context): Intent {
            // login request
            return Intent(packageContext, SignupOrLoginActivity::class.java).apply {
                putExtra("loginMode", Mode.LOGIN_USERNAME)
            }
        }

        /**
         * SIGNUP does not open the form at once: onCreate tries block-store credentials, then
         * anonymous registration, then receipt login, and only when all fail does
         * showSignupOrLogin show the form in its default SIGNUP mode.
         */
        fun newSignupIntent(packageContext: Context): Intent {
            // sign up request
            return Intent(packageContext, SignupOrLoginActivity::class.java).apply {
                putExtra("loginMode", Mode.SIGNUP)
            }
        }

        /**
         * forceLoginWithReceipt makes onCreate skip the form and go straight to the billing
         * history; if no receipt logs in, the activity finishes instead of showing the form, and a
         * success opens MainActivity in a new, cleared task.
         */
        fun newReceiptIntent(packageContext: Context): Intent {
            // force login with receipt request
            return Intent(packageContext, SignupOrLoginActivity::class.java).apply {
                putExtra("loginMode", Mode.LOGIN_USERNAME)
                putExtra("forceLoginWithReceipt", true)
            }
        }
    }

    /**
     * User id and token go into ClientPreferences before identifyUser and the device-metadata
     * snapshot, which come after them.
     */
    private fun setUserAndFinish(userId: String, token: String) {
        ClientPreferences.run {
            setUserId(userId)
            setToken(token)
        }
        Analytics.identifyUser()
        // The device parameters from the voice API are saved as a metadata map for the new user.
        PrefsRegistry.appPreferences.setMetadata(
            userEngine.buildDeviceParams().toMap()
        )

        blockStoreClient.storeCredentials(this)
        // The activity is not finished here; callers follow with navigateToMain, or, for a receipt
        // shared by several users, an alert that leads to it.
        PhonerApplication.instance.connectionEngine.connect()
    }

    private fun handleLoginResponse(response: PhonerObject) {
        // Shared by every login path. A missing key becomes an empty string rather than an error.
        val userId = response.getString("userId", "")
        val token = response.getString("token", "")
        setUserAndFinish(userId, token)
    }

    /**
     * The email is sent as typed. A failure brings the submit button back through showError; a
     * success hides the spinner and shows a check-your-email alert, leaving the screen in
     * FORGOT_PASS mode.
     */
    private fun forgotPassword() {
        userEngine.run {
            val email = binding.usernameEditText.text.toString()
            recoverPassword(this@SignupOrLoginActivity, email) {
                if (it is PhoneResult.Failure)
                    showError(it.error.message)
                else {
                    hideLoading()
                    showAlertWithTitle(
                        this@SignupOrLoginActivity,
                        getString(R.string.click_link_email),
                        null,
                        getString(R.string.check_email)
                    )
                }
            }
        }
    }

    /**
     * Hides the spinner before the empty check, so callers that pass null or an empty message
     * still get the submit button back.
     */
    private fun showError(message: String?) {
        hideLoading()
        if (message.isNullOrEmpty()) return
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    private fun hideLoading() {
        binding.submitButton.show()
        binding.loadingIcon.hide()
    }

    private fun showLoading() {
        binding.submitButton.hide()
        binding.loadingIcon.show()
    }

    /**
     * Both fields are trimmed before registerUsername. On success the response is stored before
     * navigateToMain runs, so ClientPreferences already holds the new user id and token when
     * MainActivity starts; on failure the error name goes to analytics and the message to a
     * snackbar.
     */
    private fun loginWithUsername() {
        // Kept mutable because logLoginSuccess and logLoginFailure add the success and
        // errorMessage keys to it.
        val analyticsParams = mutableMapOf(
            "registerType" to "username"
        )
        userEngine.run {
            val username = binding.usernameEditText.text.toString().trim()
            val password = binding.passwordEditText.text.toString().trim()

            registerUsername(this@SignupOrLoginActivity, username, password, {
                handleLoginResponse(it)
                logLoginSuccess(analyticsParams)
                navigateToMain()
            }, {
                logLoginFailure(it, analyticsParams)
                showError(it.message)
            })
        }
    }

    private fun loginWithPin() {
        val analyticsParams = mutableMapOf(
            "registerType" to "pin"
        )
        userEngine.run {
            // The PIN is sent untrimmed, unlike the username login fields.
            val pin = binding.usernameEditText.text.toString()

            registerPin(this@SignupOrLoginActivity, pin, {
                handleLoginResponse(it)
                logLoginSuccess(analyticsParams)
                navigateToMain()
            }, {
                logLoginFailure(it, analyticsParams)
                showError(it.message)
            })
        }
    }

    private fun signUpWithUsername() {
        val analyticsParams = mutableMapOf(
            "registerType" to "username"
        )
        userEngine.run {
            val username = binding.usernameEditText.text.toString()
            // Trimmed as login and the password settings trim it.
            val password = binding.passwordEditText.text.toString().trim()

            // Signup success and failure go to the signup analytics events rather than the login
            // ones.
            signUpUsername(this@SignupOrLoginActivity, username, password, {
                handleLoginResponse(it)
                logSignupSuccess(analyticsParams)
                navigateToMain()
            }, {
                logSignupFailure(it, analyticsParams)
                showError(it.message)
            })
        }
    }

    /**
     * Reached only from retrieveStoredCredentials when block store holds no usable pair. A failure
     * shows no error; it starts the receipt login, whose fallback shows the form.
     */
    private fun registerAnonymous() {
        val analyticsParams = mutableMapOf(
            "registerType" to "anonymous"
        )
        userEngine.registerAnonymous(this, {
            handleLoginResponse(it)
            logSignupSuccess(analyticsParams)
            navigateToMain()
        }, {
            logSignupFailure(it, analyticsParams)
            checkBillingReceipts()
        })
    }

    /**
     * enableAutoManage ties the client's connect and disconnect to this activity's lifecycle. If
     * building throws, the Google button is made INVISIBLE, which keeps its space in the layout,
     * and googleApiClient stays null.
     */
    private fun setupGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(GOOGLE_CLIENT_ID)
            .build()

        try {
            val client = GoogleApiClient.Builder(this)
                .enableAutoManage(this) {
                    onGoogleConnectionFailed(it)
                }
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
            googleApiClient = client

            binding.googleLoginButton.setOnClickListener {
                // The buttons stay disabled until onActivityResult handles the sign-in result.
                setButtonsEnabled(false)

                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(client)
                startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE)

            }
        } catch (e: Exception) {
            binding.googleLoginButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Called by enableAutoManage on an unresolved connection failure; it only logs and does not
     * read result.
     */
    private fun onGoogleConnectionFailed(result: ConnectionResult) {
        Log.d("SignupOrLogin", "Failed to connect to google api client")
    }

    private fun setupPrivacyText() {
        val fullText = getString(R.string.agree_privacy_policy)
        // The handlers are given in order, privacy policy then terms, for applyMarkup to attach to
        // the string; LinkMovementMethod is what lets clickable spans in a TextView respond to
        // taps.
        val onClicks = mutableListOf<() -> Unit>(
            { openUrl("https://www.app.example/privacy-mobile/") },
            { openUrl("https://www.app.example/terms-mobile/") },
        )
        binding.agreePrivacyLabel.text = applyMarkup(fullText, onClicks)
        binding.agreePrivacyLabel.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openUrl(url: String) {
        startActivity(WebViewerActivity.newIntent(this, url))
    }

    private fun setupToggleButtons() {
        // Submit starts validation, and the request if validation passes, through setupFields.
        binding.submitButton.setOnClickListener {
            setupFields()
        }

        binding.toggleModeButton.setOnClickListener {
            toggleMode()
        }

        // Toggles between recovery and username login; in recovery mode the same button reads Back
        // (see setupForgotPass).
        binding.forgotPasswordButton.setOnClickListener {
            setMode(if (mode == Mode.FORGOT_PASS) Mode.LOGIN_USERNAME else Mode.FORGOT_PASS)
        }

        // From username login it goes to PIN login. From any other mode it goes to username login;
        // in practice that is PIN login, since signup and recovery hide the label.
        binding.toggleUsernamePinLabel.setOnClickListener {
            setMode(if (mode == Mode.LOGIN_USERNAME) Mode.LOGIN_PIN else Mode.LOGIN_USERNAME)
        }

        // Tapping the label text also toggles the checkbox.
        binding.agreePrivacyLabel.setOnClickListener {
            binding.agreePrivacyCheckbox.toggle()
        }
    }

    /**
     * Every mode other than SIGNUP switches to SIGNUP, including PIN login and recovery.
     */
    private fun toggleMode() {
        if (mode == Mode.SIGNUP) setMode(Mode.LOGIN_USERNAME)
        else setMode(Mode.SIGNUP)
    }

    /**
     * Shows and hides the views for newMode first, then stores it in mode, which setupFields,
     * validateInputs, submitAfterValidation and the toggle handlers read. Error labels are hidden,
     * and 250 ms later a 250 ms animation scrolls the form to the top.
     */
    private fun setMode(newMode: Mode) {
        when (newMode) {
            Mode.SIGNUP -> setupSignup()
            Mode.LOGIN_USERNAME -> setupLogin()
            Mode.LOGIN_PIN -> setupLoginPin()
            Mode.FORGOT_PASS -> setupForgotPass()
        }

        mode = newMode

        clearErrorTexts()

        binding.scrollView.postDelayed({
            animateScrollToTop()
        }, 250)
    }

    /**
     * Hides only the three warning labels.
     */
    private fun clearErrorTexts() {
        binding.usernameErrorTextView.hide()
        binding.passwordErrorTextView.hide()
        binding.confirmPasswordErrorTextView.hide()
    }

    private fun animateScrollToTop() {
        ObjectAnimator
            .ofInt(binding.scrollView, "scrollY", 0)
            .setDuration(250)
            .start()
    }

    private fun setupForgotPass() {
        binding.forgotPasswordButton.show()
        binding.forgotPasswordButton.setText(R.string.back)

        binding.passwordGroup.hide()
        binding.confirmPasswordGroup.hide()
        binding.agreePrivacyGroup.hide()
        binding.facebookGoogleLabelGroup.hide()
        binding.facebookGoogleGroup.hide()
        binding.toggleLabel.hide()
        binding.toggleModeButton.hide()
        binding.toggleUsernamePinLabel.hide()

        binding.submitButton.setText(R.string.recover_password)
        binding.usernameEditText.hint = getString(R.string.email_label)
        binding.usernameEditText.setText("")

    }

    /**
     * Leaves the text in usernameEditText as it is, so text typed in another mode carries over;
     * PIN and recovery modes clear it instead.
     */
    private fun setupLogin() {
        binding.toggleUsernamePinLabel.show()
        binding.toggleUsernamePinLabel.setText(R.string.i_have_pin_from_other_device)

        binding.forgotPasswordButton.show()
        binding.forgotPasswordButton.setText(R.string.forgot_password)

        binding.passwordGroup.show()
        binding.confirmPasswordGroup.hide()
        binding.agreePrivacyGroup.hide()
        binding.facebookGoogleLabelGroup.show()
        binding.facebookGoogleGroup.show()
        binding.toggleLabel.show()
        binding.toggleLabel.setText(R.string.dont_have_account)
        binding.toggleModeButton.show()
        binding.toggleModeButton.setText(R.string.sign_up)

        binding.submitButton.setText(R.string.login)
        binding.usernameEditText.setHint(R.string.email_username_label)
    }

    private fun setupLoginPin() {
        binding.forgotPasswordButton.hide()
        binding.passwordGroup.hide()
        binding.confirmPasswordGroup.hide()
        binding.agreePrivacyGroup.hide()
        binding.facebookGoogleLabelGroup.hide()
        binding.facebookGoogleGroup.hide()
        binding.toggleLabel.show()
        binding.toggleLabel.setText(R.string.dont_have_account)
        binding.toggleModeButton.show()
        binding.toggleModeButton.setText(R.string.sign_up)
        binding.toggleUsernamePinLabel.show()
        binding.toggleUsernamePinLabel.setText(R.string.login_with_username)

        binding.submitButton.setText(R.string.login_with_pin)
        binding.usernameEditText.setHint(R.string.enter_pin_hint)
        binding.usernameEditText.setText("")
    }

    private fun setupSignup() {
        binding.forgotPasswordButton.hide()
        binding.passwordGroup.show()
        binding.confirmPasswordGroup.show()
        binding.agreePrivacyGroup.show()
        binding.facebookGoogleLabelGroup.show()
        binding.facebookGoogleGroup.show()
        binding.toggleLabel.show()
        binding.toggleLabel.setText(R.string.already_have_account)
        binding.toggleModeButton.show()
        binding.toggleModeButton.setText(R.string.login)
        binding.toggleUsernamePinLabel.hide()

        binding.submitButton.setText(R.string.sign_up)
        binding.usernameEditText.setHint(R.string.email_username_label)
    }

    /**
     * Selects which views setMode shows, which validators setupFields builds and which request
     * submitAfterValidation sends.
     */
    private enum class Mode {
        SIGNUP,
        LOGIN_USERNAME,
        LOGIN_PIN,
        FORGOT_PASS
    }

    /**
     * Starts as LOGIN_USERNAME and changes only in setMode; the local mode in onCreate does not
     * write it.
     */
    private var mode: Mode = Mode.LOGIN_USERNAME

    /**
     * Used by the Facebook and Google flows, which do not use the spinner; the form submit blocks
     * input by hiding the button instead.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding.submitButton.isEnabled = isEnabled
        binding.customFacebookButton.isEnabled = isEnabled
        binding.actualFacebookLoginButton.isEnabled = isEnabled
        binding.googleLoginButton.isEnabled = isEnabled
        binding.forgotPasswordButton.isEnabled = isEnabled
        binding.toggleModeButton.isEnabled = isEnabled
    }

    private fun setupFacebookLogin() {
        // The visible custom button disables input and forwards the click to the SDK login button,
        // whose callback below handles the result.
        binding.customFacebookButton.setOnClickListener {
            setButtonsEnabled(false)
            binding.actualFacebookLoginButton.performClick()
        }

        // Created once per setupFacebookLogin call and shared by the callback and the
        // already-logged-in path below.
        val analyticsParams = mutableMapOf(
            "registerType" to "facebook"
        )

        binding.actualFacebookLoginButton.setPermissions(FACEBOOK_PERMISSIONS)
        val callbackManager = CallbackManager.Factory.create()
        // Stored so onActivityResult can pass the Facebook login result to the callbacks
        // registered on it.
        facebookCallbackManager = callbackManager

        binding.actualFacebookLoginButton.registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val tkn = loginResult.accessToken
                userEngine.run {
                    // Login to the server from the access token returned by Facebook
                    registerFacebook(this@SignupOrLoginActivity, tkn.token, {
                        handleLoginResponse(it)
                        logLoginSuccess(analyticsParams)
                        setButtonsEnabled(true)
                        navigateToMain()
                    }, { e ->
                        logLoginFailure(e, analyticsParams)
                        setButtonsEnabled(true)
                        binding.root.showSnackbar(e.message ?: "", Snackbar.LENGTH_LONG)
                        // Logging out of Facebook after the server rejects the token means the
                        // next setupFacebookLogin finds no current access token to retry with.
                        LoginManager.getInstance().logOut()
                    })
                }
            }

            // A cancel only re-enables the buttons and clears the Facebook session; nothing is
            // logged to analytics.
            override fun onCancel() {
                Log.d("facebookLoginCancel", "Login cancel")
                setButtonsEnabled(true)
                LoginManager.getInstance().logOut()
            }

            override fun onError(exception: FacebookException) {
                logLoginFailure(exception.message, analyticsParams)
                setButtonsEnabled(true)
                binding.root.showSnackbar(exception.message ?: "", Snackbar.LENGTH_LONG)
                LoginManager.getInstance().logOut()
            }
        })


        // if already logged in with fb, use that access token
        AccessToken.getCurrentAccessToken()?.run {
            // Runs during setup, before any tap, so the screen may log in and leave as soon as it
            // is shown.
            Log.d("facebookLogin", "Already logged in")
            userEngine.registerFacebook(this@SignupOrLoginActivity, token, {
                handleLoginResponse(it)
                logLoginSuccess(analyticsParams)
                setButtonsEnabled(true)
                navigateToMain()
            }, { e ->
                logLoginFailure(e, analyticsParams)
                setButtonsEnabled(true)
                binding.root.showSnackbar(e.message ?: "", Snackbar.LENGTH_LONG)
                LoginManager.getInstance().logOut()
            })
        }
    }

    /**
     * Writes success=true into the caller's map, then sends the Firebase login event and the app
     * event with that map.
     */
    private fun logLoginSuccess(analyticsParams: MutableMap<String, String>) {
        analyticsParams["success"] = "true"
        Analytics.logFirebaseEvent(AnalyticsEvent.LOGIN_SUCCESS)
        Analytics.logEvent(AnalyticsEvent.ACCOUNT_LOGIN_APP, analyticsParams)
    }

    /**
     * Logs the errorName of the ApiException, not its message.
     */
    private fun logLoginFailure(e: ApiException, analyticsParams: MutableMap<String, String>) {
        logLoginFailure(e.errorName, analyticsParams)
    }

    /**
     * A null message, such as a FacebookException without one, adds no errorMessage key; success
     * is set to false either way.
     */
    private fun logLoginFailure(message: String?, analyticsParams: MutableMap<String, String>) {
        analyticsParams["success"] = "false"
        if (message != null) analyticsParams["errorMessage"] = message
        Analytics.logFirebaseEvent(AnalyticsEvent.LOGIN_FAILED)
        Analytics.logEvent(AnalyticsEvent.ACCOUNT_LOGIN_APP, analyticsParams)
    }

    private fun logSignupSuccess(analyticsParams: MutableMap<String, String>) {
        // A new account starts a first run: the home and messages tabs (positions 0 and 1) show
        // their instruction overlays once.
        (0..1).forEach { ClientPreferences.clearOverlayInstructionShown(it) }
        analyticsParams["success"] = "true"
        Analytics.logFirebaseEvent(AnalyticsEvent.SIGNUP_SUCCESS)
        Analytics.logEvent(AnalyticsEvent.ACCOUNT_SIGNUP_APP, analyticsParams)
    }

    /**
     * Unlike logLoginFailure, it sends no Firebase event, only the app event with success=false
     * and the errorName.
     */
    private fun logSignupFailure(e: ApiException, analyticsParams: MutableMap<String, String>) {
        analyticsParams["success"] = "false"
        analyticsParams["errorMessage"] = e.errorName
        Analytics.logEvent(AnalyticsEvent.ACCOUNT_SIGNUP_APP, analyticsParams)
    }

    /**
     * Receipt logins start MainActivity with NEW_TASK and CLEAR_TASK and skip the first-open
     * branch. Otherwise, with showFirstAlarm true, a never-updated install whose onboarding is
     * incomplete logs APP_FIRST_OPEN and, if the remote flag firstOpen is on, marks first open.
     * This activity always finishes after starting MainActivity.
     */
    private fun navigateToMain(showFirstAlarm: Boolean = true) {
        val intent = Intent(this, MainActivity::class.java)
        if (isReceiptLogin()) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        else if (showFirstAlarm && AppUtils.isNeverUpdated(this) && !ClientPreferences.isOnboardingCompleted) {
            Analytics.logEventWithoutProperties(AnalyticsEvent.APP_FIRST_OPEN)
            if (RemoteConfig.getFlag("firstOpen")) {
                ClientPreferences.markFirstOpen()
            }
        }
        startActivity(intent)
        finish()
    }

    /**
     * Runs showMode on the UI thread whichever thread calls it; the billing disconnect handler and
     * the receipt fallback call it with the default SIGNUP.
     */
    private fun showSignupOrLogin(newMode: Mode = Mode.SIGNUP) = runOnUiThread {
        showMode(newMode)
    }

    private fun showMode(newMode: Mode) {
        // linearLayout must carry a LayoutTransition from the layout. A null one throws here,
        // since the platform getter result is used directly.
        binding.linearLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Wires Google and Facebook sign-in, the buttons and the mode each time it runs; the
        // Facebook setup can start a login straight away if an access token already exists.
        setupGoogleLogin()
        setupFacebookLogin()
        setupToggleButtons()
        setMode(newMode)
    }

    /**
     * Starts a billing connection only to read purchase history, so the purchase listener is
     * empty. When setup completes, purchaseHistory is reset and the queries run without a check of
     * the response code; the queries add records only on an OK code.
     */
    private fun checkBillingReceipts() {
        Logger.tag("Receipt").debug("Try login with receipt.")
        val client = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { _, _ -> }
            .build()

        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                purchaseHistory = arrayListOf()
                queryPurchaseHistory()
            }

            // Nulls billingClient so a query chain that is still running stops at its next check,
            // then either finishes (receipt intent) or shows the form.
            override fun onBillingServiceDisconnected() {
                billingClient = null
                if (isReceiptLogin()) {
                    finish()
                }
                else {
                    hideLoading()
                    showSignupOrLogin()
                }
            }
        })
        billingClient = client
    }

    /**
     * Chains two history queries, subscriptions then in-app, each appending its records on an OK
     * code with a non-null list. finishGatheringReceipts is reached from one of three points: at
     * the start or between the queries if billingClient is null, or else after the in-app query.
     */
    private fun queryPurchaseHistory() {
        if (billingClient == null) {
            finishGatheringReceipts()
            return
        }
        val subsParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.SkuType.SUBS)
            .build()

        billingClient?.queryPurchaseHistoryAsync(subsParams) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                purchaseHistory?.addAll(purchaseList)
            }

            if (billingClient == null) {
                finishGatheringReceipts()
                return@queryPurchaseHistoryAsync
            }

            val inAppParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.SkuType.INAPP)
                .build()

            // get inapp purchases as well
            billingClient?.queryPurchaseHistoryAsync(inAppParams) { billingResult, purchaseList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                    purchaseHistory?.addAll(purchaseList)
                }
                finishGatheringReceipts()
            }
        }
    }

    /**
     * The spinner shows while block store is read. A non-empty account name and password are used
     * as user id and token for setUserAndFinish, and the user goes to MainActivity with no
     * analytics event; anything else falls back to anonymous registration.
     */
    private fun retrieveStoredCredentials() {
        showLoading()
        blockStoreClient.retrieveCredentials(PhonerApplication.instance) { accountName, password ->
            Logger.debug("BlockStore retrieve complete: $accountName")

            if (accountName.isNullOrEmpty().not() && password.isNullOrEmpty().not()) {
                setUserAndFinish(accountName!!, password!!)
                navigateToMain()
            }
            else {
                registerAnonymous()
            }
        }
    }

    /**
     * Runs in lifecycleScope, so on the main dispatcher and cancelled with the activity. It picks
     * the newest receipt, notes how many distinct users the history names, and registers with that
     * receipt; a failure, or no records at all, goes to onReceiptLoginFailed.
     */
    private fun finishGatheringReceipts() {
        lifecycleScope.launch {
            Logger.tag("Receipt").debug("Finish gathering receipts")

            // fall back to the regular signup/login screen when no receipt can be used
            val onReceiptLoginFailed = Runnable {
                if (isReceiptLogin()) finish()
                else {
                    hideLoading()
                    showSignupOrLogin()
                }
            }

            val pastPurchases = purchaseHistory
            if (pastPurchases.isNullOrEmpty()) {
                onReceiptLoginFailed.run()
                return@launch
            }

            // Newest first, so the original JSON and signature at index 0, from the latest
            // purchase, are what registerReceipt gets.
            pastPurchases.sortWith(PurchaseTimeComparator)
            val json = pastPurchases[0].originalJson
            val signature = pastPurchases[0].signature

            val allUsers = mutableListOf<String>()
            for (pastPurchase in pastPurchases) {
                val developerPayload = pastPurchase.developerPayload
                if (developerPayload.isNotEmpty()) {
                    // Keeps the text from the character after the comma: for a payload "x,u:42",
                    // indexOf gives 1 and the stored entry is "u:42". Payloads without ",u:" add
                    // nothing, and repeats are skipped.
                    val userStartIndex = developerPayload.indexOf(",u:")
                    if (userStartIndex != -1) {
                        val userId = developerPayload.substring(userStartIndex + 1)
                        if (!allUsers.contains(userId)) allUsers.add(userId)
                    }
                }
            }
            // Two or more distinct entries mean the receipt history names several users; zero or
            // one takes the single-user path.
            val duplicateReceipt = allUsers.size > 1

            val analyticsParams = mutableMapOf(
                "registerType" to "receipt"
            )
            userEngine.run {
                registerReceipt(this@SignupOrLoginActivity, json, signature, {
                    if (isReceiptLogin()) {
                        Analytics.restorePurchases()
                        analytics.logEvent("PurchaseRestored", null)
                    }

                    handleLoginResponse(it)
                    // Read after handleLoginResponse has stored the id returned for this receipt.
                    val currentUserId = ClientPreferences.userId.orEmpty()
                    logLoginSuccess(analyticsParams)

                    if (duplicateReceipt) {
                        // The alert's callback is what moves on: chooseReceiptUser records the
                        // other users and navigates.
                        showAlertWithTitle(this@SignupOrLoginActivity, getString(R.string.autologin_with_receipt_has_multiple), {
                            chooseReceiptUser(allUsers, currentUserId)
                        })
                    }
                    else {
                        Toast.makeText(this@SignupOrLoginActivity, R.string.autologin_with_receipt, Toast.LENGTH_LONG).show()
                        ClientPreferences.setShowContactsTab(true)
                        navigateToMain()
                    }
                }, {
                    logLoginFailure(it, analyticsParams)
                    // A server rejection ends the same way as having no receipts: a receipt intent
                    // finishes, and any other start shows the form.
                    onReceiptLoginFailed.run()
                })
            }
        }
    }

    /**
     * Drops the current user's entry and stores the rest, joined with commas, under MULTIPLE_USER:
     * ["a","b","c"] with current "b" gives "a,c". The empty callback means navigation does not
     * wait for that write, and showFirstAlarm false skips the first-open logging.
     */
    private fun chooseReceiptUser(allUsers: MutableList<String>, currentUserId: String) {
        allUsers.remove(currentUserId)
        val joined = allUsers.joinToString(",")
        userEngine.setUserValue(this, FeatureFlag.MULTIPLE_USER, joined) {

        }
        ClientPreferences.setShowContactsTab(true)
        navigateToMain(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Google results go to registerGoogle; every other request code is passed to the Facebook
        // callback manager.
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            if (data == null) return
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (result != null && result.isSuccess) {
                val acct = result.signInAccount
                val token = acct!!.idToken
                userEngine.run {
                    val analyticsParams = mutableMapOf("registerType" to "google")

                    registerGoogle(this@SignupOrLoginActivity, token!!, {
                        handleLoginResponse(it)
                        logLoginSuccess(analyticsParams)
                        setButtonsEnabled(true)
                        navigateToMain()
                    }, {
                        logLoginFailure(it, analyticsParams)
                        setButtonsEnabled(true)
                        binding.root.showSnackbar(it.message ?: "", Snackbar.LENGTH_LONG)
                        // Signs the Google account out after the server rejects it; the try
                        // absorbs a failure such as googleApiClient being null, and
                        // StatusResultCallback ignores the returned status.
                        try {
                            Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback(StatusResultCallback)
                        } catch (e: Exception) {
                        }
                    })
                }
            } else {
                setButtonsEnabled(true)
            }
        } else {
            facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The logo depends on the TextVault flag, as the field backgrounds in setupFields do.
        binding = ActivitySignupLoginBinding.inflate(layoutInflater).apply {
            val appIconRes = if (AppFlags.isTextVault) R.drawable.textvault_logo else R.drawable.phoner_logo_round_167x167
            appIcon.setImageResource(appIconRes)
        }

        setContentView(binding.root)

        // setup advert id
        AdvertisingIdHelper().updateAdvertisingId(PhonerApplication.instance.scope)

        Logger.setup()

        // A receipt intent goes straight to the billing history and returns before the privacy
        // text and the form are set up; its failures finish the activity instead of showing the
        // form.
        if (isReceiptLogin()) {
            showLoading()
            checkBillingReceipts()
            return
        }

        setupPrivacyText()
        val passedMode = intent.getEnumExtra("loginMode", Mode.SIGNUP)
        val disableAutoLogin = intent.getBooleanExtra("disableAutoLogin", false)
        // This local mode shadows the field, which is set only when showMode reaches setMode.
        // Anything but LOGIN_USERNAME tries automatic login first, including the default SIGNUP
        // when the extra is missing.
        val mode = if (disableAutoLogin) Mode.LOGIN_USERNAME else passedMode
        if (mode == Mode.LOGIN_USERNAME)
            showSignupOrLogin(Mode.LOGIN_USERNAME)
        else retrieveStoredCredentials()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing connection if it is still held; after a disconnect, billingClient is
        // already null.
        billingClient?.endConnection()
    }
}
