/*
 * Shows the message threads for the user's current number, with an optional native ad row above
 * them, an empty-state placeholder, a first-text prompt and a new-message button. Emissions from
 * the shared `PhoneNumbersViewModel` drive `reloadThreads`, which builds or updates the
 * `ConversationAdapter` and then re-evaluates the placeholder, prompt, ad holder and share holder.
 * Contacts flow in from `MessageListViewModel` and are pushed into the existing adapter. The host
 * activity must implement both `InteractionListener` and `OnNativeAdDismissListener`, or
 * `onAttach` throws. `binding` exists only between `onCreateView` and `onDestroyView`, so every
 * helper returns early without it.
 */
package com.renrino.phoner.message.ui

import app.grpc.GrpcRegistry
import app.ads2.AdDisplayOption
import app.ads2.AdDisplayType
import app.ads.AdManager
import app.ads.AdResult
import app.ads.NativeAdController
import app.ads.NativeAdListener
import app.ads.OnNativeAdDismissListener
import app.ads.networkLabel
import analytics.AdsSupport
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import api.core.ApiException
import api.core.IdPrefix
import callbacks.ItemClickListener
import callbacks.ThreadTapListener
import com.renrino.phoner.ads.ui.AppLovinAdAdapter
import com.renrino.phoner.ui.main.OverlayInstructionFragment
import com.renrino.textvault.R
import app.view.AppFlags
import app.view.logFragmentEvent
import app.conversation.ui.ConversationAdapter
import app.conversation.ui.MessageListViewModel
import app.ui.binding.MessageSummaryBinding
import app.extensions.containsPrefix
import app.extensions.hide
import app.extensions.isHidden
import app.extensions.setVisible
import app.extensions.show
import app.extensions.startsWithPrefix
import app.extensions.underline
import kotlinx.coroutines.launch
import app.activity.ActivityProcessor
import app.prefs.PrefsRegistry
import swipe.ThreadSwipeCallback
import users.TabType
import users.Currency2
import app.util.PhoneUtils
import app.util.PhoneUtils.getDrawable
import app.util.PhoneUtils.getDimensionPixels
import app.util.ShareUtils
import util.showUpgradeNumberDialog
import app.activity2.PhoneNumbersViewModel

/**
 * The fragment handles row taps itself (`onItemClicked`, `onThreadTapped`) and forwards them to
 * the host through `InteractionListener`.
 */
