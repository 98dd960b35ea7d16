/*
 * Shows a success screen after a number purchase, with the new number, a share link, a done button
 * and a confetti burst. onCreate reads the number from the intent, which createIntent builds. It
 * shows the "first call" and "first text" rows only when the experiment is in treatment and the
 * intent asks for them. The done button finishes with no result. Each activation row logs
 * analytics and finishes with RESULT_CANCELED plus a switchToDialPad or switchToNewMessage extra,
 * so the caller decides where to go next.
 */
package com.renrino.phoner.subscription.ui

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import app.view.setDebouncedClickListener
import app.ui.binding.BuyNumberSuccessBinding
import app.experiment.config.ExperimentHelper
import app.extensions.hide
import app.extensions.show
import app.extensions.underline
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import api.core.ClientPreferences
import app.util.PhoneUtils
import app.util.ShareUtils
import java.util.concurrent.TimeUnit

/**
 * Screen shown after a number purchase succeeds.
 * Shows the new number and can offer "first call" and "first text" actions.
 */
class BuyNumberSuccessActivity : BaseActivity() {

    private lateinit var binding: BuyNumberSuccessBinding
    /**
     * Stays empty when the intent has no "phoneNumber" extra; the share button sends whatever is
     * stored here.
     */
    private var phoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BuyNumberSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The key must match the one createIntent writes. A missing extra leaves an empty number,
        // which is shown formatted and shared as is.
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        binding.numberText.text = PhoneUtils.formatInternational(phoneNumber)

        // Both conditions must hold: a control user never sees the rows, even when the caller
        // passed true.
        val showActivationTasks = ExperimentHelper.createEligibilityExperiment().isTreatment &&
            intent.getBooleanExtra("showActivationTasksAfterPurchase", false)
        if (showActivationTasks) {
            showActivationTasks()
        } else {
            hideActivationTasks()
        }

        setupDoneButton()
        setupShareNumberButton()
        startConfetti()
    }

    private fun setupShareNumberButton() {
        binding.shareNumberButton.underline()
        binding.shareNumberButton.setDebouncedClickListener {
            // Shares the raw number as stored, not the international format shown in numberText.
            ShareUtils.shareText(this, phoneNumber)
        }
    }

    private fun showActivationTasks() {
        // Call task row setup
        binding.makeCallButton.root.background =
            PhoneUtils.getDrawable(R.drawable.primary_ui_rounded_top)
        // The top row gets a rounded top and no separator, and the bottom row gets a rounded
        // bottom and a visible separator, so together they read as one two-row card.
        binding.makeCallButton.separator.hide()
        binding.makeCallButton.title.text = getString(R.string.make_my_first_call)
        binding.makeCallButton.icon.setImageResource(R.drawable.ic_phone_filled_24dp)
        binding.makeCallButton.icon.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.minutes))
        binding.makeCallButton.root.setDebouncedClickListener {
            // The tap is logged before openDialPad, because openDialPad finishes the activity.
            Analytics.logEvent(
                AnalyticsEvent.ACTIVATION_TASK_TAP,
                mapOf(
                    "task" to "callOutgoing",
                    "source" to "purchaseSuccess",
                )
            )
            openDialPad()
        }

        // Text task row setup
        binding.sendTextButton.root.background =
            PhoneUtils.getDrawable(R.drawable.primary_ui_rounded_bottom)
        binding.sendTextButton.separator.show()
        binding.sendTextButton.title.setText(R.string.send_my_first_text)
        binding.sendTextButton.icon.setImageResource(R.drawable.ic_chat_bubble_filled_24dp)
        binding.sendTextButton.icon.setColorFilter(
            ContextCompat.getColor(binding.root.context, R.color.texts)
        )
        binding.sendTextButton.root.setDebouncedClickListener {
            Analytics.logEvent(
                AnalyticsEvent.ACTIVATION_TASK_TAP,
                mapOf(
                    "task" to "textSend",
                    "source" to "purchaseSuccess",
                )
            )

            // The same tap reports "purchaseSuccess" once onboarding is marked complete and
            // "onboarding" before that, so the inbox event can tell the two flows apart.
            val source =
                if (ClientPreferences.isOnboardingCompleted)
                    "purchaseSuccess"
                else
                    "onboarding"
            Analytics.logEvent(
                AnalyticsEvent.TEXT_INBOX_NEW_TEXT_TAP,
                Analytics.buildNumberProperties() + ("source" to source)
            )

            openNewMessage()
        }
        // Becomes visible only after both rows are fully configured; hideActivationTasks is the
        // only other path that touches this group.
        binding.activationButtonsGroup.show()
    }

    private fun hideActivationTasks() {
        binding.activationButtonsGroup.hide()
    }

    private fun setupDoneButton() {
        binding.doneButton.setDebouncedClickListener {
            finish() // Simply close this screen
        }
    }

    /* --- Navigation helpers -------------------------------------------- */
    private fun openDialPad() {
        // Tell the caller to switch to the dial pad.
        setResult(RESULT_CANCELED, Intent().putExtra("switchToDialPad", true))
        // RESULT_CANCELED is returned on purpose, so the caller has to read the extra.
        // RenlaNixActivity's resultLauncher forwards this data under its own checkout result code.
        finish()
    }

    private fun openNewMessage() {
        // Tell the caller to open a new message.
        setResult(RESULT_CANCELED, Intent().putExtra("switchToNewMessage", true))
        finish()
    }

    private fun startConfetti() {
        // Particles start at zero speed and reach up to 30. With spread 360 they fly in every
        // direction from the horizontal centre, 30% down the view. The emitter releases up to 200
        // pieces over one second, in the eight colours listed.
        val party = Party(
            speed = 0f,
            maxSpeed = 30f,
            damping = 0.9f,
            spread = 360,
            colors = listOf(
                ContextCompat.getColor(binding.confettiView.context, R.color.red),
                ContextCompat.getColor(binding.confettiView.context, R.color.yellow),
                ContextCompat.getColor(binding.confettiView.context, R.color.orange),
                ContextCompat.getColor(binding.confettiView.context, R.color.md_green_500),
                ContextCompat.getColor(binding.confettiView.context, R.color.blue),
                ContextCompat.getColor(binding.confettiView.context, R.color.md_cyan_500),
                ContextCompat.getColor(binding.confettiView.context, R.color.md_brown_500),
                ContextCompat.getColor(binding.confettiView.context, R.color.md_purple_500)
            ),
            position = Position.Relative(0.5, 0.3),
            emitter = Emitter(1, TimeUnit.SECONDS).max(200)
        )
        binding.confettiView.start(party)
    }

    companion object {
        /**
         * The extra keys written here are the ones onCreate reads back.
         * RenlaNixActivity.launchSuccessScreen is the caller and passes the purchased number and
         * the activation flag.
         */
        fun createIntent(packageContext: Context, number: String, showActivationTask: Boolean): Intent =
            Intent(packageContext, BuyNumberSuccessActivity::class.java).apply {
                putExtra("phoneNumber", number)
                putExtra("showActivationTasksAfterPurchase", showActivationTask)
            }
    }
}
