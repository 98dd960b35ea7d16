/*
 * Shows the user's call history in a RecyclerView, filtered by a section (all, missed or received)
 * that CallHistoryViewModel holds, with a native ad row in front of it when the ad SDK is enabled.
 * onViewCreated loads calls for the user's number, builds the call adapter and the list, and then
 * observes the view models. A number change from either view model reloads the items. A section
 * change restyles the three filter buttons and switches the empty-state layouts. Ad loading is
 * refreshed or cancelled as the fragment is shown, hidden, started or stopped, and binding is
 * non-null only between onCreateView and onDestroyView.
 */
package callhistory

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity2.PhoneNumbersViewModel
import app.activity2.TransitionFragment
import app.ads.AdManager
import app.ads.AdResult
import app.ads.NativeAdController
import app.ads.NativeAdListener
import app.ads.OnNativeAdDismissListener
import app.ads.networkLabel
import app.ads.ui.RewardedAdIntroFragment
import app.ads2.AdDisplayOption
import app.ads2.AdDisplayType
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.ActionType
import app.callhistory.CallHistoryFilter
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.extensions.valueOrDefault
import app.grpc.GrpcRegistry
import app.ui.binding.FragmentCallHistoryBinding
import app.ui2.ListDividerDecoration
import app.util.ColorUtils
import app.util.PhoneUtils
import app.util.ShareUtils
import api.core.ApiException
import com.renrino.phoner.ads.ui.AppLovinAdAdapter
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import users.Currency2
import users.TabType

class CallHistoryFragment : TransitionFragment() {

    /**
     * The host activity may implement this callback; onMoreClicked forwards taps on the button of
     * the empty "all" state to it.
     */
    interface OnMoreRequestedListener {
        fun onMoreRequested()
    }

    private var binding: FragmentCallHistoryBinding? = null
    private var moreListener: OnMoreRequestedListener? = null
    private val callHistoryViewModel by viewModels<CallHistoryViewModel>()
    private val numberViewModel by activityViewModels<PhoneNumbersViewModel>()
    /**
     * Assigned in loadCallHistory during onViewCreated. The observers and updateVisibility read
     * it, so loadCallHistory must run before observeViewModel.
     */
    private lateinit var callHistoryAdapter: CallHistoryAdapter
    /**
     * Created once, in setupRecyclerView, and only when the ad SDK is enabled. It stays null
     * otherwise, so every safe call on it skips ad work. onDestroyView does not clear it, so a
     * later view reuses it.
     */
    private var adsAdapter: AppLovinAdAdapter? = null

    /**
     * Maps each filter button of the current view to the filter it selects. It is filled in
     * onCreateView and cleared in onDestroyView, so it never keeps buttons of a destroyed view.
     */
    private val filterButtons = mutableMapOf<Button, CallHistoryFilter>()

    private var adsListener: OnNativeAdDismissListener? = null

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * Built on first access, which happens in setupRecyclerView. Because it calls requireActivity,
     * it must not be touched before the fragment is attached. Building it sets a medium layout
     * with big side margins, registers the analytics listener, and then starts loading and
     * refreshing right away.
     */
    private val adController by lazy {
        val margin = PhoneUtils.getDimensionPixels(R.dimen.big_padding)
        NativeAdController(
            activity = requireActivity(),
            placement = TabType.RECENTS
        ).apply {
            config = (
                AdDisplayOption(
                    marginStart = margin,
                    marginEnd = margin,
                    marginBottom = PhoneUtils.getDimensionPixels(R.dimen.medium_padding),
                    type = AdDisplayType.MEDIUM
                )
            )
            addListener(object : NativeAdListener {
                override fun onAdClicked(nativeAd: AdResult.NativeAd?) {
                    // A click that carries no ad is not logged.
                    if (nativeAd == null) return
                    Analytics.adEventLogger.logNativeTap(
                        source = "recent",
                        adSourceNetwork = networkLabel(nativeAd.ad)
                    )
                }

                override fun onAdError(error: ApiException?) {
                    // An error with no message, or a null error, is not logged.
                    error?.message?.let {
                        Analytics.adEventLogger.logNativeFailToOpen(
                            reason = it,
                            source = "recent"
                        )
                    }
                }

                override fun onAdChanged(nativeAd: AdResult.NativeAd?) {
                    if (nativeAd != null) {
                        Analytics.adEventLogger.logNativeOpen(
                            source = "recent",
                            adSourceNetwork = networkLabel(nativeAd.ad)
                        )
                    }
                }
            })
            loadAd()
            refresh()
        }
    }

