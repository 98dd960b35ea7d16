/*
 * A fragment that reports a granted reward, showing its amount, a currency-specific icon and
 * message texts. The companion show packs the amount, currency and source into the arguments, and
 * bindContent and the getters read them back once the view exists. The view binding is valid only
 * between onCreateView and onDestroyView. Close dismisses the fragment; the earn-more button gets
 * a label and a handler that shows an ad and then claims the reward, and is then hidden.
 */
package app.ads.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.ads.currencyQuantityString
import app.extensions.hide
import app.ui.binding.RewardGrantedBinding
import com.renrino.textvault.R
import logging.Logger
import users.Currency2

class RewardedGrantedFragment: RewardedAdFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, rewardAmount: Int, rewardCurrency: Currency2, source: String?) {
            // The tag lookup stops a second copy from being shown while one is still registered;
            // the error is logged instead.
            if (fragmentManager.findFragmentByTag("RewardedGrantedFragment") == null) {
                val fragment = RewardedGrantedFragment()
                // The Currency2 value travels in the bundle as a Serializable, which
                // getRewardCurrency reads back.
                fragment.arguments = bundleOf(
                    "rewardAmount" to rewardAmount,
                    "rewardCurrency" to rewardCurrency,
                    "source" to source
                )
                fragment.show(fragmentManager, "RewardedGrantedFragment")
            } else {
                Logger.error("RewardedAdIntroFragment not able to show")
            }
        }
    }

    private var _binding: RewardGrantedBinding? = null
    /**
     * Throws if it is read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    override fun getRewardCurrency(): Currency2 {
            // On API 33 and later the typed getSerializable is used; earlier versions cast, which
            // yields null on a type mismatch.
            val currency = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("rewardCurrency", Currency2::class.java)
            } else {
                arguments?.getSerializable("rewardCurrency") as? Currency2
            }
            // Throws NullPointerException when the arguments or the currency are missing, e.g. if
            // the fragment was created without show.
            return currency!!
    }

    override fun getSource(): String? = arguments?.getString("source")

    override val mainLayout: Int
        get() = R.layout.dialog_rewarded_granted

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The binding wraps mainView, so the superclass's onCreateView must run first.
        _binding = RewardGrantedBinding.bind(mainView)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets its views be released while the fragment instance itself
        // survives.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {

        setShowCloseButton(true)

        // A missing amount reads as 0, both from null arguments and from getInt on an absent key.
        val rewardAmount = arguments?.getInt("rewardAmount") ?: 0
        val rewardCurrencyName = currencyQuantityString(getRewardCurrency(), requireContext(), rewardAmount)
        // TEXTS and MINUTES get their own icons, and every other currency falls back to the credit
        // icon.
        val rewardCurrencyImage = when(getRewardCurrency()) {
            Currency2.TEXTS -> R.drawable.ic_unit_text_61dp
            Currency2.MINUTES -> R.drawable.ic_unit_mins_62dp
            else -> R.drawable.ic_unit_credit_61dp
        }
        val titleText = getString(R.string.reward_ads_granted_title)
        // Both formatted strings take the amount first and then its quantity-aware currency name,
        // e.g. 5 and the plural name for 5.
        val messageText = getString(R.string.reward_ads_granted_message_currency, rewardAmount, rewardCurrencyName)
        val earnMoreText = getString(R.string.earn_n_currency_more, rewardAmount, rewardCurrencyName)

        setTitleText(titleText)
        binding.rewardUnitImage.setImageResource(rewardCurrencyImage)
        binding.rewardAmount.setText(rewardAmount.toString())
        binding.message.setText(messageText)
        binding.earnMoreButton.setText(earnMoreText)
        binding.earnMoreButton.setOnClickListener(::onEarnMoreClicked)
        binding.cancelButton.setOnClickListener(::onCloseClicked)

        binding.earnMoreButton.hide()
    }

    private fun onEarnMoreClicked(view: View?) {
        showRewardAd()
        claimReward()
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
    }
}
