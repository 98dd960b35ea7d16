/*
 * Sets up the AppLovin MAX SDK with the stored privacy flags, queues work until initialization
 * finishes, styles native ad views, and decides when rewarded ads may be shown and how much they
 * pay. A rewarded request works like this: generateRequestId stores a fresh id, then setListener
 * observes the "adReward" binding key and starts a timer. Whichever comes first, a matching reward
 * value in onBindingChanged or onTimeout, unregisters the observer and reports Success or Failure
 * to the listener. Reward amounts and eligibility come from the user engine's last reward amounts
 * and its ad lists, filtered to APPLOVIN entries. All state lives in this singleton and is shared
 * by every caller.
 */
package app.ads

import logging.Logger
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.core.ApiException
import api.core.BindingObserver
import api.core.ClientPreferences
import api.core.Result2
import app.ads.ui.LoadAdErrorDialog
import app.ads2.AdDisplayOption
import app.ads2.AdDisplayType
import app.ads2.AdReward
import app.extensions.dpToPx
import app.extensions.setMargins
import app.extensions.setVisible
import app.extensions.show
import app.grpc.GrpcRegistry
import app.prefs.PrefsRegistry
import app.ui.binding.NativeAdBinding
import app.ui.binding.NativeAdLayoutWrapperBinding
import app.util.ColorUtils
import app.util.PhoneUtils
import app.util.RepeatingTask
import app.util.normalizeNumber
import app.view.AppFlags
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.renrino.phoner.PhonerApplication
import com.renrino.textvault.R
import java.util.UUID
import users.AdProvider
import users.Currency2
import users.UserOuterClass.Ad
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

object AdManager : BindingObserver {

    /**
     * Starts as CREDITS. Outside code only sees the read-only currencyLiveData view.
     */
    private val _currencyLiveData = MutableLiveData(Currency2.CREDITS)
    val currencyLiveData: LiveData<Currency2> = _currencyLiveData

    private var timeoutTimer: RepeatingTask? = null
    private var listener: StringResultListener? = null
    /**
     * Each generateRequestId call overwrites this id, and onBindingChanged drops any reward value
     * that does not equal it.
     */
    private var rewardRequestId: String? = null
    /**
     * Becomes true only in runPendingTasks. Until then, runWhenInitialized stores tasks in
     * pendingTasks instead of running them.
     */
    private var sdkInitialized = false
    private val pendingTasks = ArrayList<Runnable>()

    /**
     * The mediation provider and user id are set on the SDK instance before privacy is applied and
     * initialization starts. The completion callback then drains the queued tasks.
     */
    fun initialize(context: Context) {
        AppLovinSdk.getInstance(context.applicationContext).apply {
            mediationProvider = "max"
            userIdentifier = ClientPreferences.userId
        }
        applyPrivacySettings(context)
        AppLovinSdk.initializeSdk(context) { runPendingTasks(it) }
    }

    /**
     * Replaces any earlier listener and restarts the timer. Call generateRequestId before a reward
     * can arrive, or the reward will not match the stored id.
     */
    fun setListener(listener: StringResultListener) {
        this.listener = listener
        registerListener()
        startTimeout()
    }

    fun setCurrency(currency: Currency2) {
        // Skips setValue when the currency is unchanged, so observers are not told about the same
        // value again. LiveData.setValue must run on the main thread.
        if (currency == _currencyLiveData.value) return
        _currencyLiveData.setValue(currency)
    }

    fun setUserIdentifier(context: Context) {
        AppLovinSdk.getInstance(context.applicationContext)
            .setUserIdentifier(ClientPreferences.userId)
    }

    private fun startTimeout() {
        // Any running timer is stopped first, so an older timer cannot fire onTimeout against the
        // listener that was just set.
        cancelTimeout()
        timeoutTimer = RepeatingTask(
            Handler(Looper.getMainLooper()),
            15.0,
            false,
            ::onTimeout
        ).apply { start() }
    }

    fun showRewardedError(activity: FragmentActivity) {
        val errTitle = activity.getString(R.string.error_redeem_ad_rewarded_title)
        val message = activity.getString(R.string.error_redeem_ad_rewarded_message)
        showErrorDialog(activity, errTitle, message)
    }

