/*
 * Shows the account-deletion information screen with two texts that hold tappable links. onCreate
 * sets a result code, logs that the screen was shown, and binds the layout. It then builds each
 * text with applyMarkup from a string resource and a list of click handlers. LinkMovementMethod is
 * attached to each text so that taps reach those handlers. The handlers open either a support
 * email or pages in WebViewerActivity.
 */
package com.renrino.phoner.accountDeletion.ui

import app.util.applyMarkup
import app.activity2.AppbarActivity
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import app.ui.binding.CancelAccountInfoBinding
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.textvault.R
import app.view.AppFlags
import app.util.SupportIntents

class ErasePersonalDataActivity : AppbarActivity() {
    private lateinit var binding: CancelAccountInfoBinding

    companion object {
        fun createIntent(packageContext: Context): Intent =
            Intent(packageContext, ErasePersonalDataActivity::class.java)
    }

    override fun shouldShowDismissButton(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_erase_personal_data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.erase_personal_data)

        // Set in onCreate, before the user does anything on this screen.
        setResultCode(30)
        Analytics.logEventWithoutProperties(AnalyticsEvent.ACCOUNT_DELETION_ERASE_DATA_SHOWN)

        binding = CancelAccountInfoBinding.bind(innerView)

        setupSubscriptionText()
        setupEraseDataText()
    }

    private fun setupSubscriptionText() {
        val subUrl =
            when {
                // The flag chooses between two support article pages; both open in
                // WebViewerActivity.
                AppFlags.useNewArticleUrl -> "https://support.example/hc/en-us/articles/100002"
                else -> "https://support.example/hc/en-us/articles/100001"
            }

        val text = getString(R.string.cancel_active_subscriptions_information)
        binding.cancelSubscriptionsInfo.text =
            applyMarkup(text, listOf { startActivity(WebViewerActivity.newIntent(this, subUrl)) })

        // Without LinkMovementMethod, the TextView does not send taps to clickable spans, so the
        // links would not respond.
        binding.cancelSubscriptionsInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupEraseDataText() {
        // The handlers are passed to applyMarkup in this order: support email, privacy page, terms
        // page.
        val actions =
            mutableListOf<() -> Unit>().apply {
                add {
                    // The tap is logged before the email intent is built, so it is recorded even
                    // if starting the intent fails.
                    Analytics.logEventWithoutProperties(AnalyticsEvent.ACCOUNT_DELETION_DELETE_ACCOUNT_TAP)
                    // Inside apply, this refers to the list, so the activity has to be named
                    // explicitly.
                    val intent = SupportIntents.createSupportEmailIntent(this@ErasePersonalDataActivity,
                        getString(R.string.account_deletion_request_app, getString(R.string.app_name)))
                    startActivity(intent)
                }
                add {
                    val url = "https://www.vendor.example/privacy-mobile/"
                    startActivity(WebViewerActivity.newIntent(this@ErasePersonalDataActivity, url))
                }
                add {
                    val url = "https://www.vendor.example/terms-mobile/"
                    startActivity(WebViewerActivity.newIntent(this@ErasePersonalDataActivity, url))
                }
            }

        val text = getString(R.string.erase_my_data_information)
        binding.eraseMyDataInfo.text = applyMarkup(text, actions)

        binding.eraseMyDataInfo.movementMethod = LinkMovementMethod.getInstance()
    }
}
