/*
 * Shows the get-help screen: a title row, a help center entry, and a contact entry whose alert
 * badge follows the support badge preference. Taps either call the view model or open help-library
 * screens. observeState turns each emitted UI state into showing or dismissing a loading dialog or
 * a contact dialog, or into opening the request list. When the screen starts with a non-empty
 * resolutionCenterTicketId extra, its first creation opens the request list and then that request
 * on top of it.
 */
package com.renrino.phoner.settings.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.view.Window
import androidx.activity.viewModels
import app.activity2.RecyclerViewActivity
import app.errors.ErrorHandler
import app.extensions.collectStateFlowWhenStarted
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.prefs.PrefsRegistry
import app.settings.items.SettingsItem
import app.support.SettingsAdapter
import app.support.SupportViewModel
import app.ui.binding.ContactDialogBinding
import app.util.AppUtils
import app.util.SupportIntents
import util.showLoadingDialog
import com.renrino.phoner.ui.main.SimpleInputActivity
import com.renrino.phoner.web.ui.WebHelpCenterWebViewerActivity
import com.renrino.textvault.R
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity
import zendesk.support.request.RequestConfiguration
import zendesk.support.requestlist.RequestListActivity

class SupportSettingsActivity : RecyclerViewActivity() {

    companion object {
        fun createTicketIntent(
            packageContext: Context,
            ticketId: String = ""
        ): Intent {
            return Intent(packageContext, SupportSettingsActivity::class.java).apply {
                putExtra("resolutionCenterTicketId", ticketId)
            }
        }
    }

    /**
     * Each dialog field is null while its dialog is not showing; observeState checks it before
     * creating one, so repeated state emissions do not stack dialogs.
     */
    private var progressDialog: Dialog? = null
    private var contactDialog: Dialog? = null
    private val viewModel: SupportViewModel by viewModels()
    /**
     * Kept so onResume can refresh the badge on this item after the request list has cleared the
     * preference.
     */
    private var contactItem: SettingsItem? = null

