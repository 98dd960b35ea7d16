/*
 * Runs the onboarding number-selection flow by swapping fragments in one container and launching
 * purchase screens for the chosen number. The first fragment is a carousel when requested;
 * otherwise it is area-code search for a US default region, or a choice screen for other regions.
 * Later steps are pushed on the back stack, so Back walks them in reverse. Fragment callbacks
 * arrive through the listener interfaces, and the NumberSearchViewModel supplies the region, query
 * and selected feature they need. Every purchase screen is started through numberLauncher, whose
 * result decides whether onboarding ends, and a confirmed skip ends it with result code 21015.
 */
package com.renrino.phoner.onboarding.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import api.core.ClientPreferences
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.errors.ErrorHandler
import app.numbersearch.AreaCodeFragment
import app.numbersearch.ChoiceFragment
import app.numbersearch.NumberSearchViewModel
import app.numbersearch.OnboardingStartFragment
import app.numbersearch.SuggestedNumbersFragment
import app.ui.binding.OnboardingBinding
import util.showAlertDialog
import util.showOnboardingSkipDialog
import app.view.logEvent
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickNumber
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response
import com.renrino.textvault.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class OnboardingActivity : BaseActivity(), OnboardingStartFragment.OnboardingStartListener,
    AreaCodeFragment.AreaCodeListener,
    ChoiceFragment.ChoiceListener, SuggestedNumbersFragment.SuggestedNumbersListener {

    private lateinit var binding: OnboardingBinding

    /**
     * Activity-scoped, so it outlives configuration changes; its query, region and selectedFeature
     * are read when building purchase intents.
     */
    private val viewModel: NumberSearchViewModel by viewModels()

    /**
     * Holds the last selection screen name; only showNumberSelectionStep sets it, just before
     * logging it.
     */
    private var screenName = ""

    /**
     * Also decides, in onBackPressed, whether leaving from the first screen sets result 21012.
     */
    private var showCarousel = false

    /**
     * Registered while the activity is constructed, as the result API requires. A result carrying
     * a purchased number is forwarded to the caller as RESULT_OK with the same data.
     */
    private val numberLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        data?.getStringExtra(EXTRA_PURCHASED_NUMBER)?.let {
            logEvent(Firebase.analytics, SCREEN_NAME_PURCHASE_SUCCESS)
            setResult(RESULT_OK, result.data)
            finish()
        }
        // Checked on every return, not only on success. A purchase screen that marks onboarding
        // completed, as NumberPurchaseBaseActivity's finish paths do, therefore also ends this
        // flow. On that path no result is set here, so the caller gets the default cancelled
        // result.
        if (ClientPreferences.isOnboardingCompleted) finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_START_SHOWN)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showCarousel = intent.getBooleanExtra(EXTRA_SHOW_CAROUSEL, false)
        // On recreation the fragment manager restores the current fragment and back stack, so
        // adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = when {
                showCarousel -> OnboardingStartFragment.create()
                // Example: with showCarousel false and isDefaultRegionUs true, AreaCodeFragment is
                // shown. With showCarousel true the carousel comes first, and onStartContinue
                // later picks between the two.
                viewModel.isDefaultRegionUs -> AreaCodeFragment.create()
                else -> ChoiceFragment.newInstance()
            }
            supportFragmentManager.commit {
                add(R.id.activityOnboardingContainer, fragment)
            }
        }

        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.failure.observe(this) { error ->
            ErrorHandler.handleErrorSimple(this, error)
        }
        // Each true emission logs the query as the area code and pushes a new
        // SuggestedNumbersFragment; false is ignored.
        viewModel.hasNumbers.observe(this) { hasNumbers ->
            if (hasNumbers) {
                Analytics.logEvent(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_AVAILABLE,
                    mapOf("areaCode" to viewModel.query))
                showSuggestedNumbers()
            }
        }
    }

    /**
     * Reached from the carousel's continue. It makes the same choice as the first-fragment logic
     * but pushes onto the back stack, so Back returns to the carousel.
     */
    private fun showNumberSelectionStep() {
        if (viewModel.isDefaultRegionUs) {
            screenName = SCREEN_NAME_US_SELECTION
            showUsNumberSelection()
        } else {
            screenName = SCREEN_NAME_OTHER_SELECTION
            showOtherNumberSelection()
        }
        logEvent(Firebase.analytics, screenName)
    }


    private fun showSuggestedNumbers() {
        val fragment = SuggestedNumbersFragment.create()
        supportFragmentManager.commit {
            replace(R.id.activityOnboardingContainer, fragment)
            addToBackStack(null)
        }
    }

    private fun showOtherNumberSelection() {
        val fragment = ChoiceFragment.newInstance()
        supportFragmentManager.commit {
            replace(R.id.activityOnboardingContainer, fragment)
            addToBackStack(null)
        }
    }

    private fun showUsNumberSelection() {
        val fragment = AreaCodeFragment.create()
        supportFragmentManager.commit {
            replace(R.id.activityOnboardingContainer, fragment)
            addToBackStack(null)
        }
    }

    override fun onStartContinue() = showNumberSelectionStep()

    override fun onPrimaryChoice() = launchCountryPicker()

    override fun onSecondaryChoice() = confirmSkip()

    override fun onSeeCountries() = launchCountryPicker()

    override fun onBackRequested() = onBackPressed()

    override fun onBack() = onBackPressed()

    override fun onNumberSelected(number: PhoneNumbersInfo2Response.Number) {
        logEvent(Firebase.analytics, SCREEN_NAME_NUMBER_SELECTED)
        val feature = viewModel.selectedFeature
        // Without a selectedFeature no purchase intent can be built, so a generic error dialog is
        // shown and nothing launches.
        if (feature == null) {

            val error = getString(R.string.error_generic)
            showAlertDialog(this, error, positiveRunnable = null)
            return
        }
        Analytics.logEvent(
            AnalyticsEvent.BUY_NUMBER_ENTRY_TAP,
            mapOf("source" to "onboarding"),
        )
        // The country is fixed to "US" here, whatever viewModel.region holds.
        val creator = CreateNumberStorePage.createPurchaseIntent(
            this, "US", number, feature,
        ).putExtra("showActivationTasksAfterPurchase", true)
        numberLauncher.launch(creator)
    }

    override fun onSeeAllRequested() {
        logEvent(Firebase.analytics, SCREEN_NAME_SEE_ALL_TAP)
        val feature = viewModel.selectedFeature
        if (feature == null) {

            val error = getString(R.string.error_generic)
            showAlertDialog(this, error, positiveRunnable = null)
            return
        }
        val intent = Intent(this, CreateNumberPickNumber::class.java).apply {
            putExtra("countryCode", viewModel.region)
            putExtra("areaCode", viewModel.query)
            putExtra("numberType", feature.numberType)
            // Every launch from this activity adds "showActivationTasksAfterPurchase" set to true.
            putExtra("showActivationTasksAfterPurchase", true)

        }
        numberLauncher.launch(intent)
        slideForward()
    }

    override fun onSkip() {
        logEvent(Firebase.analytics, SCREEN_NAME_SKIP_TAP)
        // The two analytics events record whether the user backed out of the skip or confirmed it.
        // Confirming also ends onboarding with the skip result.
        confirmSkip(
            onCancel = { Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SKIP_BACK_TAP) },
            onConfirm = { Analytics.logEventWithoutProperties(AnalyticsEvent.ONBOARDING_AREA_CODE_INPUT_SKIP_CONTINUE_TAP) },
        )
    }

    override fun onChooseState() {
        // Opens the country picker preset to viewModel.region, and its result comes back through
        // numberLauncher like the others.
        val checkCountry = CreateNumberPickCountry.createCountryIntent(this,
            viewModel.region,
            false,
            false)
        checkCountry.putExtra("showActivationTasksAfterPurchase", true)
        numberLauncher.launch(checkCountry)
        slideForward()
    }

    private fun launchCountryPicker() {
        Analytics.logEvent(
            AnalyticsEvent.BUY_NUMBER_ENTRY_TAP,
            mapOf("source" to "onboarding"),
        )
        val intent = CreateNumberPickCountry.createIntent(this)
        intent.putExtra("showActivationTasksAfterPurchase", true)
        numberLauncher.launch(intent)
        slideForward()
    }

    private fun confirmSkip(onCancel: () -> Unit = {}, onConfirm: () -> Unit = {}) {
        // Both callbacks default to no-ops. On confirm, the caller's callback runs before
        // finishWithSkip, so its event is logged before the activity closes.
        showOnboardingSkipDialog(this, { onCancel() }, { onConfirm(); finishWithSkip() })
    }

    private fun finishWithSkip() {
        setResult(RESULT_SKIP_ONBOARDING)
        finish()
    }


    override fun onBackPressed() {
        // With an empty back stack, super.onBackPressed finishes the activity, so this is where
        // the carousel result 21012 is set and the backward slide plays. With entries on the
        // stack, it only pops the last pushed fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (showCarousel) setResult(21012)
            slideBackward()
        }
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_SHOW_CAROUSEL = "showOnboardingCarousel"
        fun createIntent(packageContext: Context, showOnboardingCarousel: Boolean): Intent =
            Intent(packageContext, OnboardingActivity::class.java).apply {
                putExtra(EXTRA_SHOW_CAROUSEL, showOnboardingCarousel)
            }
    }
}

/**
 * The same string NumberPurchaseBaseActivity.finishWithSuccess puts the purchased number under;
 * numberLauncher treats its presence as a completed purchase.
 */
internal const val EXTRA_PURCHASED_NUMBER = "numberPurchasedSuccess"
/**
 * Result code for a confirmed skip, distinct from the 21012 used by the purchase screens and by
 * the carousel back exit.
 */
internal const val RESULT_SKIP_ONBOARDING = 21015

/**
 * Screen names passed to logEvent with the Firebase analytics instance.
 */
private const val SCREEN_NAME_NUMBER_SELECTED = "OnboardingNumberSelected"
private const val SCREEN_NAME_PURCHASE_SUCCESS = "OnboardingNumberPurchaseSuccess"
private const val SCREEN_NAME_SEE_ALL_TAP = "OnboardingMoreCountriesNumbersTap"
private const val SCREEN_NAME_SKIP_TAP = "OnboardingNumberSelectionSkipTap"
private const val SCREEN_NAME_US_SELECTION = "OnboardingNumberSelectionUSShown"
private const val SCREEN_NAME_OTHER_SELECTION = "OnboardingNumberSelectionOtherShown"
