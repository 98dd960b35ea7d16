/*
 * Shows the credit balance before and after a purchase, working out the earlier balance from the
 * stored balance and the added amount in the intent. It offers either an exchange option or a
 * single done button. The exchange button finishes with result code 50, which BuyCreditsActivity
 * passes on to its own caller, and the done buttons finish with no result set.
 */
package com.renrino.phoner.purchase.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import app.activity2.AppbarActivity
import com.renrino.textvault.R
import app.view.AppFlags
import app.ui.binding.BalanceChangedDialogBinding
import app.extensions.hide
import app.extensions.show
import app.prefs.PrefsRegistry

class CreditsAddedActivity : AppbarActivity() {

    private lateinit var binding: BalanceChangedDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BalanceChangedDialogBinding.bind(innerView)
        setTitle(R.string.title_credits_added)

        val addedCredits = intent.getIntExtra("credits", 0)
        // A zero or missing credits extra ends the screen.
        if (addedCredits == 0) finish()

        val finalMessage: String = let {
            val hideExchange =
                intent.getBooleanExtra("buyCreditsHideExchangeCredits", false)

            // Any one of these four conditions hides the exchange buttons and drops the exchange
            // hint from the message.
            if (hideExchange || !PrefsRegistry.userStorage.hasPools() || AppFlags.hideExchange ||
                PrefsRegistry.userStorage.isExchangeBlocked()
            ) {
                hideExchangeButtons()
                getString(R.string.credits_balance_increased)
            } else {
                getString(R.string.credits_balance_increased) + " " +
                        getString(R.string.exchange_credits_for_more_mins_texts)
            }
        }
        binding.balanceIncreasedTextView.text = finalMessage

        val credits = getString(R.string.credits)
        val endingCreditAmount = PrefsRegistry.userStorage.credits
        // The starting balance is taken as the stored balance minus the added credits. For
        // example, stored 1500 with 500 added shows 1000 before and 1500 after.
        val startingCreditAmount = endingCreditAmount - addedCredits

        var text = SpannableString(startingCreditAmount.toString() + "\n" + credits)
        // The span starts right after the number, so the newline and the credits label are drawn
        // at 75% size while the number stays full size; for a balance of 1000 it starts at index
        // 4.
        text.setSpan(
            RelativeSizeSpan(0.75f),
            startingCreditAmount.toString().length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.beforeAmountTextView.text = text

        text = SpannableString(endingCreditAmount.toString() + "\n" + credits)
        text.setSpan(
            RelativeSizeSpan(0.75f),
            endingCreditAmount.toString().length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.currentAmountTextView.text = text

        binding.doneButton.setOnClickListener { finish() }

        binding.doneTextButton.setOnClickListener { finish() }

        // Without pools the buttons are hidden here even if the message check already did so. With
        // pools the listener is set even when one of the other conditions has hidden the button.
        if (PrefsRegistry.userStorage.hasPools()) {
            binding.exchangeCreditsButton.setOnClickListener {
                setResult(50)
                finish()
            }
        } else {
            hideExchangeButtons()
        }
    }

    /**
     * Swaps the paired text-style done button for the standalone done button, so one done control
     * always stays visible.
     */
    private fun hideExchangeButtons() {
        binding.exchangeCreditsButton.hide()
        binding.doneTextButton.hide()
        binding.doneButton.show()
    }

    /**
     * The app bar shows no back arrow here; the done and exchange buttons close the screen.
     */
    override fun shouldShowBackButton(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credits_added
    }

    companion object {
        fun createIntent(packageContext: Context, creditsAdded: Int, hideExchangeCredits: Boolean): Intent {
            val intent = Intent(packageContext, CreditsAddedActivity::class.java)
            intent.putExtra("credits", creditsAdded)
            intent.putExtra("buyCreditsHideExchangeCredits", hideExchangeCredits)
            return intent
        }
    }
}
