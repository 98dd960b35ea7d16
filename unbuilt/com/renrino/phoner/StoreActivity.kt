/*
 * Shows the store's purchasable top-up packs and runs their in-app purchases through the Play
 * Billing client. On create it either offers subscriptions first or goes straight to
 * loadStorePackages, which fetches the server's product list, connects billing and queries details
 * for matching product ids. It then splits the packages into premium and standard groups and shows
 * them with a header. A pack click reaches launchBillingFlow. Completed purchases arrive in
 * onPurchasesUpdated or queryPurchases and go to handlePurchase, which consumes each one and then
 * verifies it with the server. loadedSkuDetails and billingClient are the state shared between
 * loading and buying.
 */
package com.renrino.phoner

import app.view.logEvent
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.renrino.phoner.adapters.PackagesAdapter
import listeners.ClickListener
import com.renrino.phoner.databinding.ActivityStoreBinding
import com.renrino.phoner.databinding.TopupHeaderBinding
import com.renrino.phoner.errors.ErrorHandler
import com.renrino.phoner.library.FeatureFlags
import com.renrino.phoner.library.SubscriptionFetcher
import com.renrino.phoner.listeners.PackageClickListener
import com.renrino.phoner.managers.UserInfoManager
import com.renrino.phoner.models.HeaderItem
import com.renrino.phoner.models.ItemSorter
import com.renrino.phoner.models.PackageItem
import com.renrino.phoner.models.StoreItem
import com.renrino.phoner.models.StorePackage
import com.renrino.phoner.models.SubheaderItem
import com.renrino.phoner.utils.DelayedRunner
import util.showAlertResMessage
import util.showLoadingDialog
import util.showPendingPurchaseDialog
import com.renrino.phonerengine.AVStorage
import com.renrino.phonerengine.NumberUtils
import com.renrino.phonerengine.PhonerException
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.StringUtils
import com.renrino.phonerengine.TrySubsState
import com.renrino.phonerengine.api.ApiClient
import com.renrino.phonerengine.responses.PackagesResponse
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.textvault.R
import logging.Logger

class StoreActivity : BaseStoreActivity(), PackageClickListener, PurchasesUpdatedListener {
    private var adapter: PackagesAdapter? = null

