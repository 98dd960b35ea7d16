/*
 * Lets the user buy one-time top-up packages through Google Play Billing. On first creation it may
 * open a subscription offer screen, depending on a remote flag. Otherwise, or afterwards,
 * onRetryRequested loads products from the server and connects to billing. It then queries Play
 * product details for the text and minute products and shows the priced packages in a list.
 * Tapping a package calls onCountrySelected to launch the billing flow. Results arrive in
 * onPurchasesUpdated, which consumes each purchase and sends its receipt to the server.
 * purchaseState is kept across instance-state saves under the "triedSubscription" key.
 */
package com.renrino.phoner.purchase.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.BaseAdapter
import api.core.ApiException
import api.core.ClientPreferences
import api.core.TryState
import api.core.toIntOrZero
import api.sim.ApiClients
import app.activity.RemoteConfig
import app.activity.SubsHelper
import app.view.logEvent
import app.ui.binding.ListViewBinding
import app.ui.binding.PlanUsageSummaryBinding
import app.errors.ErrorHandler
import app.extensions.firstPart
import listeners.ClickListener
import listeners.CountrySelectCallback
import app.model.BaseListItem
import app.model.BuyCreditsItem
import app.model.CreditsListItem
import app.model.CreditsSubheaderItem
import app.model.CreditsTitleItem
import app.model.CreditsTitleItem.CreditsTitleType
import app.model.IapPackage
import app.prefs.PrefsRegistry
import app.ui.PurchaseAdapter
import app.util.RepeatingTask
import util.showAlertResMessage
import util.showLoadingDialog
import util.showPendingPurchaseDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renrino.phoner.subscription.ui.RenlaNixActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.PackagesResponse
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.textvault.R

class StoreActivity : BaseCreditsActivity() , CountrySelectCallback,PurchasesUpdatedListener {

    /**
     * Stays null until product details have loaded and the package list has been built.
     */
    private var adapter: PurchaseAdapter? = null
    /**
     * Replaced by a new client on every connectBilling call, including reconnect attempts.
     */
    private var billingClient: BillingClient? = null
    /**
     * Guards the product query so it runs once per activity; nothing in this class clears the
     * flag, so later reconnections that call onConnected again skip the query.
     */
    private var loading = false

    /**
     * Play product details from the last successful query; onCountrySelected looks up the tapped
     * product here, so launching a purchase only works after that query has succeeded.
     */
    private val productDetailsList: ArrayList<ProductDetails> = ArrayList()