class MessageListFragment : OverlayInstructionFragment(),
    ItemClickListener,
    ThreadTapListener {
    /**
     * The host activity implements these callbacks; `onAttach` refuses any context that does not.
     */
    interface InteractionListener {
        fun onConversationOpened(name: String?)
        fun onThreadSelected(name: String?)
        fun onAdContainerClicked()
        fun onNewChatRequested()
    }

    /**
     * Set in `onAttach` and cleared in `onDetach`; every call uses `?.`, so a tap arriving after
     * detach does nothing.
     */
    private var listener: InteractionListener? = null
    /**
     * Handed to `AppLovinAdAdapter` only when that adapter is first built, so the adapter keeps
     * the value current at that moment.
     */
    private var nativeAdDismissListener: OnNativeAdDismissListener? = null

    private val summaryViewModel by activityViewModels<PhoneNumbersViewModel>()
    private val messageViewModel by viewModels<MessageListViewModel>()

    private var binding: MessageSummaryBinding? = null

    private var messagesAdapter: ConversationAdapter? = null
    /**
     * Built at most once, in `setupAdapter`, and then placed in front of each newly built thread
     * adapter.
     */
    private var adAdapter: AppLovinAdAdapter? = null

    /**
     * Lazy, so the controller and its initial load are created only when `setupAdapter` first
     * needs an ad adapter.
     */
    private val adController by lazy { createAdController() }

    /**
     * Configures a medium ad with the big padding as start margin and attaches the logging
     * listener before starting `loadAd` and `refresh`.
     */
    private fun createAdController(): NativeAdController {
        return NativeAdController(requireActivity(), TabType.MESSAGES).apply {
            config =
                AdDisplayOption(
                    marginStart = getDimensionPixels(R.dimen.big_padding),
                    type = AdDisplayType.MEDIUM
                )
            addListener(AdListener())
            loadAd()
            refresh()
        }
    }

    /**
     * Decides between placeholder and list. `isInternal` is true only when the adapter holds
     * exactly one thread whose name contains the internal prefix. Traced: 0 threads shows the
     * placeholder; 1 internal thread shows it only while the number is active; any other non-empty
     * list hides it. A null adapter counts as non-empty, so the list is shown.
     */
    private fun updateEmptyState() {
        binding?.apply {
            var isInternal = false

            messagesAdapter?.let { adapter ->
                if (adapter.itemCount == 1) {
                    adapter.getItem(0).name.also {
                        isInternal = it.containsPrefix(IdPrefix.INTERNAL)
                    }
                }
            }
            emptyPlaceholder?.setVisible(messagesAdapter?.itemCount == 0 || isInternal)

            // A single internal thread keeps the placeholder only while the number is active
            val shouldHidePlaceholder =
                messagesAdapter?.itemCount != 0 && (!isInternal || !PhoneUtils.isPhonerActive())
            emptyPlaceholder.setVisible(!shouldHidePlaceholder)

            // The list is always the opposite of the placeholder, so exactly one of them is
            // visible.
            messageList.setVisible(emptyPlaceholder.isHidden())
        }
    }

    /**
     * Does nothing without a user number or a view. A `reset` forces a new adapter; otherwise the
     * existing adapter only receives the number. The adapter step comes first so the empty-state
     * check below reads current counts.
     */
    private fun reloadThreads(reset: Boolean = false) {
        val number = PhoneUtils.getUserNumber() ?: return
        val localBinding = binding ?: return

        // A null `messageList.adapter` means the view was recreated while `messagesAdapter`
        // survived, so the adapter must be rebuilt and attached again.
        if (messagesAdapter == null || reset || localBinding.messageList.adapter == null) {
            setupAdapter(number)
        } else {
            messagesAdapter?.setPhoneNumber(number)
        }

        updateEmptyState()
        if (AppFlags.HIDE_PHONER_FEATURES) {
            localBinding.emptyPlaceholderButton.hide()
        } else {
            localBinding.emptyPlaceholderButton.setVisible(PhoneUtils.isPhonerActive())
        }
        showFirstTextPrompt(number)

        updateAdContainer()
        updateShareHolder()
    }

    /**
     * Only applies when phoner features are hidden. In that mode the share holder appears only
     * while the number is active.
     */
    private fun updateShareHolder() {
        if (!AppFlags.HIDE_PHONER_FEATURES) {
            return
        }
        binding?.apply {
            shareHolder.setVisible(PhoneUtils.isPhonerActive())
        }
    }

    /**
     * Each call first hides the prompt and shows the button. The prompt then reappears only if the
     * number has no external activity and the user has not dismissed it, tracked by `sessionFlag`.
     * Anonymous numbers get their own description string.
     */
    private fun showFirstTextPrompt(number: String?) {
        if (!AppFlags.HIDE_PHONER_FEATURES) {
            return
        }

        val localBinding = binding ?: return
        val localNumber = number ?: return

        localBinding.apply {
            sendFirstTextGroup.hide()
            newMessageFab.show()
            if (!ActivityProcessor.hasExternalActivity(number) && !messageViewModel.sessionFlag) {
                val senderName = PhoneUtils.getDisplayName(localNumber)
                val title = getString(R.string.start_texting_using_number, senderName)
                val description = if (localNumber.startsWithPrefix(IdPrefix.ANONYMOUS)) {
                    R.string.tap_on_button_to_text_anon
                } else {
                    R.string.tap_on_button_to_text_premium
                }

                sendFirstTextTitle.text = title
                sendFirstTextDescr.setText(description)
                sendFirstTextGroup.show()
            }
        }
    }

    /**
     * Has three outcomes. With ads unavailable, it empties and hides the holder and clears
     * `AdsSupport`. When the view model says no refresh is due, it leaves the holder untouched.
     * Otherwise it shows the holder, attaches content only if the holder is empty, and requests
     * the permission whose result `setupObserver` handles.
     */
    private fun updateAdContainer() {
        val localBinding = binding ?: return
        val localActivity = activity ?: return

        if (!AdsSupport.isAvailable()) {
            localBinding.adHolder.apply {
                removeAllViews()
                hide()
            }
            AdsSupport.clear()
            return
        }

        if (!messageViewModel.shouldRefreshContacts()) {
            return
        }

        localBinding.adHolder.apply {
            show()
            // Guards against attaching a second copy on every `onResume`.
            if (childCount == 0) {
                AdsSupport.attachTo(this) { onNewMessageClicked() }
            }
        }

        messageViewModel.requestPermission(localActivity)
    }


    /**
     * Shares the user's number as plain text through the system share sheet.
     */
    private fun openNumberPicker() {
        context?.let {
            ShareUtils.shareText(it, PhoneUtils.getUserNumber())
        }
    }

    private fun onNewMessageClicked() {
        listener?.onAdContainerClicked()
    }

    private fun logInboxShown() {
        logFragmentEvent(this, "InboxShown")
        Analytics.logEvent(AnalyticsEvent.TEXT_INBOX_SHOWN, Analytics.buildNumberProperties())
    }

    /**
     * The adapter starts from the current contacts value; later values arrive through the
     * collector in `setupObserver`.
     */
    private fun setupAdapter(number: String) {
        messagesAdapter = ConversationAdapter(
            number,
            messageViewModel.observeContacts().value,
            this,
            this
        )

        binding?.apply {
            // With the ad SDK enabled, the ad adapter comes before the threads in a
            // `ConcatAdapter`, so any ad row sits at the top of the list.
            val adapter = if (AdManager.isSdkEnabled()) {
                if (adAdapter == null) {
                    adAdapter = AppLovinAdAdapter(
                        adController,
                        "messages",
                        nativeAdDismissListener
                    ).apply {
                        attachLifecycle(viewLifecycleOwner)
                    }
                }
                ConcatAdapter(adAdapter, messagesAdapter)
            } else {
                messagesAdapter
            }
            messageList.adapter = adapter
        }
    }

    /**
     * No handlers are attached at all when `listener` is null.
     */
    private fun setupClickListener(localBinding: MessageSummaryBinding) {
        if (listener == null) {
            return
        }

        localBinding.emptyPlaceholderButton.setOnClickListener {
            logFragmentEvent(this@MessageListFragment, "NewChatTap")
            Analytics.logEvent(
                AnalyticsEvent.TEXT_INBOX_NEW_TEXT_TAP,
                Analytics.buildNumberProperties().apply { put("source", "messageEmpty") }
            )
            listener?.onNewChatRequested()
        }

        // An active number opens a new chat; otherwise the user is offered the upgrade dialog for
        // their number.
        localBinding.newMessageFab.setOnClickListener {
            if (PhoneUtils.isPhonerActive()) {
                listener?.onNewChatRequested()
            } else {
                showUpgradeNumberDialog(requireContext(), PhoneUtils.getUserNumber())
            }
        }

        localBinding.sendFirstTextDismissButton.apply {
            underline()
            setOnClickListener {
                // Stored on the view model, so the dismissal survives view recreation and
                // `showFirstTextPrompt` keeps honoring it.
                messageViewModel.sessionFlag = true
                localBinding.sendFirstTextGroup.hide()
            }
        }
    }

    private fun setupRecyclerView(localBinding: MessageSummaryBinding) {
        localBinding.messageList.apply {
            val itemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            itemDecoration.setDrawable(getDrawable(R.drawable.divider_chat_summary))
            addItemDecoration(itemDecoration)

            // The swipe callback reports back to this fragment as a `ThreadTapListener`.
            val itemTouchHelper = ItemTouchHelper(ThreadSwipeCallback(requireContext(), this@MessageListFragment))
            itemTouchHelper.attachToRecyclerView(localBinding.messageList)
        }
    }

    /**
     * All observers are bound to `viewLifecycleOwner`. This runs from `onViewCreated`, so each new
     * view gets its own set and old ones end with the old view.
     */
    private fun setupObserver() {
        messageViewModel.observePermission().observe(viewLifecycleOwner) { success: Boolean ->
            binding?.apply {
                // A granted permission replaces the holder's contents with the first native ad
                // from `AdsSupport`.
                if (success) {
                    adHolder.removeAllViews()
                    val nativeAd = AdsSupport.nativeAd(0)
                    AdsSupport.showNativeAd(adHolder, nativeAd)
                }
            }
        }

        // The emitted Boolean becomes the `reset` flag, so `true` rebuilds the adapter.
        summaryViewModel.refreshLive.observe(viewLifecycleOwner) {
            reloadThreads(it)
        }

        // The emitted value is ignored; any emission triggers a contact reload.
        summaryViewModel.loadingLive.observe(viewLifecycleOwner) {
            messageViewModel.loadContacts(requireContext())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and resumes on return. Each new
            // contacts value redraws the whole list.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                messageViewModel.observeContacts().collect { contacts ->
                    messagesAdapter?.apply {
                        this.contacts = contacts
                        notifyDataSetChanged()
                    }
                }
            }
        }

        // When native ads become available, it forces a load and a refresh; otherwise it destroys
        // the loader and notifies the ad adapter so its row updates.
        GrpcRegistry.userEngine.getAdsLiveData().observe(viewLifecycleOwner) {
            if (AdManager.hasNativeAds()) {
                adAdapter?.adLoader?.loadAd(true)
                adAdapter?.adLoader?.refresh()
            } else {
                adAdapter?.adLoader?.destroy()
                adAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupSendBar(localBinding: MessageSummaryBinding) {
        if (!AppFlags.ENABLE_SEND_BAR) {
            return
        }
        localBinding.newMessageFab.shrink()
    }

    /**
     * Only in hidden-phoner mode: scrolling down (`dy > 0`) shrinks the extended button and
     * scrolling up expands it. This mode also wires the share holder.
     */
    private fun setupScrollListener(localBinding: MessageSummaryBinding) {
        if (!AppFlags.HIDE_PHONER_FEATURES) {
            return
        }

        localBinding.messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && localBinding.newMessageFab.isExtended) {
                    localBinding.newMessageFab.shrink()
                }
                if (dy < 0 && !localBinding.newMessageFab.isExtended) {
                    localBinding.newMessageFab.extend()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        localBinding.shareHolder.setOnClickListener { openNumberPicker() }
    }

    // region Overrides
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both interfaces are checked in turn; a host that lacks either one causes a
        // `RuntimeException` during attach.
        if (context is InteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement MessageListFragmentInteractionListener!")
        }

        if (context is OnNativeAdDismissListener) {
            nativeAdDismissListener = context
        } else {
            throw RuntimeException("$context must implement OnNativeAdDismissListener!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance; when a hidden fragment is shown again,
        // `onHiddenChanged` logs the inbox view instead.
        clearInstructions()
        logInboxShown()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = MessageSummaryBinding.inflate(inflater, container, false)
        localBinding.emptyPlaceholderText.text =
            getString(R.string.send_your_first_message, getString(R.string.app_name))

        // Assigned before setup so the helpers that read `binding` see the new view. The contact
        // load starts before the observers exist.
        binding = localBinding
        messageViewModel.loadContacts(requireContext())

        setupRecyclerView(localBinding)
        setupClickListener(localBinding)
        setupScrollListener(localBinding)
        setupSendBar(localBinding)
        runPendingRunnables()
        setAdPlacement()

        return localBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view reference is dropped; `messagesAdapter` and `adAdapter` outlive the view
        // and are reused in `reloadThreads` and `setupAdapter`.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        nativeAdDismissListener = null
    }

    /**
     * Showing the fragment logs the view, resets the ad currency and refreshes the ad. Hiding it
     * cancels any pending ad load.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            logInboxShown()
            setAdPlacement()
            adAdapter?.adLoader?.refresh()
        } else {
            adAdapter?.adLoader?.cancelLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        updateAdContainer()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes on start only when the fragment is visible and native ads exist; `onStop`
        // cancels the load before the base class stops.
        if (isVisible) {
            if (AdManager.hasNativeAds()) {
                adAdapter?.adLoader?.refresh()
            }
        }
    }

    override fun onStop() {
        adAdapter?.adLoader?.cancelLoad()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver()
        // Observers are registered first. The first reload happens here only once preferences are
        // fully initialized; otherwise it waits for a `refreshLive` emission.
        if (PrefsRegistry.appPreferences.isFullyInitialized) {
            reloadThreads()
        }
    }

    /**
     * `position` is looked up in `messagesAdapter` to get the thread name.
     */
    override fun onItemClicked(position: Int) {
        val adapter = messagesAdapter ?: return
        listener?.onConversationOpened(adapter.getItem(position).name)
    }

    /**
     * Called after the adapter's list changes, so the placeholder and prompt follow the new
     * contents.
     */
    override fun onListUpdated() {
        updateEmptyState()
        showFirstTextPrompt(PhoneUtils.getUserNumber())
    }

    // endregion

    override fun onThreadTapped(vararg strings: String) {
        // Exactly one string is expected: the thread name. Anything else is ignored.
        if (strings.size != 1) {
            return
        }

        if (listener == null) {
            return
        }

        val number = strings[0]
        val summaryDataSet = ActivityProcessor.getSummaryDataSet(PhoneUtils.getUserNumber())
        // Logs an analytics event for every summary whose name matches, without stopping at the
        // first match. The host is notified even when nothing matches.
        for (index in 0 until summaryDataSet.size()) {
            val summary = summaryDataSet.getSummary(index)
            if (summary.name == number) {
                val isInternalNumber = summary.name.containsPrefix(IdPrefix.INTERNAL)
                Analytics.logEvent(
                    AnalyticsEvent.TEXT_MESSAGE_THREAD_TAP,
                    Analytics.buildNumberProperties().apply {
                        put("unreadCount", "${summary.count}")
                        put("isInternalNumber", "$isInternalNumber")
                    }
                )
            }
        }

        listener?.onThreadSelected(number)
    }

    /**
     * Returns null whenever no view exists.
     */
    fun getBinding(): MessageSummaryBinding? {
        return binding
    }

    /**
     * Called at view creation and each time the fragment is shown again, so ads use the texts
     * currency on this tab.
     */
    private fun setAdPlacement() {
        AdManager.setCurrency(Currency2.TEXTS)
    }

    /**
     * Logs taps, opens and load failures under the "messages" placement; errors without a message
     * are not logged.
     */
    private inner class AdListener : NativeAdListener {
        override fun onAdClicked(nativeAd: AdResult.NativeAd?) {
            nativeAd?.let { Analytics.adEventLogger.logNativeTap("messages", networkLabel(it.ad)) }
        }

        override fun onAdError(error: ApiException?) {
            error?.message?.let { message ->
                Analytics.adEventLogger.logNativeFailToOpen(message, "messages")
            }
        }

        override fun onAdChanged(ad: AdResult.NativeAd?) {
            ad?.let {
                Analytics.adEventLogger.logNativeOpen("messages", networkLabel(it.ad))
            }
        }
    }

    companion object Factory {
        fun create() = MessageListFragment()
    }
}
