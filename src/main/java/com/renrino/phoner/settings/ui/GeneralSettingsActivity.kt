/*
 * Builds the settings screen as one RecyclerView list of titled sections: account, others, an
 * optional call-forwarding section, and privacy. populateSettings creates every row and keeps
 * references to the rows whose text, badge or click later change. onResume updates those same rows
 * in place from stored preferences and then redraws the adapter once. The email row is filled from
 * storage, or after a network fetch that triggers its own redraw. Logout and restore-purchases
 * both finish the activity with a result code for the caller. Restore connects a billing client,
 * queries subscription history and then in-app history, and ends in one of two actions that close
 * the connection and update the UI on the main thread.
 */
package com.renrino.phoner.settings.ui

import app.util.stripPrefix
import app.support.SettingsAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.activity2.RecyclerViewActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.renrino.phoner.GrantPermissionsActivity
import com.renrino.phoner.a2p10dlc.ui.ATenIntroActivity
import com.renrino.phoner.numberPurchase.ui.VerificationStatusCountryListActivity
import com.renrino.phoner.ui.main.SimpleInputActivity
import com.renrino.textvault.R
import app.view.AppFlags
import app.view.logEvent
import api.core.ClientPreferences
import api.core.IdPrefix
import api.core.PhoneResult
import app.errors.ErrorHandler
import app.settings.items.SettingsItem
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import api.sim.ApiClients
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.util.SupportIntents
import util.showAlertDialog
import util.showOkayCancelMessageWithTitle

class GeneralSettingsActivity : RecyclerViewActivity() {

    /**
     * The lateinit rows are assigned only in populateSettings. onCreate runs it before onResume
     * touches them, so reading them any earlier would throw.
     */
    private lateinit var usernameItem: SettingsItem
    private lateinit var emailItem: SettingsItem
    private lateinit var idVerificationItem: SettingsItem
    private var atenRegistrationItem: SettingsItem? = null
    private lateinit var forwardingItem: SettingsItem
    private lateinit var permissionsItem: SettingsItem
    /**
     * Set in onCreate from a non-empty user name, and afterwards changed only by
     * refreshLoginState, which moves it from false to true and never back.
     */
    private var isLoggedIn = false