    fun addTopupHeader() {
        val topupHeader = layoutInflater.inflate(
            R.layout.topup_header,
            binding!!.listView, false
        )
        binding!!.listView.addHeaderView(topupHeader)
        headerBinding = TopupHeaderBinding.bind(
            topupHeader
        )
        refreshAdapter()
        headerBinding!!.buyCreditsButton.setOnClickListener(object : ClickListener() {
            override fun handleClick(v: View) {
                startActivity(Intent(this@StoreActivity, BuyCreditsActivity::class.java).apply {
                    putExtra("buyCreditsHideExchangeCredits", true)
                })
            }
        })
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Wraps the raw API response in ProductsResponse and passes its products on. On error,
     * ErrorHandler shows it and onFetched is never called.
     */
    private fun fetchProducts(onFetched: (List<ProductsResponse.Product>) -> Unit) {
        ApiClient.getInstance().getProducts(
            this, false, null, null,
            { response ->
                val productsResponse = ProductsResponse(response)
                onFetched(productsResponse.products)
            },
            { error ->
                ErrorHandler.handleErrorSimple(this, error)
            })
    }

    private var billingClient: BillingClient? = null
    /**
     * Guards the SKU query so it runs once, even though initBillingClient calls onConnected again
     * after every reconnect.
     */
    private var skuDetailsRequested = false
    /**
     * Filled only when the SKU query succeeds. launchBillingFlow looks up a clicked id here, so
     * clicks before then do nothing.
     */
    private val loadedSkuDetails = ArrayList<SkuDetails>()
    override fun loadStorePackages() {
        triedSubsState = TrySubsState.TRIED
        title = getString(R.string.increase_balance_title)
        fetchProducts { products ->
            initBillingClient {
                if (skuDetailsRequested) return@initBillingClient
                skuDetailsRequested = true
                //query sku
                val matchingProducts =
                    products.filter {
                        // Keeps only products whose id part after the last "."
                        // contains "text" or "minute"; only these are queried and can be listed.
                        it.productId.substringAfterLast(".")
                            .let { part -> part.contains("text") || part.contains("minute") }
                    }
                // Example: "app.pack.text100" gives the part "text100", which is kept. An id with
                // no "." is tested whole, because substringAfterLast then returns the entire
                // string.
                val skuList = matchingProducts.map { it.productId }
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType("inapp")
                billingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                    if (billingResult.responseCode == 0) {
                        hideLoading()
                        // A successful result with no details closes the store, since nothing
                        // could be priced.
                        if (skuDetailsList.isNullOrEmpty()) {
                            finish()
                            return@querySkuDetailsAsync
                        }

                        val packagesToShow = ArrayList<StorePackage>()
                        // Keeps the server's product order. Each product's data is parsed into a
                        // package tagged with its productId so it can be matched to a SkuDetails
                        // entry.
                        for (product in matchingProducts) {
                            // products whose data can't be parsed are left out
                            try {
                                val pkg = PackagesResponse.Package(PhonerObject(product.data))
                                packagesToShow.add(StorePackage(pkg, product.productId))
                            } catch (e: PhonerException) {
                            }
                        }
                        if (packagesToShow.isEmpty()) {
                            finish()
                            return@querySkuDetailsAsync
                        }
                        // Walks backwards so that removeAt(i) only shifts entries already visited.
                        // Packages the store returned no details for are dropped, and the rest get
                        // the store's localized price string.
                        for (i in packagesToShow.indices.reversed()) {
                            val productsDetail = packagesToShow[i]
                            val skuDetails = skuDetailsList
                                .firstOrNull { it.sku == productsDetail.productId }
                            if (skuDetails == null) {
                                packagesToShow.removeAt(i)
                            } else {
                                productsDetail.localizedPrice = skuDetails.price
                            }
                        }
                        // Flips the surviving packages into reverse server order before they are
                        // grouped.
                        packagesToShow.reverse()
                        loadedSkuDetails.addAll(skuDetailsList)


                        // The adapter is kept in the field so refreshAdapter can notify it later.
                        val mAdapter = PackagesAdapter(
                            this@StoreActivity, buildPackageItems(packagesToShow), this
                        ).also { adapter = it }

                        addTopupHeader()
                        binding!!.listView.adapter = mAdapter
                        // Starts the list fully transparent and fades it in over 100 ms.
                        binding!!.listView.alpha = 0.0f
                        binding!!.listView.animate().alpha(1.0f).duration = 100

                    } else {
                        // Any non-zero query result hides the loading indicator and shows the
                        // google_play_not_logged_in alert, which closes the store when dismissed.
                        hideLoading()
                        showAlertResMessage(this@StoreActivity, R.string.google_play_not_logged_in) {
                            finish()
                        }
                    }
                }
                // Runs right after the SKU query is issued, not after it completes, so earlier
                // purchases are handled in parallel with building the list.
                queryPurchases()
            }
        }
    }

    // packages worth at least this much are listed as premium
    private val priceThreshold = 200

