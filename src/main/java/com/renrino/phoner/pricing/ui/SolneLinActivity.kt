/*
 * Shows a price-rate list screen: it reads stored price info, fills a RatesAdapter from it and
 * asks the view model to fetch prices. Two buttons flip a view-model flag. Observers on four
 * view-model LiveData streams drive a loading bar, an error alert that closes the screen, a list
 * animation, and adapter refreshes that also recolour the two tabs. Picking a country returns its
 * dialing and country codes to the caller as a RESULT_OK intent. The intent from createIntent can
 * carry a flag that makes back navigation open BuyCreditsActivity.
 */
package com.renrino.phoner.pricing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.view.runLayoutAnimation
import app.activity2.AppbarActivity
import listeners.CountrySelectCallback
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.textvault.R
import app.ui2.ListDividerDecoration
import app.prefs.PrefsRegistry
import pricing.ui.SolneLinViewModel
import pricing.ui.RatesAdapter
import app.solnelin.SolneLinUiState
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.util.ColorUtils
import app.util.PhoneUtils
import util.showAlertResMessage
import app.ui.binding.PriceRatesBinding

class SolneLinActivity : AppbarActivity(), CountrySelectCallback {
    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes within
     * the activity's scope.
     */
    private val viewModel: SolneLinViewModel by viewModels()
    private lateinit var binding: PriceRatesBinding
    /**
     * Null until setupRecyclerView runs; the rates observer uses safe calls, so an emission before
     * that point would be skipped.
     */
    private var adapter: RatesAdapter? = null

    /**
     * Resolved lazily on first use in applyPricingState, once the activity has a context.
     */
    private val primaryTextColor: Int by lazy { ContextCompat.getColor(this, R.color.primary_text) }
    private val whiteColor: Int by lazy { ContextCompat.getColor(this, R.color.white) }
    private val accentColor: Int by lazy { ColorUtils.getAccentColor(this) }

    override fun getLayoutId(): Int = R.layout.activity_international_rates

    private fun setupRecyclerView() {
        with(binding.priceRecyclerView) {
            val listDecoration =
                ListDividerDecoration(
                    context,
                    1,
                    PhoneUtils.getDimension(R.dimen.large_padding).toInt(),
                    true
                )
            setHasFixedSize(true)
            addItemDecoration(listDecoration)
            // With no item animator, full refreshes from notifyDataSetChanged redraw without
            // per-item animations.
            itemAnimator = null
        }

        val priceInfo = PrefsRegistry.appPreferences.priceInfo
        // True when either the stored voice or text price info names a country; both empty gives
        // false.
        val isEnabled = priceInfo.voice.country.isNotEmpty() || priceInfo.text.country.isNotEmpty()

        // With no stored country, the enabled flag is set and the list is made fully transparent.
        if (!isEnabled) {
            viewModel.setEnabled(true)
            binding.priceRecyclerView.alpha = 0.0f
        }

        // The first list comes from the stored info, so the adapter has content before fetchPrices
        // is called.
        val priceItems = viewModel.buildPriceList(priceInfo)
        val ratesUiState = SolneLinUiState(priceItems)

        adapter = RatesAdapter(ratesUiState, this)
        binding.priceRecyclerView.adapter = adapter
        // The stored-country check doubles as the starting page flag, so an empty stored state
        // passes false.
        viewModel.fetchPrices(activity = this, isOnVoicePage = isEnabled)
    }

    private fun bindClickListeners() {
        binding.voiceButton.setOnClickListener { onFilterOnClicked() }
        binding.textButton.setOnClickListener { onFilterOffClicked() }
    }

    private fun onFilterOnClicked() {
        viewModel.setShowFavorites(true)
    }

    private fun onFilterOffClicked() {
        viewModel.setShowFavorites(false)
    }

    private fun observeViewModel() {
        // True shows the loading bar, false hides it.
        viewModel.getEnabledLiveData().observe(this) { if (it) showLoadingBar() else hideLoadingBar() }
        viewModel.getLoadingLiveData().observe(this) {
            // A true value shows the pricing error alert, and dismissing it finishes the activity.
            if (it) showAlertResMessage(this, R.string.error_getting_pricing) { finish() }
        }
        viewModel.getSpinnerLiveData().observe(this) {
            if (it) runLayoutAnimation(binding.priceRecyclerView)
        }
        viewModel.getRatesLiveData().observe(this) {
            // The whole state is replaced and every row rebound; then the tabs are recoloured from
            // the state's page flag.
            adapter?.uiState = it
            adapter?.notifyDataSetChanged()
            applyPricingState(it.isOnVoicePage)
        }
    }

    override fun onCountrySelected(vararg params: String) {
        // Needs the dialing code at index 0 and the country code at index 1; with fewer arguments
        // nothing is logged or returned, and extra arguments are ignored.
        if (params.size < 2) return

        Analytics.logEvent(AnalyticsEvent.CALL_RATES_COUNTRY_TAP, Analytics.buildNumberProperties())

        val dialingCode = params[0]
        val countryCode = params[1]

        val result = Intent().apply {
            putExtra("DialingCode", dialingCode)
            putExtra("CountryCode", countryCode)
        }

        // The result is set before finish so the caller receives both codes.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the normal back handling; a missing extra counts as false, so nothing extra
        // opens.
        if (intent.getBooleanExtra(KEY_SHOW_BUY_CREDITS_ON_CLOSE, false)) {
            startActivity(BuyCreditsActivity.createIntentWithExchangeFlag(this, true))
        }
    }

    // Highlights the voice tab when showVoice is true, otherwise the text tab.
    private fun applyPricingState(showVoice: Boolean) {
        binding.priceDesc.setText(R.string.price_desc)

        binding.voiceButton.setCardBackgroundColor(if (showVoice) accentColor else Color.TRANSPARENT)
        binding.voiceRates.setTextColor(if (showVoice) whiteColor else primaryTextColor)
        binding.textButton.setCardBackgroundColor(if (showVoice) Color.TRANSPARENT else accentColor)
        binding.textRates.setTextColor(if (showVoice) primaryTextColor else whiteColor)
    }

    /**
     * The binding must exist before setup; setupRecyclerView creates the adapter before the
     * observers attach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PriceRatesBinding.bind(innerView)

        analytics.logEvent("SolneLinShown", null)

        bindClickListeners()
        setupRecyclerView()
        observeViewModel()
    }

    companion object {
        /**
         * Shared by createIntent, which writes the flag, and onBackPressed, which reads it.
         */
        private const val KEY_SHOW_BUY_CREDITS_ON_CLOSE = "showBuyCreditsOnClose"

        fun createIntent(packageContext: Context, showBuyCreditsOnClose: Boolean): Intent {
            return Intent(packageContext, SolneLinActivity::class.java).apply {
                putExtra(KEY_SHOW_BUY_CREDITS_ON_CLOSE, showBuyCreditsOnClose)
            }
        }
    }
}
