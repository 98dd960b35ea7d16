/*
 * Shows a non-cancelable dialog telling the user there are not enough texts or minutes for a
 * country, hosted by this activity. newIntent packs the type name, country code and direction into
 * extras. On first creation only, onCreate reads them, turns the code into a country display name
 * and shows an InsufficientPoolDialog with those values set as fields. The dialog saves and
 * restores those fields itself and builds its text from them. It then opens StoreActivity,
 * finishes the host, or offers a verify button that sets a result on the host and finishes it.
 */
package com.renrino.phoner.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.activity2.ThemedActivity
import app.extensions.hide
import app.extensions.show
import listeners.ClickListener
import app.prefs.PrefsRegistry
import app.ui.binding.NotEnoughCreditsDialogBinding
import com.renrino.phoner.purchase.ui.StoreActivity
import com.renrino.textvault.R
import java.util.Locale

class DialogInsufficientPool : ThemedActivity() {
    companion object {
        fun newIntent(
            packageContext: Context,
            notEnoughType: NotEnoughType,
            countryCode: String, isIncoming: Boolean
        ): Intent {
            val intent = Intent(packageContext, DialogInsufficientPool::class.java)
            // The enum travels by name and is parsed back with valueOf, so the string must match a
            // NotEnoughType constant.
            intent.putExtra("notEnoughType", notEnoughType.name)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("isIncoming", isIncoming)
            return intent
        }
    }

    enum class NotEnoughType {
        TEXTS,
        MINUTES
    }

    /**
     * The host sets these fields before show; they are not fragment arguments and survive
     * recreation only through onSaveInstanceState and onCreate here. notEnoughType must be
     * non-null by onCreateView, which uses it with !!.
     */
    class InsufficientPoolDialog : DialogFragment() {
        var notEnoughType: NotEnoughType? = null
        var displayCountry: String? = null
        var countryCode: String? = null
        var isIncoming: Boolean = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // On a fresh instance the state is null and the host's fields stay. After recreation
            // the fragment is rebuilt empty and refilled here. A missing type name leaves
            // notEnoughType null.
            savedInstanceState?.let { state ->
                state.getString("notEnoughType")?.let { name ->
                    notEnoughType = NotEnoughType.valueOf(name)
                }
                displayCountry = state.getString("displayCountry")
                countryCode = state.getString("countryCode")
                isIncoming = state.getBoolean("isIncoming")
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putString("notEnoughType", notEnoughType?.name)
            outState.putString("displayCountry", displayCountry)
            outState.putString("countryCode", countryCode)
            outState.putBoolean("isIncoming", isIncoming)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)

            // requestFeature must come before content is added to the window, which has not
            // happened yet in onCreateDialog.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            return dialog
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.dialog_not_enough_credits, container)
            val binding = NotEnoughCreditsDialogBinding.bind(view)
            // e.g. TEXTS becomes "texts" and fills the title together with displayCountry.
            val typeStr = notEnoughType!!.name.lowercase(Locale.getDefault())

            // Back presses and outside taps do not close it, so one of the buttons must be used.
            isCancelable = false

            binding.titleText.text =
                getString(R.string.dialog_not_enough_pool, typeStr, displayCountry)

            // Type and direction pick one of four messages, e.g. MINUTES with isIncoming true uses
            // dialog_buy_more_minutes_receive.
            val description = if (notEnoughType == NotEnoughType.TEXTS) {
                if (isIncoming)
                    getString(R.string.dialog_buy_more_texts_receive)
                else
                    getString(R.string.dialog_buy_more_texts_send)
            } else {
                if (isIncoming)
                    getString(R.string.dialog_buy_more_minutes_receive)
                else
                    getString(R.string.dialog_buy_more_minutes_send)
            }

            binding.instructionText.text = description
            binding.buyNow.setText(R.string.get_more)


            binding.buyNow.setOnClickListener(object : ClickListener() {
                override fun handleClick(view: View) {
                    // Passes the country code on to the store, then closes only the dialog; the
                    // host activity stays open.
                    val iPurchase = Intent(view.context, StoreActivity::class.java)
                    iPurchase.putExtra("countryCode", countryCode)
                    startActivity(iPurchase)
                    dismiss()
                }
            })

            binding.buyLater.setOnClickListener(object : ClickListener() {
                override fun handleClick(view: View) {
                    dismiss()
                    activity?.finish()
                }
            })


            // With purchases disabled, the buy button and purchase text are hidden. The text comes
            // back as a verify prompt, with a verify button, only when number endpoints exist but
            // no email endpoint.
            if (PrefsRegistry.userStorage.isPurchaseDisabled()) {
                binding.buyNow.hide()
                binding.instructionText.hide()

                val isNumberVerified = PrefsRegistry.userStorage.hasEndPointAddresses()
                val isEmailVerified = PrefsRegistry.userStorage.hasEndPointEmail()

                if (isNumberVerified && !isEmailVerified) {
                    binding.instructionText.show()
                    binding.instructionText.text =
                        getString(R.string.verify_for_free_resource, typeStr)
                    binding.verifyNow.show()
                    binding.verifyNow.setOnClickListener(object : ClickListener() {
                        override fun handleClick(view: View) {
                            // Does nothing if the fragment is no longer attached to an activity.
                            val activity = activity ?: return
                            // Set before finishing, so an activity that started the host for a
                            // result receives 25000 instead of the default result.
                            activity.setResult(25000)
                            dismiss()
                            activity.finish()
                        }
                    })
                }
            }

            return view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing dialog with its values.
        if (savedInstanceState != null) return

        val notEnoughTypeStr = intent.getStringExtra("notEnoughType")
        val countryCode = intent.getStringExtra("countryCode") ?: ""
        val isIncoming = intent.getBooleanExtra("isIncoming", false)

        // Without a type the host finishes at once and shows nothing. A non-empty name must match
        // a constant, since valueOf throws IllegalArgumentException otherwise.
        if (notEnoughTypeStr.isNullOrEmpty()) {
            finish()
            return
        }

        // A Locale with an empty language and this country code gives the country name in the
        // default locale, e.g. "DE" gives "Germany" on an English device.
        val countryObj = Locale("", countryCode)
        val displayCountry = countryObj.displayCountry

        val type = NotEnoughType.valueOf(notEnoughTypeStr)

        // The fields are set before show, so onCreateView can read them; the dialog is shown with
        // an empty tag.
        InsufficientPoolDialog().apply {
            this.countryCode = countryCode
            this.displayCountry = displayCountry
            this.notEnoughType = type
            this.isIncoming = isIncoming
        }.also { dialog ->
            dialog.show(supportFragmentManager, "")
        }
    }
}
