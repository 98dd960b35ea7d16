/*
 * Shows a list of credit packs for sale and sends the chosen item either to a reward ad or to the
 * view model's purchase flow. onCreate attaches every LiveData observer and then calls
 * fetchProducts. The product list emission sets up the products and adds the balance header. The
 * loading flag then builds the list, fades it in and queries existing purchases, and a successful
 * purchase opens CreditsAddedActivity. The processing dialog lives in one nullable field that only
 * its observer changes, and whatever CreditsAddedActivity returns, this screen then finishes.
 */
package com.renrino.phoner.purchase.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import app.activity2.AppbarActivity
import app.ads.RewardAdHelper
import app.ads.RewardAdHelperHost
import app.ads.isRewardProductId
import app.ads.parseRewardProduct
import app.purchase.ui.BuyCreditsViewModel
import app.purchase.ui.CreditsListAdapter
import listeners.CountrySelectCallback
import com.renrino.phonerengine.responses.ProductsResponse
import com.renrino.textvault.R
import app.ui.binding.CreditsBinding
import app.ui.binding.ListViewBinding
import app.errors.ErrorHandler
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsSubheaderItem
import app.model.CreditsTitleItem
import app.prefs.PrefsRegistry
import app.ads2.AdReward
import users.Currency2
import app.util.formatWithCommas
import util.showAlertDialog
import util.showAlertResMessage
import util.showLoadingDialog