    /**
     * Only builds the dialog through LoadAdErrorDialog.newInstance with the activity's fragment
     * manager.
     */
    fun showErrorDialog(activity: FragmentActivity, errTitle: String, message: String) {
        val fm = activity.supportFragmentManager
        LoadAdErrorDialog.newInstance(fm, errTitle, message)
    }

    private fun onAdClick(onClick: (() -> Unit)?, view: View) {
        onClick?.invoke()
    }

    /**
     * Maps the ids in native_ad_layout to the MAX native slots. createNativeAdView uses this
     * binder for every view it builds.
     */
    @Suppress("SameParameterValue")
    private fun createBinder() = MaxNativeAdViewBinder.Builder(R.layout.native_ad_layout)
        .setAdvertiserTextViewId(R.id.adAdvertiser)
        .setTitleTextViewId(R.id.adTitle)
        .setBodyTextViewId(R.id.adBody)
        .setIconImageViewId(R.id.adIcon)
        .setOptionsContentViewGroupId(R.id.adOptionsView)
        .setCallToActionButtonId(R.id.adCtaButton)
        .setMediaContentViewGroupId(R.id.adMediaContainer)
        .build()

    fun showTimeoutError(activity: FragmentActivity) {
        val title = activity.getString(R.string.error_load_ad_timeout_title)
        val message = activity.getString(R.string.error_load_ad_timeout_message)
        showErrorDialog(activity, title, message)
    }

    private fun onTimeout() {
        // Unregistering first means a reward that arrives after the timeout reaches no observer,
        // so Success cannot follow the Failure.
        unregisterListener()
        listener?.onResult(Result2.Failure(ApiException("TIMEOUT_ERROR", "Timeout error")))
    }