    private fun buildContactDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contactBinding: ContactDialogBinding =
            ContactDialogBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(contactBinding.root)
        // The dialog is not cancelable, so back presses and outside taps do nothing; every button
        // resets the view model state, and observeState dismisses the dialog once
        // shouldOpenAddEmailDialog turns false.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        contactBinding.enterEmailButton.setOnClickListener {
            viewModel.resetState()
            startActivity(SimpleInputActivity.createRecoverIntent(this@SupportSettingsActivity))
        }

        contactBinding.emailSupportButton.setOnClickListener {
            viewModel.resetState()
            sendEmail()
        }

        contactBinding.cancelButton.setOnClickListener {
            viewModel.resetState()
        }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    /**
     * Dismisses and clears contactDialog so that a later shouldOpenAddEmailDialog state can build
     * a fresh one.
     */
    private fun dismissProgressDialog() {
        contactDialog?.dismiss()
        contactDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.get_help)

        analytics.logEvent("GetHelpShown", null)

        populateItems()
        observeState()

        val ticketId = intent.getStringExtra("resolutionCenterTicketId")
        // Checking savedInstanceState opens the request only on first creation, not again when the
        // activity is recreated with the same intent.
        if (savedInstanceState == null && !ticketId.isNullOrEmpty()) {
            openTicket(ticketId)
        }
    }

    override fun onResume() {
        super.onResume()
        // The badge is read again on each resume because opening the request list clears the
        // preference flag, so returning from that list hides the badge.
        viewModel.fetchRequests()
        contactItem?.showAlert = PrefsRegistry.ticketPrefs.shouldShowSupportBadge()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Both dialogs are dismissed here so neither stays attached to the window of a destroyed
        // activity.
        progressDialog?.dismiss()
        progressDialog = null
        dismissProgressDialog()
        super.onDestroy()
    }

    private val requestConfig: RequestConfiguration.Builder
        get() {
            val appName = getString(com.renrino.textvault.R.string.app_name)
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val carrier = telephonyManager.networkOperatorName
            val deviceId = "esdid: " + AppUtils.getDeviceId(contentResolver)
            return RequestActivity.builder()
                .withCustomFields(viewModel.buildCustomFields(appName, carrier, deviceId))
                .withRequestSubject("$appName Android")
        }

    private fun sendEmail() {
        val emailIntent: Intent = SupportIntents.createSupportEmailIntent(this)

        startActivity(
            Intent.createChooser(emailIntent, getString(R.string.email_support))
        )
    }

    private fun showHelpCenter() {
        viewModel.resetState()
        // A preference picks between the library's native help center and an in-app web viewer;
        // the native one shows its contact button only when viewModel.isSyncDue() is true.
        if (PrefsRegistry.appPreferences.useNativeHelpCenter()) {
            HelpCenterActivity.builder()
                .withContactUsButtonVisible(viewModel.isSyncDue())
                .withArticlesForCategoryIds(viewModel.getCategoryIds())
                .withShowConversationsMenuButton(false)
                .show(this, requestConfig.config(), articleConfig)
        } else {
            startActivity(WebHelpCenterWebViewerActivity.createIntent(this))
        }
    }

    private fun openRequestList() {
        viewModel.resetState()
        // Clears the badge flag before the list is shown; onResume later applies the cleared flag
        // to contactItem.
        PrefsRegistry.ticketPrefs.saveSupportBadgeFlag(false)
        RequestListActivity.builder()
            .withContactUsButtonVisible(viewModel.isSyncDue())
            .show(
                this,
                requestConfig.config(),
                articleConfig
            )
    }

    private val articleConfig
        get() = ViewArticleActivity.builder()
            .withContactUsButtonVisible(viewModel.isSyncDue())
            .config()

    private fun openTicket(ticketId: String) {
        viewModel.resetState()
        PrefsRegistry.ticketPrefs.saveSupportBadgeFlag(false)
        // The list is started first so the specific request opens above it and back returns to the
        // list; an empty id stops after the list opens.
        openRequestList()
        if (ticketId.isEmpty())
            return
        requestConfig
            .withRequestId(ticketId)
            .show(this)
    }

    private fun populateItems() {
        val items = ArrayList<CreditsListItem>()

        items.add(
            CreditsTitleItem(
                getString(R.string.help_and_support),
                CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE
            )
        )

        items.add(
            SettingsItem(
                getString(R.string.help_center),
                getString(R.string.browse_common_questions_issues),
                onClickListener = { showHelpCenter() })
        )

        val contact = SettingsItem(
            getString(R.string.contact_us),
            getString(R.string.reach_out_to_us_if_cannot_find_answer),
            onClickListener = { contactSupport() },
            showAlert = PrefsRegistry.ticketPrefs.shouldShowSupportBadge()
        )
        contactItem = contact
        items.add(contact)

        val spannableItems = ArrayList<CreditsListItem>()
        BaseListItem.applyBackgrounds(items)
        spannableItems.addAll(items)
        binding.recyclerView.adapter = SettingsAdapter(spannableItems)
    }

    private fun contactSupport() {
        // The result is not handled here; the view model reports progress, errors and the need for
        // an email through the state collected in observeState.
        viewModel.startAuthFlow(this)
    }

    private fun observeState() {
        collectStateFlowWhenStarted(viewModel.getState()) { ui ->
            ui.error?.let {
                viewModel.resetState()
                ErrorHandler.handleErrorSimple(this, it.error)
                return@collectStateFlowWhenStarted
            }
            // Paired with the next check, a dialog is created only on the first loading state and
            // dismissed only when loading ends; for example, loading states true, true, false show
            // one dialog and then remove it once.
            if (ui.isLoading && progressDialog == null) {
                progressDialog = showLoadingDialog(this)
            }

            if (!ui.isLoading && progressDialog != null) {
                progressDialog?.dismiss()
                progressDialog = null
            }

            if (ui.shouldOpenAddEmailDialog && contactDialog == null) {
                contactDialog = buildContactDialog()
            }

            if (!ui.shouldOpenAddEmailDialog && contactDialog != null) {
                dismissProgressDialog()
            }

            if (ui.shouldOpenResolutionCenter) {
                openRequestList()
            }
        }
    }
}
