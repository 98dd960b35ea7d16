/*
 * Runs the app's main screen once the user is logged in. onCreate builds the navigation bar from
 * the tabs list, using each tab's container id as its menu item id. A tab's fragment is added only
 * the first time that tab is shown. The number switcher reads a snapshot of the user's numbers
 * that a flow collector refreshes. Engine callbacks drive the sync bar and the header, and the
 * first complete sync drains the shared pendingTasks queue. Purchase and settings screens start
 * through two result launchers whose answers route back here.
 */
package com.renrino.phoner.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.core.ApiException
import api.core.BindingObserver
import api.core.ClientPreferences
import api.core.ConnectionListener
import app.activity.SubsHelper
import app.activity2.PhoneNumbersViewModel
import app.ads.AdManager
import app.ads.PlacementListener
import app.ads.RewardAdHelper
import app.ads.RewardAdHelperHost
import app.ads.OnNativeAdDismissListener
import app.ads.ui.AdConsentDialog
import app.ads.ui.CurrencyBalanceFragment
import app.analytics.SimPlanManager
import app.contacts.detail.ContactDetailDialog
import app.dialpad.PhoneDialFragment
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.grpc.GrpcRegistry
import app.numbers.model.NumberSwitcherItem
import app.prefs.PrefsRegistry
import app.ui.binding.MainActivityBinding
import app.ui.binding.PhoneNumberDropdownBinding
import app.util.AppUtils
import app.util.PhoneUtils
import app.util.ShareUtils
import app.util.SupportIntents
import app.view.AppFlags
import callhistory.CallHistoryFragment
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.a2p10dlc.ui.ATenIntroActivity
import com.renrino.phoner.ads.ui.BuyAdFreeActivity
import com.renrino.phoner.contacts.ui.ContactsFragment
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phoner.dataPlan.ui.DataPlanArchiveHistoryActivity
import com.renrino.phoner.dataPlan.ui.DataPlanDetailsActivity
import com.renrino.phoner.dataPlan.ui.DataPlanTroubleshootGuideActivity
import com.renrino.phoner.dataPlan.ui.PurchasePlanPickCountryActivity
import com.renrino.phoner.dataPlan.ui.PurchasePlanPickPlanActivity
import com.renrino.phoner.home.ui.HomeFragment
import com.renrino.phoner.home.ui.HomeFragmentBase
import com.renrino.phoner.message.ui.CreateNewMessageActivity
import com.renrino.phoner.message.ui.MessageListFragment
import com.renrino.phoner.message.ui.MessageThreadActivity
import com.renrino.phoner.model.ContactDetail
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage
import com.renrino.phoner.numberPurchase.ui.VerificationStatusCountryListActivity
import com.renrino.phoner.numberSettings.ui.NumberSettingsActivity
import com.renrino.phoner.onboarding.ui.OnboardingActivity
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.phoner.settings.ui.GeneralSettingsActivity
import com.renrino.phoner.settings.ui.SupportSettingsActivity
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity
import com.renrino.phoner.subscription.ui.CancelSubscriptionActivity
import com.renrino.phoner.subscription.ui.RenlaNixActivity
import com.renrino.phoner.web.ui.WebHelpCenterWebViewerActivity
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import dataplan.ui.DataPlanFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import share.ShareFragment
import users.Currency2
import util.showAlertMessage
import util.showAlertResMessage

/**
 * The launcher and tab host. A user who is not logged in is sent to sign-up/login. Otherwise the
 * screen shows the tabs (home, messages, dial pad, recents, data plans), the number switcher at
 * the top, the welcome panel while the user has no number, and the engine's sync state.
 */
