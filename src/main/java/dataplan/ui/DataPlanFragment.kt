/*
 * Renders the data-plan tab. A cached device-ID validation state picks the screen: an
 * invalid-device screen, or the SIM's plans, or a pre-purchase screen with up to three recommended
 * products. Server fetches through productSimsApi fill the view model, and its simsLiveData calls
 * refreshSimState, which sets the readiness and error flags and passes the SIM to showSim to split
 * its plans into active, pending and inactive lists. Notifications on the "userSims" and
 * "userInfo" binding keys trigger redraws. The view model's loading and refresh-needed flags and
 * the fetchPending field decide whether a redraw also runs checkDataPlanChanges, which compares
 * plan timestamps with the last check time and shows a status dialog. The host activity must
 * implement DataPlanListener, which receives most user actions.
 */
package dataplan.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.RemoteConfig
import app.activity2.TransitionFragment
import app.analytics.SimPlanManager
import app.errors.ErrorHandler.handleErrorSimple
import app.errors.ErrorHandler.productSimsApi
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.extensions.underline
import app.prefs.PrefsRegistry
import app.ui.binding.DataFragmentBinding
import app.ui.binding.DataIntroductionScreenBinding
import app.ui.binding.DataPrepurchaseScreenBinding
import app.util.CountryUtils
import app.util.PhoneUtils
import app.util.TouchScaleUtils.attachScaleTouch
import app.util.AppUtils
import app.util.formatFileSize
import app.util.formatPrice
import app.util.percentOf
import util.showEsimReadyDialog
import util.showExpiredPlanDialog
import util.showOutOfDataDialog
import util.showPlanAddedDialog
import util.showPlanNotAddedDialog
import util.showPlanSummaryDialog
import util.showProvisioningErrorDialog
import util.showRemainingDataDialog
import app.view.AppFlags
import logging.Logger
import api.core.BindingObserver
import api.core.ClientPreferences
import api.core.PlanStatus
import api.core.PlanStatus.ACTIVE
import api.core.PlanStatus.DEPLETED
import api.core.PlanStatus.EXPIRED
import api.core.PlanStatus.FAILED
import api.core.PlanStatus.THRESHOLD_EXCEEDED
import api.core.ProvisionType
import api.core.ValidationState.INVALID
import api.core.ValidationState.UNCHECKED
import api.core.ValidationState.VALID
import api.core.orDefault
import api.core.toIntOrZero
import api.core.toLongOrZero
import api.sim.ApiClients
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phoner.dataPlan.ui.DataPlanSupportedCountryActivity
import com.renrino.phoner.dataPlan.ui.DataPlanTroubleshootGuideActivity.TroubleshootManufacturer
import com.renrino.phoner.dataPlan.ui.DataPlanTroubleshootGuideActivity.TroubleshootManufacturer.GOOGLE
import com.renrino.phoner.dataPlan.ui.DataPlanTroubleshootGuideActivity.TroubleshootManufacturer.SAMSUNG
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.UserGetSimsResponse
import com.renrino.textvault.R
import com.bumptech.glide.Glide
import app.callbacks.SimPlanSelectListener
import java.util.Locale

/**
 * data plan tab
 *
 */