    /**
     * Builds a fresh client with this activity as the purchases listener and starts the
     * connection. onConnected runs on the UI thread only when setup returns OK; other setup
     * results are ignored.
     */
    private fun connectBilling(onConnected: () -> Unit) {
        if (isDestroyed) {
            return
        }
        billingClient =
            BillingClient.newBuilder(this).setListener(this)
                .enablePendingPurchases()
                .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            // On disconnect, a RepeatingTask on the main looper calls connectBilling again with
            // the same callback, which builds a new client.
            override fun onBillingServiceDisconnected() {
                val handler = Handler(Looper.getMainLooper())
                RepeatingTask(handler, 2.0, false) {
                    connectBilling(onConnected)
                }.start()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    runOnUiThread {
                        onConnected()
                    }
                }
            }
        })
    }

    /**
     * Only the first id is used; it must match a productId in productDetailsList, otherwise
     * nothing happens.
     */
    override fun onCountrySelected(vararg package_id: String) {
        if (billingClient == null) return
        if (package_id.isNullOrEmpty()) return
        val id = package_id[0] ?: return
        val productDetails = productDetailsList.firstOrNull { it.productId == id } ?: return
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .apply {
                ClientPreferences.userId?.let { setObfuscatedAccountId(it) }
            }
            .build()

        billingClient?.launchBillingFlow(this, billingFlowParams)

    }

    /**
     * Inflates the top-up header without attaching it, then adds it to the list view and keeps its
     * binding in the inherited binding field. It is called before the adapter is assigned.
     */
    fun addTopUpHeader() {
        val layoutInflater = layoutInflater
        val loadingView = layoutInflater.inflate(R.layout.topup_header, purchaseHelper!!.listView, false)
        purchaseHelper!!.listView.addHeaderView(loadingView)
        binding = PlanUsageSummaryBinding.bind(loadingView)
        // Fills the newly bound header with the current credits.
        refreshCredits()
        binding?.getMoreButton?.setOnClickListener(object : ClickListener() {
            override fun handleClick(v: View) {
                val intent =
                    Intent(this@StoreActivity, BuyCreditsActivity::class.java)
                // Tells BuyCreditsActivity to hide its exchange-credits option.
                intent.putExtra("buyCreditsHideExchangeCredits", true)
                startActivity(intent)
            }
        })
    }

    /**
     * After the base refresh, the package rows are redrawn as well, if the adapter exists and is a
     * BaseAdapter.
     */
    override fun refreshCredits() {
        super.refreshCredits()
        (adapter as? BaseAdapter)?.notifyDataSetChanged()
    }

    /**
     * Marks the subscription step as done, so a saved state restores TRIED and the package list is
     * shown directly. The chain is: server products, then billing connection, then Play details,
     * then the list and a check of owned purchases.
     */
    override fun onRetryRequested() {
        purchaseState = TryState.TRIED
        setTitle(getString(R.string.increase_balance_title))
        fetchProducts { products ->
            connectBilling {
                if (loading) return@connectBilling
                loading = true

                // Keeps only products whose first part, split at ".", contains "text" or "minute";
                // the Play query and the package list both use this subset.
                val products_texts = products.filter {
                    val part0 = it.productId.firstPart(".")
                    (part0.contains("text") || part0.contains("minute"))
                }

                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(products_texts.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it.productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    }).build()

                billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->

                    runOnUiThread {
                        // A non-OK query shows the not-logged-in alert, and the activity closes
                        // when that alert is dismissed.
                        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            hideLoadingBar()
                            showAlertResMessage(this, R.string.google_play_not_logged_in) {
                                finish()
                            }
                            return@runOnUiThread
                        }
                        if (productDetailsList.isNotEmpty()) {
                            val packages = ArrayList<IapPackage>()
                            for (product in products_texts) {
                                try {
                                    // Each package is parsed from the product's packageData; an
                                    // ApiException drops only that product.
                                    val pack = PackagesResponse.Package(PhonerObject(product.packageData))
                                    val iapPack = IapPackage(pack, product.productId)
                                    packages.add(iapPack)
                                } catch (e: ApiException) {
                                    // packages that cannot be parsed are skipped
                                }
                            }
                            // Closes the screen if no product could be parsed.
                            if (packages.isEmpty()) {
                                finish()
                                return@runOnUiThread
                            }
                            // Walks backwards so that removeAt(j) does not shift the indices still
                            // to be visited. Packages with no Play details, or with no one-time
                            // offer, are dropped; the rest take the Play formatted price.
                            for (j in packages.indices.reversed()) {
                                val pack = packages[j]
                                val productDetail = productDetailsList.firstOrNull { it.productId == pack.productId }
                                if (productDetail == null) {
                                    packages.removeAt(j)
                                    continue
                                }

                                if (productDetail.oneTimePurchaseOfferDetails == null) {
                                    packages.removeAt(j)
                                    continue
                                }
                                pack.price = productDetail.oneTimePurchaseOfferDetails!!.formattedPrice
                            }
                            // Reverses the surviving order. For example, server order A, B, C with
                            // B lacking details becomes A, C and is then shown as C, A.
                            packages.reverse()

                            this.productDetailsList.addAll(productDetailsList)
                            // The activity is passed as the callback, so a tapped package reaches
                            // onCountrySelected.
                            adapter = PurchaseAdapter(this, buildPackageItems(packages), this)
                            addTopUpHeader()
                            purchaseHelper!!.listView.adapter = adapter
                            // Starts the list fully transparent and fades it in over 100 ms.
                            purchaseHelper!!.listView.alpha = 0.0f
                            purchaseHelper!!.listView.animate().alpha(1.0f).setDuration(100)
                            hideLoadingBar()
                        } else {
                            // An OK result with no product details also closes the screen.
                            finish()
                        }
                    }
                }

                // Runs right after the details query is sent, without waiting for its result, so
                // purchases left unconsumed are processed while the list loads.
                queryOwnedPurchases()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purchaseHelper = ListViewBinding.bind(innerView)

        // Chooses the start-up path from purchaseState. NOT_TRIED may first show the subscription
        // offer. TRIED goes straight to the packages. TRYING does nothing.
        purchaseState.dispatch(object : TryState.Callback {
            override fun onNotTried() {
                // With the remote flag off, the subscription step is skipped and the state becomes
                // TRIED inside onRetryRequested.
                if (!RemoteConfig.getFlag("show_package_subscription")) {
                    onRetryRequested()
                    return
                }
                // Set before the fetch, so a state saved while the offer is showing will skip the
                // offer next time.
                purchaseState = TryState.TRIED
                title = "Loading ..."
                showLoadingBar()
                val helper = SubsHelper()
                val activity = this@StoreActivity
                helper.fetchSubscription(
                    activity,
                    null,
                    null,
                    object : SubsHelper.Callback2 {
                        override fun onSuccess(slot: Int, products: ArrayList<PhonerProduct>) {
                            activity.findViewById<View>(R.id.mainLoadingBar).visibility = View.INVISIBLE
                            val intent = RenlaNixActivity.createSlotIntent(activity, slot, products)
                            // Request code 500 identifies the result of the subscription slot
                            // screen.
                            activity.startActivityForResult(intent, 500)
                        }

                        override fun onFailure(failure: SubsHelper.FetchFailure) {
                            activity.findViewById<View>(R.id.mainLoadingBar).visibility = View.INVISIBLE
                            // If the subscription fetch fails, the screen falls back to the
                            // package list.
                            onRetryRequested()
                        }
                    }
                )
            }

            override fun onTrying() {
                // no op
            }

            override fun onTried() {
                onRetryRequested()
            }
        })


    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Ignores results that arrive after the activity is closing, because the dialogs below
        // need a live activity.
        if (isDestroyed || isFinishing) return

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // A purchase event is logged for each purchase, including pending ones, which
                // consumePurchase only reports with a dialog.
                consumePurchase(purchase)
                logEvent(analytics, "PurchaseSuccess")
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            logEvent(analytics, "PurchaseCanceled")
        } else {
            logEvent(analytics, "PurchaseFailed")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An item that is already owned is shown as a pending purchase rather than as a
                // generic error.
                showPendingPurchaseDialog(this)
            } else {
                // Handle any other error codes.
                showAlertResMessage(this, R.string.error_purchasing, null)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Stored as the enum name; when the key is absent, it falls back to NOT_TRIED.
        val triedInt = savedInstanceState.getString("triedSubscription", TryState.NOT_TRIED.name)
        purchaseState = TryState.valueOf(triedInt)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("triedSubscription", purchaseState.name)

        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing when the user is logged out or billing was never set up. Pending purchases only
     * show the pending dialog and are left unconsumed; queryOwnedPurchases can process them later.
     */
    private fun consumePurchase(purchase: Purchase) {
        if (!ClientPreferences.isLoggedIn) return
        if (billingClient == null) return

        val purchaseState = purchase.purchaseState
        if (purchaseState == Purchase.PurchaseState.PENDING) {
            showPendingPurchaseDialog(this)
            return
        }

        // The JSON and signature are read before the async consume so they can be sent to the
        // server as the receipt.
        val jsonRespond = purchase.originalJson
        val signature = purchase.signature

        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The loading dialog is shown only while the activity is still usable, so both callbacks
        // dismiss it through a null-safe call.
        val loadingDialog = if (!(isDestroyed || isFinishing)) showLoadingDialog(this) else null

        // The receipt is sent only after Play confirms consumption; if consumption fails, the
        // dialog is simply dismissed and nothing reaches the server.
        billingClient?.consumeAsync(consumeParams) { billingResult, s ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The consume callback may arrive off the main thread, so the API call and dialog
                // work are moved to the UI thread.
                runOnUiThread {
                    ApiClients.purchaseApi.addReceipt(
                        this,
                        jsonRespond,
                        signature,
                        "",
                        "",
                        "",
                        "",
                        false,
                        true,
                        { res ->
                            loadingDialog?.dismiss()
                            // Records locally that a package has been bought, then closes the
                            // screen once the confirmation alert is dismissed.
                            PrefsRegistry.purchasePreferences.setPackagePurchased(true)
                            showAlertResMessage(this, R.string.package_purchased_notification) {
                                finish()
                            }
                        },
                        { error ->
                            loadingDialog?.dismiss()
                            // On a server error, only the error is shown; the Play purchase has
                            // already been consumed by this point.
                            ErrorHandler.handleErrorSimple(this, error)
                        })
                }
            } else {
                runOnUiThread {
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    /**
     * The callback runs only on success; a server error is shown and the billing connection is
     * never started.
     */
    private fun fetchProducts(callback: (List<ProductsResponse.Product>) -> Unit) {
        ApiClients.purchaseApi.getSubscriptionProducts(this, false, null, null, { res ->
            val packagesResp = ProductsResponse(res)
            callback(packagesResp.products)
        }, { error ->
            ErrorHandler.handleErrorSimple(this, error)
        })
    }

    /**
     * Catches in-app purchases that were paid for earlier but never consumed, such as ones
     * interrupted in a previous session. A non-OK query is dropped silently.
     */
    private fun queryOwnedPurchases() {
        val billingClientLocal = billingClient ?: return
        val queryPurchaseParams = QueryPurchasesParams
            .newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
        billingClientLocal.queryPurchasesAsync(queryPurchaseParams.build()) { result, list ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                return@queryPurchasesAsync
            }
            runOnUiThread {
                for (purchase in list) {
                    // Only PURCHASED items are consumed here; pending ones produce at most one
                    // dialog, through the check below.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        consumePurchase(purchase)
                    }
                }
                val anyPending = list.any { it.purchaseState == Purchase.PurchaseState.PENDING }
                if (anyPending) {
                    showPendingPurchaseDialog(this)
                }
            }
        }
    }

    /**
     * Builds the list in this order: a subheader, then a premium group, then a standard group. An
     * empty group gets neither a title nor items.
     */
    private fun buildPackageItems(packages: ArrayList<IapPackage>): ArrayList<CreditsListItem> {
        val list = ArrayList<CreditsListItem>()
        list.add(0, CreditsSubheaderItem(getString(R.string.topup_subheader)))

        val CREDIT_THRESHOLD = 200
        // The split uses the package text count. A count that toIntOrZero reads as 250 is premium;
        // one read as 150 is standard; exactly 200 is premium.
        val premiumPacks = packages.filter { it.pack.texts.toIntOrZero() >= CREDIT_THRESHOLD }
        val standardPacks = packages.filter { it.pack.texts.toIntOrZero() < CREDIT_THRESHOLD }

        if (premiumPacks.isNotEmpty()) {
            list.add(CreditsTitleItem(getString(R.string.premium_packs), CreditsTitleType.CREDIT_TITLE))
            val premiumItems = ArrayList<CreditsListItem>()
            for (pack in premiumPacks) premiumItems.add(BuyCreditsItem(pack))
            // Backgrounds are applied to each group on its own, so titles and the subheader are
            // not counted among the styled rows.
            BaseListItem.applyBackgrounds(premiumItems)
            list.addAll(premiumItems)
        }

        if (standardPacks.isNotEmpty()) {
            list.add(CreditsTitleItem(getString(R.string.standard_packs), CreditsTitleType.CREDIT_TITLE))
            val standardItems = ArrayList<CreditsListItem>()
            for (pack in standardPacks) standardItems.add(BuyCreditsItem(pack))
            BaseListItem.applyBackgrounds(standardItems)
            list.addAll(standardItems)
        }

        return list
    }
}
