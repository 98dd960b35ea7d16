package com.renrino.phoner.ui.main

import com.renrino.phoner.message.ui.MessageListFragment
import com.renrino.textvault.R

internal class OverlayMessagesRunnable(
    private val fragment: MessageListFragment,
    private val activity: MainActivity,
): Runnable {
    override fun run() {
        // Cleared first so running this again does not append duplicate steps.
        fragment.clearInstructions()

        val createMessageInstructionTitle = activity.getString(R.string.overlay_create_message_title)
        val createMessageInstructionDescription =
            activity.getString(R.string.overlay_create_message_body)
        // Throws if the fragment binding is null, so this must run while its view exists.
        val newMessageFab = fragment.getBinding()!!.newMessageFab
        fragment.addInstruction(
            OverlayInstructionFragment.OverlayInstruction(
                createMessageInstructionTitle, createMessageInstructionDescription, newMessageFab,
            ),
        )

        val phoneInstructionTitle = activity.getString(R.string.overlay_phone_numbers_title)
        val phoneInstructionDescription = activity.getString(R.string.overlay_phone_numbers_body)
        val numberSwitcherCard = activity.binding.numberSwitcherCard
        // Added second, so it follows the new-message step; this anchor lives in the activity.
        fragment.addInstruction(
            OverlayInstructionFragment.OverlayInstruction(
                phoneInstructionTitle, phoneInstructionDescription, numberSwitcherCard,
            ),
        )
    }
}