    /**
     * Example with package prices "250", "200" and "150": the list becomes the top-up subheader,
     * the premium header, items 250 and 200, the standard header, then item 150. Each group is
     * ordered by ItemSorter, and a group's header is left out when the group is empty.
     */
    private fun buildPackageItems(packages: ArrayList<StorePackage>): ArrayList<StoreItem> {
        val list = ArrayList<StoreItem>()
        val topUpPackageText = SubheaderItem(R.string.topup_subheader)
        list.add(0, topUpPackageText)

        val greaterThanTwoHundred = ArrayList<StorePackage>()
        for (model in packages) {
            val priceTag = model.packageInfo.price
            val price = NumberUtils.parseInt(priceTag)
            if (price >= priceThreshold) {
                greaterThanTwoHundred.add(model)
            }
        }

        val lessThanTwoHundred = ArrayList<StorePackage>()
        for (model in packages) {
            val priceTag = model.packageInfo.price
            val price = NumberUtils.parseInt(priceTag)
            if (price < priceThreshold) {
                lessThanTwoHundred.add(model)
            }
        }

        if (greaterThanTwoHundred.isNotEmpty()) {
            val headerText = HeaderItem(R.string.premium_packs)
            list.add(headerText)
            val elements = greaterThanTwoHundred.mapTo(ArrayList<StoreItem>()) { PackageItem(it) }
            ItemSorter.sort(elements)
            list.addAll(elements)
        }

        if (lessThanTwoHundred.isNotEmpty()) {
            val headerText = HeaderItem(R.string.standard_packs)
            list.add(headerText)
            val elements = lessThanTwoHundred.mapTo(ArrayList<StoreItem>()) { PackageItem(it) }
            ItemSorter.sort(elements)
            list.addAll(elements)
        }


        return list
    }

