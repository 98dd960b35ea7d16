/*
 * A concrete rewarded-ad sheet that explains the reward for one currency and offers two choices:
 * watch an ad to earn it, or top up. newInstance puts the currency, the source and an optional
 * action hint into the arguments. The host must implement PlacementListener here and
 * RewardAdHelperHost for the parent class. populateViews picks the image and texts by currency.
 * When an action hint is present, it also shows an insufficient-balance note if that currency's
 * balance is zero or below. The earn button logs the tap and then asks the parent's helper for the
 * ad. The top-up button hands the currency to the placement listener.
 */
package app.ads.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.ads.AdManager
import app.ads.PlacementListener
import app.ads.currencyQuantityString
import app.analytics.ActionType
import app.extensions.setVisible
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.ui.binding.RewardDialogBinding
import com.renrino.textvault.R
import users.Currency2

class RewardedAdIntroFragment : RewardedAdFragment() {

    /**
     * Separate from the parent's private reward helper; it receives only top-up taps.
     */
    private var listener: PlacementListener? = null
    private var binding: RewardDialogBinding? = null

    override val mainLayout: Int
        get() = R.layout.dialog_rewarded_ad_intro

    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * Uses the same typed-or-cast read as the parent, but throws NullPointerException when no
     * currency argument is present.
     */
    override fun getRewardCurrency(): Currency2 {
        return arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("rewardCurrency", Currency2::class.java)
            } else {
                it.getSerializable("rewardCurrency") as? Currency2
            }
        }!!
    }

    override fun getSource(): String? {
        return arguments?.getString("source")
    }

    /**
     * Get ActionType hint for dialog
     */
    private fun getAction(): ActionType? {
        return arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("action", ActionType::class.java)
            } else {
                it.getSerializable("action") as? ActionType
            }
        }
    }

    override fun onAttach(context: Context) {
        // super.onAttach runs first, so the host must satisfy the parent's RewardAdHelperHost
        // check before this PlacementListener check.
        super.onAttach(context)

        if (context is PlacementListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnClickGetMoreCreditsListener!")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to mainView, so this must follow super.onCreateView.
        binding = RewardDialogBinding.bind(mainView)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent's onViewCreated runs its SDK check and open analytics before initView fills
        // the content.
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setShowCloseButton(true)
        populateViews()
        setupClicks()
    }

    private fun populateViews() {
        val currency = getRewardCurrency()
        // The reward amount comes from AdManager per currency and drives the singular-or-plural
        // unit in currencyUnit.
        val rewardAmount = AdManager.getRewardAmount(currency)
        val currencyUnit = currencyQuantityString(currency, requireContext(), rewardAmount)
        // A count of 2 selects the plural unit form, used in the title and labels that name the
        // currency in general.
        val currencyUnits = currencyQuantityString(currency, requireContext(), 2)

        val image: Int
        val title: String
        val description: String
        val earnLabel: String
        val topUpLabel: String
        // MINUTES and TEXTS differ only in the image. Any other currency gets the credit image and
        // a plain buy-credits label in place of the currency top-up text.
        when (currency) {
            Currency2.MINUTES -> {
                image = R.drawable.ic_unit_mins_62dp
                title = getString(R.string.watch_to_earn_currency_title, currencyUnits)
                description = getString(
                    R.string.watch_to_earn_currency_message,
                    rewardAmount,
                    currencyUnit
                )
                earnLabel = getString(R.string.earn_n_currency, rewardAmount, currencyUnit)
                topUpLabel = getString(
                    R.string.add_currency_with_credits,
                    currencyUnits?.replaceFirstChar { it.titlecase() }
                )
            }
            Currency2.TEXTS -> {
                image = R.drawable.ic_unit_text_61dp
                title = getString(R.string.watch_to_earn_currency_title, currencyUnits)
                description = getString(
                    R.string.watch_to_earn_currency_message,
                    rewardAmount,
                    currencyUnit
                )
                earnLabel = getString(R.string.earn_n_currency, rewardAmount, currencyUnit)
                topUpLabel = getString(
                    R.string.add_currency_with_credits,
                    currencyUnits?.replaceFirstChar { it.titlecase() }
                )
            }
            else -> {
                image = R.drawable.ic_unit_credit_61dp
                title = getString(R.string.watch_to_earn_currency_title, currencyUnits)
                description = getString(
                    R.string.watch_to_earn_currency_message,
                    rewardAmount,
                    currencyUnit
                )
                earnLabel = getString(R.string.earn_n_currency, rewardAmount, currencyUnit)
                topUpLabel = getString(R.string.buy_credits)
            }
        }

        setTitleText(title)
        getBinding().imageRewardUnit.setImageResource(image)
        getBinding().rewardDescriptionMessage.text = description
        getBinding().earnMoreButton.text = earnLabel
        getBinding().topUpCurrencyButton.text = topUpLabel

        // The note is only set up when the caller passed an action hint.
        getAction()?.let { action ->
            val country = PhoneUtils.getUserCountry()
            // This uses the same per-currency source as the balance fragment, minimum pool for
            // minutes, maximum pool for texts and credits otherwise, with no pools check.
            val balance = when (currency) {
                Currency2.MINUTES -> PhoneUtils.getPoolMin(country)
                Currency2.TEXTS -> PhoneUtils.getPoolMax(country)
                else -> PrefsRegistry.userStorage.credits
            }

            // For example, a balance of 0 shows the note and a balance of 3 hides it; the text is
            // set in both cases.
            val show = balance <= 0
            // This when has no else branch, so it must cover every ActionType. Adding a value
            // to that enum needs a branch here.
            val insufficientMessage = when (action) {
                ActionType.CALL -> getString(R.string.insufficient_currency_for_call, currencyUnits)
                ActionType.TEXT -> getString(R.string.insufficient_currency_for_message, currencyUnits)
            }

            binding!!.insufficientMessage.setVisible(show)
            binding!!.insufficientMessage.text = insufficientMessage
        }
    }

    private fun setupClicks() {
        // The tap is logged before the ad is requested, so the event is recorded even when the
        // helper is missing.
        binding!!.earnMoreButton.setOnClickListener {
            showRewardAd()
            claimReward()
        }

        binding!!.topUpCurrencyButton.setOnClickListener {
            // Hands the currency to the host, which decides how to top up.
            listener?.onPlacement(getRewardCurrency())
        }
    }

    companion object {
        /**
         * Helper method to show dialog fragment
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            rewardCurrency: Currency2,
            source: String?,
            action: ActionType?,
        ): RewardedAdIntroFragment {
            val dialog = RewardedAdIntroFragment()
            // A null action is stored as-is, and getAction then returns null.
            dialog.arguments = bundleOf(
                "rewardCurrency" to rewardCurrency,
                "source" to source,
                "action" to action
            )

            // If a sheet already exists under this tag, the new instance is returned but not
            // shown.
            if (fragmentManager.findFragmentByTag("RewardedAdIntroFragment") == null) {
                dialog.show(fragmentManager, "RewardedAdIntroFragment")
            }
            return dialog
        }
    }
}
