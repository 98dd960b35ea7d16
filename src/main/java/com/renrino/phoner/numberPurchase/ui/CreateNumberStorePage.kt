/*
 * Sells a phone number to the user: it first offers a subscription, and if that is off or fails it
 * sells one-time Google Play in-app products. onCreate calls handleSubscriptionState, which either
 * opens the subscription screen or falls back to onSecondaryResult. That method fetches server
 * products, connects billing, asks Play for details on the number products and lists the priced
 * ones. A tap reaches onCountrySelected, which launches the billing flow. onPurchasesUpdated and
 * queryOwnedPurchases pass purchases to consumePurchase, which consumes each one, sends the
 * receipt to the server, then asks for permissions or finishes. subscriptionState is saved and
 * restored so a recreated activity does not offer the subscription again.
 */
package com.renrino.phoner.numberPurchase.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.activity.RemoteConfig
import app.activity.SubsHelper
import app.errors.ErrorHandler
import app.extensions.firstPart
import app.extensions.isExpired
import app.model.BuyCreditsItem
import app.model.CreditsListItem
import app.model.IapPackage
import app.prefs.PrefsRegistry
import app.ui.PurchaseAdapter
import app.ui.binding.HeaderBinding
import app.util.PhoneUtils
import app.util.RepeatingTask
import util.showAlertResMessage
import util.showLoadingDialog
import util.showPendingPurchaseDialog
import api.core.ApiException
import api.core.ClientPreferences
import api.core.TryState
import api.core.toBoolean
import api.sim.ApiClients
import app.view.logEvent
import listeners.CountrySelectCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renrino.phoner.subscription.ui.RenlaNixActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.PackagesResponse
import com.renrino.textvault.R

/**
 * Loads IAP products for the create number flow. Fetches Google Play product details for the product IDs
 * returned by the server, shows them as a purchase list, consumes the purchase and verifies it with the server,
 * then proceeds to permissions or finishes.
 */
class CreateNumberStorePage : NumberPurchaseBaseActivity(), CountrySelectCallback, com.android.billingclient.api.PurchasesUpdatedListener {
    /**
     * Set on the first billing-ready callback so a reconnect, which reruns the same onReady, does
     * not query details and owned purchases again or add duplicate entries to productDetails.
     */
    private var productsRequested=false
    /**
     * Set to true when the subscription offer is bypassed, either because the remote flag is off
     * or because the subscription fetch failed.
     */
    private var subscriptionSkipped=false
    /**
     * Replaced by every startBillingConnection call, including reconnect retries. While it is
     * null, consumePurchase, queryOwnedPurchases and onCountrySelected return without acting.
     */
    private var billingClient: BillingClient? = null
    /**
     * Play product details, appended by onProductDetailsReady. onCountrySelected looks up the
     * chosen productId here.
     */
    private val productDetails = ArrayList<ProductDetails>()
    private var adapter: PurchaseAdapter?=null

    /**
     * Builds a client that reports purchase updates to this activity and allows pending purchases.
     * onReady runs only when setup returns OK; other setup results do nothing. A disconnect
     * schedules another call with the same onReady through RepeatingTask on the main looper. The
     * isDestroyed check ends that retry chain once the activity is gone.
     */
    private fun startBillingConnection(onReady: () -> Unit) {
        if (isDestroyed) return
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onReady()
            }

