package com.renrino.phoner.ui.main

import android.view.View
import com.renrino.phoner.home.ui.HomeFragment
import com.renrino.textvault.R
import app.prefs.PrefsRegistry

internal class OverlayNewNumbersRunnable(
    private val homeFragment: HomeFragment,
    private val activity: MainActivity,
): Runnable {
    override fun run() {
        // Cleared first so running this again does not append duplicate steps.
        homeFragment.clearInstructions()

        val dashboardInstructionTitle = activity.getString(R.string.overlay_get_new_numbers_title)
        val dashboardInstructionDescription =
            activity.getString(R.string.overlay_get_new_numbers_body)
        val addNumberRow = homeFragment.binding.getPremiumNumberLayout
        // Steps show in the order added: add-number row, then the credits control.
        homeFragment.addInstruction(
            OverlayInstructionFragment.OverlayInstruction(
                dashboardInstructionTitle, dashboardInstructionDescription, addNumberRow,
            ),
        )

        val creditButtonsEnabled = PrefsRegistry.appPreferences
                            .isCreditButtonsEnabled
        val singleCreditButton = PrefsRegistry.appPreferences
                            .isSingleCreditButton
        // The grouped credit buttons anchor the step only when enabled and not in single-button
        // mode; otherwise the get-credits button does.
        val homeInstructionAnchor: View = when {
            creditButtonsEnabled && !singleCreditButton -> homeFragment.binding.buyMoreButtons
            else -> homeFragment.binding.creditsButton
        }

        val homeInstructionTitle = activity.getString(R.string.overlay_get_credits_title)
        val homeInstructionDescription = activity.getString(R.string.overlay_get_credits_body)
        homeFragment.addInstruction(
            OverlayInstructionFragment.OverlayInstruction(
                homeInstructionTitle, homeInstructionDescription, homeInstructionAnchor,
            ),
        )
    }
}
