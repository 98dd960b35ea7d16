/*
 * Shows one of five standalone dialogs picked by a string extra, and closes itself once the user
 * acts on it or dismisses it. Callers build the launch intent with the Launcher factories, which
 * store a DialogType name plus any extras that type reads. onCreate parses the name and quits if
 * it is missing or unknown; otherwise it passes the type to showDialog, which shows either a
 * dialog fragment or a yes/no dialog. Each button handler starts its target screen, if there is
 * one, and then calls finish so this activity does not stay open.
 */
package com.renrino.phoner.dialogs

import logging.Logger
import app.activity2.ThemedActivity
import app.analytics.ActionType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry
import com.renrino.textvault.R
import app.dialog.CountryCostDialogFragment
import app.dialog.CreditsPurchaseDialog
import app.util.SupportIntents
import util.showYesNoCancelDialog

class StandaloneDialogActivity : ThemedActivity() {

    /**
     * Each constant travels as a string extra and is read back with valueOf, so renaming one
     * breaks intents built with the old name.
     */
    enum class DialogType {
        ATEN_NUMBER_REGISTRATION_FAILED,
        NOT_ENOUGH_CREDIT,
        NOT_ENOUGH_CREDIT_UNLIMITED,
        UPGRADE_TO_PREMIUM,
        RATE_LIMITED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra, or a name with no matching constant such as "foo", yields null instead
        // of an exception; "RATE_LIMITED" maps to DialogType.RATE_LIMITED.
        val dialogType = intent.getStringExtra(EXTRA_DIALOG_TYPE)?.let {
            try {
                DialogType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        // With no valid type there is nothing to show, so the activity closes before it requests
        // any window feature.
        if (dialogType == null) {
            finish()
            return
        }

        // Window features must be requested before any content is set, which is why this call
        // comes before a dialog is shown.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // After recreation the fragment manager restores a dialog fragment that was showing, so a
        // new dialog is added only on a fresh start or when nothing was restored; this avoids two
        // stacked copies.
        if (savedInstanceState == null || supportFragmentManager.fragments.isEmpty()) {
            showDialog(dialogType)
        }
    }

    private fun showDialog(dialogType: DialogType) {
        Logger.debug("Showing standalone dialog!")
        when (dialogType) {
            DialogType.NOT_ENOUGH_CREDIT -> CreditsPurchaseDialog.newInstance()
                .show(supportFragmentManager, "")
            DialogType.ATEN_NUMBER_REGISTRATION_FAILED -> showRegistrationFailedDialog()
            DialogType.NOT_ENOUGH_CREDIT_UNLIMITED -> {
                // Missing extras fall back to empty strings, and the action is passed on as its
                // raw ActionType name.
                val action = intent.getStringExtra(EXTRA_ACTION) ?: ""
                val countryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE) ?: ""
                CountryCostDialogFragment.newInstance(
                    action,
                    countryCode
                ).show(supportFragmentManager, "")
            }
            DialogType.RATE_LIMITED -> showRateLimitedDialog()
            DialogType.UPGRADE_TO_PREMIUM -> showUpgradeDialog()
        }
    }

    private fun showRegistrationFailedDialog() {
        showYesNoCancelDialog(
            context = this,
            title = getString(R.string.a2p_10dlc_registration_failed),
            labelOne = getString(R.string.a2p_problem_with_registration),
            yesButtonLabel = getString(R.string.contact_support),
            yesRunnable = { openEmailSupport(this) },
            noRunnable = { dismissRegistrationDialog(this) }
        )
    }

    private fun showRateLimitedDialog() {
        // With no action extra the event is treated as a call; a name that is present must match
        // an ActionType constant for valueOf to succeed.
        val actionType = intent.getStringExtra(EXTRA_ACTION)?.let {
            ActionType.valueOf(it)
        } ?: ActionType.CALL
        val isOutgoing = intent.getBooleanExtra(EXTRA_IS_OUTGOING, false)

        // Outgoing events share one message, while incoming events get a text or call variant; for
        // example, TEXT with isOutgoing false gives text_rate_limited and
        // error_rate_limited_inc_text. The when has no else branch, so it compiles only while
        // ActionType has exactly these two constants.
        val (title, message) = when (actionType) {
            ActionType.TEXT -> Pair(
                R.string.text_rate_limited,
                if (isOutgoing) R.string.error_rate_limited else R.string.error_rate_limited_inc_text
            )
            ActionType.CALL -> Pair(
                R.string.call_rate_limited,
                if (isOutgoing) R.string.error_rate_limited else R.string.error_rate_limited_inc_call
            )
        }

        showYesNoCancelDialog(
            context = this,
            title = getString(title),
            labelOne = getString(message),
            image = ContextCompat.getDrawable(this, R.drawable.graphic_rate_limited),
            yesButtonLabel = getString(R.string.contact_customer_support),
            yesRunnable = { openCustomerSupport(this) },
            noRunnable = { dismissRateLimitedDialog(this) },
            noButtonLabel = getString(R.string.dismiss)
        )
    }