    companion object {
        fun createInstance(): CallHistoryFragment {
            return CallHistoryFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The "more" listener is optional, but the host must implement OnNativeAdDismissListener or attaching
        // throws.
        if (context is OnMoreRequestedListener) {
            moreListener = context
        }
        if (context is OnNativeAdDismissListener) {
            adsListener = context
        } else {
            throw RuntimeException("$context must implement OnNativeAdDismissListener!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCallHistoryBinding.inflate(inflater, container, false)

        // The keys are this binding's button views, so the map is rebuilt for each new view.
        filterButtons[getBinding().allButton] = CallHistoryFilter.ALL
        filterButtons[getBinding().missedButton] = CallHistoryFilter.MISSED
        filterButtons[getBinding().receivedButton] = CallHistoryFilter.RECEIVED

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        filterButtons.clear()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the host references so that a detached fragment holds no activity.
        moreListener = null
        adsListener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible logs the tab as shown and refreshes the ad. Becoming hidden cancels any
        // ad load in progress.
        if (!hidden) {
            Analytics.logEventWithoutProperties(AnalyticsEvent.CALL_HISTORY_TAB_SHOWN)
            adsAdapter?.adLoader?.refresh()
        } else {
            adsAdapter?.adLoader?.cancelLoad()
        }
    }

    override fun onStart() {
        super.onStart()
        // isVisible is false for a hidden fragment, so a hidden tab does not refresh ads on start.
        // Native ads must also be available.
        if (isVisible && AdManager.hasNativeAds()) {
            adsAdapter?.adLoader?.refresh()
        }
    }

    override fun onStop() {
        adsAdapter?.adLoader?.cancelLoad()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the tab as shown when its view is created, because onHiddenChanged only covers
        // later show and hide changes.
        Analytics.logEventWithoutProperties(AnalyticsEvent.CALL_HISTORY_TAB_SHOWN)

        val targetNumber = PhoneUtils.getUserNumber()
        // Must come before observeViewModel, because that method's observers use
        // callHistoryAdapter, which this call creates.
        loadCallHistory(targetNumber)
        setupClickListeners()
        observeViewModel()
    }

    private fun setupClickListeners() {
        getBinding().allButton.setOnClickListener(::onAllClicked)
        getBinding().missedButton.setOnClickListener(::onMissedClicked)
        getBinding().receivedButton.setOnClickListener(::onReceivedClicked)
    }

    private fun loadCallHistory(targetNumber: String) {
        val callHistory = callHistoryViewModel.loadCalls(targetNumber)

        // The row callback gets the tapped item and passes its displayName both to canShowAd and
        // to placeCall. If AdManager allows an ad for MINUTES, the fragment sets that currency and
        // opens the rewarded-ad intro instead of calling. Otherwise it places the call and logs an
        // outgoing tap with source "recent".
        callHistoryAdapter = CallHistoryAdapter(list = callHistory) {
            if (AdManager.canShowAd(it.displayName, Currency2.MINUTES)) {
                AdManager.setCurrency(Currency2.MINUTES)
                RewardedAdIntroFragment.newInstance(
                    fragmentManager = parentFragmentManager,
                    rewardCurrency = Currency2.MINUTES,
                    source = "recent",
                    action = ActionType.CALL
                )
            } else {
                PhoneUtils.placeCall(
                    it.displayName,
                    activity as? BaseActivity
                )
                Analytics.logEvent(
                    AnalyticsEvent.CALL_OUTGOING_TAP,
                    mapOf("source" to "recent")
                )

            }
        }

        setupRecyclerView()
        // Falls back to ALL while the section has no value.
        updateVisibility(callHistoryViewModel.getSection().valueOrDefault(CallHistoryFilter.ALL))
    }

    private fun observeViewModel() {
        // The activity-scoped search query and this fragment's own number both lead to
        // onNumberChanged, which reloads the list for that number.
        numberViewModel.getSearchQuery().observe(viewLifecycleOwner) { targetNumber ->
            onNumberChanged(targetNumber)
        }

        callHistoryViewModel.getNumber().observe(viewLifecycleOwner) { targetNumber ->
            onNumberChanged(targetNumber)
        }

        callHistoryViewModel.getSection().observe(viewLifecycleOwner) { section ->
            callHistoryAdapter.setSection(section)
            updateVisibility(callHistoryViewModel.getSection().valueOrDefault(CallHistoryFilter.ALL))
            updateFilterButtons(section)
        }

        // The emitted value is not used; it only triggers the ad check. With native ads available,
        // the loader loads and refreshes. Without them, the loader is destroyed and the adapter is
        // told its data changed.
        GrpcRegistry.userEngine.getAdsLiveData().observe(viewLifecycleOwner) {
            if (AdManager.hasNativeAds()) {
                adsAdapter?.adLoader?.loadAd()
                adsAdapter?.adLoader?.refresh()
            } else {
                adsAdapter?.adLoader?.destroy()
                adsAdapter?.notifyDataSetChanged()
            }
        }

    }

    private fun styleFilterButton(button: Button, filter: CallHistoryFilter) {
        // For example, with filter MISSED, missedButton maps to MISSED and gets the brand
        // background and white text. allButton and receivedButton get the primary_ui background
        // and primary_text text.
        val isSelected = filterButtons[button] == filter

        val backgroundColor = if (isSelected) {
            ColorUtils.getBrandColor(button.context)
        } else {
            ColorUtils.resolveColor(R.color.primary_ui, button.context)
        }

        val textColor = if (isSelected) {
            R.color.white
        } else {
            R.color.primary_text
        }

        button.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        button.setTextColor(ColorUtils.resolveColor(textColor, button.context))
    }

    private fun updateFilterUi() {
        // Returns without changes while the section is unset, whereas the other callers default to
        // ALL.
        val section = callHistoryViewModel.getSection().value ?: return
        when (section) {
            CallHistoryFilter.ALL -> {
                // Only the button of the "all" empty state is wired here. noCallLayout's icon and
                // texts are left alone, since updateVisibility hides that layout under ALL.
                getBinding().noCallAllButton.setOnClickListener(::onMoreClicked)
            }

            CallHistoryFilter.MISSED -> {
                with(getBinding()) {
                    icon.setImageResource(R.drawable.ic_missed_phone_20px)
                    title.setText(R.string.zero_inbox)
                    subTitle.setText(R.string.you_have_no_missed_call)
                    // MISSED hides the shared button and RECEIVED shows it as a share button. Each
                    // branch sets the button's visibility, so switching between them leaves no
                    // stale state.
                    button.hide()
                }

            }

            CallHistoryFilter.RECEIVED -> {
                with(getBinding()) {
                    icon.setImageResource(R.drawable.ic_incoming_phone_20px)
                    title.setText(R.string.no_received_calls_yet)
                    subTitle.setText(R.string.start_sharing_to_receive_calls)
                    button.setText(R.string.share)
                    // Passes the button along so that the share uses its context.
                    button.setOnClickListener { onShareClicked(button, it) }
                    button.show()
                }

            }
        }
    }

    private fun onNumberChanged(targetNumber: String) {
        val items = callHistoryViewModel.loadCalls(targetNumber)
        // Visibility is recomputed after updateItems because updateVisibility reads the adapter's
        // itemCount.
        callHistoryAdapter.updateItems(items)
        updateFilterButtons(callHistoryViewModel.getSection().valueOrDefault(CallHistoryFilter.ALL))
        updateVisibility(callHistoryViewModel.getSection().valueOrDefault(CallHistoryFilter.ALL))
    }

    private fun updateFilterButtons(filter: CallHistoryFilter) {
        filterButtons.keys.forEach { button ->
            styleFilterButton(button, filter)
        }
    }

    private fun onAllClicked(view: View) {
        callHistoryViewModel.setSection(CallHistoryFilter.ALL)
    }

    private fun onMissedClicked(view: View) {
        callHistoryViewModel.setSection(CallHistoryFilter.MISSED)
    }

    private fun onReceivedClicked(view: View) {
        callHistoryViewModel.setSection(CallHistoryFilter.RECEIVED)
    }

    private fun onMoreClicked(view: View) {
        moreListener?.onMoreRequested()
    }

    private fun onShareClicked(b: Button, v: View) {
        // Shares the user's own number as plain text.
        ShareUtils.shareText(b.context, PhoneUtils.getUserNumber())
    }

    private fun setupRecyclerView() = with(getBinding().callHistoryRecyclerView) {
        layoutManager = LinearLayoutManager(context)

        // The ad adapter comes first in the ConcatAdapter, so ad rows sit above the calls. Without
        // the SDK, only the call adapter is attached.
        adapter = if (AdManager.isSdkEnabled()) {
            if (adsAdapter == null) {
                adsAdapter = AppLovinAdAdapter(adController, "recent", adsListener).apply {
                    attachLifecycle(viewLifecycleOwner)
                }
            }
            ConcatAdapter(adsAdapter, callHistoryAdapter)
        } else {
            callHistoryAdapter
        }

        // Each call adds another decoration; this runs once per view, from loadCallHistory. The
        // separator colour is drawn as the divider, and the huge_padding dimension is passed to
        // ListDividerDecoration.
        addItemDecoration(ListDividerDecoration(context, RecyclerView.VERTICAL, PhoneUtils.getDimensionPixels(R.dimen.huge_padding)).apply {
            setDrawable(ColorDrawable(ColorUtils.resolveColor(R.color.recycler_view_separator, context)))
        })
    }

    /**
     * updateFilterUi runs first to set the empty-state content. For example, an empty list under
     * MISSED shows noCallLayout and hides noCallAllLayout and the list, while an empty list under
     * ALL shows noCallAllLayout instead. itemCount comes from callHistoryAdapter alone, so ad rows
     * do not count.
     */
    private fun updateVisibility(filter: CallHistoryFilter) {
        updateFilterUi()
        with(getBinding()) {
            noCallLayout.setVisible(callHistoryAdapter.itemCount == 0 && filter != CallHistoryFilter.ALL)
            noCallAllLayout.setVisible(callHistoryAdapter.itemCount == 0 && filter == CallHistoryFilter.ALL)
            callHistoryRecyclerView.setVisible(callHistoryAdapter.itemCount > 0)
        }
    }

}