class BuyCreditsActivity :
    AppbarActivity(),
    CountrySelectCallback,
    RewardAdHelperHost {

    private lateinit var binding: ListViewBinding
    private val viewModel: BuyCreditsViewModel by viewModels()

    /**
     * Built only when rewardAdHelper is first read; later reads return the same instance.
     */
    private val getCreditsHandler: GetCreditsHandler by lazy {
        GetCreditsHandler()
    }

    override val rewardAdHelper: RewardAdHelper
        get() = getCreditsHandler

    /**
     * Holds the loading dialog while the view model reports processing, and is null when none is
     * shown.
     */
    private var dialog: Dialog? = null

    /**
     * Registered as a field so it exists before the activity is started, as the Activity Result
     * API requires. Any return from CreditsAddedActivity closes this screen too, so the user lands
     * back with whoever opened it, not on the product list.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        // 50 is the result code CreditsAddedActivity returns from its exchange button
        if (result.resultCode == 50) {
            setResult(result.resultCode)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListViewBinding.bind(innerView)
        // Observers go first so the results of the fetch started below already have handlers.
        observeViewModel()
        initTitleAndProducts()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_single_list_view
    }

    private fun populateList() {
        val creditsList = buildCreditsItems()
        val listView = binding.listView

        listView.adapter = CreditsListAdapter(this, creditsList)

        with(listView) {
            // Starts fully transparent and fades in over 100 ms.
            alpha = 0f
            animate().alpha(1f).duration = 100L
        }

        hideLoadingBar()
        // Existing purchases are queried only after the list is on screen; what that query finds
        // comes back through the observers set in observeViewModel.
        viewModel.queryPurchases(this)
    }

    /**
     * Builds the flat adapter list as the subheader, then the standard section, then the premium
     * section, and an empty section gets no title. Example: credit products [A, B], booster packs
     * [X] and premium [P] give [subheader, standard title, X, A, B, premium title, P].
     * partitionProducts must return mutable lists, because titles and booster packs are inserted
     * into them in place.
     */
    private fun buildCreditsItems(): ArrayList<CreditsListItem> {
        val creditsList = arrayListOf<CreditsListItem>()
        creditsList.add(CreditsSubheaderItem(getString(R.string.credits_subheader)))

        val (creditProducts, premiumProducts) = viewModel.partitionProducts()
        val boosterPackItems = viewModel.getBoosterPackItems(this)

        // Booster packs appear only when there is at least one standard credit product.
        if (creditProducts.isNotEmpty()) {
            creditProducts.add(
                0,
                CreditsTitleItem(
                    getString(R.string.standard_packs),
                    CreditsTitleItem.CreditsTitleType.CREDIT_TITLE,
                ),
            )
            creditProducts.addAll(1, boosterPackItems)
            creditsList.addAll(creditProducts)
            // Backgrounds are applied to each section's list on its own; the subheader is never
            // passed in.
            BaseListItem.applyBackgrounds(creditProducts)
        }

        if (premiumProducts.isNotEmpty()) {
            premiumProducts.add(
                0,
                CreditsTitleItem(
                    getString(R.string.premium_packs),
                    CreditsTitleItem.CreditsTitleType.CREDIT_TITLE,
                ),
            )
            creditsList.addAll(premiumProducts)
            BaseListItem.applyBackgrounds(premiumProducts)
        }

        return creditsList
    }

    private fun initTitleAndProducts() {
        setTitle(getString(R.string.title_get_credits))
        viewModel.fetchProducts(this)
    }

    /** header with the current credits amount  */
    private fun addHeader() {
        // Inflated with attachToRoot false because addHeaderView does the attaching; the balance
        // shown is the stored credit count at the moment the header is added.
        val header = layoutInflater.inflate(R.layout.buy_credits_header, binding.listView, false)
        binding.listView.addHeaderView(header)
        CreditsBinding.bind(header).creditsRemaining.text =
            formatWithCommas(PrefsRegistry.userStorage.credits)
    }

    private fun observeViewModel() {
        // true means the products are ready, so the list is built; false or null shows the
        // not-logged-in dialog, which closes the screen.
        viewModel.getLoading().observe(this) {
            when (it) {
                true -> populateList()
                else -> showNotLoggedIn()
            }
        }
        viewModel.getAcknowledged().observe(this) {
            showPendingPurchaseDialog(it)
        }
        viewModel.getProcessing().observe(this) { shouldShowDialog ->
            when (shouldShowDialog) {
                true -> {
                    // Reuses an open dialog so repeated true values don't stack several dialogs.
                    dialog = dialog ?: showLoadingDialog(this)
                }
                else -> {
                    dialog?.dismiss()
                    // Cleared so the next true value creates a new dialog.
                    dialog = null
                }
            }
        }
        viewModel.getErrorEvent().observe(this) {
            ErrorHandler.handleErrorSimple(this, it)
        }

        viewModel.getPurchaseResult().observe(this) { result ->
            val (isSuccessful, credits) = result
            if (isSuccessful) {
                analytics.logEvent("ConsumeCreditsSuccess", null)
                openCreditsAdded(credits)
            } else {
                // The failed amount is appended to the event name, for example
                // "ConsumeCreditsFailed500".
                analytics.logEvent("ConsumeCreditsFailed$credits", null)
                showAlertResMessage(this, R.string.error_purchasing, null)
            }
        }
        viewModel.getProgress().observe(this) { shouldShowProgress ->
            when (shouldShowProgress) {
                true -> showLoadingBar()
                else -> hideLoadingBar()
            }
        }
        viewModel.getProductList().observe(this) {
            applyProducts(it)
        }
        viewModel.getPurchaseFailure().observe(this) { result ->
            val (isSuccessful, errorCode) = result
            // A successful result needs no UI here.
            if (isSuccessful) return@observe

            // Code 7 shows the pending-purchase dialog with success false, so confirming it keeps
            // this screen open; any other code shows the generic purchase error.
            if (errorCode == 7) {
                showPendingPurchaseDialog(success = false)
            } else {
                showAlertResMessage(this, R.string.error_purchasing, null)
            }
        }
    }

    /**
     * success decides whether confirming the dialog also closes this screen.
     */
    private fun showPendingPurchaseDialog(success: Boolean) {
        showAlertDialog(
            this, getString(R.string.pending_purchase_description),
            positiveRunnable = {
                if (success) finish()
            },
            alertTitle = getString(R.string.pending_purchase),
        )
    }

    private fun applyProducts(products: List<ProductsResponse.Product>) {
        val loading = getString(R.string.loading_text)
        viewModel.setProducts(products, loading)
        viewModel.setProductIds(products)
        addHeader()
    }

    private fun openCreditsAdded(amount: String) {
        // The number passed to CreditsAddedActivity as its added credit count comes from
        // getSortOrder for the purchased amount. The hide-exchange flag this screen was started
        // with is passed along unchanged.
        val sort = viewModel.getSortOrder(amount)
        val intent = CreditsAddedActivity.createIntent(
            this,
            sort,
            this.intent.getBooleanExtra("buyCreditsHideExchangeCredits", false),
        )
        resultLauncher.launch(intent)
    }

    private fun showNotLoggedIn() {
        hideLoadingBar()
        showAlertDialog(
            this,
            getString(R.string.google_play_not_logged_in),
            positiveRunnable = {
                finish()
            },
        )
    }

    /**
     * Receives the chosen item's id as the first argument. No argument, a null first value or a
     * reward id that fails to parse all do nothing.
     */
    override fun onCountrySelected(vararg result: String) {
        if (result.isEmpty()) return
        val sku = result[0] ?: return

        // Reward ids are served by a reward ad in that reward's currency instead of a store
        // purchase.
        if (isRewardProductId(sku)) {
            val reward = parseRewardProduct(sku) ?: return
            requestReward(reward)
            return
        }

        viewModel.launchPurchaseFlow(this, sku)
    }

    private fun requestReward(reward: AdReward) {
        rewardAdHelper.requestRewardAd(reward.currency)
    }

    /**
     * Credits reward helper that shows the loading state when the ad is dismissed and hides the
     * loading bar when the reward flow finishes.
     */
    private inner class GetCreditsHandler :
        RewardAdHelper(
            activity = this@BuyCreditsActivity,
            currency = Currency2.CREDITS,
            source = "getcredits",
        ) {

        override fun onRewardDismissed() {
            setLoadingVisible(true)
        }

        override fun onRewardFinished() {
            hideLoadingBar()
        }
    }

    companion object {
        /**
         * Sets the extra that openCreditsAdded and CreditsAddedActivity read. createIntent leaves
         * it out, and both read a missing extra as false.
         */
        fun createIntentWithExchangeFlag(packageContext: Context, hideExchangeCredits: Boolean): Intent {
            val intent = Intent(packageContext, BuyCreditsActivity::class.java)
            intent.putExtra("buyCreditsHideExchangeCredits", hideExchangeCredits)
            return intent
        }

        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, BuyCreditsActivity::class.java)
        }
    }
}