    /**
     * Creates new row objects and a new adapter on every call, so the fields always point at the
     * rows the current adapter shows. It runs from onCreate and again from refreshLoginState when
     * an account appears.
     */
    private fun populateSettings() {
        val mainItems = mutableListOf<CreditsListItem>()
        // When logged in, the row shows the stored user name and has no click listener. When
        // logged out, it shows a set-up prompt that opens the username and password screen.
        usernameItem = if (isLoggedIn) {
            SettingsItem(
                ClientPreferences.userName,
                getString(R.string.username),
                iconRes = R.drawable.ic_user_bold_24dp
            )
        } else {
            SettingsItem(
                getString(R.string.account),
                getString(R.string.set_up_now),
                arrowText = "",
                onClickListener = View.OnClickListener { openUsernameSetup(it) },
                iconRes = R.drawable.ic_user_bold_24dp
            )
        }

        emailItem = SettingsItem(
            getString(R.string.email_label),
            getString(R.string.verify_email_recovery_purpose),
            arrowText = "",
            onClickListener = View.OnClickListener { openEmailInput(it) },
            iconRes = R.drawable.ic_mail_bold_24dp
        )

        mainItems.add(CreditsTitleItem(getString(R.string.about), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        mainItems.add(usernameItem)
        mainItems.add(emailItem)

        val idVerificationTitle = getString(R.string.manage_id_verification)
        // The row is built even when AppFlags hides it, so updateIdVerificationItem can always set
        // its badge. The badge shows only for a count above zero.
        idVerificationItem = SettingsItem(
            idVerificationTitle,
            onClickListener = View.OnClickListener { openIdVerification(it) },
            showBadge = PrefsRegistry.purchasePreferences.rcBadgeCount > 0,
            iconRes = R.drawable.ic_check_circle_24px
        )

        // The registration row is built only when registration is required. Otherwise
        // atenRegistrationItem stays null.
        atenRegistrationItem = null
        if (PrefsRegistry.userStorage.needsRegistrationAction()) {
            // The three trailing spaces leave room for the alert icon. If the string were "X",
            // baseText is "X   " (length 4), and the span over indexes 3 to 4 draws the last space
            // as the icon, leaving two spaces as the gap.
            val baseText = getString(R.string.manage_a2p_registration) + "   "
            val spannable = SpannableStringBuilder(baseText)

            val iconResId = R.drawable.ic_alert_circle_20px

            spannable.setSpan(
                ImageSpan(this, iconResId, ImageSpan.ALIGN_BOTTOM),
                baseText.length - 1,
                baseText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            atenRegistrationItem = SettingsItem(
                spannable,
                onClickListener = View.OnClickListener { openAtenIntro(it) },
                iconRes = R.drawable.ic_file_bold_24dp
            )
        }


        permissionsItem = SettingsItem(
            getString(R.string.permissions),
            onClickListener = View.OnClickListener { openPermissions(it) },
            iconRes = R.drawable.ic_sliders_bold_24dp
        )

        val othersItems = mutableListOf<CreditsListItem>()
        othersItems.add(CreditsTitleItem(getString(R.string.others), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        // The rows are added in a fixed order: id verification (unless hidden), registration (only
        // when built), subscriptions, restore, change password (logged in only), generate PIN,
        // permissions.
        if (!AppFlags.idVerificationHidden) {
            othersItems.add(idVerificationItem)
        }
        atenRegistrationItem?.let { othersItems.add(it) }
        // isNullOrEmpty covers three cases: getSubscriptions() returning null, a null
        // subscription, and an empty one. In each of them the manage-subscriptions row is left
        // out.
        if (!PrefsRegistry.userStorage.getSubscriptions()?.subscription.isNullOrEmpty()) {
            othersItems.add(
                SettingsItem(
                    getString(R.string.manage_subscriptions),
                    onClickListener = View.OnClickListener { openManageSubscriptions(it) },
                    iconRes = R.drawable.ic_credit_card_bold_24dp
                )
            )
        }
        othersItems.add(
            SettingsItem(
                getString(R.string.restore_purchases),
                onClickListener = View.OnClickListener { onRestorePurchasesTap(it) },
                iconRes = R.drawable.ic_repeat_24dp
            )
        )
        if (isLoggedIn) {
            othersItems.add(
                SettingsItem(
                    getString(R.string.change_password),
                    onClickListener = View.OnClickListener { openChangePassword(it) },
                    iconRes = R.drawable.ic_lock_bold_24dp
                )
            )
        }
        othersItems.add(
            SettingsItem(
                getString(R.string.generate_pin),
                onClickListener = View.OnClickListener { openGeneratePin(it) },
                iconRes = R.drawable.ic_key_bold_24dp
            )
        )
        othersItems.add(permissionsItem)

        // Starts with the "off" texts. updateForwardingItem rewrites them on each resume from the
        // stored fallback state.
        forwardingItem = SettingsItem(
            getString(R.string.setup_call_forwarding),
            secondaryText = getString(R.string.tap_to_setup),
            arrowText = getString(R.string.off_caps),
            onClickListener = View.OnClickListener { openCallForwardingSettings(it) },
            iconRes = R.drawable.ic_turn_right_bold_24dp
        )

        val callForwardingSectionItems = mutableListOf<CreditsListItem>()
        callForwardingSectionItems.add(
            CreditsTitleItem(
                getString(R.string.call_forwarding),
                CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE
            )
        )
        callForwardingSectionItems.add(forwardingItem)

        val privacyItems = mutableListOf<CreditsListItem>()
        privacyItems.add(
            CreditsTitleItem(
                getString(R.string.privacy),
                CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE
            )
        )
        privacyItems.add(
            SettingsItem(
                getString(R.string.privacy_information),
                secondaryText = getString(R.string.read_more_about_privacy_and_terms),
                onClickListener = View.OnClickListener { openPrivacyInformation(it) },
                iconRes = R.drawable.ic_information_bold_24dp
            )
        )

        // Sections are joined in the order account, others, call forwarding, privacy. The
        // forwarding section is included only while AppFlags.callForwardingEnabled is set.
        val combinedList = mutableListOf<CreditsListItem>()
        combinedList.addAll(mainItems)
        combinedList.addAll(othersItems)
        if (AppFlags.callForwardingEnabled) {
            combinedList.addAll(callForwardingSectionItems)
        }
        combinedList.addAll(privacyItems)

        // applyBackgrounds is called on each section list separately rather than on combinedList,
        // so each section is processed on its own. The forwarding section is processed only when
        // it is shown.
        BaseListItem.applyBackgrounds(mainItems)
        BaseListItem.applyBackgrounds(othersItems)
        if (AppFlags.callForwardingEnabled) {
            BaseListItem.applyBackgrounds(callForwardingSectionItems)
        }
        BaseListItem.applyBackgrounds(privacyItems)

        binding.recyclerView.adapter = SettingsAdapter(combinedList)
    }

    /**
     * Change password and username setup both open SetUserNamePasswordActivity. Every open*
     * handler starts its screen and then calls slideForward.
     */
    private fun openChangePassword(view: View) {
        startActivity(Intent(this, SetUserNamePasswordActivity::class.java))
        slideForward()
    }

    private fun openUsernameSetup(view: View) {
        startActivity(Intent(this, SetUserNamePasswordActivity::class.java))
        slideForward()
    }

    private fun openEmailInput(view: View) {
        startActivity(SimpleInputActivity.createRecoverIntent(this))
        slideForward()
    }

    private fun openIdVerification(view: View) {
        startActivity(Intent(this, VerificationStatusCountryListActivity::class.java))
        slideForward()
    }

    private fun openAtenIntro(view: View) {
        // Passes true when the user has not registered before.
        startActivity(ATenIntroActivity.createIntent(this, !PrefsRegistry.userStorage.hasRegisteredAtEnBefore))
        slideForward()
    }

    private fun openGeneratePin(view: View) {
        startActivity(Intent(this, PinRequestActivity::class.java))
        slideForward()
    }

    private fun openPermissions(view: View) {
        startActivity(GrantPermissionsActivity.createIntent(this))
        slideForward()
    }

    private fun openManageSubscriptions(view: View) {
        // Opening is delegated to SupportIntents instead of starting an activity here. The slide
        // transition still follows.
        SupportIntents.openSubscriptions(this)
        slideForward()
    }

    private fun openCallForwardingSettings(view: View) {
        startActivity(CallForwardGlobalSettingsActivity.createIntent(this))
        slideForward()
    }

    private fun openPrivacyInformation(view: View) {
        startActivity(PrivacyInformationActivity.createIntent(this))
        slideForward()
    }

    /**
     * Once an email is known, it becomes the main text, the label moves to the secondary line, and
     * the click listener is removed so the row no longer opens email input. It does not redraw;
     * callers must notify the adapter.
     */
    private fun updateEmailItem(email: String) {
        emailItem.primaryText = email
        emailItem.secondaryText = getString(R.string.email_label)
        emailItem.onClickListener = null
    }

    /**
     * Skips all work when forwarding is disabled, because the row is not in the list then.
     */
    private fun updateForwardingItem() {
        if (!AppFlags.callForwardingEnabled) {
            return
        }
        val isEnabled = PrefsRegistry.userStorage.isVoipFallbackEnabled
        if (isEnabled) {
            // The stored endpoint has its IdPrefix.ENDPOINT prefix stripped before being formatted
            // as an international number for display.
            val number = PhoneUtils.formatInternational(
                stripPrefix(PrefsRegistry.userStorage.voipFallbackEndpoint, IdPrefix.ENDPOINT)
            )
            forwardingItem.secondaryText = getString(R.string.calls_forwarded_to_number, number)
            forwardingItem.arrowText = getString(R.string.on_caps)
        } else {
            forwardingItem.secondaryText = getString(R.string.tap_to_setup)
            forwardingItem.arrowText = getString(R.string.off_caps)
        }
    }

    /**
     * A non-empty stored email is shown at once. An empty one starts an endpoint fetch whose
     * callback fills the row later. Because onCreate and onResume both call this, a fresh activity
     * can issue the fetch twice.
     */
    private fun refreshEmail() {
        val cachedEmail = PrefsRegistry.userStorage.getEndPointEmail()
        if (cachedEmail.isEmpty()) {
            ApiClients.endpointApi.getEndpoints(this) { result ->
                onEmailFetched(result)
            }
        } else {
            updateEmailItem(cachedEmail)
        }
    }

    /**
     * On failure, the error is shown and the row is left unchanged. On success, the email is read
     * back from storage rather than from the result, so the row changes only if storage now holds
     * one.
     */
    private fun onEmailFetched(result: PhoneResult) {
        if (result is PhoneResult.Failure) {
            ErrorHandler.handleErrorSimple(this, result.error)
            return
        }

        val latestEmail = PrefsRegistry.userStorage.getEndPointEmail()
        if (latestEmail.isNotEmpty()) {
            updateEmailItem(latestEmail)
            // The answer comes after onResume redrew the rows, so the row is redrawn here.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * isLoggedIn must be set before populateSettings, because it chooses between the account rows
     * and decides whether change password is listed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings)
        analytics.logEvent("SettingsShown", null)
        isLoggedIn = ClientPreferences.userName.isNotEmpty()
        setOptionalText(getString(R.string.logout))
        populateSettings()
        refreshEmail()
    }

    /**
     * Each update mutates the existing rows, and one notifyDataSetChanged at the end redraws them.
     * If refreshLoginState rebuilds the list, the later updates apply to the new rows. The id
     * badge set before the rebuild is recomputed by populateSettings from the same count.
     */
    override fun onResume() {
        super.onResume()
        updateIdVerificationItem()
        refreshLoginState()
        refreshEmail()
        updateForwardingItem()
        updatePermissionsItem()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
    private fun updatePermissionsItem() {
        // Uses the same trailing-spaces and ImageSpan technique as the registration row to show an
        // alert icon when any permission is missing. Otherwise it restores the plain title.
        val hasIssue = !GrantPermissionsActivity.hasAllPermissions(this)
        if (hasIssue) {
            val baseText = getString(R.string.permissions) + "   "
            val spannable = SpannableStringBuilder(baseText)
            val iconResId = R.drawable.ic_alert_circle_20px

            spannable.setSpan(
                ImageSpan(this, iconResId, ImageSpan.ALIGN_BOTTOM),
                baseText.length - 1,
                baseText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            permissionsItem.primaryText = spannable
        } else {
            permissionsItem.primaryText = getString(R.string.permissions)
        }
    }

    /**
     * Only a change from logged out to logged in triggers a rebuild. A user name cleared while
     * this screen is open leaves the list as it is.
     */
    private fun refreshLoginState() {
        val hasAccount = ClientPreferences.userName.isNotEmpty()
        if (!isLoggedIn && hasAccount) {
            isLoggedIn = hasAccount
            populateSettings()
        }
    }

    /**
     * The logout text button is shown only for non-guest users, as decided by
     * shouldShowOptionalTextButton. Tapping it asks for confirmation before doing anything.
     */
    override fun onOptionalTextClick() {
        analytics.logEvent("LogoutTap", null)
        showOkayCancelMessageWithTitle(
            getString(R.string.logout_are_you_sure),
            { onLogoutConfirmed() },
            { onLogoutCancelled() },
            getString(R.string.confirm_logout)
        )
    }

    private fun onLogoutConfirmed() {
        analytics.logEvent("LogoutConfirmTap", null)
        // Result code 100 is handed back to the caller, and this screen closes. The caller decides
        // what follows.
        setResult(100)
        finish()
    }

    private fun onLogoutCancelled() {
        // Nothing to do
    }

    /**
     * A new billing client is built on each tap. Its purchase listener does nothing, because only
     * purchase history is queried here.
     */
    private fun restorePurchases() {
        val billingClient = BillingClient
            .newBuilder(this)
            .enablePendingPurchases()
            .setListener { _, _ -> }
            .build()

        val onRestoreError = RestoreErrorAction(billingClient, this)

        val onRestoreSuccess = RestoreSuccessAction(billingClient, this)

        analytics.logEvent("RestorePurchasesTap", null)
        // The loading bar stays up until one of the two actions hides it, whether restore succeeds
        // or fails.
        showLoadingBar()

        billingClient.startConnection(
            RestoreQueryListener(onRestoreError, billingClient, onRestoreSuccess)
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRestorePurchasesTap(view: View) {
        restorePurchases()
    }

    private fun updateIdVerificationItem() {
        idVerificationItem.showBadge = PrefsRegistry.purchasePreferences.rcBadgeCount > 0
    }

    override fun shouldShowOptionalTextButton(): Boolean {
        return !PrefsRegistry.userStorage.isGuest()
    }

    // Looks up subscription history first and falls back to one-time purchases.
    private class RestoreQueryListener(
        private val onError: () -> Unit,
        private val client: BillingClient,
        private val onSuccess: () -> Unit
    ) : BillingClientStateListener {
        /**
         * Losing the service connection at any point counts as a failed restore.
         */
        override fun onBillingServiceDisconnected() {
            onError()
        }

        /**
         * The subscription query runs once setup finishes. Its answer goes to onSubsHistoryResult
         * along with the stored callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            client.queryPurchaseHistoryAsync(params) { subsResult, purchases ->
                onSubsHistoryResult(
                    onSuccess,
                    client,
                    onError,
                    subsResult,
                    purchases
                )
            }
        }

        private fun onSubsHistoryResult(
            onSuccess: () -> Unit,
            billingClient: BillingClient,
            onError: () -> Unit,
            subsResult: BillingResult,
            purchases: List<PurchaseHistoryRecord>?
        ) {
            // Success needs both an OK code and at least one record. For example, OK with an empty
            // list, or any other code, falls through to the in-app query.
            if (subsResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) {
                onSuccess()
                return
            }

            // Reuses the same client for the second query, so the connection stays open until one
            // of the actions ends it.
            val params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchaseHistoryAsync(params) { inappResult, purchases ->
                onInappHistoryResult(
                    onSuccess,
                    onError,
                    inappResult,
                    purchases
                )
            }
        }

        private fun onInappHistoryResult(
            onSuccess: () -> Unit,
            onError: () -> Unit,
            inappResult: BillingResult,
            purchases: List<PurchaseHistoryRecord>?
        ) {
            // Any non-OK code, null list or empty list ends the restore with the error action.
            if (inappResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) {
                onSuccess()
            } else {
                onError()
            }
        }
    }

    /**
     * Implements () -> Unit so it can be passed as the error callback. It ends the billing
     * connection first, then moves to the UI thread because billing callbacks are not guaranteed
     * to arrive there.
     */
    private class RestoreErrorAction(
        private val client: BillingClient,
        private val activity: GeneralSettingsActivity
    ) : () -> Unit {
        override fun invoke() {
            client.endConnection()
            activity.runOnUiThread {
                showRestoreErrorDialog(activity)
            }
        }

        /**
         * Hides the loading bar before showing a dismiss-only dialog whose title is coloured from
         * R.color.red_delete for the current theme.
         */
        private fun showRestoreErrorDialog(activity: GeneralSettingsActivity) {
            hideProgress(activity)
            showAlertDialog(
                activity,
                activity.getString(R.string.error_restore_purchase_message),
                activity.getString(R.string.error_no_purchases_found),
                positiveRunnable = null,
                positiveButtonText = activity.getString(R.string.dismiss),
                titleColor = ResourcesCompat.getColor(
                    activity.resources,
                    R.color.red_delete,
                    activity.theme
                )
            )
        }
    }

    /**
     * Works like RestoreErrorAction: it ends the connection, then switches to the UI thread before
     * touching the activity.
     */
    private class RestoreSuccessAction(
        private val client: BillingClient,
        private val activity: GeneralSettingsActivity
    ) : () -> Unit {

        override fun invoke() {
            client.endConnection()
            activity.runOnUiThread {
                finishRestoreSuccess(activity)
            }
        }

        /**
         * Result code 101 is handed back to the caller, and the activity closes, so success shows
         * no message here.
         */
        private fun finishRestoreSuccess(activity: GeneralSettingsActivity) {
            hideProgress(activity)
            activity.setResult(101)
            activity.finish()
        }
    }

    companion object {
        /**
         * Shared by both restore actions. They are nested classes without an outer instance, so
         * they pass the activity in explicitly.
         */
        private fun hideProgress(activity: GeneralSettingsActivity) {
            activity.hideLoadingBar()
        }
    }
}
