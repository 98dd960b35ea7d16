/*
 * Builds the data-plan screen from intent extras: the lazy properties read a product, a user's
 * plan, a region and a country index, and onCreate fills the text views and picks which controls
 * to show from whichever of these are present. Each server call shows the loading bar and sends
 * failures to onError, which hides it and reports the error. A successful top-up or auto-renew
 * change, and a checkout that returns RESULT_OK, lead to refreshAndFinish, which reloads the SIMs
 * before closing the screen.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import api.core.ApiException
import api.core.isTrueString
import api.core.toLongOrZero
import api.sim.ApiClients
import app.activity2.AppbarActivity
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.setVisible
import app.prefs.PrefsRegistry
import app.util.AppUtils
import app.util.formatFileSize
import app.util.formatPrice
import app.util.formatShortDate
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phoner.web.ui.WebCheckoutWebViewerActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.SubscriptionResponse
import com.renrino.textvault.R

/**
 * A data plan's details. For a product (forPlan) the purchase button creates the subscription and
 * pays through the web checkout; for one of the user's plans (forSimPlan) it tops the plan up, and
 * the auto-renew switch and renewal history are offered. A completed purchase, top-up or change
 * refreshes the SIMs and ends the screen with RESULT_OK.
 */
class DataPlanDetailsActivity : AppbarActivity() {

    /**
     * Null when the screen was opened through forPlan.
     */
    private val simPlan: SimPlan? by lazy { intent.getParcelableExtra<SimPlan>(SIM_PLAN) }

    /**
     * Falls back to looking up the stored product by the plan's subscription id, so it stays null
     * when neither the extra nor that lookup yields a product.
     */
    private val product: PhonerProduct? by lazy {
        intent.getParcelableExtra<PhonerProduct>(DATA_PLAN)
            ?: simPlan?.let { PrefsRegistry.phonerPreferences.findProductBySubscriptionId(it.subscriptionId) }
    }

    private val region by lazy { intent.getStringExtra(DATA_PLAN_REGION).orEmpty() }

