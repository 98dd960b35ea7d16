/*
 * Fills the shared home layout provided by HomeFragmentBase. It formats three headings after the
 * base has inflated and populated the views, and shows the balance plus the text and minute counts
 * of the active pool. refreshViews is the data path; the base calls it on view creation and on
 * every observed user or pool change. The companion handlers only turn taps into Listener calls,
 * and several buttons share a destination.
 */
package com.renrino.phoner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrino.phoner.data.UserInfoManager
import com.renrino.phoner.util.PoolsUtils
import com.renrino.phoner.util.TextFormatter
import app.extensions.hide
import app.extensions.show
import com.renrino.textvault.R
import java.util.Locale

class HomeFragment : HomeFragmentBase() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base inflates, binds the click listeners and runs refreshViews inside this call, so
        // binding is non-null below and the headings already hold their layout text.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.titleText.text = TextFormatter.format(binding.titleText.text.toString())
        binding.subtitleText.text = TextFormatter.format(binding.subtitleText.text.toString())
        binding.regionText.text = TextFormatter.format(binding.regionText.text.toString())

        return view
    }

    override fun bindClickListeners() {
        // Both refill buttons call refillBalance, and the pool and buy buttons for texts and
        // minutes all call openPools.
        binding.plansButton.setOnClickListener { view -> onPlansClick(this@HomeFragment, view) }

        binding.usRegionButton.setOnClickListener { view -> onUsRegionClick(this@HomeFragment, view) }
        binding.caRegionButton.setOnClickListener { view -> onCaRegionClick(this@HomeFragment, view) }

        binding.refillButton.setOnClickListener { view -> onRefillClick(this@HomeFragment, view) }
        binding.refillAltButton.setOnClickListener { view -> onRefillAltClick(this@HomeFragment, view) }

        binding.poolsTextButton.setOnClickListener { view -> onPoolsTextClick(this@HomeFragment, view) }
        binding.buyTextsButton.setOnClickListener { view -> onBuyTextsClick(this@HomeFragment, view) }

        binding.poolsMinutesButton.setOnClickListener { view -> onPoolsMinutesClick(this@HomeFragment, view) }
        binding.buyMinutesButton.setOnClickListener { view -> onBuyMinutesClick(this@HomeFragment, view) }

        binding.historyButton.setOnClickListener { view -> onHistoryClick(this@HomeFragment, view) }

        binding.dialerButton.setOnClickListener { view -> onDialerClick(this@HomeFragment, view) }
    }

    override fun refreshViews() {
        binding.balanceValue.text = UserInfoManager.instance.balance.toString()

        // Stored in the base field. When it is false, every text and minute control is hidden and
        // both counts keep their previous values.
        isTextsEnabled = UserInfoManager.instance.hasTexts

        if (isTextsEnabled) {
            // Both counts are read for the same pool id, fetched once per refresh.
            val activePoolId = PoolsUtils.activePoolId()

            binding.poolsTextsCount.text =
                PoolsUtils.textCount(activePoolId).toString()
            binding.poolsMinutesCount.text =
                PoolsUtils.minuteCount(activePoolId).toString()
            binding.poolsTextButton.show()
            binding.textsDivider.show()
            binding.buyTextsButton.show()
            // The minute controls follow callingEnabled only while texts are enabled; with texts
            // off they are hidden regardless.
            if (FeatureFlags.callingEnabled) {
                binding.minutesDivider.show()
                binding.poolsMinutesButton.show()
                binding.buyMinutesButton.show()
            } else {
                binding.minutesDivider.hide()
                binding.poolsMinutesButton.hide()
                binding.buyMinutesButton.hide()
            }

            // This runs after the counts are set. For an unlimited user, the minutes count shows
            // the uppercase unlimited string instead of a number, and the buy-texts button shown
            // above is hidden again.
            if (FeatureFlags.unlimitedEnabled && UserInfoManager.instance.isUnlimited) {
                binding.poolsMinutesCount.text = getString(R.string.unlimited).uppercase(Locale.getDefault())
                binding.buyTextsButton.hide()
            }
        } else {
            binding.textsDivider.hide()
            binding.poolsTextButton.hide()
            binding.buyTextsButton.hide()
            binding.minutesDivider.hide()
            binding.poolsMinutesButton.hide()
            binding.buyMinutesButton.hide()
        }
    }

    companion object {
        /**
         * Each handler goes through fragment.listener, whose getter throws if it is called outside
         * the onAttach to onDetach window.
         */
        private fun onBuyMinutesClick(fragment: HomeFragment, view: View) {
            fragment.listener.openPools()
        }

        private fun onHistoryClick(fragment: HomeFragment, view: View) {
            fragment.listener.openHistory()
        }

        private fun onPlansClick(fragment: HomeFragment, view: View) {
            fragment.listener.openPlans()
        }

        private fun onUsRegionClick(fragment: HomeFragment, view: View) {
            // Regions are passed as plain codes: "US" here and "CA" in onCaRegionClick.
            fragment.listener.selectRegion("US")
        }

        private fun onDialerClick(fragment: HomeFragment, view: View) {
            fragment.listener.openDialer()
        }

        private fun onCaRegionClick(fragment: HomeFragment, view: View) {
            fragment.listener.selectRegion("CA")
        }

        private fun onRefillClick(fragment: HomeFragment, view: View) {
            fragment.listener.refillBalance()
        }

        private fun onRefillAltClick(fragment: HomeFragment, view: View) {
            fragment.listener.refillBalance()
        }

        private fun onPoolsTextClick(fragment: HomeFragment, view: View) {
            fragment.listener.openPools()
        }

        private fun onBuyTextsClick(fragment: HomeFragment, view: View) {
            fragment.listener.openPools()
        }

        private fun onPoolsMinutesClick(fragment: HomeFragment, view: View) {
            fragment.listener.openPools()
        }
    }
}