            override fun onBillingServiceDisconnected() {
                val handler = Handler(Looper.getMainLooper())
                RepeatingTask(handler, 2.0, false) { startBillingConnection(onReady = onReady) }.start()
            }

        })
    }

    /**
     * Does nothing when the user is logged out or there is no client. A pending purchase shows the
     * pending dialog instead of being consumed. The original JSON and signature are read before
     * consumeAsync so the server can verify the receipt after consumption succeeds.
     */
    private fun consumePurchase(purchase: com.android.billingclient.api.Purchase, animate: Boolean) {
        if (!(ClientPreferences.isLoggedIn)) return
        if (billingClient == null) return
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            showPendingPurchaseDialog(this)
            return
        }
        val purchaseData = purchase.originalJson
        val purchaseSignature = purchase.signature
        val res = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        var pd: Dialog? = null
        // The loading dialog is only shown on a live activity; pd1 is a fixed val copy that both
        // server callbacks capture and dismiss.
        if (!isDestroyed && !this.isFinishing) pd = showLoadingDialog(this)
        val pd1 = pd
        billingClient?.consumeAsync(res) { billingResult: BillingResult, _: String ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Runs only when consumption returns OK, so the server receives only consumed
                // purchases, together with the number details held by the base activity.
                ApiClients.purchaseApi.addReceipt(
                    this,
                    purchaseData,
                    purchaseSignature,
                    numberToPurchase,
                    numberType,
                    addressId,
                    bundleId,
                    false,
                    true,
                    { _: PhonerObject ->
                        pd1?.dismiss()
                        // The purchase flag is stored before the alert, so it is set even if the
                        // user leaves without dismissing the alert.
                        PrefsRegistry.purchasePreferences.setNumberPurchased(true)
                        showAlertResMessage(
                            this,
                            if (renewing) R.string.number_extended else R.string.number_purchased_notification
                        ) {
                            // Runs after the alert is dismissed: it either grants permissions or
                            // ends the activity with a success result.
                            if (isPurchaseAllowed()) {
                                launchGrantPermissions(50000)
                            } else finishWithSuccess()
                        }
                    },
                    { error: ApiException ->
                        pd1?.dismiss()
                        ErrorHandler.handleErrorSimple(this, error)
                    },
                )
            }
        }
    }

    /**
     * Shows the loading bar and leaves it visible on success; onProductDetailsReady or the
     * subscription callbacks hide it later. On error it hides the bar and reports the error
     * against the number. Both callbacks are dropped once the activity is destroyed.
     */
    private fun fetchProducts(forceRefresh: Boolean, onDone: (List<com.renrino.phonerengine.responses.ProductsResponse.Product>) -> Unit) {
        showLoadingBar()
        ApiClients.purchaseApi.getSubscriptionProducts(
            this,
            forceRefresh,
            numberToPurchase,
            numberType,
            { response ->
                if (!isDestroyed) onDone(com.renrino.phonerengine.responses.ProductsResponse(response).products)
            },
            { error ->
                if (isDestroyed) return@getSubscriptionProducts
                hideLoadingBar()
                ErrorHandler.handleErrorMessage(this, numberToPurchase, error)
            },
        )
    }

    /**
     * Picks up in-app purchases that are still owned: each PURCHASED one goes through the full
     * consume-and-receipt path. One pending dialog is shown if any purchase is still PENDING.
     */
    private fun queryOwnedPurchases() {
        if (billingClient == null) return
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
            // to consume purchases again, maybe old purchase exists
            for (p in purchases) {
                if (p.purchaseState == Purchase.PurchaseState.PURCHASED) consumePurchase(p, false)
            }
            // if any purchase is still pending, show the purchase error
            if (purchases.any { p -> p.purchaseState == Purchase.PurchaseState.PENDING }) {
                showPendingPurchaseDialog(this)
            }
        }
    }

    /**
     * Billing callbacks may arrive off the main thread, so all UI work is posted to it. The checks
     * run in order: a billing error shows an alert and then finishes, empty Play details finish,
     * and server products whose packageData throws ApiException are skipped. If no packages parse,
     * the activity finishes. Only packages with matching Play details and a one-time offer are
     * kept, and each takes Play's formatted price. For example, if the server sends A, B and C,
     * Play returns A and C, and C has no one-time offer, only A is shown.
     */
    private fun onProductDetailsReady(billingResult: BillingResult, list: List<ProductDetails>, responseProducts: List<com.renrino.phonerengine.responses.ProductsResponse.Product>) {
        runOnUiThread {
            hideLoadingBar()
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                showAlertResMessage(
                    this, R.string.google_play_not_logged_in
                ) { finish() }
                return@runOnUiThread
            }
            if (list.isEmpty()) {
                finish()
                return@runOnUiThread
            }
            // show all packages that have productDetails from google
            val packages = ArrayList<IapPackage>()
            for (p in responseProducts) {
                try {
                    val pxml = PackagesResponse.Package(PhonerObject(p.packageData))
                    packages.add(IapPackage(pxml, p.productId))
                } catch (_: ApiException) {
                }
            }
            if (packages.isEmpty()) {
                finish()
                return@runOnUiThread
            }
            val packagesToShow = packages.filter { p ->
                val d = list.firstOrNull { it.productId == p.productId }
                val price = d?.oneTimePurchaseOfferDetails
                if (price !=null) p.price = price.formattedPrice
                price!=null
            }
            // The list shows packages in reverse server order: server order [A, B] is displayed as
            // [B, A].
            val packagesToShow2 = ArrayList(packagesToShow)
            packagesToShow2.reverse()
            productDetails.addAll(list)
            // The last argument is this activity, which implements CountrySelectCallback, the
            // method that starts a purchase from a productId.
            adapter = PurchaseAdapter(this, renewing, toPackageItems(packagesToShow2), this)
            // The header must be added before the adapter is set, because older ListView versions
            // reject addHeaderView after setAdapter.
            addNumberHeader(numberToPurchase ?: "")
            binding.listView.adapter = adapter
            // Starts the list fully transparent and fades it in over 100 ms.
            binding.listView.alpha = 0f
            binding.listView.animate().alpha(1f).setDuration(100)
            setTitle(getString(R.string.title_direct_purchase))

        }
    }

    /**
     * Wraps each package in a BuyCreditsItem, keeping the given order.
     */
    private fun toPackageItems(packagesToShow: ArrayList<IapPackage>): ArrayList<CreditsListItem> {
        val result = ArrayList<CreditsListItem>()
        for (p in packagesToShow) {
            result.add(BuyCreditsItem(p))
        }
        return result
    }

    override fun onCountrySelected(vararg result: String) {
        if (billingClient==null) return
        if (result.isEmpty()) return
        val productId = result[0] ?: return
        val pd = productDetails.firstOrNull { it.productId == productId } ?: return
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd).build()
        val flowParams = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(ClientPreferences.userId!!)
            .setProductDetailsParamsList(listOf(product))
            .build()
        billingClient?.launchBillingFlow(this, flowParams)
    }

    /**
     * The header is inflated with the list as parent but not attached, so it gets ListView layout
     * params. It is bound to headerBinding and shows the number in international format; an empty
     * string is passed when there is no number.
     */
    fun addNumberHeader(numberToPurchase: String) {
        val header = layoutInflater.inflate(R.layout.create_number_header, binding.listView, false)
        binding.listView.addHeaderView(header)
        headerBinding = HeaderBinding.bind(header)
        headerBinding.headerNumber.text = PhoneUtils.formatInternational(numberToPurchase)
    }

    /**
     * Marks the subscription as tried so a restored activity skips straight to one-time products,
     * and returns if there is no number. The products are fetched without a forced refresh. Once
     * billing is ready, only products whose productId.firstPart(".") contains "number" are sent to
     * Play for details. Those same filtered products are passed to onProductDetailsReady so the
     * server and Play lists match.
     */
    override fun onSecondaryResult() {
        subscriptionState = TryState.TRIED
        if (numberToPurchase == null) return
        fetchProducts(false) { numbers ->
            startBillingConnection {
                if (productsRequested) return@startBillingConnection
                productsRequested=true
                val visibleNumbers = numbers.filter { it.productId.firstPart(".").contains("number") }
                val products = visibleNumbers.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it.productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    }
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build()
                billingClient?.queryProductDetailsAsync(queryProductDetailsParams, { billingResult: BillingResult, pds: List<ProductDetails> ->
                    onProductDetailsReady(billingResult, pds, visibleNumbers)
                })

                // Runs right after the details query is issued, without waiting for it, so any
                // leftover purchases are consumed while the list loads.
                queryOwnedPurchases()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.listView.setDividerHeight(PhoneUtils.getDimensionPixels(R.dimen.medium_padding))
        handleSubscriptionState()
    }

    /**
     * Ignored once the activity is finishing or destroyed. On OK, each purchase is sent to
     * consumePurchase, which also shows the pending dialog for pending ones, and PurchaseSuccess
     * is logged per purchase. A cancellation is only logged. ITEM_ALREADY_OWNED shows the pending
     * dialog; any other failure shows the generic purchase error.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (isDestroyed || this.isFinishing) return
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                consumePurchase(purchase, true)
                logEvent(analytics, "PurchaseSuccess")
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logEvent(analytics, "SKPurchaseNumberCancel")
        } else {
            logEvent(analytics, "PurchaseFailed")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                showPendingPurchaseDialog(this)
            } else {
                showAlertResMessage(this, R.string.error_purchasing, null)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to NOT_TRIED when the key is absent. valueOf throws on a value that is not a
        // TryState name, so only names written by onSaveInstanceState are expected here.
        subscriptionState = TryState.valueOf(savedInstanceState.getString("triedSubscription", TryState.NOT_TRIED.name))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putString("triedSubscription", subscriptionState.name)
        super.onSaveInstanceState(outState)
    }

    /** Offers a subscription first unless it is disabled or was already tried, then falls back to one-time products. */
    private fun handleSubscriptionState() {
        // While the state is TRYING, nothing happens, so no second subscription fetch starts while
        // one is running.
        when (subscriptionState) {
            TryState.TRIED -> onSecondaryResult()
            TryState.NOT_TRIED -> {
                if (!RemoteConfig.getFlag("show_number_subscription")) {
                    subscriptionSkipped = true
                    onSecondaryResult()
                    return
                }
                subscriptionState = TryState.TRYING
                // This placeholder title is replaced by title_direct_purchase once the one-time
                // product list is shown.
                setTitle("Loading ...")
                // The subscription path forces a server refresh, unlike the one-time path in
                // onSecondaryResult.
                fetchProducts(true) { products ->
                    val subsHelper = SubsHelper()
                    val callback = object : SubsHelper.Callback2 {
                        override fun onSuccess(slot: Int, products: ArrayList<PhonerProduct>) {
                            if (isDestroyed || this@CreateNumberStorePage.isFinishing) return
                            hideLoadingBar()
                            // Inside this initializer the local val is not yet in scope, so
                            // intent.getBooleanExtra reads the activity's own launch intent and
                            // forwards its showActivationTasksAfterPurchase flag.
                            val intent = RenlaNixActivity.createDetailedIntent(
                                this@CreateNumberStorePage, renewing, numberToPurchase, numberType,
                                addressId, bundleId, countryCode, supportsVoice, supportsMms,
                                supportsSms, slot, backToVerify, freeNumber, showSubscribeWall, products,
                                intent.getBooleanExtra("showActivationTasksAfterPurchase", false)
                            )
                            startActivityForResult(intent, 1)
                        }
                        // On failure the screen falls back to the one-time products, and
                        // onSecondaryResult sets the state to TRIED.
                        override fun onFailure(failure: SubsHelper.FetchFailure) {
                            if (isDestroyed || this@CreateNumberStorePage.isFinishing) return
                            subscriptionSkipped = true
                            hideLoadingBar()
                            onSecondaryResult()
                        }
                    }
                    // The server products fetched above are passed to SubsHelper along with the
                    // number and its type.
                    subsHelper.fetchSubscription(this, numberToPurchase, numberType, callback, products)
                }
            }
            TryState.TRYING -> {
            }
        }
    }

    companion object {
        /**
         * numberFeature must be non-null. Its voice, SMS and MMS flags are converted with
         * toBoolean into a NumberCapability stored as numberFeatures, next to the number value,
         * its type, the number object and the country code.
         */
        fun createPurchaseIntent(context: Context, countryCode: String, numberObject: com.renrino.phonerengine.responses.PhoneNumbersInfo2Response.Number, numberFeature: com.renrino.phonerengine.responses.CountriesInfo2Response.Country.NumberList.NumberFeature?): Intent {
            val i = Intent(context, CreateNumberStorePage::class.java)
            i.putExtra("numberToPurchase", numberObject.value)
            i.putExtra("numberType", numberFeature!!.numberType)
            i.putExtra("numberObject", numberObject)
            i.putExtra("countryCode", countryCode)
            val canCall = toBoolean(numberFeature.supportsVoice)
            val canSMS = toBoolean(numberFeature.supportsSMS)
            val canMMS = toBoolean(numberFeature.supportsMMS)
            val numberFeatures = com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country.NumberList.NumberCapability(canCall, canSMS, canMMS)
            i.putExtra("numberFeatures", numberFeatures)
            return i
        }

        /**
         * Looks up the stored PhonerObject for the number and falls back to the user's own number.
         * If neither is found, the intent carries only numberToRenew. Fields missing from the
         * object default to an empty string or false.
         */
        fun createRenewIntent(context: Context?, numberToRenew: String?): Intent {
            val i = Intent(context, CreateNumberStorePage::class.java)
            i.putExtra("numberToRenew", numberToRenew)
            val po = PhoneUtils.findPhonerObject(numberToRenew) ?: PhoneUtils.findPhonerObject(PhoneUtils.getUserNumber())
            if (po != null) {
                val canCall = po.getBoolean("canCall", false)
                val canSMS = po.getBoolean("canSMS", false)
                val canMMS = po.getBoolean("canMMS", false)
                val numberFeatures = com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country.NumberList.NumberCapability(canCall, canSMS, canMMS)
                i.putExtra("numberType", po.getString("numberType", ""))
                i.putExtra("numberFeatures", numberFeatures)
                i.putExtra("countryCode", po.getString("country", ""))
                i.putExtra("bundleId", po.getString("bundleId", ""))
                i.putExtra("addressId", po.getString("addressId", ""))
                i.putExtra("isFreeNumber", po.getBoolean("isFree", false))
                i.putExtra("isExpired", po.isExpired())
            }
            return i
        }

        /**
         * Same as the renew intent, with subscribeWall set to true.
         */
        fun createSubscribeWallIntent(context: Context, numberToRenew: String?): Intent {
            val i = createRenewIntent(context, numberToRenew)
            i.putExtra("subscribeWall", true)
            return i
        }
    }
}
