/*
 * Runs a two-page phone verification flow: the first page takes a country prefix and a local
 * number, and the second takes a one-time code. The fragments' listener callbacks store the
 * trimmed prefix and number in fields and in the view model. onContinue checks them with
 * libphonenumber, moves the pager to the code page and asks the server for a code. onOtpRequested
 * checks the code against a server call chosen by VerifyType, which is read from the launching
 * intent, then finishes with a result; the campaign registry type feeds numbers from the intent
 * straight into onContinue.
 */
package com.renrino.phoner.numberVerification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.view.logEvent
import api.core.IdPrefix
import api.core.PhoneResult
import app.activity2.AppbarActivity
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity.VerifyType.*
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import app.ui.binding.CarouselBinding
import app.errors.ErrorHandler
import api.sim.ApiClients
import app.util.PhoneUtils
import util.showAlertResMessage
import util.showLoadingDialog
import app.verify.ui.NumberVerificationViewModel
import app.verify.ui.PhoneVerificationFragment
import app.verify.ui.VerifyFragment

class NumberVerificationActivity : AppbarActivity(),
    PhoneVerificationFragment.PhoneNumberListener,
    VerifyFragment.GetOtpListener {
    /**
     * Counts valid submissions. The first valid continue sets it to 1, which is also the index of
     * the code page, so it doubles as the pager position. Any later valid continue reaches 2 and
     * returns before sending another code.
     */
    private var verifyAttempts = 0

    private lateinit var binding: CarouselBinding

    /**
     * These three hold the pieces of the number being verified. fullNumber is rebuilt from
     * countryPrefix + localNumber on each continue and is later returned to the caller in the
     * "number" extra.
     */
    private var localNumber = ""
    private var countryPrefix = ""
    private var fullNumber = ""

    /**
     * Called by the phone entry fragment and by initPhoneNumber. The trimmed prefix is kept
     * locally for parsing and mirrored into the view model.
     */
    override fun onCountryPrefixChanged(countryPrefix: String) {
        this.countryPrefix = countryPrefix.trim()
        viewModel.setCountryPrefix(this.countryPrefix)
    }

    /**
     * Validates the entered number in two stages, first the country code alone and then the full
     * number. Only a valid number advances the pager and triggers a code request.
     */
    override fun onContinue() {
        val fail = Runnable { showInvalidNumber() }
        try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val prefix = countryPrefix
            prefix.substringAfter("+", "0")
            // Kotlin accepts a leading plus sign, so "+44" parses to 44. Anything non-numeric
            // becomes 0, which libphonenumber maps to the unknown region "ZZ" and is rejected
            // below.
            val countryCode = prefix.toIntOrNull() ?: 0
            val regionCode = phoneNumberUtil.getRegionCodeForCountryCode(countryCode)
            if (regionCode == "ZZ") {
                fail.run()
                return
            }
            fullNumber = countryPrefix + localNumber
            // The user's country is the default region, so a number without a leading "+" is read
            // as a national number of that country. A parse failure jumps to the catch and shows
            // the same invalid-number alert.
            val phoneNumber = phoneNumberUtil.parse(fullNumber, PhoneUtils.getUserCountry())
            if (!phoneNumberUtil.isValidNumber(phoneNumber)) {
                fail.run()
            } else {
                ++verifyAttempts
                if (verifyAttempts >= 2) {
                    // maximum attempts reached
                    return
                }
                // The user can't swipe, so this call is the only way the pager leaves the phone
                // entry page.
                binding.carousel.setCurrentItem(verifyAttempts, true)
                // valid number
                val eventName = viewModel.getPurposeLabel(verifyType)
                logEvent(analytics, "VerifyNumber$eventName")
                // Campaign registry sends its code to viewModel.number through a separate
                // endpoint. All other types register fullNumber as an endpoint.
                if (verifyType == VerifyType.CAMPAIGN_REGISTRY) {
                    this.requestCampaignCode(eventName)
                } else {
                    this.sendVerificationCode(eventName)
                }
            }
        } catch (e: NumberParseException) {
            fail.run()
        }
    }

    /**
     * Keeps the number without the prefix. onContinue joins it to the prefix, so the entered text
     * must not repeat the country code.
     */
    override fun onPhoneNumberChanged(phoneNumber: String) {
        localNumber = phoneNumber.trim()
        viewModel.setPhoneNumber(localNumber)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    /**
     * The binding and adapter must exist before handleCampaignRegistry runs, because that path
     * calls onContinue, which moves binding.carousel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CarouselBinding.bind(innerView)
        val adapter = PagerAdapter(this)
        binding.carousel.setAdapter(adapter)
        // Swiping is disabled so the code page can't be reached without a valid number.
        binding.carousel.setUserInputEnabled(false)

        when (verifyType) {
            CALL_FORWARD_USER, CALL_FORWARD_NUMBER -> setTitle(R.string.call_forwarding)
            VERIFY_NUMBER_FREE_NUMBER -> setTitle(R.string.verify_for_free_number)
            CAMPAIGN_REGISTRY -> setTitle(R.string.verify_for_security)
            else -> setTitle(R.string.verify_phone_number)
        }

        // The purpose is set before handleCampaignRegistry so the view model knows the flow before
        // any code is requested.
        viewModel.setPurpose(verifyType)
        handleCampaignRegistry()
    }

    override fun onSeeOtherOptions() {
        // Returns this custom result code instead of RESULT_OK, so the caller can tell that the
        // user chose another option and did not verify.
        setResult(21014)
        finish()
    }

    /**
     * For campaign registry, both numbers must come from the intent. If either is missing or
     * empty, the activity closes at once with no result set.
     */
    private fun handleCampaignRegistry() {
        if (verifyType == VerifyType.CAMPAIGN_REGISTRY) {
            val number = intent.getStringExtra("toReceiveOtpNumber") ?: ""
            val toRegister = intent.getStringExtra("toRegisterNumber") ?: ""
            if (number.length == 0 || toRegister.length == 0) {
                finish()
            } else {
                viewModel.number = toRegister
                // The number that receives the code goes through the normal prefix and number
                // path, while the number being registered is stored on the view model for the
                // campaign API calls.
                initPhoneNumber(number)
            }
        }
    }

    /**
     * Splits a full number into prefix and local part by parsing out its country code. For
     * example, "+447700900123" gives "+44", and dropping three characters leaves "7700900123". Any
     * parse error finishes the activity.
     */
    private fun initPhoneNumber(phoneNumber: String) {
        var countryCode = ""
        try {
            // first get country
            val parsePhone = PhoneNumberUtil.getInstance().parse(phoneNumber, PhoneUtils.getUserCountry())
            // set country and remaining number
            countryCode = "+" + parsePhone.countryCode
        } catch (t: Exception) {
            // error on parsing phone number, finish
            finish()
            return
        }
        onCountryPrefixChanged(countryCode)
        onPhoneNumberChanged(phoneNumber.drop(countryCode.length))
        // send code, like clicking continue
        fullNumber = countryPrefix + localNumber
        // Sends the code as if the user had pressed continue, which also moves the pager to the
        // code page.
        onContinue()
    }

    /**
     * Codes of the wrong length are ignored without a message, so the fragment can call this on
     * each edit. Each VerifyType group uses its own validation call. Failures dismiss the loading
     * dialog and show an error, and all groups except campaign registry also run onFail.
     */
    override fun onOtpRequested(otp: String, onFail: Runnable) {
        if (otp.length != viewModel.codeLength) return
        val loading = showLoadingDialog(this)

        val eventName = viewModel.getPurposeLabel(verifyType)
        logEvent(analytics, "SKEngageVerifyOTP$eventName")

        when (verifyType) {
            // Call forwarding returns the verified number to the caller on success.
            CALL_FORWARD_NUMBER, CALL_FORWARD_USER ->
                ApiClients.voiceApi.validateAuthCode(this, otp) {
                    if (it is PhoneResult.Failure) {
                        logEvent(analytics, "SKEngageVrfyOTPFailed$eventName")
                        loading.dismiss()
                        ErrorHandler.handleErrorSimple(this, it.error)
                        onFail.run()
                    } else {
                        logEvent(analytics, "SKEngageVrfyOTPSuccess$eventName")
                        loading.dismiss()
                        val intent = Intent()
                        intent.putExtra("number", fullNumber)
                        setResult(RESULT_OK, intent)
                        finish()
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    }
                }

            // These types finish without a number extra. When updateBeforeFinish is set, which
            // only the reward intent does, endpoints are refreshed before the activity closes.
            VERIFY_NUMBER_SUBS, VERIFY_NUMBER_FREE_NUMBER, REWARD ->
                ApiClients.voiceApi.validateAuthCodeBasic(this, otp) {
                    if (it is PhoneResult.Failure) {
                        logEvent(analytics, "SKEngageVrfyOTPFailed$eventName")
                        loading.dismiss()
                        ErrorHandler.handleErrorSimple(this, it.error)
                        onFail.run()
                    } else {
                        logEvent(analytics, "SKEngageVrfyOTPSuccess$eventName")
                        val completed: () -> Unit = {
                            loading.dismiss()
                            setResult(RESULT_OK)
                            finish()
                            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        }
                        if (updateBeforeFinish) {
                            ApiClients.endpointApi.getEndpoints(null) { completed() }
                        } else {
                            completed()
                        }
                    }
                }

            // The dialog is dismissed before the result is checked, so both outcomes close it. A
            // failure here uses the server error handler and doesn't call onFail.
            CAMPAIGN_REGISTRY -> {
                ApiClients.voiceApi.verifyCampaignOtp(
                    this,
                    viewModel.number,
                    otp
                ) {
                    loading.dismiss()

                    if (it is PhoneResult.Failure) {
                        ErrorHandler.handleServerError(this, it.error)
                    } else {
                        val intent = Intent()
                        intent.putExtra("number", fullNumber)
                        setResult(RESULT_OK, intent)
                        finish()
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    }
                }
            }

            // These types always refresh endpoints before finishing and return the verified
            // number.
            ATENDLC, IDENTITY_CHECK -> {
                ApiClients.voiceApi.validateAuthCodeWithType(this, otp) {
                    if (it is PhoneResult.Failure) {
                        loading.dismiss()
                        ErrorHandler.handleErrorSimple(this, it.error)
                        onFail.run()
                    } else {
                        val completed: () -> Unit = {
                            loading.dismiss()

                            val intent = Intent()
                            intent.putExtra("number", fullNumber)
                            setResult(RESULT_OK, intent)
                            finish()
                            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        }
                        ApiClients.endpointApi.getEndpoints(this) { completed() }
                    }
                }
            }
        }
    }

    /**
     * Page 0 is number entry and page 1 is code entry. getItemCount matches the two values
     * verifyAttempts can reach before the cap.
     */
    private inner class PagerAdapter(fa: BaseActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                1 -> VerifyFragment.create()
                else -> PhoneVerificationFragment.newInstance(verifyType, hideSeeOtherOptions)
            }
        }
    }

    private fun showInvalidNumber() {
        showAlertResMessage(this, R.string.invalid_number, null)
    }

    /**
     * The confirm flag is true only for the four listed types. The endpoint id is the endpoint
     * prefix followed by fullNumber, such as the prefix plus "+447700900123". Only failures are
     * handled: they log, show the error, then go back.
     */
    private fun sendVerificationCode(eventName: String) {
        val confirm = verifyType in listOf(
            VERIFY_NUMBER_SUBS, VERIFY_NUMBER_FREE_NUMBER, REWARD, IDENTITY_CHECK
        )
        ApiClients.endpointApi.addEndpoint(
            this, IdPrefix.ENDPOINT.prefix + fullNumber, confirm, null
        ) {
            if (it is PhoneResult.Failure) {
                logEvent(analytics, "VerifyNumberFailed$eventName")
                ErrorHandler.handleErrorWithCallback(
                    this,
                    null,
                    it.error,
                    Runnable { onBackPressed() }
                )
            }
        }
    }

    /**
     * A loading dialog covers the request. Rate-limit failures are dropped without logging or an
     * alert, and other failures are logged and shown.
     */
    private fun requestCampaignCode(eventName: String) {
        val loading = showLoadingDialog(this)
        ApiClients.voiceApi.sendCampaignOtp(this, viewModel.number) {
            loading.dismiss()
            if (it is PhoneResult.Failure) {
                if (it.error.errorName != "RATE_LIMIT_ERROR") {
                    logEvent(analytics, "VerifyNumberFailed$eventName")
                    ErrorHandler.handleServerError(this, it.error)
                }
            }
        }
    }

    /**
     * The constant's name travels in the "numberVerify" extra and is read back with valueOf, so
     * renaming a constant breaks intents built with the old name.
     */
    enum class VerifyType {
        ATENDLC,
        CALL_FORWARD_USER,
        CALL_FORWARD_NUMBER,
        CAMPAIGN_REGISTRY,
        IDENTITY_CHECK,
        REWARD,
        VERIFY_NUMBER_FREE_NUMBER,
        VERIFY_NUMBER_SUBS
    }

    /**
     * Absent unless the free number intent was used, and false by default.
     */
    private val hideSeeOtherOptions: Boolean by lazy { intent.getBooleanExtra("hideSeeOtherOptions", false) }
    /**
     * With no extra, the type defaults to VERIFY_NUMBER_SUBS. An unknown name makes valueOf throw
     * when the type is first read, in onCreate.
     */
    private val verifyType: VerifyType by lazy {
        intent.getStringExtra("numberVerify").let {
            if (it != null) VerifyType.valueOf(it) else VERIFY_NUMBER_SUBS
        }
    }
    /**
     * Only the reward intent sets this, and only the VERIFY_NUMBER_SUBS, VERIFY_NUMBER_FREE_NUMBER
     * and REWARD branch reads it.
     */
    private val updateBeforeFinish: Boolean by lazy { intent.getBooleanExtra("updateBeforeFinish", false) }
    private val viewModel: NumberVerificationViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_number_verification

    companion object {
        /**
         * Both Java-facing entry points delegate, to the reward flow and to the free number flow
         * respectively.
         */
        @JvmStatic
        fun intentFor(context: Context): Intent = createRewardIntent(context)

        @JvmStatic
        fun intentForOptions(context: Context, hideOptions: Boolean): Intent =
            createFreeNumberIntent(context, hideOptions)

        fun createSubsIntent(packageContext: Context, @StyleRes theme: Int = 0): Intent = createIntent(packageContext, VERIFY_NUMBER_SUBS, theme = theme)
        fun createFreeNumberIntent(
            packageContext: Context,
            hideSeeOtherOptions: Boolean = false,
            @StyleRes theme: Int = 0
        ): Intent = createIntent(
            packageContext,
            VERIFY_NUMBER_FREE_NUMBER,
            hideSeeOtherOptions,
            theme,
            true
        )

        fun createRewardIntent(packageContext: Context, @StyleRes theme: Int = 0): Intent = createIntent(packageContext, REWARD, updateBeforeFinish = true, theme = theme)
        fun createIdentityCheckIntent(packageContext: Context, @StyleRes theme: Int = 0): Intent = createIntent(packageContext, IDENTITY_CHECK, theme = theme)
        fun createAtEndIntent(packageContext: Context, @StyleRes theme: Int = 0): Intent = createIntent(packageContext, ATENDLC, theme = theme)
        fun createCallForwardUserIntent(packageContext: Context, @StyleRes theme: Int = 0): Intent = createIntent(packageContext, CALL_FORWARD_USER, theme = theme)
        fun createCallForwardNumberIntent(packageContext: Context, @StyleRes theme: Int): Intent = createIntent(packageContext, CALL_FORWARD_NUMBER, theme = theme)
        /**
         * Both numbers must be non-empty, or the activity finishes in onCreate.
         */
        fun createCampaignRegistryIntent(packageContext: Context, toReceiveOtpNumber: String, toRegisterNumber: String): Intent =
            createIntent(packageContext, CAMPAIGN_REGISTRY).apply {
                putExtra("toReceiveOtpNumber", toReceiveOtpNumber)
                putExtra("toRegisterNumber", toRegisterNumber)
            }

        /**
         * Adds optional extras only when they differ from their defaults: a theme of 0 and a false
         * updateBeforeFinish are left out, and a null hideSeeOtherOptions is left out.
         */
        private fun createIntent(
            packageContext: Context,
            verifyType: VerifyType,
            hideSeeOtherOptions: Boolean? = null,
            @StyleRes theme: Int = 0,
            updateBeforeFinish: Boolean = false
        ): Intent {
            return Intent(packageContext, NumberVerificationActivity::class.java).apply {
                    putExtra("numberVerify", verifyType.name)
                    // only the free number flow carries this extra
                    if (hideSeeOtherOptions != null) {
                        putExtra("hideSeeOtherOptions", hideSeeOtherOptions)
                    }
                    if (updateBeforeFinish) {
                        putExtra("updateBeforeFinish", true)
                    }
                    if (theme != 0) {
                        putExtra("theme", theme)
                    }
                }
        }
    }
}
