/*
 * Runs the subscription-cancellation flow for one phone number: a reason list, an optional
 * free-text reason screen, then an ending that depends on the subscription's platform. onCreate
 * reads the number extra, loads the reason strings into the shared CancelViewModel and shows the
 * reason fragment, unless a flag skips straight to routing. Each fragment callback logs an
 * analytics event tagged with the number and then calls routeByPlatform. That method shows a
 * thank-you fragment with a billing link or an alert that closes the activity.
 */
package com.renrino.phoner.subscription.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.StyleRes
import app.activity2.AppbarActivity
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.cancelflow.CancelViewModel
import app.cancelflow.ShareReasonFragment
import app.cancelflow.SubReasonFragment
import app.cancelflow.ThankYouFragment
import app.prefs.PrefsRegistry
import app.util.SupportIntents
import util.showAlertResMessage
import app.view.AppFlags
import api.core.Platform
import app.ui.binding.CancelSubscriptionBinding
import com.renrino.textvault.R

class CancelSubscriptionActivity :
    AppbarActivity(),
    SubReasonFragment.OnReasonConfirmListener,
    ShareReasonFragment.OnReasonSubmitListener,
    ThankYouFragment.OnBillingLinkListener {
    private lateinit var binding: CancelSubscriptionBinding

    private lateinit var cancelSubFragment: SubReasonFragment
    private var confirmFragment: ShareReasonFragment? = null
    private lateinit var postSubmitReasonFragment: ThankYouFragment

    private val viewModel: CancelViewModel by viewModels()

    /**
     * Set in onCreate from the "number" extra, or an empty string when the extra is absent. It
     * tags every analytics event and is the key for the subscription lookup.
     */
    private lateinit var number: String

    override fun getLayoutId(): Int = R.layout.activity_cancel_subscription

    /**
     * A null reason is logged as the key for an empty string. The reasons must be loaded and
     * non-empty first, since last() throws on an empty list.
     */
    override fun onReasonConfirmed(reason: String?) {
        Analytics.logEvent(
            AnalyticsEvent.CANCELLATION_REASONS_CONTINUE_TAP,
            mapOf(
                "reasonType" to viewModel.toReasonKey(reason.orEmpty()),
                "userNumber" to number,
            ),
        )

        // the last reason lets the user describe it in their own words
        if (reason == viewModel.reasons.last()) {
            showConfirmFragment()
        } else {
            routeByPlatform()
        }
    }

    /**
     * The activity finishes after opening subscription management, so returning to the app does
     * not show the flow again.
     */
    override fun onBillingLinkClick() {
        Analytics.logEvent(AnalyticsEvent.CANCELLATION_APP_STORE_TAP, mapOf("userNumber" to number))
        SupportIntents.openSubscriptions(this)
        finish()
    }

    override fun onReasonSubmitted(reason: String) {
        Analytics.logEvent(
            AnalyticsEvent.CANCELLATION_OTHER_REASON_CONTINUE_TAP,
            mapOf(
                "userNumber" to number,
                "reasonSummary" to reason,
            ),
        )
        // The typed text is kept in the view model before routing, so it outlives the share-reason
        // fragment.
        viewModel.typedReason = reason
        routeByPlatform()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // read the selected number from the launching intent
        number = intent.getStringExtra("number") ?: ""

        binding = CancelSubscriptionBinding.bind(innerView)

        viewModel.loadReasons(resources.getStringArray(R.array.cancel_reasons))

        // Runs only on a fresh start. On recreation the fragment manager restores the fragments
        // already shown, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // With the flag set, no reason fragment is added. The return also skips the title
            // observer below.
            if (AppFlags.skipCancelFlow) {
                routeByPlatform()
                return
            }
            cancelSubFragment = SubReasonFragment.newInstance()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.cancelSubscriptionContainer, cancelSubFragment, "CancelSubscriptionFragmentTag")
                commit()
            }
        }
        // The view model drives the toolbar title, so fragments can change it without touching the
        // activity.
        viewModel.titleLiveData.observe(this) { it -> setTitle(it) }
    }

    /**
     * Only the Google platform stays in the activity, on the thank-you screen. Every other case
     * shows an alert whose dismissal finishes the activity.
     */
    private fun routeByPlatform() {
        when (resolvePlatform()) {
            Platform.GOOGLE -> showPostSubmitReasonFragment()
            Platform.IOS -> showIosSubscriptionDialog()
            Platform.WEB -> showWebSubscriptionDialog()
            Platform.NONE -> showCustomerServiceDialog()
        }
    }

    private fun resolvePlatform(): Platform {
        // A missing subscription or an unrecognised platform value both resolve to NONE, which
        // leads to the customer-service alert.
        val subscription = PrefsRegistry.userStorage.findSubscriptionByNumber(number) ?: return Platform.NONE
        return Platform.fromValue(subscription.subscriptionPlatform) ?: Platform.NONE
    }

    private fun showIosSubscriptionDialog() {
        showAlertResMessage(this, R.string.cancel_ios_subscription) { finish() }
    }

    private fun showWebSubscriptionDialog() {
        showAlertResMessage(this, R.string.cancel_web_subscription) { finish() }
    }

    private fun showCustomerServiceDialog() {
        showAlertResMessage(this, R.string.error_generic_customer_service) { finish() }
    }

    /**
     * The free-text screen replaces the reason list and goes on the back stack, so Back returns to
     * the list.
     */
    private fun showConfirmFragment() {
        confirmFragment = ShareReasonFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.cancelSubscriptionContainer, confirmFragment!!)
            addToBackStack(null)
            commit()
        }
    }

    private fun showPostSubmitReasonFragment() {
        postSubmitReasonFragment = ThankYouFragment.newInstance()
        // The tag is absent when the skip flag bypassed the reason list. The thank-you screen is
        // then added with no back-stack entry; otherwise it replaces the current screen and Back
        // can return.
        if (supportFragmentManager.findFragmentByTag("CancelSubscriptionFragmentTag") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.cancelSubscriptionContainer, postSubmitReasonFragment)
                commit()
            }
        } else {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.cancelSubscriptionContainer, postSubmitReasonFragment)
                addToBackStack(null)
                commit()
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent with "number" and "theme" extras. This activity reads only
         * "number" itself.
         */
        fun createIntent(
            context: Context,
            number: String,
            @StyleRes theme: Int,
        ): Intent {
            return Intent(context, CancelSubscriptionActivity::class.java).apply {
                putExtra("theme", theme)
                putExtra("number", number)
            }
        }
    }
}
