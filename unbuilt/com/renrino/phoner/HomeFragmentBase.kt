/*
 * Runs the home screen's lifecycle. The host activity must implement Listener. While attached, the
 * fragment observes the "userInfo", "extendedUserInfo" and "pools" keys of the application's
 * bindingManager, and it owns the HomeBinding from onCreateView to onDestroyView. Subclasses
 * supply bindClickListeners and refreshViews. The base calls both during view creation and calls
 * refreshViews again on every observed change, while it handles the notification and aten banners
 * itself.
 */
package com.renrino.phoner

import app.view.logFragmentEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.renrino.phoner.data.UserInfoManager
import app.ui.binding.HomeBinding
import com.renrino.phonerengine.DataObserver
import app.extensions.setVisible

abstract class HomeFragmentBase : OverlayInstructionFragment(),
    DataObserver {
    /**
     * Both fields are reached through non-null getters, so listener is valid only between onAttach
     * and onDetach and binding only between onCreateView and onDestroyView. Outside those windows
     * the getters throw a NullPointerException.
     */
    private var _listener: Listener? = null

    private var _binding: HomeBinding? = null

    /**
     * Whether the texts and minutes sections are shown.
     */
    protected var isTextsEnabled: Boolean = true

    protected val binding: HomeBinding
        get() = _binding!!

    protected val listener: Listener
        get() = _listener!!

    fun isBindingNull(): Boolean {
        return _binding == null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener throws here, before anything is subscribed.
        if (context is Listener) {
            _listener = context
            PhonerApplication.instance.bindingManager
                .observe("userInfo", this)
            PhonerApplication.instance.bindingManager
                .observe("extendedUserInfo", this)
            PhonerApplication.instance.bindingManager
                .observe(
                    "pools",
                    this
                )
        } else {
            throw RuntimeException(context.toString() + " must implement HomeFragmentInteractionListener!")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: the overlay is prepared before inflation, listeners and banner visibility
        // are set before the first refreshViews, and the overlay is shown last, over views that
        // are already filled in.
        prepareInstructionOverlay()
        _binding = HomeBinding.inflate(inflater, container, false)

        bindClickListeners()
        setupNotificationClicks()
        setupAtenClicks()

        refreshViews()
        showInstructionOverlay()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers stay registered until onDetach, so onDataChanged can still fire after this
        // point; that is why it checks isBindingNull first.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        _listener = null

        PhonerApplication.instance.bindingManager
            .removeObserver("userInfo", this)
        PhonerApplication.instance.bindingManager
            .removeObserver("extendedUserInfo", this)
        PhonerApplication.instance.bindingManager
            .removeObserver("pools", this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            logFragmentEvent(this, "HomePageShown")
        }
    }


    /**
     * Takes a View visibility constant such as View.GONE. It is open so subclasses can override
     * it.
     */
    protected open fun setBannerVisibility(visibility: Int) {
        binding.bannerLayout.visibility = visibility
    }

    // configures all on click listeners for the home screen
    abstract fun bindClickListeners()

    // updates the views from the current user info; also called when observed data changes
    abstract fun refreshViews()

    private fun updateNotificationVisibility() {
        val notificationManagerCompat = NotificationManagerCompat.from(
            requireContext()
        )

        val isEnabled = notificationManagerCompat.areNotificationsEnabled()
        binding.notificationLayout.setVisible(!isEnabled)
    }

    private fun updateAtenVisibility() {
        val isUserInfoEnabled = UserInfoManager.instance.isAtenEnabled
        binding.atenLayout.setVisible(isUserInfoEnabled)
    }

    private fun setupNotificationClicks() {
        updateNotificationVisibility()

        binding.notificationButton.setOnClickListener { view ->
            onNotificationClick(
                this,
                view
            )
        }
    }

    private fun setupAtenClicks() {
        updateAtenVisibility()

        binding.atenButton.setOnClickListener { view -> onAtenClick(this, view) }
    }


    override fun onResume() {
        // Notifications can be toggled in system settings while the fragment is paused, so their
        // visibility is checked again on every resume.
        super.onResume()
        updateNotificationVisibility()
        updateAtenVisibility()
    }

    override fun onDataChanged(name: String?, value: Any?) {
        // Drops updates that arrive while the view is destroyed but the fragment is still
        // attached.
        if (isBindingNull()) return
        // Any other name, including null, is ignored. Notification visibility is not rechecked
        // here, only on resume.
        when (name) {
            "userInfo", "pools", "extendedUserInfo" -> {
                refreshViews()
                updateAtenVisibility()
            }
        }
    }

    /**
     * Implemented by the host activity to handle the home screen's actions.
     */
    interface Listener {
        fun openPools()

        fun openPlans()

        fun openNotificationSettings()

        fun openDialer()

        fun openAtenInfo()

        fun selectRegion(region: String)

        fun refillBalance()

        fun openHistory()
    }

    companion object {
        private fun onAtenClick(base: HomeFragmentBase, view: View) {
            base.listener.openAtenInfo()
        }

        private fun onNotificationClick(base: HomeFragmentBase, view: View) {
            base.listener.openNotificationSettings()
        }
    }
}
