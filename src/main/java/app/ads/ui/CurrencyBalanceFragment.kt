/*
 * A fragment that shows the user's remaining balance in the selected currency and reports taps on
 * it to the host. The host context must implement CurrencyBalanceListener. onAttach subscribes the
 * fragment to three application binding properties, and onDetach removes the same three. The
 * balance is recomputed when any of those properties changes, but only while a view exists. It is
 * also recomputed whenever AdManager.currencyLiveData emits, which is observed for the view's
 * lifecycle. The currency falls back to credits when no value is set or the user has no pools.
 */
package app.ads.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrino.phoner.PhonerApplication
import com.renrino.textvault.R
import app.ads.AdManager
import app.ads.currencyQuantityString
import app.ads.formatAmount
import api.core.BindingObserver
import app.extensions.valueOrDefault
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.ui.binding.CurrencyBalanceBinding
import users.Currency2

class CurrencyBalanceFragment : Fragment(), BindingObserver {

    private var listener: CurrencyBalanceListener? = null
    private var binding: CurrencyBalanceBinding? = null

    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CurrencyBalanceBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the listener fails at attach time with a RuntimeException, not later on a
        // click.
        if (context is CurrencyBalanceListener) {
            listener = context
            // These subscriptions live from attach to detach, longer than the view, so the
            // matching removals in onDetach must use the same three keys.
            PhonerApplication.instance.bindingManager.observe("userInfo", this)
            PhonerApplication.instance.bindingManager.observe("extendedUserInfo", this)
            PhonerApplication.instance.bindingManager.observe("pools", this)
        } else {
            throw RuntimeException(
                "${context.toString()} must implement " +
                        "CurrencyBalanceFragmentInteractionListener!"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        PhonerApplication.instance.bindingManager.removeObserver("userInfo", this)
        PhonerApplication.instance.bindingManager.removeObserver("extendedUserInfo", this)
        PhonerApplication.instance.bindingManager.removeObserver("pools", this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click listener and observer are set up before the first explicit balance update.
        setupClickListener()
        observeUserInfo()
        updateBalance()
    }

    /**
     * Update displayed balance
     */
    private fun updateBalance() {
        val country = PhoneUtils.getUserCountry()
        // Reads the selected currency, with CREDITS used when the LiveData holds no value.
        var currency = AdManager.currencyLiveData.valueOrDefault(Currency2.CREDITS)
        // Without pools the display is forced to credits. For example, if MINUTES is selected but
        // hasPools() is false, the stored credits are shown.
        if (!PrefsRegistry.userStorage.hasPools()) currency = Currency2.CREDITS

        // MINUTES reads the minimum pool for the user's country, TEXTS reads the maximum pool, and
        // every other currency reads the stored credit count.
        val balance = when (currency) {
            Currency2.MINUTES -> PhoneUtils.getPoolMin(country)
            Currency2.TEXTS -> PhoneUtils.getPoolMax(country)
            else -> PrefsRegistry.userStorage.credits
        }
        // The quantity string takes the balance, so the unit wording follows the amount.
        val rem = getString(
            R.string.currency_left,
            currencyQuantityString(currency, requireContext(), balance)
        )

        getBinding().amount.text = formatAmount(balance)
        getBinding().currencyLeft.text = rem
    }

    /**
     * Binding callbacks can arrive while the fragment is attached but has no view, before
     * onCreateView or after onDestroyView. The null check skips the update then.
     */
    override fun onBindingChanged(property: String, value: Any?) {
        when (property) {
            "userInfo", "pools", "extendedUserInfo" -> if (binding != null) updateBalance()
        }
    }

    private fun setupClickListener() {
        getBinding().root.setOnClickListener { listener?.onBalanceClicked() }
    }

    private fun observeUserInfo() {
        // Tied to viewLifecycleOwner, so the observer stops with the view. LiveData also delivers
        // its current value on start, which can repeat the update made in onViewCreated.
        AdManager.currencyLiveData.observe(viewLifecycleOwner) {
            updateBalance()
        }
    }

    interface CurrencyBalanceListener {
        /**
         * Called when balance view is clicked.
         */
        fun onBalanceClicked()
    }

    companion object {
        /**
         * Create a new instance of CurrencyBalanceFragment.
         */
        fun newInstance(source: String?): CurrencyBalanceFragment {
            val fragment = CurrencyBalanceFragment()
            // Stores the source under the "source" argument key.
            fragment.arguments = bundleOf("source" to source)
            return fragment
        }
    }
}
