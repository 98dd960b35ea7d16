/*
 * Manages the Home view's binding and two banners that are inflated only when needed, and reacts
 * to app-wide binding changes. onAttach requires the host to implement the listener and subscribes
 * to userInfo, extendedUserInfo and pools; onDetach undoes both. onCreateView inflates the binding
 * before it calls the subclass's setupClickListeners and updateUi, and onDestroyView clears it.
 * Code reached from observers or badge setters therefore checks isBindingReleased first. The
 * banners are refreshed on create, on resume and on relevant binding changes.
 */
package com.renrino.phoner.home.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import api.core.BindingObserver
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.prefs.PrefsRegistry
import app.ui.binding.HomeBinding
import app.ui.binding.NotifSettingsBinding
import app.ui.binding.RegisterCardBinding
import app.view.logFragmentEvent
import com.renrino.phoner.PhonerApplication
import com.renrino.phoner.ui.main.OverlayInstructionFragment
import com.renrino.textvault.R

/**
 * Base class for Home tab fragments.
 *
 * Keeps common wiring/updates for:
 * - binding lifecycle and notification banner
 * - parent callbacks via [HomeFragmentInteractionListener]
 */
abstract class HomeFragmentBase : OverlayInstructionFragment(), BindingObserver {
  /**
   * The host activity implements this interface, and each button press on Home reaches the app
   * through one of these calls.
   */
  interface HomeFragmentInteractionListener {
    fun onRegionSelected(regionCode: String)
    fun onRegisterRequested()
    fun onBuyRequested()
    fun onNotificationsRequested()
    fun onReconnectRequested()
    fun onUpgradeRequested()
    fun onPoolsRequested()
    fun onTextsRequested()
  }

  private var worker: HomeFragmentInteractionListener? = null
  /**
   * Throws when read outside the span from onCreateView to onDestroyView.
   */
  val binding: HomeBinding
    get() = _binding!!

  private var _binding: HomeBinding? = null

  /**
   * Stays null until the banner is first needed, so its layout is inflated at most once per view.
   */
  private var notificationBanner: NotifSettingsBinding? = null
  private var registrationBanner: RegisterCardBinding? = null

  /**
   * True when the Home UI shows the pool sections.
   */
  protected var hasPools: Boolean = true

  /**
   * Inflates the registration card only the first time registration is needed and afterwards only
   * toggles its visibility. If registration is never needed, the card stays uninflated and the
   * method returns early.
   */
  private fun updateRegistrationBanner() {
    val isRequired = PrefsRegistry.userStorage.needsRegistrationAction()
    if (isRequired && registrationBanner == null) {
      registrationBanner = RegisterCardBinding.bind(binding.atenLayout.inflate()).also {
        it.registerButton.setOnClickListener { getWorker().onRegisterRequested() }
      }
    }

    val banner = registrationBanner ?: return
    banner.root.setVisible(isRequired)

    val userNumbers = PrefsRegistry.userNumbersPrefs
    // Branches are checked in order: a failed registration outranks waiting for brand approval,
    // which outranks pending numbers. For example, a user with both a failed and a pending number
    // sees the contact-support text.
    when {
      userNumbers.hasRegistrationFailedNumber()-> {
        banner.registerButton.show()
        banner.registerButton.setText(R.string.contact_support)
        banner.bodyText.setText(R.string.a2p_problem_with_registration)
        banner.titleText.setText(R.string.a2p_10dlc_registration_failed)
      }

      userNumbers.hasWaitingForBrandApproval() -> {
        banner.registerButton.hide()
        banner.bodyText.setText(R.string.a2p_registration_is_processing)
        banner.titleText.setText(R.string.register_for_a2p_10dlc)
      }
      userNumbers.getPendingNumbers().isNotEmpty() -> {
        banner.registerButton.show()
        banner.registerButton.setText(R.string.resume_registration)
        banner.bodyText.setText(R.string.a2p_registration_is_pending_number_verification)
        banner.titleText.setText(R.string.register_for_a2p_10dlc)
      }


      else -> {
        banner.registerButton.show()
        banner.registerButton.setText(R.string.register_now)
        banner.bodyText.setText(R.string.notice_required_to_register_a2p)
        banner.titleText.setText(R.string.register_for_a2p_10dlc)
      }
    }
  }

  private fun updateNotificationBanner() {
    // Asks the system on every call, so a change made in system settings shows on the next resume.
    val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    if (!notificationsEnabled && notificationBanner == null) {
      notificationBanner = NotifSettingsBinding.bind(binding.notificationLayout.inflate()).also {
        it.notifSettingsButton.setOnClickListener { getWorker().onNotificationsRequested() }
      }
    }
    notificationBanner?.root?.setVisible(!notificationsEnabled)
  }

  abstract fun updateUi()
  abstract fun setupClickListeners()

  fun isBindingReleased(): Boolean = _binding == null

  /**
   * Returns quietly when there is no view, so callers may use it at any point in the lifecycle.
   */
  open fun setSettingsBadgeVisible(visible: Boolean) {
    if (isBindingReleased()) return
    binding.settingsBadge.setVisible(visible)
  }

  open fun setSupportBadgeVisible(visible: Boolean) {
    if (isBindingReleased()) return
    binding.supportBadge.setVisible(visible)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is HomeFragmentInteractionListener) {
      worker = context
    } else {
      throw RuntimeException("$context must implement HomeFragmentInteractionListener!")
    }
    // These keys must match the ones removed in onDetach and tested in onBindingChanged.
    PhonerApplication.instance.bindingManager.observe("userInfo", this)
    PhonerApplication.instance.bindingManager.observe("extendedUserInfo", this)
    PhonerApplication.instance.bindingManager.observe("pools", this)
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    applyEnterTransition()

    // This must come before the calls below, which all read binding.
    _binding = HomeBinding.inflate(inflater, container, false)

    setupClickListeners()
    updateNotificationBanner()
    updateRegistrationBanner()

    // Badges start hidden.
    setSettingsBadgeVisible(false)
    setSupportBadgeVisible(false)

    updateUi()
    runPendingRunnables()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
    // These banner bindings belong to the destroyed view. Dropping them lets the next view inflate
    // its own.
    notificationBanner = null
    registrationBanner = null
  }

  override fun onDetach() {
    super.onDetach()
    worker = null
    PhonerApplication.instance.bindingManager.removeObserver("userInfo", this)
    PhonerApplication.instance.bindingManager.removeObserver("extendedUserInfo", this)
    PhonerApplication.instance.bindingManager.removeObserver("pools", this)
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      logFragmentEvent(this, "HomePageShown")
    }
  }

  override fun onBindingChanged(key: String, value: Any?) {
    // Observers stay registered between onDestroyView and onDetach, so changes can arrive while
    // there is no view.
    if (isBindingReleased()) return
    if (key == "userInfo" || key == "pools" || key == "extendedUserInfo") {
      updateUi()
      updateRegistrationBanner()
    }
  }

  /**
   * Refreshes both banners on every resume, to pick up permission or registration changes made
   * while the user was away.
   */
  override fun onResume() {
    super.onResume()
    updateNotificationBanner()
    updateRegistrationBanner()
  }

  /**
   * Valid only while attached; throws after onDetach.
   */
  protected fun getWorker(): HomeFragmentInteractionListener =
    worker!!
}