    /**
     * Each call builds a new client and overwrites billingClient. The listener passed to
     * setListener sends purchase updates to onPurchasesUpdated.
     */
    private fun initBillingClient(onConnected: () -> Unit) {
        if (isDestroyed) return
        val client =
            BillingClient.newBuilder(this).setListener(this)
                .enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                val handler = Handler(Looper.getMainLooper())
                // After a disconnect, reconnection is scheduled on the main looper through
                // DelayedRunner with 2.0 and false. Each retry creates a fresh client and reuses
                // the same onConnected.
                DelayedRunner(handler, 2.0, false) { initBillingClient(onConnected) }.start()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any non-zero setup result, onConnected is not called and no retry is
                // scheduled.
                if (billingResult.responseCode == 0) {
                    onConnected()
                }
            }
        })
    }

    /**
     * Asks the client for in-app purchases it already knows about. Each in state 1 goes to
     * handlePurchase. If any is in state 2, a single pending dialog is shown for all of them.
     */
    private fun queryPurchases() {
        val purchases = billingClient?.queryPurchases("inapp") ?: return
        val purchasesList = purchases.purchasesList
        if (purchases.responseCode == 0 && !purchasesList.isNullOrEmpty()) {
            for (purchase in purchasesList) {
                if (purchase.purchaseState == 1) {
                    handlePurchase(purchase, false)
                }
            }
            if (purchasesList.any { it.purchaseState == 2 })
                showPendingPurchaseDialog(this)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStoreBinding.bind(getRootView())

        // triedSubsState comes from the base class. onTried goes straight to packages, and
        // onNotTried may first offer subscriptions.
        triedSubsState.handle(object : TrySubsState.Callbacks {
            override fun onTried() {
                loadStorePackages()
            }

            override fun onNotTried() {
                if (FeatureFlags.isEnabled("show_package_subscription")) {
                    // Marked TRIED before fetching, so the subscription offer is shown at most
                    // once. The state survives recreation through onSaveInstanceState.
                    triedSubsState = TrySubsState.TRIED
                    setTitle("Loading ...")
                    showLoading()
                    SubscriptionFetcher().fetch(this@StoreActivity, null, null,
                        object : SubscriptionFetcher.Listener {
                            override fun onLoaded(
                                status: Int, mSkuDetailsList: java.util.ArrayList<PhonerProduct>,
                            ) {
                                findViewById<View>(R.id.mainLoadingBar).visibility =
                                    View.INVISIBLE
                                val intent = RenlaNixActivity.makeIntent(
                                    this@StoreActivity,
                                    status, mSkuDetailsList
                                )
                                // Hands the loaded subscription products to RenlaNixActivity, with
                                // 500 as the request code.
                                startActivityForResult(intent, 500)
                            }

                            override fun onFailed() {
                                findViewById<View>(R.id.mainLoadingBar).visibility =
                                    View.INVISIBLE
                                // If the subscription fetch fails, the store falls back to the
                                // normal package list.
                                loadStorePackages()
                            }
                        }
                    )
                } else {
                    loadStorePackages()
                }
            }

            override fun onDone() {}
        })
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult, list: List<Purchase>?,
    ) {
        // Ignores updates that arrive once the activity is closing, so no dialogs are shown on a
        // dead window.
        if (isDestroyed || isFinishing) return
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                // Each returned purchase is consumed and verified on its own, and a
                // PurchaseSuccess event is logged for each one.
                handlePurchase(purchase, true)
                logEvent(analytics, "PurchaseSuccess")
            }
        } else if (billingResult.responseCode == 1) {
            //user canceled
            logEvent(analytics, "PurchaseCanceled")
        } else {
            logEvent(analytics, "PurchaseFailed")
            // Handle any other error codes.
            if (billingResult.responseCode == 7) {
                // Response code 7 shows the same pending dialog that queryPurchases uses. Any
                // other failure gets the generic error_purchasing alert with no action.
                showPendingPurchaseDialog(this)
            } else {
                showAlertResMessage(
                    this,
                    R.string.error_purchasing,
                    null
                )
            }
        }
    }

    /**
     * Does nothing unless the user is logged in and a client exists. The JSON and signature are
     * read before the asynchronous consume so that verification can send them. The server
     * verification call runs only when the consume returns code 0.
     */
    private fun handlePurchase(purchase: Purchase, fromCallback: Boolean) {

        if (!AVStorage.isLoggedIn()) return
        if (billingClient == null) return
        val purchaseState = purchase.purchaseState
        var pd: Dialog? = null
        if (purchaseState == Purchase.PurchaseState.PENDING) {
            // a pending purchase can't be consumed yet
            showPendingPurchaseDialog(this)
            return
        }
        val purchaseData = purchase.originalJson
        val dataSignature = purchase.signature
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The loading dialog is only created while the window is still usable, so pd may be null
        // and the callbacks dismiss it with ?.
        if (!isDestroyed && !isFinishing) pd = showLoadingDialog(this)

        billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
            if (billingResult.responseCode == 0) {
                ApiClient.getInstance().verifyPurchase(
                    this@StoreActivity,
                    purchaseData,
                    dataSignature,
                    "",
                    "",
                    "",
                    "",
                    false,
                    true,
                    { response ->
                        pd?.dismiss()
                        // Marks the cached user info as stale, so the new balance is fetched
                        // again. The store closes after the success alert.
                        UserInfoManager.getInstance().setNeedsRefresh(true)
                        showAlertResMessage(
                            this,
                            R.string.package_purchased_notification
                        ) {
                            finish()
                        }
                    },
                    { error ->
                        pd?.dismiss()
                        ErrorHandler.handleErrorSimple(
                            this,
                            error
                        )
                    })
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to NOT_TRIED when nothing was saved. The stored string must match a
        // TrySubsState constant name, because valueOf is used to read it back.
        val subs = savedInstanceState.getString("triedSubscription", TrySubsState.NOT_TRIED.name)
        triedSubsState = TrySubsState.valueOf(subs)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("triedSubscription", triedSubsState.name)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the first vararg is used, as the product id. It must match a SkuDetails entry loaded by
     * the SKU query, or the click is ignored.
     */
    override fun launchBillingFlow(vararg result: String) {
        if (billingClient == null) return
        if (result.isEmpty()) return
        val skuId = result[0] ?: return
        Logger.debug("Clicked on $skuId")
        val skuDetails =
            loadedSkuDetails.firstOrNull { it.sku == skuId } ?: return
        // The account id comes from AVStorage.getUserId() and is force-unwrapped, so this throws
        // if no user id is stored.
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(AVStorage.getUserId()!!)
            .build()
        billingClient?.launchBillingFlow(this, flowParams)
    }
}
