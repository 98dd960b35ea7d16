/*
 * Shows a non-cancelable error dialog for an international call or text, with the title and
 * message chosen by the action argument and by whether the user is out of credits. onCreateView
 * fills the texts, then writes the country's credit price from cached price info. If no price is
 * cached, checkPurchase reloads settings and the price is written again while the view still
 * exists. Both buy buttons close the dialog and finish the hosting activity. The price row and the
 * rates link open SolneLinActivity.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import api.core.PhoneResult
import app.errors.ErrorHandler
import app.analytics.ActionType
import app.extensions.setVisible
import app.extensions.underline
import app.prefs.PrefsRegistry
import app.ui.binding.NotEnoughCreditsDialogBinding2
import app.util.CountryUtils
import app.view.setDebouncedClickListener
import com.renrino.phoner.pricing.ui.SolneLinActivity
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.textvault.R

class CountryCostDialogFragment : DialogFragment() {
    
    private var _binding: NotEnoughCreditsDialogBinding2? = null
    /**
     * Non-null accessor that works only between onCreateView and onDestroyView; reading it outside
     * that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The action must be the name of an ActionType constant, because onCreateView turns it
         * back into one with valueOf.
         */
        fun newInstance(action: String, countryCode: String) = CountryCostDialogFragment().apply {
            arguments = Bundle().apply {
                putString("action", action)
                putString("countryCode", countryCode)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawableResource(R.color.transparent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps never close the dialog, so only the buy buttons dismiss
        // it.
        isCancelable = false
        _binding = NotEnoughCreditsDialogBinding2.inflate(inflater, container, container != null)

        // A missing argument falls back to CALL, while a string that names no ActionType makes
        // valueOf throw.
        val action = arguments?.getString("action")?.let {
            ActionType.valueOf(it)
        } ?: ActionType.CALL

        val countryCode = arguments?.getString("countryCode")
        // Selects the message: insufficient credits when true, otherwise the country is not in the
        // plan.
        val outOfCredits = PrefsRegistry.userStorage.isOutOfCredits

        when (action) {
            ActionType.CALL -> {
                val errorRes = if (outOfCredits) {
                    R.string.error_intl_call_insufficient_credits
                } else {
                    R.string.error_intl_call_not_included_in_plan
                }
                binding.titleText.setText(R.string.international_calls)
                binding.detailText.setText(errorRes)

                showCallCost(countryCode)
            }

            ActionType.TEXT -> {
                val errorRes = if (outOfCredits) {
                    R.string.error_intl_text_insufficient_credits
                } else {
                    R.string.error_intl_text_not_included_in_plan
                }
                binding.titleText.setText(R.string.international_texts)
                binding.detailText.setText(errorRes)

                showTextCost(countryCode)
            }

            else -> {}
        }

        // The price row shows only when a country code was passed and the cost method produced
        // text.
        binding.priceText.setVisible(!countryCode.isNullOrEmpty() && binding.priceText.text.isNotEmpty())

        binding.buyNow.setDebouncedClickListener {
            val intent = BuyCreditsActivity.createIntent(it.context)
            startActivity(intent)
            // The hosting activity closes too, as after buy later; it shows nothing without the dialog.
            dismiss()
            activity?.finish()
        }

        binding.buyLater.setDebouncedClickListener {
            dismiss()
            activity?.finish()
        }

        binding.seeRatesText.underline()
        binding.seeRatesText.setDebouncedClickListener {
            val ratesIntent = SolneLinActivity.createIntent(
                requireContext(),
                true
            )
            startActivity(ratesIntent)
        }

        // Makes the price row a second way into the same rates screen.
        binding.priceText.setDebouncedClickListener {
            binding.seeRatesText.performClick()
        }

        return binding.root
    }

    private fun showCallCost(code: String?) {
        // Uses the first voice entry matching the code, and a null or unmatched code gives an
        // empty cost. Differing bounds give a range, so min 2 and max 5 give "2-5", while 3 and 3
        // give "3".
        val callPrice = PrefsRegistry.appPreferences.priceInfo.voice.country.firstOrNull { it.country == code }
        val cost = callPrice?.let { country ->
            if (country.outboundMinCreditsPerMinute != country.outboundMaxCreditsPerMinute) {
                "${country.outboundMinCreditsPerMinute}-${country.outboundMaxCreditsPerMinute}"
            } else {
                country.outboundMinCreditsPerMinute
            }
        } ?: ""

        val countryName = CountryUtils.getCountryNameFromCode(code)
        binding.priceText.text = getString(R.string.country_calling_cost_per_min, countryName, cost)

        // No price known yet: reload and show again once it succeeds
        if (cost.isEmpty()) {
            checkPurchase {
                // The settings reply can arrive after onDestroyView cleared the binding, so the
                // redraw runs only while the view exists.
                _binding?.let {
                    showCallCost(code)
                }
            }
        }
    }

    private fun showTextCost(code: String?) {
        // Same lookup as showCallCost, but over the text price list and its per-SMS bounds.
        val textPrice = PrefsRegistry.appPreferences.priceInfo.text.country.firstOrNull { it.country == code }
        val cost = textPrice?.let { country ->
            if (country.outboundMinCreditsPerSMS != country.outboundMaxCreditsPerSMS) {
                "${country.outboundMinCreditsPerSMS}-${country.outboundMaxCreditsPerSMS}"
            } else {
                country.outboundMinCreditsPerSMS
            }
        } ?: ""

        val countryName = CountryUtils.getCountryNameFromCode(code)
        binding.priceText.text = getString(R.string.country_texting_cost_per_text, countryName, cost)

        // No price known yet: reload and show again once it succeeds
        if (cost.isEmpty()) {
            checkPurchase {
                _binding?.let {
                    showTextCost(code)
                }
            }
        }
    }

    /**
     * Reloads settings through the request helper and invokes the callback only on
     * PhoneResult.Success, ignoring every other result.
     */
    private fun checkPurchase(callback: () -> Unit) {
        ErrorHandler.requestHelper.settings(requireActivity()) {
            if (it is PhoneResult.Success) {
                callback.invoke()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view and makes pending reload callbacks skip
        // their redraw.
        _binding = null
    }
}
