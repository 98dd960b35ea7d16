/*
 * Holds the product slots and screen state of a subscription paywall and the plan details chosen
 * on it. selectProducts sorts store products into named slots and puts the preferred one into the
 * observable UI state. updateUiState then lays text from an A/B experiment over that state.
 * selectProduct derives the plan name and code from the slot the chosen product occupies, so it
 * relies on selectProducts having filled the slots first. Experiment objects and the premium and
 * onboarding flags are read lazily on first use and cached for the ViewModel's lifetime.
 */
package app.cancelflow

import androidx.lifecycle.ViewModel
import api.core.ClientPreferences
import api.core.IdPrefix
import api.core.TimeUnit2
import api.core.TrialPeriod
import api.core.isTrueString
import api.core.toIntOrZero
import app.activity.SubsHelper
import app.renlanix.AlternateRenlaNixUiState
import app.experiment.config.CancelSubscriptionOfferExperiment
import app.experiment.config.ExperimentHelper
import app.experiment.config.LimitedSubscriptionPaywallExperiment
import app.extensions.startsWithPrefix
import app.prefs.PrefsRegistry
import com.renrino.phoner.experiment.model.CancelSubscriptionOfferConfig
import com.renrino.phonerengine.PhonerProduct
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class RenlaNixViewModel : ViewModel() {
    /**
     * Only this class writes the state; uiState gives observers a read-only view of it.
     */
    private val _uiState = MutableStateFlow(AlternateRenlaNixUiState())
    val uiState: StateFlow<AlternateRenlaNixUiState> = _uiState

    // Products
    var freeTrialProduct: PhonerProduct? = null; private set
    var promoProduct: PhonerProduct? = null; private set
    var monthlyProduct: PhonerProduct? = null; private set
    var yearlyProduct: PhonerProduct? = null; private set
    var trimonthlyProduct: PhonerProduct? = null; private set
    var weeklyProduct: PhonerProduct? = null; private set
    var unlimitedMonthlyProduct: PhonerProduct? = null; private set
    var unlimitedYearlyProduct: PhonerProduct? = null; private set
    /**
     * This is separate from the selectedProduct inside uiState. setUiProduct changes only the UI
     * copy, while selectProduct changes this field and the plan name and code.
     */
    var selectedProduct: PhonerProduct? = null
    var visible: Boolean = false
    // Weekly
    var weeklyAvailable = false; private set
    var introEligible = false; private set

    // Paywalls
    val billingClient: CancelSubscriptionOfferExperiment by lazy { ExperimentHelper.createCancelSubscriptionOffer() }
    /**
     * keepBestTier sets this for unlimited products, but a free-trial product in selectProducts
     * overwrites it directly.
     */
    var currentTier: TrialPeriod? = null; private set

    // User Entitlements
    private var anonymous = false
    var userNumber: String = "";private set

    // AB Experiments
    private val restricted by lazy { !ClientPreferences.isOnboardingCompleted }
    /**
     * Because these are lazy, each flag is read once; a later change in preferences is not seen by
     * this instance.
     */
    private val premium by lazy { PrefsRegistry.userStorage.hasPremiumAccess }
    val settings: LimitedSubscriptionPaywallExperiment by lazy { ExperimentHelper.createLimitedSubscriptionPaywall() }
    /**
     * The promo path is open only when the offer experiment has a value and the user is not in its
     * control group.
     */
    private val promoEligible by lazy { billingClient.hasValue() && !billingClient.isControl() }

    // Replaces the current tier only when none is set yet or the new one has fewer days
    private fun keepBestTier(tier: TrialPeriod?) {
        // With 14 days stored, a 7-day tier replaces it and a 30-day tier does not. Once a tier is
        // stored, tier must be non-null or the !! throws.
        if (currentTier == null || tier!!.numDays < (currentTier?.numDays ?: 0))
            currentTier = tier
    }

    private fun isPromoEligible(): Boolean {
        return promoEligible
    }

    /**
     * The preference order is promo, free trial, monthly, yearly, trimonthly; weekly and unlimited
     * products are never picked here.
     */
    private fun bestProduct() = promoProduct ?: freeTrialProduct
    ?: monthlyProduct ?: yearlyProduct ?: trimonthlyProduct

    fun isPremium() = premium
    fun isRestricted() = restricted
    fun isPromoAvailable() = isPromoEligible()
    /**
     * Weekly is not counted here, but hasNoPaidPlans does count it, so both can be false at once.
     */
    fun hasPaidPlan() = monthlyProduct != null || yearlyProduct != null || trimonthlyProduct != null
    fun hasFreeTrial() = freeTrialProduct != null
    fun isAnonymousUser() = anonymous

    fun updateUiState(defaultUiState: AlternateRenlaNixUiState) {
        // The promo offer experiment is used only when it is active and a promo product is available;
        // otherwise the paywall experiment decides.
        val isControl = when (isPromoAvailable() && promoProduct != null) {
            true -> billingClient.isControl()
            false -> settings.isControl()
        }

        var config = when (isPromoAvailable() && promoProduct != null) {
            true -> billingClient.getConfig()
            false -> settings.getConfig()
        }

        if (config == null || isControl) {
            // Falling back to the defaults keeps the product already highlighted in the UI.
            _uiState.value = defaultUiState.copy(selectedProduct = _uiState.value.selectedProduct)
            return
        }

        // Update UI state only if config is available and not control
        var _new = _uiState.value

        // The copy starts from the current state, not defaultUiState, so fields not set here keep
        // their earlier values.
        _new = _new.copy(
            megaHeadline = config.getMega().headline,
            megaDescription = config.getMega().description,
            megaPoints = config.getMegaPoints().map {
                AlternateRenlaNixUiState.MegaPoints(it.header, it.description)
            },
            hasPromoProduct = promoProduct != null
        )

        // The smart cast to CancelSubscriptionOfferConfig is what makes the drawer and countdown
        // fields reachable.
        if (isPromoAvailable() && config is CancelSubscriptionOfferConfig) {
            _new = _new.copy (
                drawerButtonText = config.discountSubscriptionButtonText,
                drawerLabel = config.dynamicSubscriptionScreenDrawerLabel,
                maxCountdownDurationInSeconds = config.countdownDurationInSeconds
            )
        }

        _uiState.value = _new
    }

    fun updateUserNumbers(numberPurchase: String, numberRenew: String) {
        // For example, purchase "" and renew "N1" give userNumber "N1" with renewalOnly true.
        userNumber = numberPurchase.ifEmpty { numberRenew }
        renewalOnly = numberPurchase.isEmpty() && numberRenew.isNotEmpty()
        anonymous = userNumber.startsWithPrefix(IdPrefix.ANONYMOUS)
    }

    fun selectProducts(products: List<PhonerProduct>) {
        // A promo product takes precedence over every other product
        products.forEach {
            if (it.isRegularOffer()) {
                setUiProduct(it)
                promoProduct = it
                return
            }
        }
        promoProduct = null

        products.forEach {
            // Each product is classified on its own, and a later product that matches the same
            // slot replaces an earlier one.
            val period = TrialPeriod.fromCode(it.product.trialType.toIntOrZero())
            val unit = TimeUnit2.fromCode(it.product.periodUnit.toIntOrZero())
            val quantity = it.product.periodCount.toIntOrZero()

            // A product with no known unit is skipped completely and does not affect
            // introEligible.
            if (unit != null && quantity >= 0) {
                // Only premium users get ".u." products routed to the unlimited slots, and only as
                // 1-year or 1-month plans. For other users these products fall through to the
                // regular slots.
                if (isPremium() && it.product.productId.contains(".u.")) {
                    if (unit == TimeUnit2.YEAR && quantity == 1) {
                        unlimitedYearlyProduct = it
                        keepBestTier(period)
                    } else if (unit == TimeUnit2.MONTH && quantity == 1) {
                        unlimitedMonthlyProduct = it
                        keepBestTier(period)
                    }
                } else {
                    when {
                        // The trial check comes first, so a yearly product with a trial lands in
                        // freeTrialProduct, not yearlyProduct.
                        period != TrialPeriod.None -> { freeTrialProduct = it; currentTier = period; billingPeriod = unit; this.quantity = quantity }
                        unit == TimeUnit2.YEAR && quantity == 1 -> { yearlyProduct = it }
                        unit == TimeUnit2.MONTH && quantity == 3 -> { trimonthlyProduct = it }
                        // Any month count other than 3, such as 1 or 6, ends up in the monthly
                        // slot.
                        unit == TimeUnit2.MONTH -> { monthlyProduct = it }
                        unit == TimeUnit2.DAY && quantity == 7 -> { weeklyProduct = it; weeklyAvailable = true }
                    }
                }
                // The flag is only ever OR-ed to true; no call resets it to false.
                introEligible = introEligible || it.product.introEligible.isTrueString()
            }
        }

        // Only the UI highlight is set here; selectedProduct stays unchanged until selectProduct
        // is called.
        val product = bestProduct()

        if (product != null) {
            setUiProduct(product)
        }
    }

    fun shouldShowPaywall(): Boolean {
        // The paywall shows if any one of three conditions holds: a premium user with a supported
        // number, an active paywall experiment, or an available promo product.
        val initPremium = isPremium() && SubsHelper.isNumberSupported(userNumber)
        val promoShow = settings.hasValue() && !settings.isControl()
        return initPremium || promoShow || (isPromoAvailable() && promoProduct != null)
    }

    // The product the user buys; the plan name and code of analytics follow it.
    fun selectProduct(phonerProduct: PhonerProduct) {
        selectedProduct = phonerProduct
        updatePlanName()
        updatePlanCode()
    }

    fun setUiProduct(phonerProduct: PhonerProduct) {
        _uiState.value = _uiState.value.copy(
            selectedProduct = phonerProduct
        )
    }


    var renewalOnly = false; private set
    var selectedPlanName = ""; private set
    var selectedPlanCode = ""; private set
    var billingPeriod: TimeUnit2 = TimeUnit2.MONTH; private set
    var quantity = 0; private set
    var upgradeRequired = false; private set

    /**
     * A trial product picked by a non-premium user returns early, so selectedPlanName keeps its
     * previous value.
     */
    fun updatePlanName() {
        selectedProduct ?: return
        val period = TrialPeriod.fromCode(selectedProduct!!.product.trialType.toIntOrZero())

        if (period != TrialPeriod.None && !isPremium()) {
            upgradeRequired = true
            return
        }

        upgradeRequired = false
        // The product is compared against the slots in order; if it sits in two slots, the first
        // match gives the name.
        when (selectedProduct) {
            monthlyProduct -> { selectedPlanName = "Monthly" }
            trimonthlyProduct -> { selectedPlanName = "Trimonthly" }
            yearlyProduct -> { selectedPlanName = "Yearly" }
            weeklyProduct -> { selectedPlanName = "Weekly" }
            unlimitedMonthlyProduct -> { selectedPlanName = "UnlimitedMonthly" }
            unlimitedYearlyProduct -> { selectedPlanName = "UnlimitedYearly" }
            promoProduct -> { selectedPlanName = "PromoMonthly" }
            else -> { selectedPlanName = "" }
        }
    }

    fun updatePlanCode() {
        selectedProduct ?: return
        val period = TrialPeriod.fromCode(selectedProduct!!.product.trialType.toIntOrZero())

        // In the same case, updatePlanName leaves the name unchanged but the code becomes "free".
        if (period != TrialPeriod.None && !isPremium()) {
            selectedPlanCode = "free"
            return
        }

        when (selectedProduct) {
            monthlyProduct -> { selectedPlanCode = "monthly" }
            trimonthlyProduct -> { selectedPlanCode = "trimonthly" }
            yearlyProduct -> { selectedPlanCode = "yearly" }
            weeklyProduct -> { selectedPlanCode = "weekly" }
            unlimitedMonthlyProduct -> { selectedPlanCode = "unlimitedMonthly" }
            unlimitedYearlyProduct -> { selectedPlanCode = "unlimitedYearly" }
            promoProduct -> { selectedPlanCode = "promoMonthly" }
            else -> { selectedPlanCode = "" }
        }
    }

    fun hasNoPaidPlans() = yearlyProduct == null
            && monthlyProduct == null
            && trimonthlyProduct == null
            && weeklyProduct == null

    fun shouldShowTrialOffer(): Boolean {
        // Non-premium users see the trial offer when they are intro-eligible or when no free-trial
        // product was found.
        return !isPremium() && (introEligible || freeTrialProduct == null)
    }

    var countdownFlow: Flow<Int>? = null
        private set

    /**
     * The default is read from the state at the moment of the call, so updateUiState should run
     * first for the configured duration to apply.
     */
    fun startCountdownTimer(
        countdownSeconds: Int = _uiState.value.maxCountdownDurationInSeconds,
        intervalMillis: Long = 1000L
    ) {
        // The flow is built only once, so later calls with other arguments have no effect. It is
        // cold: each collector restarts the count from the beginning.
        if (countdownFlow == null) {
            countdownFlow = flow {
                var remainTime = countdownSeconds
                while (true) {
                    emit(remainTime)
                    remainTime--
                    delay(intervalMillis)
                    // With countdownSeconds 3, the flow emits 3, 2, 1 and 0, waiting one interval
                    // after each, including after 0, and then stops.
                    if (remainTime < 0) {
                        break // Stop after finishing 0
                    }
                }
            }
        }
    }

}
