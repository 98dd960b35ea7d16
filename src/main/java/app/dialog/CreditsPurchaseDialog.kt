/*
 * Shows a fixed prompt that can't be cancelled by back or outside taps, so the user must press one
 * of the two buttons. Both buttons dismiss the dialog and finish the hosting activity; only buy
 * now also opens the credits store.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.extensions.hide
import app.ui.binding.NotEnoughCreditsDialogBinding
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.textvault.R

/**
 * "Not enough credits": buy now opens the credits store, buy later closes the dialog and its
 * host.
 */
class CreditsPurchaseDialog : DialogFragment() {

    companion object {
        fun newInstance() = CreditsPurchaseDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                // requestFeature has to run before the dialog gets content, so it is done here on
                // the freshly created dialog.
                requestFeature(Window.FEATURE_NO_TITLE)
                // A transparent window lets the layout draw its own background.
                setBackgroundDrawableResource(R.color.transparent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val binding = NotEnoughCreditsDialogBinding.inflate(inflater, container, false)
        binding.titleText.setText(R.string.title_get_credits)
        binding.instructionText.setText(R.string.buy_credits)
        // The verify option is not part of this prompt.
        binding.verifyNow.hide()
        binding.buyNow.setOnClickListener {
            startActivity(BuyCreditsActivity.createIntent(it.context))
            dismiss()
            // activity is null once the fragment is detached, and then nothing is finished.
            activity?.finish()
        }
        binding.buyLater.setOnClickListener {
            dismiss()
            activity?.finish()
        }
        return binding.root
    }
}