    /**
     * Stays -1 when absent, as with forSimPlan, and is passed as-is to getDestinationsText.
     */
    private val countryIndex by lazy { intent.getIntExtra(COUNTRY_INDEX, -1) }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCheckoutResult(it) }

    override fun getLayoutId(): Int = R.layout.activity_data_plan_details

    override fun hasThemeExtra(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Local copies of the lazy values allow the null checks below to smart-cast them.
        val product = product
        val simPlan = simPlan
        // Neither a product nor a known plan: nothing to show.
        if (product == null && simPlan == null) {
            finish()
            return
        }

        // A product's non-empty country name wins, then the region extra, then the plan's name.
        // For example, a product with countryName "" and region "Europe" gives "Europe", and with
        // no product and no region the plan name is used.
        val title = product?.countryName?.ifEmpty { null } ?: region.ifEmpty { simPlan?.planName.orEmpty() }
        setTitle(title)
        findViewById<TextView>(R.id.regionText).text = title
        val coverage = findViewById<TextView>(R.id.coverageText)
        if (product != null) {
            coverage.text = product.getDestinationsText(this, countryIndex)
            // Only a multi-country product gets a tappable coverage line that opens the
            // supported-country list.
            if (product.countryCodes.size > 1) {
                coverage.setOnClickListener {
                    startActivity(DataPlanSupportedCountryActivity.createIntent(this, product.countryCodes.toTypedArray()))
                }
            }
            findViewById<TextView>(R.id.durationText).text = product.formatPeriod(this, false)
            findViewById<TextView>(R.id.priceText).text = formatPrice(product.product.price, product.product.currency)
        } else {
            coverage.hide()
        }
        // The plan's initial balance takes precedence; otherwise the product's dataAmount string
        // is converted with toLongOrZero.
        val dataBytes = simPlan?.initialBalance ?: product?.product?.dataAmount.toLongOrZero()
        findViewById<TextView>(R.id.dataAmountText).text = formatFileSize(dataBytes)

        val validity = findViewById<TextView>(R.id.validityText)
        val autoRenew = findViewById<CompoundButton>(R.id.autoRenewSwitch)
        val history = findViewById<Button>(R.id.historyButton)
        val purchase = findViewById<Button>(R.id.purchaseButton)
        // Expiry, auto-renew and history only apply to a plan the user already holds.
        validity.setVisible(simPlan != null)
        autoRenew.setVisible(simPlan != null)
        history.setVisible(simPlan != null)
        if (simPlan != null) {
            validity.text = getString(R.string.expires_on_date, formatShortDate(simPlan.expiryTimestamp))
            autoRenew.isChecked = simPlan.isAutoRenew
            // The listener is attached after isChecked is set, so showing the current state does
            // not trigger a server call.
            autoRenew.setOnCheckedChangeListener { _, checked -> changeAutoRenewal(simPlan, checked) }
            history.setOnClickListener {
                startActivity(DataPlanRenewalHistoryActivity.createIntent(this, simPlan.subscriptionId))
            }
            // For an owned plan the same button renews, and its click goes to topUp.
            purchase.setText(R.string.renew)
        }
        // A plan whose product is unknown can't be bought again.
        purchase.setVisible(product != null)
        // The button is visible only when product is non-null, which the product!! calls depend
        // on; an owned plan is topped up, anything else is purchased.
        purchase.setOnClickListener { if (simPlan != null) topUp(product!!) else purchase(product!!) }
    }

    private fun purchase(product: PhonerProduct) {
        showLoadingBar()
        // The product's string flag decides both the negated argument to createSubscription and
        // the subscription flag passed to the checkout.
        val isSubscription = product.product.isSubscription.isTrueString()
        // On success the response is wrapped as a SubscriptionResponse, and its client secret and
        // customer id open the web checkout along with formatted size, destinations, price and
        // period; the checkout's outcome arrives in onCheckoutResult.
        ApiClients.simPlanApi.createSubscription(
            this, AppUtils.getDeviceId(contentResolver), product.product.id, "", !isSubscription,
            listener = { data: PhonerObject ->
                hideLoadingBar()
                val subscription = SubscriptionResponse(data)
                checkoutLauncher.launch(
                    WebCheckoutWebViewerActivity.createIntent(
                        this, subscription.platformClientSecret, subscription.platformCustomerId,
                        product.product.id, formatFileSize(product.product.dataAmount.toLongOrZero()),
                        product.getDestinationsText(this, countryIndex).toString(),
                        formatPrice(product.product.price, product.product.currency), product.countryName,
                        product.product.currency, product.formatPeriod(this, false), isSubscription
                    )
                )
            },
            errorListener = ::onError
        )
    }

    /**
     * On success the screen refreshes the SIMs and closes, with no checkout step.
     */
    private fun topUp(product: PhonerProduct) {
        showLoadingBar()
        ApiClients.simPlanApi.manualTopUpDataPlanSubscription(
            this, AppUtils.getDeviceId(contentResolver), product.product.id, true,
            listener = { _: PhonerObject -> refreshAndFinish() },
            errorListener = ::onError
        )
    }

    /**
     * A successful change also closes the screen, so the caller sees RESULT_OK after toggling the
     * switch.
     */
    private fun changeAutoRenewal(simPlan: SimPlan, autoRenew: Boolean) {
        showLoadingBar()
        ApiClients.simPlanApi.changeSubscriptionAutoRenewal(
            this, AppUtils.getDeviceId(contentResolver), simPlan.subscriptionId, autoRenew,
            listener = { _: PhonerObject -> refreshAndFinish() },
            errorListener = ::onError
        )
    }

    /**
     * Any result other than RESULT_OK leaves the screen open with nothing shown.
     */
    private fun onCheckoutResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) refreshAndFinish()
    }

    /**
     * The loading bar is shown again because the SIM fetch is a separate call; only after it
     * succeeds does the screen set RESULT_OK and finish, and on failure it stays open through
     * onError.
     */
    private fun refreshAndFinish() {
        showLoadingBar()
        ErrorHandler.productSimsApi.fetchSims(this, {
            hideLoadingBar()
            setResult(RESULT_OK)
            finish()
        }, ::onError)
    }

    /**
     * The shared failure path for every call on this screen.
     */
    private fun onError(error: ApiException) {
        hideLoadingBar()
        ErrorHandler.handleErrorSimple(this, error)
    }

    companion object {
        private const val DATA_PLAN = "dataPlan"
        private const val SIM_PLAN = "simPlan"
        private const val DATA_PLAN_REGION = "dataPlanRegion"
        private const val COUNTRY_INDEX = "countryIndex"

        /**
         * Opens the screen for a product to buy, with the region and country index used in its
         * title and destinations.
         */
        fun forPlan(context: Context, product: PhonerProduct, region: String, countryIndex: Int): Intent {
            return Intent(context, DataPlanDetailsActivity::class.java)
                .putExtra(DATA_PLAN, product)
                .putExtra(DATA_PLAN_REGION, region)
                .putExtra(COUNTRY_INDEX, countryIndex)
        }

        /**
         * Only the plan is passed, and its product is then looked up from stored preferences.
         */
        fun forSimPlan(context: Context, simPlan: SimPlan): Intent {
            return Intent(context, DataPlanDetailsActivity::class.java).putExtra(SIM_PLAN, simPlan)
        }
    }
}
