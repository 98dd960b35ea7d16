/*
 * Sells phone-number packages through Google Play Billing for a number being bought or renewed. On
 * creation, handleTrialState either opens a subscription products picker first or goes straight to
 * loadStore. trySubsState is saved with the instance state so the picker is not started twice.
 * loadStore fetches server products, connects a BillingClient, then MatchingProductsTask queries
 * in-app SKU details, keeps only packages that have a matching SKU and lists them. Choosing a
 * package launches the billing flow, and completed purchases from onPurchasesUpdated or
 * restorePurchases go to processPurchase, which consumes them and then has the server verify them.
 */
package com.renrino.phoner.create_number_v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import app.view.logEvent
import com.renrino.phoner.RenlaNixActivity
import com.renrino.phoner.adapters.PackagesAdapter
import com.renrino.phoner.databinding.CreateNumberHeaderBinding
import com.renrino.phoner.errors.ErrorHandler
import com.renrino.phoner.library.FeatureFlags
import com.renrino.phoner.library.ProductsPicker
import com.renrino.phoner.listeners.PackageSelectionListener
import com.renrino.phoner.models.NumberPackage
import com.renrino.phoner.models.PackageStoreItem
import com.renrino.phoner.models.StoreListItem
import com.renrino.phoner.responses.GetCountries2Response
import com.renrino.phoner.user.UserInfoManager
import com.renrino.phoner.utils.DelayedTask
import util.showAlertResMessage
import util.showLoadingDialog
import util.showPendingPurchaseDialog
import com.renrino.phoner.utils.PoolsUtils
import com.renrino.phonerengine.AVStorage
import com.renrino.phonerengine.PhonerException
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.PhonerUtils
import com.renrino.phonerengine.TrySubsState
import com.renrino.phonerengine.api.ApiClient
import com.renrino.phonerengine.responses.PackagesResponse
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.textvault.R


class CreateNumberStorePage : CreateNumberBaseActivity(), PackageSelectionListener, PurchasesUpdatedListener {

  /**
   * Stays null until connectBilling runs, and each reconnect replaces it with a new client.
   * processPurchase, restorePurchases and onPackageSelected return early while it is null.
   */
  private var billingClient: BillingClient? = null

  companion object {
    @JvmStatic
    fun createIntent(context: Context?, numberToRenew: String?): Intent {
      val intent = Intent(context, CreateNumberStorePage::class.java)
      intent.putExtra("numberToRenew", numberToRenew)

      val numberData: PhonerObject? = PoolsUtils.findNumber(numberToRenew) ?: PoolsUtils.findNumber(PoolsUtils.getCurrentNumber())
      if (numberData != null) {
        val capability = GetCountries2Response.Countries.Country.NumberList.NumberCapability(
            numberData.optBoolean("canCall", false),
            numberData.optBoolean("canSMS", false),
            numberData.optBoolean("canMMS", false)
        )

        intent.putExtra("numberType", numberData.optString("numberType", ""))
        intent.putExtra("numberFeatures", capability)
        intent.putExtra("countryCode", numberData.optString("country", ""))
        intent.putExtra("bundleId", numberData.optString("bundleId", ""))
        intent.putExtra("addressId", numberData.optString("addressId", ""))
        intent.putExtra("isFreeNumber", numberData.optBoolean("isFree", false))
        intent.putExtra("isExpired", PhonerUtils.isExpired(numberData))
      }

      return intent
    }

    @JvmStatic
    fun createSubscribeWallIntent(context: Context, numberToRenew: String?): Intent {
      // Carries the same extras as createIntent, plus subscribeWall set to true.
      val intent = createIntent(context, numberToRenew)
      intent.putExtra("subscribeWall", true)
      return intent
    }
  }