    private fun showUpgradeDialog() {
        showYesNoCancelDialog(
            context = this,
            title = getString(R.string.limit_reached),
            labelOne = getString(R.string.error_reached_free_limits),
            image = ContextCompat.getDrawable(this, R.drawable.graphic_upgrade_premium),
            yesButtonLabel = getString(R.string.get_new_number),
            yesRunnable = { openNumberPicker(this) },
            noRunnable = { dismissUpgradeDialog(this) },
            noButtonLabel = getString(R.string.cancel)
        )
    }

    // Action handlers
    private fun openCustomerSupport(activity: StandaloneDialogActivity) {
        // Unlike openEmailSupport, this starts the support email intent directly, without a
        // chooser; finishing right after removes the dialog's host.
        activity.startActivity(SupportIntents.createSupportEmailIntent(activity))
        activity.finish()
    }

    private fun openEmailSupport(activity: StandaloneDialogActivity) {
        // Wraps the registration email intent in a chooser titled with email_support, so the user
        // picks the app that sends it.
        activity.startActivity(
            Intent.createChooser(
                SupportIntents.createRegistrationEmailIntent(activity),
                activity.getString(R.string.email_support)
            )
        )
        activity.finish()
    }

    private fun openNumberPicker(activity: StandaloneDialogActivity) {
        activity.startActivity(CreateNumberPickCountry.createIntent(activity))
        activity.finish()
    }

    /**
     * The three dismiss handlers only finish the activity, and each one is wired as the no action
     * of its own dialog.
     */
    private fun dismissRegistrationDialog(activity: StandaloneDialogActivity) {
        activity.finish()
    }

    private fun dismissRateLimitedDialog(activity: StandaloneDialogActivity) {
        activity.finish()
    }

    private fun dismissUpgradeDialog(activity: StandaloneDialogActivity) {
        activity.finish()
    }

    companion object Launcher {
        /**
         * The extra keys are private, so outside callers can set them only through the factories
         * below.
         */
        private const val EXTRA_DIALOG_TYPE = "dialogType"
        private const val EXTRA_ACTION = "action"
        private const val EXTRA_COUNTRY_CODE = "countryCode"
        private const val EXTRA_IS_OUTGOING = "isOutgoing"

        fun createRegistrationFailedIntent(packageContext: Context): Intent {
            return Intent(packageContext, StandaloneDialogActivity::class.java).apply {
                putExtra(EXTRA_DIALOG_TYPE, DialogType.ATEN_NUMBER_REGISTRATION_FAILED.name)
            }
        }

        fun createNotEnoughCreditIntent(packageContext: Context): Intent {
            return Intent(packageContext, StandaloneDialogActivity::class.java).apply {
                putExtra(EXTRA_DIALOG_TYPE, DialogType.NOT_ENOUGH_CREDIT.name)
            }
        }

        /**
         * The country code is stored as given and the action as its name; both are read back with
         * empty-string defaults when the dialog opens.
         */
        fun createNotEnoughCreditUnlimitedIntent(packageContext: Context, action: ActionType, countryCode: String): Intent {
            return Intent(packageContext, StandaloneDialogActivity::class.java).apply {
                putExtra(EXTRA_DIALOG_TYPE, DialogType.NOT_ENOUGH_CREDIT_UNLIMITED.name)
                putExtra(EXTRA_ACTION, action.name)
                putExtra(EXTRA_COUNTRY_CODE, countryCode)
            }
        }

        /**
         * isOutgoing picks the message variant, and a missing value reads back as false.
         */
        fun createRateLimitedIntent(packageContext: Context, action: ActionType, isOutgoing: Boolean): Intent {
            return Intent(packageContext, StandaloneDialogActivity::class.java).apply {
                putExtra(EXTRA_DIALOG_TYPE, DialogType.RATE_LIMITED.name)
                putExtra(EXTRA_ACTION, action.name)
                putExtra(EXTRA_IS_OUTGOING, isOutgoing)
            }
        }

        fun createUpgradeToPremiumIntent(packageContext: Context): Intent {
            return Intent(packageContext, StandaloneDialogActivity::class.java).apply {
                putExtra(EXTRA_DIALOG_TYPE, DialogType.UPGRADE_TO_PREMIUM.name)
            }
        }
    }
}