    fun applyPrivacySettings(context: Context) {
        val isAgeRestrictedUser = PrefsRegistry.userStorage.isAgeRestricted
        val hasUserConsent = PrefsRegistry.userStorage.hasAdConsent
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, context)
        // Do-not-sell is the inverse of consent: when hasAdConsent is false, do-not-sell is set to
        // true.
        AppLovinPrivacySettings.setDoNotSell(!hasUserConsent, context)
    }

    override fun onBindingChanged(key: String, value: Any?) {
        key?.let {
            if (key == "adReward") {
                if (value == null) return
                // Non-null values for this key are cast to String. Any other type throws
                // ClassCastException.
                val requestId = value as String
                // Only accept the reward if it matches the current request
                if (requestId != rewardRequestId) {
                    return
                }
                // The timer stops before the listener is called, so a late onTimeout cannot send a
                // Failure after this Success.
                cancelTimeout()
                unregisterListener()
                listener?.onResult(Result2.Success(requestId))
            }
        }
    }

    private fun cancelTimeout() {
        timeoutTimer?.stop()
        timeoutTimer = null
    }

    private fun registerListener() {
        PhonerApplication.instance.bindingManager.observe("adReward", this)
    }

    private fun unregisterListener() {
        PhonerApplication.instance.bindingManager.removeObserver("adReward", this)
    }

    fun wrapAdView(
        context: Context,
        adView: View,
        option: AdDisplayOption? = null,
        wrapperBinding: NativeAdLayoutWrapperBinding? = null,
        onClick: (() -> Unit)? = null
    ): View {
        val inflater = LayoutInflater.from(context)
        // Reuses the given wrapper binding when there is one; otherwise it inflates a new wrapper.
        val binding = wrapperBinding ?: NativeAdLayoutWrapperBinding.inflate(inflater)
        adView.setMargins(0, 0, 0, 0)
        applyPadding(binding, option)
        (adView.parent as? ViewGroup)?.removeAllViews()
        binding.adViewGroup.apply {
            removeAllViews()
            addView(adView)
        }
        // The dismiss button passes the optional onClick through onAdClick, which does nothing
        // when onClick is null.
        binding.adDismissButton.setOnClickListener { onAdClick(onClick, it) }
        return binding.root
    }

    fun applyPadding(
        wrapperViewBinding: NativeAdLayoutWrapperBinding,
        option: AdDisplayOption?
    ) {
        option ?: return
        val dimen = wrapperViewBinding.root
            .resources
            .getDimension(R.dimen.small_padding)
            .toInt()
        // The small_padding dimension is subtracted from each side margin. For example, with
        // marginStart 16 and a dimension of 8 the result is 8; with marginStart null it is -8. Top
        // and bottom margins are used unchanged.
        val marginStart = option.marginStart?.minus(dimen) ?: -dimen
        val marginEnd = option.marginEnd?.minus(dimen) ?: -dimen
        wrapperViewBinding.root.setMargins(
            marginStart,
            option.marginTop,
            marginEnd,
            option.marginBottom
        )
    }

    fun createNativeAdView(context: Context): MaxNativeAdView {
        return MaxNativeAdView(createBinder(), context)
    }

    fun bindNativeAd(
        adView: MaxNativeAdView?,
        config: AdDisplayOption?,
        ad: MaxAd?
    ) {
        adView ?: return
        config?.let {
            // The media area stays visible only for the LARGE display type. A null config leaves
            // the visibility as it was.
            adView.mediaContentViewGroup.setVisible(it.type == AdDisplayType.LARGE)
        }
        ad?.let {
            val mediaContentView = adView.mediaContentViewGroup
            val mainImageUri = it.nativeAd?.mainImage?.uri
            if (mainImageUri != null && mainImageUri != Uri.EMPTY) {
                // When there is a real main image, the media container gets a fixed height of
                // 120dp.
                mediaContentView.layoutParams.height = 120.dpToPx()
            }
            val aspectRatio = it.nativeAd?.mediaContentAspectRatio ?: 0f
            if (aspectRatio > 0f) {
                (mediaContentView?.layoutParams as? ConstraintLayout.LayoutParams)
                    ?.dimensionRatio = aspectRatio.toString()
            }
            val binding = NativeAdBinding.bind(adView.mainView)
            val cardView = binding.adCardView
            // Branches are tried in order, so an ad matching isMetaAd never reaches the isGoogleAd
            // styling. Only the Meta branch sets a stroke color and a 1dp stroke and shows the
            // advertiser text.
            when {
                isMetaAd(it) -> {
                    cardView.setCardBackgroundColor(
                        ColorUtils.resolveColor(
                            R.color.meta_ad_background,
                            cardView.context
                        )
                    )
                    cardView.strokeColor = ColorUtils.resolveColor(R.color.divider, cardView.context)
                    cardView.strokeWidth = 1.dpToPx()
                    adView.advertiserTextView.show()
                }

                isGoogleAd(it) -> {
                    cardView.setCardBackgroundColor(
                        ColorUtils.resolveColor(
                            R.color.primary_ui,
                            cardView.context
                        )
                    )
                    cardView.strokeWidth = 0.dpToPx()
                    adView.titleTextView.maxLines = 2
                    adView.bodyTextView.maxLines = 4
                }

                else -> {
                    cardView.setCardBackgroundColor(
                        ColorUtils.resolveColor(
                            R.color.primary_ui,
                            cardView.context
                        )
                    )
                    cardView.strokeWidth = 0.dpToPx()
                }
            }
        }
    }

    fun generateRequestId(): String {
        // A random UUID for each request. Storing it makes rewards from earlier requests stop
        // matching.
        val requestId = UUID.randomUUID().toString()
        rewardRequestId = requestId
        return requestId
    }

    fun getRewardAmount(adCurrency: Currency2): Int {
        val response = GrpcRegistry.userEngine.getLastAdRewardAmounts()
        if (response == null) return -1
        // Looks up only the first rewarded ad's adId. A missing response, missing ads, an id
        // absent from the map, or UNRECOGNIZED all give -1.
        return rewardedAds?.firstOrNull()?.let {
            when (adCurrency) {
                Currency2.CREDITS -> response.getCreditsOrDefault(it.adId, -1)
                Currency2.MINUTES -> response.getMinutesOrDefault(it.adId, -1)
                Currency2.TEXTS -> response.getTextsOrDefault(it.adId, -1)
                Currency2.UNRECOGNIZED -> -1
            }
        } ?: -1
    }

    fun hasEnoughReward(adCurrency: Currency2, amount: Int): Boolean =
        getRewardAmount(adCurrency) == amount

    fun createReward(adCurrency: Currency2): AdReward? {
        val amount = getRewardAmount(adCurrency)
        // Only -1 is treated as "no reward". An amount of 0 still produces an AdReward.
        if (amount == -1) return null
        return AdReward(adCurrency, amount)
    }

    /**
     * Checks run in this order: the SDK flag, rewarded ads present, the number is valid, then the
     * currency rule. CREDITS and UNRECOGNIZED always return false.
     */
    fun canShowAd(number: String, adCurrency: Currency2): Boolean {
        if (!isSdkEnabled()) {
            // !WARNING! Return false in all cases even though it might look like the logic is wrong
            return false
        }
        val hasRewardedAds = hasRewardedAds()
        if (!hasRewardedAds) {
            return false
        }
        val clean = normalizeNumber(number)
        val isValid = try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val phoneNumberInUserCountry =
                phoneNumberUtil.parse(clean, PhoneUtils.getUserCountry())
            phoneNumberUtil.isValidNumber(phoneNumberInUserCountry)
        } catch (e: NumberParseException) {
            false
        }
        // return early since currency does not matter if the phone number is not valid
        if (!isValid) {
            return false
        }
        val notInPool = PhoneUtils.isNotInPoolIfEnabled(clean)
        return when (adCurrency) {
            Currency2.CREDITS -> false
            // MINUTES qualify only when the number is not flagged by isNotInPoolIfEnabled and the
            // country's getPoolMin is 0 or less. TEXTS apply the same rule with getPoolMax.
            Currency2.MINUTES -> !notInPool && PhoneUtils.getPoolMin(PhoneUtils.getUserCountry()) <= 0
            Currency2.TEXTS -> !notInPool && PhoneUtils.getPoolMax(PhoneUtils.getUserCountry()) <= 0
            Currency2.UNRECOGNIZED -> false
        }
    }

    /**
     * Returns false both when the list is still null and when it is empty.
     */
    fun hasNativeAds() = nativeAds?.isNotEmpty() ?: false

    fun hasRewardedAds() = rewardedAds?.isNotEmpty() ?: false

    /**
     * Both lists are recomputed on every access, are null until ads are loaded, and keep only
     * APPLOVIN entries. While an ad-free pass is active there are no native ads.
     */
    val nativeAds: List<Ad>?
        get() = GrpcRegistry.userEngine.getAdsLiveData().value?.nativeAdsList?.filter {
            // While an ad-free pass is active, the filter rejects every entry. The result is then
            // an empty list rather than null, once ads are loaded.
            it.provider == AdProvider.APPLOVIN && !PrefsRegistry.userStorage.isHideAdsActive()
        }

    val rewardedAds: List<Ad>?
        get() = GrpcRegistry.userEngine.getAdsLiveData().value?.rewardedAdsList?.filter {
            it.provider == AdProvider.APPLOVIN
        }

    fun runWhenInitialized(task: () -> Unit) {
        // When the SDK flag is off, the task is dropped and never queued, so it will not run even
        // after initialization.
        if (!isSdkEnabled()) {
            // !WARNING! Return early in all cases regardless if the sdk is initialized
            return
        }
        if (sdkInitialized) {
            task.invoke()
        } else {
            addPendingTask { task.invoke() }
        }
    }

    @JvmStatic
    fun isSdkEnabled() = AppFlags.isActiveAdMediatorAppLovin

    private fun addPendingTask(task: Runnable) {
        pendingTasks.add(task)
    }

    private fun runPendingTasks(config: AppLovinSdkConfiguration) {
        Logger.debug("AppLovinSdk::initialized, clearing ${pendingTasks.size} tasks")
        // The flag is set before the tasks run. That way a task that calls runWhenInitialized runs
        // right away instead of adding to pendingTasks while the list is being iterated. Tasks run
        // in the order they were queued, and then the list is cleared.
        sdkInitialized = true
        pendingTasks.forEach { it.run() }
        pendingTasks.clear()
    }
}