class MainActivity : BaseActivity(), HomeFragmentBase.HomeFragmentInteractionListener,
    MessageListFragment.InteractionListener, PhoneDialFragment.PhoneDialFragmentInteractionListener,
    CallHistoryFragment.OnMoreRequestedListener, ContactsFragment.ContactsInteractionListener,
    ContactDetailDialog.ContactActionListener,
    DataPlanFragment.DataPlanListener, ShareFragment.ShareFragmentInteractionListener,
    CurrencyBalanceFragment.CurrencyBalanceListener, OnNativeAdDismissListener, PlacementListener,
    RewardAdHelperHost, ConnectionListener, BindingObserver {

    /**
     * Set only on the logged-in path of onCreate. onResume, onDestroy and showSyncState check
     * isInitialized because a logged-out start finishes without it.
     */
    lateinit var binding: MainActivityBinding
        private set

    /** The number switcher's rows; null until the switcher is first built. */
    var listAdapter: BaseAdapter? = null
        private set

    /**
     * Created on first use, which is the first reward-ad placement request.
     */
    override val rewardAdHelper: RewardAdHelper by lazy { AdRewardListener(this) }

    private val numbersViewModel by viewModels<PhoneNumbersViewModel>()
    /**
     * The switcher adapter reads this list at call time. The collector in setUpNumberSwitcher
     * replaces it and then notifies the adapter.
     */
    private var numbers: List<NumberSwitcherItem> = emptyList()

    /** Each tab: its menu item id (the container's id), its container and its fragment. */
    private val tabs by lazy {
        // Disabled tabs become null and are dropped, so indices shift with the flags. With voice
        // off and data on, home is 0, messages 1 and data 2. The index is both the menu order and
        // the position under which prepareOverlay records a shown overlay. It reads binding, so it
        // is first read after setContentView.
        listOfNotNull(
            Tab(binding.homeFragmentContainer, R.string.tab_home) { HomeFragment.newInstance() },
            Tab(binding.messageFragmentContainer, R.string.tab_messages) { MessageListFragment.create() },
            if (AppFlags.voiceEnabled) Tab(binding.phoneFragmentContainer, R.string.tab_phone) { PhoneDialFragment.createInstance() } else null,
            if (AppFlags.voiceEnabled) Tab(binding.callHistoryFragmentContainer, R.string.tab_recents) { CallHistoryFragment.createInstance() } else null,
            if (AppFlags.dataPlanEnabled) Tab(binding.dataFragmentContainer, R.string.tab_data) { DataPlanFragment.createFragment() } else null,
        )
    }

    /**
     * create runs only when the container has no fragment yet, so each tab's fragment is made
     * once.
     */
    private class Tab(val container: ViewGroup, val title: Int, val create: () -> Fragment)

    /**
     * Onboarding, the number purchase flow and the paywall hand back the after-purchase screen's
     * choice: the dial pad or a new message.
     */
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when {
            // If there is no result data, neither branch matches. When both extras are true, the
            // dial pad wins because it is checked first.
            result.data?.getBooleanExtra("switchToDialPad", false) == true -> binding.navigationBar.selectedItemId = binding.phoneFragmentContainer.id
            result.data?.getBooleanExtra("switchToNewMessage", false) == true -> onNewChatRequested()
        }
    }

    /**
     * Settings closes with 100 once the user confirmed log out, and with 101 after a restore found
     * store purchases: the account is then logged in again from its receipt.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // Any other result code, a cancel included, does nothing.
            100 -> logout()
            101 -> startActivity(SignupOrLoginActivity.newReceiptIntent(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login check comes before inflating, so a logged-out start sets up nothing and only
        // opens sign-up.
        if (!ClientPreferences.isLoggedIn) {
            startActivity(SignupOrLoginActivity.newSignupIntent(this))
            finish()
            return
        }
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Menu item ids are the container ids; that is how showTab and the purchase launcher's tab
        // switch find a tab. The list index sets the order.
        tabs.forEachIndexed { index, tab ->
            binding.navigationBar.menu.add(Menu.NONE, tab.container.id, index, tab.title)
        }
        binding.navigationBar.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Home is always the first entry of tabs, so it is the opening tab; showTab adds its
        // fragment.
        showTab(tabs.first().container.id)
        // The share and balance fragments sit outside the tab list. showFragment adds each once,
        // and prepareOverlay ignores them because their containers match no tab.
        showFragment(binding.shareFragmentContainer.id) { ShareFragment.newInstance() }
        showFragment(binding.balanceFragmentContainer.id) { CurrencyBalanceFragment.newInstance("home") }

        binding.premiumButton.setOnClickListener { openPaywall() }
        binding.overflowButton.setOnClickListener { settingsLauncher.launch(Intent(this, GeneralSettingsActivity::class.java)) }
        binding.newMessageOptionsButton.setOnClickListener { onNewChatRequested() }
        binding.onboardingButton.setOnClickListener {
            purchaseLauncher.launch(OnboardingActivity.createIntent(this, true))
        }
        binding.profileSpinner.setOnClickListener { setSwitcherVisible(true) }
        binding.numberSwitcherCard.setOnClickListener { setSwitcherVisible(true) }
        binding.spinnerBackground.setOnClickListener { setSwitcherVisible(false) }
        // The switcher is built and closed before a first number is picked. The userNumbers
        // observer is added last, and onDestroy removes it.
        setUpNumberSwitcher()
        setSwitcherVisible(false)
        selectFirstNumberIfNone()
        PhonerApplication.instance.bindingManager.observe("userNumbers", this)

        // The callback is added before connect, so the first state changes reach showSyncState.
        // onDestroy removes it.
        PhonerApplication.instance.connectionEngine.addCallback(this)
        PhonerApplication.instance.connectionEngine.connect()
        AdManager.initialize(this)
        // Each value the ads live data emits opens the consent dialog again.
        GrpcRegistry.userEngine.getAdsLiveData().observe(this) { AdConsentDialog.show(supportFragmentManager) }
        lifecycleScope.launch { premiumNumberCoroutine() }
        handleDeepLink(intent)
    }

    override fun onRestart() {
        super.onRestart()
        lifecycleScope.launch { onRestartCoroutine() }
    }

    /** The subscription paywall, with the plans the store offers for a new slot. */
    private fun openPaywall() {
        // On success, the paywall starts through purchaseLauncher, so its after-purchase choice
        // comes back to that handler. On failure, only an error alert shows.
        SubsHelper().fetchSubscription(this, null, null, object : SubsHelper.Callback2 {
            override fun onSuccess(slot: Int, products: ArrayList<PhonerProduct>) {
                purchaseLauncher.launch(RenlaNixActivity.createSlotIntent(this@MainActivity, slot, products))
            }

            override fun onFailure(failure: SubsHelper.FetchFailure) {
                showAlertResMessage(this@MainActivity, R.string.error_purchasing, null)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // A logged-out start finishes without a binding, so nothing is drawn then.
        if (::binding.isInitialized) updateHeader()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a logged-in start registered the callback and observer, so only it removes them.
        if (!::binding.isInitialized) return
        PhonerApplication.instance.connectionEngine.removeCallback(this)
        PhonerApplication.instance.bindingManager.removeObserver("userNumbers", this)
    }

    /** The engine stored the user's numbers: the switcher lists them again. */
    override fun onBindingChanged(key: String, value: Any?) {
        // key and value are not read. The only observed key is userNumbers, and the view model
        // reloads the numbers itself.
        numbersViewModel.refreshNumbers()
        selectFirstNumberIfNone()
        updateHeader()
    }

    /** With no current number among the user's numbers, the first in the switcher becomes current. */
    private fun selectFirstNumberIfNone() {
        // Any non-null current number stops here. With no numbers in the switcher, nothing is
        // chosen.
        if (PhoneUtils.getUserNumber() != null) return
        numbersViewModel.numbersFlow.value.firstOrNull()?.let { selectNumber(it.title) }
    }

    /** Makes the number current for every tab; the messages tab reloads its threads. */
    private fun selectNumber(number: String) {
        numbersViewModel.saveNumber(number)
        numbersViewModel.setRefreshTriggerState(false)
        updateHeader()
    }

    private fun showTab(id: Int) {
        // Tabs are switched by container visibility only. Fragments stay added, so a tab keeps its
        // state while hidden.
        tabs.forEach { it.container.setVisible(it.container.id == id) }
        binding.shareFragmentContainer.setVisible(id == binding.homeFragmentContainer.id)
        // Runs after the visibility change above, because the welcome panel depends on whether the
        // home container is visible.
        updateWelcomePanel()
        if (id == binding.homeFragmentContainer.id) AdManager.setCurrency(Currency2.CREDITS)
        // id must be a tab's container id; first throws for any other.
        val tab = tabs.first { it.container.id == id }
        showFragment(id, tab.create)
    }

    private fun showFragment(containerId: Int, create: () -> Fragment) {
        // commitNow adds the fragment at once, so a second call for the same container finds it
        // and adds no duplicate.
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            val fragment = create()
            // Runs before the add, so the overlay steps are queued before the fragment's view is
            // made.
            prepareOverlay(containerId, fragment)
            supportFragmentManager.beginTransaction().add(containerId, fragment).commitNow()
        }
    }

    /**
     * A tab whose instruction overlay hasn't been shown gets its steps; they are added when the
     * fragment's view is made and shown once.
     */
    private fun prepareOverlay(containerId: Int, fragment: Fragment) {
        // Containers outside tabs give -1 and return. Otherwise position is the tab index that the
        // shown flag is stored under.
        val position = tabs.indexOfFirst { it.container.id == containerId }.takeIf { it >= 0 } ?: return
        if (fragment !is OverlayInstructionFragment || ClientPreferences.isOverlayInstructionShown(position)) return
        // The welcome panel covers the home tab: its steps wait until the user can see the tab.
        if (containerId == binding.homeFragmentContainer.id && !PrefsRegistry.userNumbersPrefs.hasUsableNumber(false)) return
        // Only the home and messages fragments get steps. Any other overlay-capable fragment
        // returns before the shown flag is set.
        when (fragment) {
            is HomeFragment -> fragment.addPendingRunnable(OverlayNewNumbersRunnable(fragment, this))
            is MessageListFragment -> fragment.addPendingRunnable(OverlayMessagesRunnable(fragment, this))
            else -> return
        }
        // Started once the steps are added (the fragment runs its pending runnables in order when
        // its view is made); the overlay layer shows until the last step is dismissed.
        fragment.addPendingRunnable {
            binding.overlayInstructionsGroup.show()
            fragment.startOverlayInstructions(binding.screenshot, object : OverlayInstructionFragment.OnDismissListener {
                override fun onDismiss() = binding.overlayInstructionsGroup.hide()
            })
        }
        // The flag is set once the steps are queued, so any later call for this position returns
        // at the check above.
        ClientPreferences.setOverlayInstructionShown(position)
    }

    private fun updateHeader() {
        val number = PhoneUtils.getUserNumber()
        // A null or empty current number shows the no-number text instead of a formatted one.
        binding.numberText.text = if (number.isNullOrEmpty()) getString(R.string.no_number_yet) else PhoneUtils.formatInternational(number)
        updateWelcomePanel()
        binding.premiumButton.setVisible(AppFlags.purchasesEnabled)
        // updateWelcomePanel ran first, so this reads the panel's new visibility. While the panel
        // shows, the tab's overlay waits.
        if (binding.onboarding.visibility != View.VISIBLE) startVisibleTabOverlay()
    }

    /** The welcome panel stands in for the home tab while the user has no number of their own. */
    private fun updateWelcomePanel() = binding.onboarding.setVisible(
        binding.homeFragmentContainer.visibility == View.VISIBLE && !PrefsRegistry.userNumbersPrefs.hasUsableNumber(false)
    )

    /** The shown tab's steps, once the welcome panel no longer covers it (the tab's view is made). */
    private fun startVisibleTabOverlay() {
        // The first container marked visible is the shown tab; if there is none, nothing starts.
        val tab = tabs.firstOrNull { it.container.visibility == View.VISIBLE } ?: return
        val fragment = supportFragmentManager.findFragmentById(tab.container.id) as? OverlayInstructionFragment ?: return
        if (fragment.view == null) return
        // prepareOverlay queues steps only for a tab not yet marked shown. runPendingRunnables
        // then runs whatever is queued, since the view already exists.
        prepareOverlay(tab.container.id, fragment)
        fragment.runPendingRunnables()
    }

    private fun setUpNumberSwitcher() {
        val adapter = object : BaseAdapter() {
            override fun getCount() = numbers.size
            override fun getItem(position: Int) = numbers[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is rebound rather than inflated. Every field and the settings
                // listener are set again, so a reused row shows and opens its current number.
                val row = if (convertView != null) PhoneNumberDropdownBinding.bind(convertView)
                else PhoneNumberDropdownBinding.inflate(layoutInflater, parent, false)
                val item = numbers[position]
                row.phoneNumberDropdownText.text = PhoneUtils.formatInternational(item.title)
                row.phoneNumberSmallText.text = PhoneUtils.getContactDisplayName(item.title)
                row.unreadCount.text = item.unreadCount.toString()
                // A zero count hides the badge; its text is still set.
                row.unreadCount.setVisible(item.unreadCount > 0)
                row.settingsIcon.setOnClickListener {
                    startActivity(NumberSettingsActivity.createIntent(this@MainActivity, item.title, 0))
                }
                return row.root
            }
        }
        // This is the only place listAdapter is assigned, and it happens before the collector
        // below starts.
        listAdapter = adapter
        binding.spinnerList.adapter = adapter
        // A row tap makes that number current and closes the switcher.
        binding.spinnerList.setOnItemClickListener { _, _, position, _ ->
            selectNumber(numbers[position].title)
            setSwitcherVisible(false)
        }
        lifecycleScope.launch {
            // collectLatest runs in lifecycleScope, so collection stops when the activity is
            // destroyed. Each list replaces numbers before the adapter is told.
            numbersViewModel.numbersFlow.collectLatest {
                numbers = it
                NotifyAdapterRunnable(this@MainActivity).run()
            }
        }
    }

    private fun setSwitcherVisible(visible: Boolean) {
        binding.spinnerOverlay.setVisible(visible)
        binding.expandArrow.rotation = if (visible) 180f else 0f
    }

    /** The engine lets go of the account and the sign-up/login screen replaces this task. */
    private fun logout() {
        PhonerApplication.instance.connectionEngine.logout()
        // The clear-top and new-task flags start sign-up in a fresh task, and finish closes this
        // screen as well.
        startActivity(with(SupportIntents) { SignupOrLoginActivity.newIntent(this@MainActivity).addClearTopFlag().addNewTaskFlag() })
        finish()
    }

    /** Shows the loading panel over the screen with a message, or hides it. */
    fun showLoadingMessage(message: String?, visible: Boolean) {
        // The text is set even when hiding, so onAdRewardFinished's null clears it.
        binding.loadingMessage.text = message
        binding.loadingPanel.setVisible(visible)
    }

    fun onAdRewardFinished() {
        showLoadingMessage(null, false)
        updateHeader()
    }

    /** Routes the notification deep links NotificationHelper puts on its intents. */
    private fun handleDeepLink(intent: Intent?) {
        // A null intent, or any other value, matches nothing and is ignored. A missing number or
        // ticket id becomes an empty string, except for the renew intent, which gets the extra as
        // read.
        when (intent?.getStringExtra("deepLink")) {
            "BUNDLE_VERIFICATION_STATUS_CHANGE" ->
                startActivity(Intent(this, VerificationStatusCountryListActivity::class.java))
            "CANCEL_SUBSCRIPTION_OFFER" ->
                startActivity(CancelSubscriptionActivity.createIntent(this, intent.getStringExtra("number").orEmpty(), 0))
            "NUMBER_EXPIRED_WARNING" ->
                startActivity(CreateNumberStorePage.createRenewIntent(this, intent.getStringExtra("number")))
            "ZENDESK_RESOLUTION_CENTER_UPDATE" ->
                startActivity(SupportSettingsActivity.createTicketIntent(this, intent.getStringExtra("resolutionCenterTicketId").orEmpty()))
        }
    }

    // Home tab

    override fun onRegionSelected(regionCode: String) =
        purchaseLauncher.launch(CreateNumberPickCountry.createCountryIntent(this, regionCode, false, false))

    override fun onRegisterRequested() = startActivity(ATenIntroActivity.createIntent(this, true))

    override fun onBuyRequested() = startActivity(BuyCreditsActivity.createIntent(this))

    override fun onNotificationsRequested() = AppUtils.openNotificationSettings(this)

    override fun onReconnectRequested() = PhonerApplication.instance.connectionEngine.restartSocket()

    override fun onUpgradeRequested() = openPaywall()

    /**
     * Goes through settingsLauncher, so a log-out or restore chosen there is still handled.
     */
    override fun onPoolsRequested() = settingsLauncher.launch(Intent(this, GeneralSettingsActivity::class.java))

    override fun onTextsRequested() = startActivity(BuyCreditsActivity.createIntent(this))

    // Messages tab

    override fun onConversationOpened(name: String?) = openThread(name)

    override fun onThreadSelected(name: String?) = openThread(name)

    private fun openThread(otherNumber: String?) {
        // Without a current number, or with a null or empty other number, no thread opens.
        val myNumber = PhoneUtils.getUserNumber() ?: return
        if (otherNumber.isNullOrEmpty()) return
        startActivity(MessageThreadActivity.createIntent(this, myNumber, otherNumber, false, false))
    }

    /**
     * A tap on the ad container counts as a dismissal from the "messages" source.
     */
    override fun onAdContainerClicked() = onNativeAdDismissed("messages")

    override fun onNewChatRequested() {
        // With no current number, the new-message screen is not opened.
        val myNumber = PhoneUtils.getUserNumber() ?: return
        startActivity(CreateNewMessageActivity.createIntent(this, myNumber))
    }

    // Dial pad, recents and contacts

    override fun onContactPickRequested() {
        // The contacts fragment is added on the first request only. Its container is shown each
        // time, and hidden again when a contact detail is chosen or the drawer closes.
        showFragment(binding.contactsFragmentContainer.id) { ContactsFragment() }
        binding.contactsFragmentContainer.show()
    }

    /** A contact opens its sheet, where each of its numbers can be called or messaged. */
    override fun onContactSelected(contact: ContactDetail) =
        ContactDetailDialog.newInstance(contact).show(supportFragmentManager, "contactDetail")

    override fun onContactDetailChosen(contactDetail: ContactDetail) {
        binding.contactsFragmentContainer.hide()
        // The contact's first number is called; a contact without numbers just closes the drawer.
        contactDetail.numberInfo.firstOrNull()?.let { PhoneUtils.placeCall(it.number, this) }
    }

    override fun onImageClicked(uri: Uri?) {
        if (uri != null) startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onContactsDrawerClosed() = binding.contactsFragmentContainer.hide()

    override fun onMoreRequested() = onBuyRequested()

    // Ads and balance

    /** A dismissed native ad offers the ad-free pass. */
    override fun onNativeAdDismissed(source: String) {
        startActivity(BuyAdFreeActivity.getLaunchIntent(this, source))
    }

    /**
     * The first placement creates the lazy reward-ad helper.
     */
    override fun onPlacement(placement: Currency2) = rewardAdHelper.requestRewardAd(placement)

    override fun onBalanceClicked() = onBuyRequested()

    /**
     * Without a current number, an empty text is shared.
     */
    override fun onShareRequested() = ShareUtils.shareText(this, PhoneUtils.getUserNumber().orEmpty())

    // Data plans

    override fun contactSupport() = startActivity(SupportIntents.createSupportEmailIntent(this))

    override fun onRecommendedPlanSelected(product: PhonerProduct) =
        startActivity(DataPlanDetailsActivity.forPlan(this, product, product.product.regionId, 0))

    override fun openFaq() = startActivity(WebHelpCenterWebViewerActivity.createIntent(this))

    override fun openHowItWorks() = startActivity(WebHelpCenterWebViewerActivity.createIntent(this))

    override fun openIntroSetup() = startActivity(PurchasePlanPickCountryActivity.createIntent(this))

    /** A country's plans when the tab names one ("see more plans"), else the list of regions. */
    override fun onCountrySelected(countryCode: String) =
        startActivity(
            if (countryCode.isEmpty()) PurchasePlanPickCountryActivity.createIntent(this)
            else PurchasePlanPickPlanActivity.createIntent(this,
                PrefsRegistry.phonerPreferences.esimProducts?.products.orEmpty().map { PhonerProduct(it) }, countryCode)
        )

    override fun onSimPlanPurchase(simPlan: SimPlan) =
        startActivity(DataPlanDetailsActivity.forSimPlan(this, simPlan))

    /**
     * Does nothing unless the data container holds a DataPlanFragment. With the data tab off or
     * not yet shown, there is no refresh.
     */
    override fun onRefreshRequested() {
        (supportFragmentManager.findFragmentById(binding.dataFragmentContainer.id) as? DataPlanFragment)?.refreshSimData(true)
    }

    override fun openHistory() = startActivity(DataPlanArchiveHistoryActivity.createIntent(this))

    override fun openInvalidDeviceHelp() = startActivity(WebHelpCenterWebViewerActivity.createIntent(this))

    override fun openDataPlanOptions() = startActivity(DataPlanTroubleshootGuideActivity.createIntent(this))

    /**
     * A finished download refreshes the data tab through onRefreshRequested; a failure shows its
     * message in an alert.
     */
    override fun startEsimSetup() =
        SimPlanManager.downloadProfile(this, { onRefreshRequested() }, { showAlertMessage(this, it, null) })

    /**
     * Opens this package's store listing through a market URI.
     */
    override fun onReinstallRequested() =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))

    // Engine state: the top loading bar shows while the engine connects and syncs.

    override fun onConnecting() = showSyncState(R.string.connecting)

    override fun onSyncing() = showSyncState(R.string.syncing)

    /**
     * A lost connection or a failed sync shows "connecting" again, and a connection made shows
     * "syncing". Only onSynced hides the bar.
     */
    override fun onDisconnected() = showSyncState(R.string.connecting)

    override fun onConnected() = showSyncState(R.string.syncing)

    override fun onSynced() = showSyncState(null)

    override fun onUserInfoLoaded() = updateHeader()

    override fun onSyncFailed(e: ApiException) = showSyncState(R.string.connecting)

    /**
     * The engine's first complete sync: the messages tab loads its threads and queued work (such
     * as an incoming call) runs now.
     */
    override fun onEngineStarted() {
        updateHeader()
        numbersViewModel.setRefreshTriggerState(false)
        // The queue is copied and cleared before running. A task that queues new work adds it for
        // the next complete sync, and the loop never iterates a list being changed.
        val tasks = ArrayList(pendingTasks)
        pendingTasks.clear()
        tasks.forEach { it.run() }
    }

    private fun showSyncState(message: Int?) {
        // Does nothing while binding is unset.
        if (!::binding.isInitialized) return
        binding.mainLoadingBar.setVisible(message != null)
        binding.mainLoadingBarBg.setVisible(message != null)
        // Hiding keeps the last message text; only a new state sets it.
        if (message != null) binding.mainLoadingMessage.setText(message)
    }

    companion object {
        /**
         * Held by the companion, so queued tasks outlive any one MainActivity and are run by
         * whichever instance next reaches onEngineStarted.
         */
        private val pendingTasks = ArrayList<Runnable>()

        /** Queues work that needs the engine; it runs after the next complete sync. */
        @JvmStatic
        fun addPendingTask(task: Runnable) {
            pendingTasks.add(task)
        }
    }
}