class DataPlanFragment : TransitionFragment(), SimPlanSelectListener, BindingObserver,
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Set in onAttach and cleared in onDetach; every call goes through `!!`, so the fragment must be
   * attached when clicks and callbacks fire.
   */
  private var listener: DataPlanListener? = null
  /**
   * Valid only between onCreateView and onDestroyView; asynchronous callbacks in loadProducts and
   * the VALID branch check it for null before touching views.
   */
  private var binding: DataFragmentBinding? = null
  /**
   * Inflated the first time showRecommendedPlans gets past its guards, then reused so later calls
   * refill the same three cards.
   */
  private var prepurchaseBinding: DataPrepurchaseScreenBinding? = null
  private val viewModel: DataPlanViewModel by viewModels()
  /**
   * Kept so the fetchingLiveData observer can update their fetching state; showSim replaces each
   * one whenever it rebuilds that list.
   */
  private var activePlanAdapter: SimPlanAdapter? = null
  private var pendingPlanAdapter: SimPlanAdapter? = null
  private var inactivePlanAdapter: SimPlanAdapter? = null
  /**
   * The status dialog opened by checkDataPlanChanges. While it is non-null, new checks are
   * skipped, and each dialog's callbacks reset it to null.
   */
  private var dialog: Dialog? = null
  /**
   * Set by requestBalanceFetch. The next "userSims" notification, or a failed fetch in the VALID
   * branch, clears it together with the view model's loading flag.
   */
  private var fetchPending = false

  /**
   * Read-through accessors so the fragment keeps no copy of the view model's state.
   */
  private val isReady get() = viewModel.isReady
  private val hasSimError get() = viewModel.hasSimError
  private val isDataPlanEnabled get() = viewModel.isDataPlanEnabled
  private val isFetching get() = viewModel.isFetching
  private val currentSim get() = viewModel.currentSim

  /**
   * Binds the buttons used by both the INVALID and VALID branches of routeByPurchaseState.
   */
  private fun bindClickListeners() {
    binding!!.howItWorksButton.setOnClickListener { listener!!.openHowItWorks() }
    binding!!.faqButton.setOnClickListener { listener!!.openFaq() }
    binding!!.capableButton.setOnClickListener { listener!!.onReinstallRequested() }
    binding!!.contactSupportButton.setOnClickListener { listener!!.contactSupport() }
    binding!!.reinstallEsimButton.setOnClickListener { listener!!.startEsimSetup() }
  }

  private fun showSim(sim: UserGetSimsResponse.Sim) {
    // readiness is set by refreshSimState: a non-empty ICCID and matching ID plus ACTIVE status.
    // Otherwise the current layout stays as it is.
    if (!isReady) {
      return
    }

    binding!!.prepurchaseLayout.hide()
    binding!!.invalidDeviceIdLayout.hide()
    binding!!.mainLayout.show()

    // Reaching the SIM screen counts as having seen the intro page.
    if (!ClientPreferences.hasViewedDataPlanIntroPage) {
      ClientPreferences.setHasViewedDataPlanIntroPage()
    }

    binding!!.setupEsimButton.setOnClickListener { listener!!.startEsimSetup() }
    binding!!.getDataPlanButton.setOnClickListener { listener!!.onCountrySelected() }
    binding!!.provisionFailContactSupport.setOnClickListener {
      listener!!.contactSupport()
    }

    val activePlans = sim.activePlans.activePlan.map {
      SimPlan(it)
    }

    // A pending plan whose subscription ID is also active is dropped so it is not listed twice.
    val pendingPlans = sim.pendingPlans.pendingPlan.mapNotNull {
      val isActive = sim.activePlans.activePlan.any { active ->
        active.subscriptionId == it.subscriptionId
      }
      if (isActive) {
        return@mapNotNull null
      }

      val plan = SimPlan(it)
      val product = PrefsRegistry.phonerPreferences.findProductBySubscriptionId(plan.subscriptionId)?.product
      // With no cached product, or a data amount that cannot be parsed, the initial balance
      // becomes 0.
      plan.initialBalance = product?.dataAmount.toLongOrZero()
      return@mapNotNull plan
    }

    // Inactive plans leave out FAILED ones and any plan sharing a subscription ID with an active
    // or pending plan. For example, an expired plan "A" with a pending renewal "A" is hidden.
    val inactivePlans = sim.inactivePlans.inactivePlan.mapNotNull {
      val plan = SimPlan(it)
      if (PlanStatus.fromCode(it.status.toIntOrZero()) == FAILED) {
        return@mapNotNull null
      }

      val isActive = sim.activePlans.activePlan.any { active ->
        active.subscriptionId == it.subscriptionId
      }

      if (isActive) {
        return@mapNotNull null
      }

      val isPending = sim.pendingPlans.pendingPlan.any { pending ->
        pending.subscriptionId == it.subscriptionId
      }

      if (isPending) {
        return@mapNotNull null
      }

      return@mapNotNull plan
    }

    // Reinstall shows exactly when there are plans and the setup button is hidden. For example,
    // enabled with isEsim true shows setup only, while enabled with isEsim false and one plan
    // shows reinstall only.
    val isEsim = SimPlanManager.isEsimSupported() && !SimPlanManager.hasSubscriptions()
    val hasAnyPlans = activePlans.isNotEmpty() || pendingPlans.isNotEmpty() || inactivePlans.isNotEmpty()

    binding!!.setupEsimButton.setVisible(isDataPlanEnabled && isEsim)
    binding!!.reinstallEsimButton.setVisible(hasAnyPlans && (!isDataPlanEnabled || !isEsim))
    binding!!.dataPlanLayout.setVisible(isDataPlanEnabled)
    // When the data plan is disabled, exactly one of these two layouts shows, depending on
    // hasSimError; when it is enabled, both are hidden.
    binding!!.provisionSimLayout.setVisible(!isDataPlanEnabled && !hasSimError)
    binding!!.provisionFailLayout.setVisible(!isDataPlanEnabled && hasSimError)

    // Each list gets a new adapter on every call, built with this fragment as the selection
    // listener.
    if (activePlans.isNotEmpty() && isDataPlanEnabled) {
      binding!!.activePlanLabel.show()
      binding!!.activePlanRecyclerView.show()
      activePlanAdapter = SimPlanAdapter(activePlans, this)
      binding!!.activePlanRecyclerView.adapter = activePlanAdapter
    } else {
      binding!!.activePlanLabel.hide()
      binding!!.activePlanRecyclerView.hide()
    }

    if (pendingPlans.isNotEmpty() && isDataPlanEnabled) {
      binding!!.pendingPlanLabel.show()
      binding!!.pendingPlanRecyclerView.show()
      pendingPlanAdapter = SimPlanAdapter(pendingPlans, this)
      binding!!.pendingPlanRecyclerView.adapter = pendingPlanAdapter
    } else {
      binding!!.pendingPlanLabel.hide()
      binding!!.pendingPlanRecyclerView.hide()
    }

    // The inactive section has three states: disabled hides everything, enabled with no history
    // shows the label and the see-history button, and otherwise shows the list with the history
    // button.
    if (!isDataPlanEnabled) {
      binding!!.inactivePlanRecyclerView.hide()
      binding!!.seeHistoryButton.hide()
      binding!!.inactivePlanLabel.hide()
      binding!!.historyButton.hide()
    } else if (inactivePlans.isEmpty()) {
      binding!!.inactivePlanRecyclerView.hide()
      binding!!.historyButton.hide()
      binding!!.seeHistoryButton.show()
      binding!!.inactivePlanLabel.show()
    } else {
      binding!!.inactivePlanRecyclerView.show()
      binding!!.inactivePlanLabel.show()
      binding!!.historyButton.show()
      binding!!.seeHistoryButton.hide()
      inactivePlanAdapter = SimPlanAdapter(inactivePlans, this)
      binding!!.inactivePlanRecyclerView.adapter = inactivePlanAdapter
    }

    binding!!.seeHistoryButton.setOnClickListener { listener!!.openHistory() }
    binding!!.historyButton.setOnClickListener { listener!!.openHistory() }
  }

  /**
   * Skipped while not ready or while the view model reports a fetch in progress, so the SIM screen
   * is not replaced mid-fetch.
   */
  private fun showRecommendedPlans(products: List<PhonerProduct>) {
    if (!isReady) {
      return
    }

    if (isFetching) {
      return
    }

    binding!!.mainLayout.hide()
    binding!!.invalidDeviceIdLayout.hide()
    binding!!.prepurchaseLayout.show()

    val preBinding = prepurchaseBinding ?: DataPrepurchaseScreenBinding.inflate(
      layoutInflater, binding!!.prepurchaseLayout
    ).also { prepurchaseBinding = it }

    // With no known user country, this registers for "userInfo" and marks it pending so
    // onBindingChanged can redraw from cached products. Meanwhile the default locale's country is
    // used.
    val countryCode = PhoneUtils.getUserCountry() ?: run {
      viewModel.setUserInfoPending(true)
      PhonerApplication.instance.bindingManager.observe("userInfo", this)
      Locale.getDefault().country
    }

    val countryName = CountryUtils.getCountryNameFromCode(countryCode)

    // Keeps products whose country list includes the user's code.
    val sortedProducts = products.filter {
      it.product.dataPlanCountries.countries.any { country ->
        country.countryCode == countryCode
      }
    }

    // Fall back to US-only plans when nothing covers the user's country
    val allProducts = sortedProducts.ifEmpty {
      // The fallback keeps single-country products. Either list is then sorted by the product
      // comparator and cut to three to fit the three cards; five matches show the first three
      // after sorting.
      products.filter {
        it.product.dataPlanCountries.countries.size == 1 &&
          it.product.dataPlanCountries.countries.first().countryCode == "US"
      }
    }.sortedWith(PhonerProduct.getComparator()).take(3)

    // With nothing to show, every recommendation element is hidden and the method returns before
    // the two country buttons are rebound.
    if (allProducts.isEmpty()) {
      preBinding.recommendedPlansLabel.hide()
      preBinding.moreRecoPlanButton.hide()
      preBinding.recoPlanOne.root.hide()
      preBinding.recoPlanTwo.root.hide()
      preBinding.recoPlanThree.root.hide()
      return
    }

    preBinding.recommendedPlansLabel.show()
    preBinding.moreRecoPlanButton.show()

    // Cards and bubble drawables are paired by index.
    val bindings = arrayOf(
      preBinding.recoPlanOne, preBinding.recoPlanTwo, preBinding.recoPlanThree
    )
    val bubbles = arrayOf(
      R.drawable.graphic_esim_bubbles_1, R.drawable.graphic_esim_bubbles_2, R.drawable.graphic_esim_bubbles_3
    )

    // Chains each card's top to the previous card's bottom. The loop runs for i = 2 and then i =
    // 1, placing card three under card two and card two under card one.
    val set = ConstraintSet()
    set.clone(binding!!.prepurchaseLayout)
    for (i in (bindings.size - 1) downTo 1) {
      set.connect(bindings[i].root.id, ConstraintSet.TOP, bindings[i - 1].root.id, ConstraintSet.BOTTOM)
    }
    set.applyTo(binding!!.prepurchaseLayout)

    // Cards past the product count are hidden; with two products, the third card is hidden.
    for (i in 0 until bindings.size) {
      val b = bindings[i]
      if (i >= allProducts.size) {
        b.root.hide()
      } else {
        val product = allProducts[i]
        b.root.show()
        b.title.text = product.countryName
        b.description.text = product.getDestinationsText(requireContext())
        b.durationAmount.text = product.formatPeriod(requireContext(), false)
        b.dataAmount.text = formatFileSize(product.product.dataAmount.toLongOrZero())
        b.priceButton.text = formatPrice(product.product.price, product.product.currency)
        Glide.with(this).load(bubbles[i]).into(b.bubble)
        b.cardView.setOnClickListener {
          listener!!.onRecommendedPlanSelected(product)
        }
        attachScaleTouch(b.cardView)

        val countryCodes = product.countryCodes
        // Only multi-country products show the arrow and make the description open the
        // supported-country list; tapping the arrow repeats the description's click.
        if (countryCodes.size > 1) {
          b.arrow.show()
          b.description.setOnClickListener {
            startActivity(
              DataPlanSupportedCountryActivity.createIntent(
                requireContext(), countryCodes.toTypedArray()
              )
            )
          }
          b.arrow.setOnClickListener {
            b.description.performClick()
          }
        }
      }
    }

    // "See more" opens the country flow for the detected code; the other-region button calls
    // onCountrySelected with its default argument.
    preBinding.moreRecoPlanButton.text = getString(R.string.see_more_plans, countryName)
    preBinding.moreRecoPlanButton.setOnClickListener {
      listener!!.onCountrySelected(countryCode)
    }

    preBinding.otherRegionButton.setOnClickListener {
      listener!!.onCountrySelected()
    }
  }

  /**
   * Routes on the cached validation state. UNCHECKED asks the server and, on success, calls this
   * method again so the stored value picks a branch; if it is still UNCHECKED, the check repeats.
   * A failed check hides the bar and reports the error without retrying.
   */
  private fun routeByPurchaseState() {
    when (ClientPreferences.esimValidDeviceId) {
      UNCHECKED -> {
        binding!!.fragmentLoadingBar.show()

        ApiClients.simPlanApi.checkValidEsdid(requireActivity(), AppUtils.getDeviceId(), {
          binding!!.fragmentLoadingBar.hide()
          routeByPurchaseState()
        }, {
          binding!!.fragmentLoadingBar.hide()
          handleErrorSimple(requireContext(), it)
        })
      }

      INVALID -> {
        showInvalidDeviceLayout()
        bindClickListeners()
      }

      VALID -> {
        viewModel.setDataPlanEnabled(true)
        refreshSimData(refresh = false)
        // The cached SIMs show at once. The server's SIMs follow (their userSims notification
        // shows them and checks for changes), then the products.
        requestBalanceFetch()
        // The error path clears fetchPending and loading itself. Products load on success or
        // failure as long as the view still exists.
        productSimsApi.fetchSims(requireActivity(), listener = {
          if (binding != null) loadProducts()
        }, errorListener = {
          fetchPending = false
          viewModel.setLoading(false)
          if (binding != null) loadProducts()
        })
        bindClickListeners()
      }

      else -> {}
    }
  }

  private fun updateNotificationBanner() {
    // Called from onResume, so the banner reflects a change made in system settings when the user
    // returns.
    val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    binding!!.notificationLayout.setVisible(!notificationsEnabled)
  }

  /**
   * Cached products render first and a fresh fetch redraws them. Both go through
   * showRecommendedPlans, whose guards can skip either one.
   */
  private fun loadProducts() {
    val productsContainer = PrefsRegistry.phonerPreferences.esimProducts
    if (productsContainer != null) {
      showRecommendedPlans(productsContainer.products.map { PhonerProduct(it) })
    }

    // The bar is left alone while the view model is fetching.
    if (!isFetching) {
      binding!!.fragmentLoadingBar.show()
    }

    // The fetch passes no activity. Its callbacks return early once the view is destroyed.
    productSimsApi.fetchProducts(activity = null, listener = {
      val binding = binding ?: return@fetchProducts
      binding.fragmentLoadingBar.hide()
      showRecommendedPlans(it.products.map { PhonerProduct(it) })
    }, errorListener = {
      val binding = binding ?: return@fetchProducts
      binding.fragmentLoadingBar.hide()
      handleErrorSimple(requireContext(), it)
    })
  }

  private fun loadTroubleshootGuide() {
    val os = Build.MANUFACTURER
    // Any manufacturer name starting with "google", ignoring case, gets the GOOGLE guide; every
    // other manufacturer gets SAMSUNG.
    val manufacturer = if (os.startsWith("google", ignoreCase = true)) GOOGLE else SAMSUNG

    val urlKey = if (manufacturer == GOOGLE) "dataPlanTroubleshootGuidePixelURL" else "dataPlanTroubleshootGuideURL"
    // The remote-config key matches the guide, and the manufacturer's own URL is the default.
    val url = RemoteConfig.getString(urlKey, manufacturer.url)

    // The JSON result is stored as a string; on failure, the stored instructions stay as they
    // were.
    ApiClients.simPlanApi.requestJson(null, url, listener = {
      PrefsRegistry.phonerPreferences.troubleshootInstructions = it.toString()
    }, errorListener = {
      // Errors are ignored
    })
  }

  private fun refreshSimState() {
    // With no current SIM, nothing is updated.
    val sim = currentSim ?: return
    val state = PlanStatus.fromCode(sim.status.toIntOrZero())
    // Ready requires a non-empty ICCID, a non-empty matching ID and ACTIVE status. A FAILED SIM is
    // not ready but sets the error flag, and showSim then returns at its readiness check.
    viewModel.setReady(sim.iccid.orDefault().isNotEmpty() && sim.matchingId.orDefault().isNotEmpty() && state == ACTIVE)
    viewModel.setSimError(state == FAILED)
    showSim(sim)

    // The refresh-needed flag is cleared before the check so one refresh request leads to one
    // check.
    if (viewModel.isRefreshNeeded) {
      viewModel.setRefreshNeeded(false)
      checkDataPlanChanges()
    }
  }

  /**
   * Driven by the intro-page preference observer; each call with false inflates a new intro view
   * into introLayout.
   */
  private fun showIntro(hasViewedIntro: Boolean) {
    if (hasViewedIntro) {
      binding!!.introLayout.hide()
      return
    }

    binding!!.introLayout.show()
    val introBinding = DataIntroductionScreenBinding.inflate(layoutInflater, binding!!.introLayout)
    introBinding.run {
      introStartButton.setOnClickListener { listener!!.openIntroSetup() }
      introFaqButton.setOnClickListener { listener!!.openFaq() }
      introHowItWorksButton.setOnClickListener { listener!!.openHowItWorks() }
      introFaqButton.underline()
      introHowItWorksButton.underline()
    }
  }

  private fun checkDataPlanChanges() {
    Logger.log("Data Plan Status: Checking.")

    // While a tracked dialog is open the check returns before the timestamp is updated, so pending
    // changes are reported on a later check.
    if (dialog != null) {
      Logger.log("Data Plan Status: Cannot show at this time.")
      return
    }

    val sim = currentSim ?: return
    // The previous check time is read before "now" is stored, and every comparison below uses it.
    // A plan updated at 1500 after a check at 1000 counts; the next check starts from the current
    // time.
    val lastCheckedTimestamp = ClientPreferences.esimLastCheckedTimestamp
    ClientPreferences.setEsimLastCheckedTimestamp(System.currentTimeMillis())

    val context = requireContext()
    val lastProvisionedTimestamp = sim.provisionedTimestamp.toLongOrZero()

    // A SIM provisioned since the last check takes priority: ACTIVE shows the eSIM-ready dialog,
    // FAILED shows the provisioning error, and both return before plan changes are examined.
    if (lastProvisionedTimestamp >= lastCheckedTimestamp) {
      when (PlanStatus.fromCode(sim.status.toIntOrZero())) {
        ACTIVE -> {
          dialog = showEsimReadyDialog(context, okayRunnable = {
            dialog = null
            listener!!.startEsimSetup()
          }, cancelRunnable = {
            dialog = null
          })
          return
        }

        FAILED -> {
          dialog = showProvisioningErrorDialog(context) {
            dialog = null
            listener!!.contactSupport()
          }
          return
        }

        else -> {}
      }
    }

    val activePlans = sim.activePlans.activePlan.map { SimPlan(it) }
    // Added plans are ACTIVE, updated since the last check and provisioned as one of the five
    // new-plan or one-time kinds.
    val addedPlans = activePlans.filter {
      it.lastUpdated >= lastCheckedTimestamp && it.status == ACTIVE && when (it.dataPlanProvisionedAsType) {
        ProvisionType.NEW_SIM_PLAN,
        ProvisionType.NEW_PLAN,
        ProvisionType.NEW_PLAN_ONE_TIME,
        ProvisionType.NEW_SIM_PLAN_ONE_TIME,
        ProvisionType.MANUAL_TOPUP_ONE_TIME -> {
          true
        }

        else -> {
          false
        }
      }
    }

    val failedInactivePlans = sim.inactivePlans.inactivePlan.map { SimPlan(it) }
    // Failed plans come from the inactive list with FAILED status and an update since the last
    // check.
    val failedPlans = failedInactivePlans.filter {
      it.lastUpdated >= lastCheckedTimestamp && it.status == FAILED
    }

    val remainingActivePlans = sim.activePlans.activePlan.map { SimPlan(it) }
    // Active plans that crossed the usage threshold since the last check.
    val remainingDataPlans = remainingActivePlans.filter {
      it.lastUpdated >= lastCheckedTimestamp && it.status == THRESHOLD_EXCEEDED
    }

    // Depleted or expired plans only count when no active or pending plan replaces them
    val depletedInactivePlans = sim.inactivePlans.inactivePlan.map { SimPlan(it) }
    val depletedPlans = depletedInactivePlans.filter {
      it.lastUpdated >= lastCheckedTimestamp && it.status == DEPLETED && sim.activePlans.activePlan.none { active ->
        active.simSubscriptionInstanceId == it.simSubscriptionInstanceId || active.subscriptionId == it.subscriptionId
      } && sim.pendingPlans.pendingPlan.none { pending ->
        pending.simSubscriptionInstanceId == it.simSubscriptionInstanceId || pending.subscriptionId == it.subscriptionId
      }
    }

    val expiredInactivePlans = sim.inactivePlans.inactivePlan.map { SimPlan(it) }
    // Uses the same rule as depleted plans: it must be EXPIRED and not replaced by an active or
    // pending plan matching its instance ID or subscription ID.
    val expiredPlans = expiredInactivePlans.filter {
      it.lastUpdated >= lastCheckedTimestamp && it.status == EXPIRED && sim.activePlans.activePlan.none { active ->
        active.simSubscriptionInstanceId == it.simSubscriptionInstanceId || active.subscriptionId == it.subscriptionId
      } && sim.pendingPlans.pendingPlan.none { pending ->
        pending.simSubscriptionInstanceId == it.simSubscriptionInstanceId || pending.subscriptionId == it.subscriptionId
      }
    }

    // Each list filters on a different status, so a plan is counted at most once.
    val changedCount = addedPlans.size + failedPlans.size + remainingDataPlans.size + depletedPlans.size + expiredPlans.size

    if (changedCount == 0) {
      Logger.log("Data Plan Status: No changes")
      return
    }

    if (changedCount > 1) {
      Logger.log("Data Plan Status: Multiple changes ---")

      // When any plan failed, confirming contacts support and a cancel action is offered.
      // Otherwise the confirm action does nothing and the cancel action is null.
      val (okAction, cancelAction) = if (failedPlans.isEmpty()) {
        { } to null
      } else {
        { listener!!.contactSupport() } to { }
      }

      // Passes all five lists so the summary covers every change at once.
      showPlanSummaryDialog(
        context = context,
        recentlyAddedPlans = addedPlans,
        recentlyFailedPlans = failedPlans,
        recentlyExceededThresholdPlans = remainingDataPlans,
        recentlyOutOfDataPlans = depletedPlans,
        recentlyExpiredPlans = expiredPlans,
        okayRunnable = Runnable { okAction() },
        dismissRunnable = cancelAction?.let { Runnable(it) },
      )

      return
    }

    // With exactly one change, the plan is taken in this priority order, and the dialog branch
    // below follows the same order.
    val targetPlan = addedPlans.firstOrNull() ?: failedPlans.firstOrNull() ?: remainingDataPlans.firstOrNull()
    ?: depletedPlans.firstOrNull() ?: expiredPlans.firstOrNull() ?: run {
      Logger.log("Data Plan Status: Unknown or unimportant change.")
      return
    }

    // With no cached product for the plan, no dialog appears; because the timestamp has already
    // moved on, this change is not reported again.
    val product = PrefsRegistry.phonerPreferences.findProductBySubscriptionId(targetPlan.subscriptionId) ?: run {
      Logger.log("Data Plan Status: Cannot find product with subscription ID")
      return
    }

    val country = product.countryName

    // Dialog text shows the product's data amount and period, not the plan's balance.
    val dataSize = formatFileSize(product.product.dataAmount.toLongOrZero())
    val period = product.formatPeriod(context, false)

    if (addedPlans.isNotEmpty()) {
      Logger.log("Data Plan Status: Plan added")
      dialog = showPlanAddedDialog(
        context = context,
        planName = country,
        planCapacity = dataSize,
        planValidity = period,
      ) {
        dialog = null
      }
    } else if (failedPlans.isNotEmpty()) {
      Logger.log("Data Plan Status: Plan failed")
      dialog = showPlanNotAddedDialog(
        context = context,
        planName = country,
        planCapacity = dataSize,
        planValidity = period,
        okayRunnable = {
          dialog = null
          listener!!.contactSupport()
        },
        cancelRunnable = {
          dialog = null
        }
      )
    } else if (remainingDataPlans.isNotEmpty()) {
      Logger.log("Data Plan Status: Exceeded threshold")
      // The remaining share comes from percentOf applied to the plan's current and initial
      // balances, and is passed to the dialog as text.
      val percent = percentOf(targetPlan.currentBalance, targetPlan.initialBalance)
      dialog = showRemainingDataDialog(
        context = context,
        planName = country,
        planCapacity = dataSize,
        planValidity = period,
        planPercentLeft = percent.toString(),
        renewRunnable = {
          dialog = null
        },
        cancelRunnable = {
          dialog = null
        },
      )
    } else if (depletedPlans.isNotEmpty()) {
      Logger.log("Data Plan Status: Out of data")
      // The depleted and expired dialogs both send "renew" to the purchase flow with the affected
      // plan.
      dialog = showOutOfDataDialog(
        context = context,
        planName = country,
        planCapacity = dataSize,
        planValidity = period,
        renewRunnable = {
          dialog = null
          listener!!.onSimPlanPurchase(targetPlan)
        },
        cancelRunnable = {
          dialog = null
        },
      )
    } else if (expiredPlans.isNotEmpty()) {
      Logger.log("Data Plan Status: Expired plan")
      dialog = showExpiredPlanDialog(
        context = context,
        planName = country,
        planCapacity = dataSize,
        planValidity = period,
        renewRunnable = {
          dialog = null
          listener!!.onSimPlanPurchase(targetPlan)
        },
        cancelRunnable = {
          dialog = null
        },
      )
    }
  }

  /**
   * Hides the other two layouts; restore-purchase asks the host to refresh.
   */
  private fun showInvalidDeviceLayout() {
    binding!!.mainLayout.hide()
    binding!!.prepurchaseLayout.hide()
    binding!!.invalidDeviceIdLayout.show()

    binding!!.invalidDeviceIdReadMore.underline()
    binding!!.invalidDeviceIdContactSupport.setOnClickListener { listener!!.contactSupport() }
    binding!!.invalidDeviceIdReadMore.setOnClickListener { listener!!.openInvalidDeviceHelp() }
    binding!!.invalidDeviceIdRestorePurchase.setOnClickListener { listener!!.onRefreshRequested() }
  }

  override fun onBindingChanged(key: String, data: Any?) {
    // "userInfo" is one-shot. The observer is removed first, and the redraw happens only if
    // showRecommendedPlans requested it.
    if (key == "userInfo") {
      PhonerApplication.instance.bindingManager.removeObserver(
        "userInfo",
        this,
      )

      if (viewModel.isUserInfoPending) {
        viewModel.setUserInfoPending(false)
        val productsContainer = PrefsRegistry.phonerPreferences.esimProducts
        if (productsContainer != null) {
          showRecommendedPlans(productsContainer.products.map { PhonerProduct(it) })
        }
      }
    }

    // A notification answering requestBalanceFetch ends the loading state, so refresh becomes true
    // and the change check runs. A notification arriving during another load redraws without a
    // check.
    if (key == "userSims") {
      if (fetchPending) {
        fetchPending = false
        viewModel.setLoading(false)
      }

      refreshSimData(refresh = !viewModel.isLoading)
    }
  }

  /**
   * Sets the one-shot refresh flag and reloads SIMs. The simsLiveData observer then calls
   * refreshSimState, which consumes the flag.
   */
  fun refreshSimData(refresh: Boolean) {
    if (refresh) {
      viewModel.setRefreshNeeded(true)
    }

    viewModel.loadSims()
  }

  fun updateNoInternetLayout(connected: Boolean) {
    // The banner is hidden when the current SIM has an empty active list or the fragment is
    // detached; a null SIM falls through to the connectivity check.
    val binding = binding ?: return
    val currentSim = currentSim
    if (currentSim?.activePlans?.activePlan?.isEmpty() == true) {
      binding.noInternetLayout.hide()
      return
    }

    // Hide the banner while the fragment is not attached to a context
    if (context == null) {
      binding.noInternetLayout.hide()
      return
    }

    binding.noInternetLayout.setVisible(!connected)
  }

  /**
   * Starts no request itself; it marks loading and pending, and the next "userSims" notification
   * clears both.
   */
  fun requestBalanceFetch() {
    Logger.log("Fetching balance from server.")
    viewModel.setLoading(true)
    fetchPending = true
  }

  /**
   * Throws if the host does not implement DataPlanListener. The "userSims" observer stays
   * registered for the whole attachment.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)

    if (context is DataPlanListener) {
      listener = context
    } else {
      throw RuntimeException("$context must implement DataFragmentInteractionListener!")
    }

    PhonerApplication.instance.bindingManager.observe(
      "userSims", this
    )
  }

  /**
   * Runs the enter transition before inflating the root binding.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    applyEnterTransition()

    binding = DataFragmentBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * The "userInfo" observer is removed here only if it is still pending, because onBindingChanged
   * removes it once the notification arrives.
   */
  override fun onDetach() {
    super.onDetach()
    listener = null

    if (viewModel.isUserInfoPending) {
      PhonerApplication.instance.bindingManager.removeObserver(
        "userInfo",
        this,
      )
    }

    PhonerApplication.instance.bindingManager.removeObserver(
      "userSims", this
    )
  }

  /**
   * When the tab becomes visible again with a live activity and no load running, SIMs are fetched,
   * and success redraws with the change check.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (hidden) {
      return
    }

    val activity = activity ?: return
    if (activity.isFinishing || activity.isDestroyed) {
      return
    }

    if (viewModel.isLoading) {
      return
    }

    Logger.log("Fetching balance from server.")
    viewModel.setLoading(true)
    productSimsApi.fetchSims(
      activity,
      listener = {
        viewModel.setLoading(false)
        refreshSimData(refresh = true)
      },
      errorListener = {
        viewModel.setLoading(false)
        handleErrorSimple(requireContext(), it)
      }
    )
  }

  /**
   * Each early exit stops the spinner. Products are fetched first, then SIMs, and the final redraw
   * passes false, so no change dialogs appear.
   */
  override fun onRefresh() {
    if (!isReady) {
      binding!!.swipeRefreshLayout.isRefreshing = false
      return
    }

    if (viewModel.isLoading) {
      binding!!.swipeRefreshLayout.isRefreshing = false
      return
    }

    val activity = requireActivity()
    Logger.log("Fetching balance from server.")
    viewModel.setLoading(true)
    productSimsApi.fetchProducts(activity, listener = {
      showRecommendedPlans(it.products.map { PhonerProduct(it) })
      productSimsApi.fetchSims(
        activity,
        listener = {
          viewModel.setLoading(false)
          binding!!.swipeRefreshLayout.isRefreshing = false
          refreshSimData(refresh = false)
        },
        errorListener = {
          viewModel.setLoading(false)
          binding!!.swipeRefreshLayout.isRefreshing = false
          handleErrorSimple(requireContext(), it)
        }
      )
    }, errorListener = {
      viewModel.setLoading(false)
      binding!!.swipeRefreshLayout.isRefreshing = false
      handleErrorSimple(requireContext(), it)
    })
  }

  override fun onResume() {
    super.onResume()

    updateNotificationBanner()
  }

  /**
   * With the feature flag off or the tab hidden, nothing is routed or observed and the swipe and
   * button listeners stay unbound.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (!AppFlags.dataPlanEnabled) {
      return
    }

    if (!SimPlanManager.isDataPlanTabVisible()) {
      return
    }

    routeByPurchaseState()
    loadTroubleshootGuide()

    ClientPreferences.observeDataPlanIntroPage().observe(viewLifecycleOwner) {
      showIntro(it)
    }

    viewModel.simsLiveData.observe(viewLifecycleOwner) {
      refreshSimState()
    }

    // Passes the fetching state to whichever adapters exist.
    viewModel.fetchingLiveData.observe(viewLifecycleOwner) { fetching ->
      activePlanAdapter?.setFetching(fetching)
      pendingPlanAdapter?.setFetching(fetching)
      inactivePlanAdapter?.setFetching(fetching)
    }

    binding!!.swipeRefreshLayout.setOnRefreshListener(this)
    binding!!.notifSettingsButton.setOnClickListener { listener!!.onNotificationsRequested() }
    binding!!.troubleshootButton.setOnClickListener { listener!!.openDataPlanOptions() }
  }

  /**
   * Tapping a plan opens its purchase flow.
   */
  override fun onSimPlanSelected(simPlan: SimPlan) {
    listener!!.onSimPlanPurchase(simPlan)
  }

  /**
   * Scrolls the tab's content back to the top.
   */
  fun scrollToTop() {
    binding!!.scrollView.smoothScrollTo(0, 0)
  }

  /**
   * Callbacks the host activity must provide. onCountrySelected is called without an argument from
   * the other-region and get-data-plan buttons.
   */
  interface DataPlanListener {
    fun contactSupport()
    fun onRecommendedPlanSelected(product: PhonerProduct)
    fun openFaq()
    fun openHowItWorks()
    fun openIntroSetup()
    fun onCountrySelected(countryCode: String = "")
    fun onSimPlanPurchase(simPlan: SimPlan)
    fun onRefreshRequested()
    fun openHistory()
    fun onNotificationsRequested()
    fun openInvalidDeviceHelp()
    fun openDataPlanOptions()
    fun startEsimSetup()
    fun onReinstallRequested()
  }

  companion object {
    /**
     * Creates the fragment with no arguments.
     */
    fun createFragment() = DataPlanFragment()
  }
}