  private var adapter: PackagesAdapter? = null
  /**
   * Filled in onSkuDetailsResponse. onPackageSelected looks the chosen SKU up here, so a selection
   * made before the SKU details arrive is ignored.
   */
  private val skuDetailsList: ArrayList<SkuDetails> = ArrayList()
  /**
   * Makes queryNumberSkus run once, even though the billing setup callback fires again after every
   * reconnect.
   */
  private var skuQueried = false
  /**
   * Set when the store is shown without going through the subscription picker, either because the
   * feature flag is off or because the user skipped.
   */
  private var subscriptionSkipped = false

  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    // Billing results can arrive after the activity started closing; showing dialogs then would
    // target a dead window.
    if (!isDestroyed && !isFinishing) {
      // Response code 0 is BillingResponseCode.OK. A pending purchase still logs PurchaseSuccess
      // here, and processPurchase then shows the pending dialog instead of consuming it.
      if (billingResult.responseCode == 0 && purchases != null) {
        for (purchase in purchases) {
          processPurchase(purchase, true)
          logEvent(analytics, "PurchaseSuccess")
        }
      } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
        logEvent(analytics, "SKPurchaseNumberCancel")
      } else {
        // Handle any other error codes.
        logEvent(analytics, "PurchaseFailed")
        // An already-owned item is reported through the pending-purchase dialog rather than the
        // generic purchase error.
        if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
          showPendingPurchaseDialog(this)
        } else {
          showAlertResMessage(this, R.string.error_purchasing, null)
        }
      }
    }
  }

  /**
   * Shows progress but does not hide it on success. The products callback's path must do that, as
   * ProductsPickerCallback and onSkuDetailsResponse do. cacheFirst is true for the picker and
   * false for the store.
   */
  private fun loadProducts(cacheFirst: Boolean, onProductsLoaded: (List<ProductsResponse.Product>) -> Unit) {
    showProgress()
    ApiClient.getInstance().fetchProducts(
        this,
        cacheFirst,
        phoneNumber,
        countryCode,
        { response -> onProductsFetched(onProductsLoaded, response) }
    ) { error -> onProductsFetchError(error) }
  }

  private fun onProductsFetched(
      onProductsLoaded: (List<ProductsResponse.Product>) -> Unit, response: PhonerObject
  ) {
    if (isDestroyed) return
    val productsResponse = ProductsResponse(response)
    onProductsLoaded(productsResponse.products)
  }

  private fun onProductsFetchError(error: PhonerException) {
    if (isDestroyed) return
    hideProgress()
    ErrorHandler.showNumberError(this, phoneNumber, error)
  }

  /**
   * TRYING does nothing, so a picker request already in flight is not started again.
   */
  private fun handleTrialState() {
    when (trySubsState) {
      TrySubsState.TRYING -> {}
      TrySubsState.TRIED -> loadStore()
      TrySubsState.NOT_TRIED -> {
        if (!FeatureFlags.isEnabled("show_number_subscription")) {
          subscriptionSkipped = true
          loadStore()
          return
        }
        // Set before the request goes out so that onSaveInstanceState records that the picker is
        // underway.
        trySubsState = TrySubsState.TRYING
        setTitle("Loading ...")
        loadProducts(true) { products ->
          val numbersPagerPageHelper = ProductsPicker()
          numbersPagerPageHelper.show(
              this, phoneNumber, countryCode, ProductsPickerCallback(this), products
          )
        }
      }
    }
  }

  /**
   * Processes the in-app purchases the user already owns and reports pending ones.
   */
  private fun restorePurchases() {
    // Uses the synchronous queryPurchases call and returns silently on a null client, a null
    // result, a non-OK code or a null list.
    val billingClient = billingClient ?: return
    val purchaseResult = billingClient.queryPurchases("inapp") ?: return
    val purchases = purchaseResult.purchasesList
    if (purchaseResult.responseCode != BillingResponseCode.OK || purchases == null) return
    for (purchase in purchases) {
      // Only completed purchases are handed on for consumption and verification.
      if (purchase.purchaseState == PurchaseState.PURCHASED) {
        processPurchase(purchase, isNewPurchase = false)
      }
    }
    // Pending purchases are not processed one by one; a single pending dialog is shown if any
    // exist.
    if (purchases.isNotEmpty()
        && purchases.any { it.purchaseState == PurchaseState.PENDING }
    ) {
      showPendingPurchaseDialog(this)
      return
    }
  }

  private fun toPackageItems(packages: ArrayList<NumberPackage>): ArrayList<StoreListItem> {
    val items = ArrayList<StoreListItem>()
    for (pack in packages) {
      items.add(PackageStoreItem(pack))
    }
    return items
  }

  /**
   * Holds the page directly and rechecks its state, because the picker can report back after the
   * activity is closing. A pick opens RenlaNixActivity with request code 1, and a skip falls back
   * to the store.
   */
  private class ProductsPickerCallback(
      private val page: CreateNumberStorePage
  ) : ProductsPicker.Callback {
    override fun onProductsPicked(numberPrice: Int, products: ArrayList<PhonerProduct>) {
      if (page.isDestroyed || page.isFinishing) return
      page.hideProgress()
      val intent = RenlaNixActivity.newIntent(
          page, page.isRenewal, page.phoneNumber, page.countryCode, page.bundleId, page.numberType, page.addressId, page.numberFeatures, page.isFreeNumber, page.isExpired, numberPrice, page.isSubscribeWall, page.areaCode, page.numberSource, products
      )
      page.startActivityForResult(intent, 1)
    }

    override fun onSkipped() {
      if (page.isDestroyed || page.isFinishing) return
      page.subscriptionSkipped = true
      page.hideProgress()
      page.loadStore()
    }
  }

  /**
   * Passed to connectBilling as the setup callback, so it runs after every successful billing
   * connection.
   */
  private class MatchingProductsTask(
      private val page: CreateNumberStorePage,
      private val products: List<ProductsResponse.Product>
  ) : () -> Unit {
    override fun invoke() {
      queryNumberSkus()
    }

    private fun queryNumberSkus() {
      if (page.skuQueried) return
      page.skuQueried = true

      val usefulProducts: MutableList<ProductsResponse.Product> = ArrayList()
      for (product in products) {
        // Keeps only products whose id, after PhonerUtils.lastSegment with a "." separator,
        // contains "number"; the rest are not offered here.
        if (PhonerUtils.lastSegment(product.productId, ".").contains("number")) {
          usefulProducts.add(product)
        }
      }

      val productIds: MutableList<String> = ArrayList()

      usefulProducts.forEach {
        productIds.add(it.productId)
      }

      val skuDetailsParams = SkuDetailsParams.newBuilder()
          .setSkusList(productIds)
          .setType(BillingClient.SkuType.INAPP)
          .build()

      // The SKU query is asynchronous, so restorePurchases runs immediately without waiting for
      // it. Owned purchases are therefore handled even if the SKU query fails.
      page.billingClient?.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
        onSkuDetailsResponse(page, usefulProducts, billingResult, skuDetailsList)
      }

      page.restorePurchases()
    }

    private fun onSkuDetailsResponse(
        page: CreateNumberStorePage,
        products: List<ProductsResponse.Product>,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
      if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        // Process the result.
        page.hideProgress()

        // With no SKU details the page closes without a message.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
          finishActivity(page)
          return
        }
        val packages: ArrayList<NumberPackage> = ArrayList()
        for (product in products) {
          val packageResponse: PackagesResponse.Package
          // A product whose data cannot be parsed as a package is skipped instead of aborting the
          // whole list.
          try {
            packageResponse = PackagesResponse.Package(PhonerObject(product.data))
          } catch (e: PhonerException) {
            continue
          }
          packages.add(
              NumberPackage(packageResponse, product.productId)
          )
        }

        if (packages.isEmpty()) {
          finishActivity(page)
          return
        }

        // Drop the packages that have no matching SKU and set the prices of the others.
        var i = packages.lastIndex
        while (i >= 0) {
          var hasSku = false
          val packageItem: NumberPackage = packages[i]

          for (
          sku
          in skuDetailsList
          ) {
            if (sku.sku == packageItem.productId) {
              hasSku = true
              // Replaces the package price with the Play-formatted price string for the user's
              // store.
              packageItem.price = sku.price
              break
            }
          }
          if (!hasSku) {
            packages.removeAt(i)
          }
          i--
        }
        // Inverts the server order for display, so [A, C] becomes [C, A].
        packages.reverse()

        page.skuDetailsList.addAll(skuDetailsList)
        page.adapter = PackagesAdapter(page, page.isRenewal, page.toPackageItems(packages), page)
        // showHeader adds another header view on each call, and this path runs once because of
        // skuQueried.
        page.showHeader(page.phoneNumber ?: "")

        val listView = page.binding.listView
        listView.adapter = page.adapter

        // The list starts invisible and fades in over 100 ms.
        listView.alpha = 0f
        listView.animate().alpha(1f).setDuration(100)
        page.setTitle(page.getString(R.string.title_direct_purchase))
      } else {
        // On any non-OK SKU response, the page shows the not-logged-in message and closes when it
        // is dismissed.
        page.hideProgress()
        showAlertResMessage(page, R.string.google_play_not_logged_in
        ) { finishActivity(page) }
      }
    }

    private fun finishActivity(page: CreateNumberStorePage) {
      page.finish()
    }
  }

  private fun connectBilling(callback: () -> Unit) {
    if (isDestroyed) return
    // Each call builds a fresh client with this activity as the purchases listener. Pending
    // purchases must be enabled for PENDING states to be delivered.
    billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
    billingClient!!.startConnection(BillingSetupListener(callback, this))
  }

  private class BillingSetupListener(
      private val onConnected: () -> Unit,
      private val page: CreateNumberStorePage
      ) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
      // A setup result that is not OK does nothing: the callback is not run and no retry is
      // scheduled.
      if (billingResult.responseCode == BillingResponseCode.OK) {
        onConnected()
      }
    }

    override fun onBillingServiceDisconnected() {
      // Reconnect the client after a short delay.
      DelayedTask(Handler(Looper.getMainLooper()), 2.0, false) {
        page.connectBilling(onConnected)
      }.start()
    }
  }

  /**
   * Process a purchase.
   *
   * @param purchase The purchase to be processed.
   */
  private fun processPurchase(purchase: Purchase, isNewPurchase: Boolean) {
    // While logged out, the purchase is left unconsumed, so a later restorePurchases can still
    // pick it up.
    if (!AVStorage.isLoggedIn()) {
      return
    }
    if (billingClient == null) {
      return
    }
    val purchaseState = purchase.purchaseState
    if (purchaseState == PurchaseState.PENDING) {
      // The purchase is not completed yet.
      showPendingPurchaseDialog(this)
      return
    }
    // The original JSON and signature are captured before consuming because the server
    // verification needs them.
    val purchaseData = purchase.originalJson
    val dataSignature = purchase.signature
    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(
        purchase.purchaseToken
    ).build()

    // Show a loading dialog
    val dialog = if (isDestroyed || isFinishing) null else showLoadingDialog(this)
    // The purchase is consumed first, and only a successful consume leads to server verification
    // with the saved JSON and signature.
    billingClient?.consumeAsync(
        consumeParams
    ) { billingResult, outToken ->
      if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

        // Notify back to the server.
        ApiClient.getInstance().verifyPurchase(
            this, purchaseData, dataSignature, phoneNumber, countryCode, numberType, bundleId, false, true,
            { response ->
              dialog?.dismiss()

              // Refresh plan info
              UserInfoManager.getInstance().refreshPlanInfo(true)
              showAlertResMessage(
                  this,
                  if (isRenewal) R.string.number_extended else R.string.number_purchased_notification
              ) {
                // After the success alert is dismissed, either the setup step opens with 50000 or
                // the purchase finishes.
                if (shouldShowSetup()) {
                  showSetup(50000)
                } else {
                  finishPurchase()
                }
              }
            }
        ) { error ->
          dialog?.dismiss()
          ErrorHandler.showError(this, error)
        }
      }
    }
  }

  override fun loadStore() {
    // Marked TRIED before anything else so the subscription picker is not offered again. A null
    // phoneNumber leaves the page without a store list.
    trySubsState = TrySubsState.TRIED
    if (phoneNumber == null) {
      return
    }
    // Bypasses the cache so the store lists current products, then runs MatchingProductsTask once
    // billing connects.
    loadProducts(false) { products ->
      connectBilling(
          MatchingProductsTask(this, products)
      )
    }
  }

  fun showHeader(numberToPurchase: String) {
    // The header is inflated against the list for layout parameters but not attached, then added
    // as a list header. setHeaderBinding makes it available as headerBinding.
    val header = layoutInflater.inflate(
        R.layout.create_number_header,
        binding.listView,
        false
    )
    binding.listView.addHeaderView(header)
    val numberChooseHeaderLayout = CreateNumberHeaderBinding.bind(header)
    setHeaderBinding(numberChooseHeaderLayout)
    headerBinding.numberText.text = PoolsUtils.formatNumber(
        numberToPurchase
    )
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Spacing between list rows comes from the medium_padding dimension.
    binding.listView.dividerHeight = PoolsUtils.getDimensionPixels(
        R.dimen.medium_padding
    )
    handleTrialState()
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Falls back to NOT_TRIED when the key is absent. valueOf throws on a name that TrySubsState
    // does not define.
    trySubsState = TrySubsState.valueOf(savedInstanceState.getString(
        "triedSubscription", TrySubsState.NOT_TRIED.name
    )
        )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Saves the picker state under the same key that onRestoreInstanceState reads.
    outState.putString("triedSubscription", trySubsState.name)
    super.onSaveInstanceState(outState)
  }

  /**
   * Starts the purchase flow for the selected package.
   *
   * @param result The SKU ID of the package as the first element.
   */
  override fun onPackageSelected(vararg result: String?) {
    // Ignores the selection when the client is missing, no argument is given, the first argument
    // is null, or the SKU is not among the queried details.
    if (billingClient == null) {
      return
    }
    if (result.isEmpty()) {
      return
    }
    val skuString = result[0] ?: return

    val billingFlowParamsBuilder: BillingFlowParams.Builder

    val skuDetail = skuDetailsList.firstOrNull { it.sku == skuString } ?: return

    billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        .setSkuDetails(skuDetail)

    // The !! throws if AVStorage.getUserId() returns null, so a user id is a precondition for
    // starting a purchase.
    billingFlowParamsBuilder.setObfuscatedAccountId(AVStorage.getUserId()!!)
    val billingFlowParams = billingFlowParamsBuilder.build()

    // Launch the billing flow.
    billingClient?.launchBillingFlow(this, billingFlowParams)
  }

}
