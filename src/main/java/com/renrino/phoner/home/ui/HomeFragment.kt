/*
 * Gives the Home screen its concrete behavior. Click handlers forward each button to the parent
 * listener. updateUi shows the credits and, when the user has pools, the text and minute pool
 * rows. The minute rows depend on AppFlags.isMinutesEnabled, and unlimited premium access replaces
 * the texts count with an uppercase label. onCreateView capitalizes three labels after the base
 * class builds the view.
 */
package com.renrino.phoner.home.ui

import app.util.capitalizeFirst
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.hide
import app.extensions.show
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import app.view.AppFlags
import com.renrino.textvault.R
import java.util.Locale

class HomeFragment : HomeFragmentBase() {

  override fun setupClickListeners() {
    binding.run {
      settingsButton.setOnClickListener {
        getWorker().onPoolsRequested()
      }
      // The two premium-number buttons differ only in the region code they pass, US or CA.
      getPremiumNumberButtonOne.setOnClickListener {
        getWorker().onRegionSelected("US")
      }
      getPremiumNumberButtonTwo.setOnClickListener {
        getWorker().onRegionSelected("CA")
      }
      creditsButton.setOnClickListener {
        getWorker().onBuyRequested()
      }
      buyCreditsButton.setOnClickListener {
        getWorker().onBuyRequested()
      }
      // The pool and buy buttons for both texts and minutes all route to onTextsRequested.
      poolsTextButton.setOnClickListener {
        getWorker().onTextsRequested()
      }
      buyTextsButton.setOnClickListener {
        getWorker().onTextsRequested()
      }
      poolsMinutesButton.setOnClickListener {
        getWorker().onTextsRequested()
      }
      buyMinutesButton.setOnClickListener {
        getWorker().onTextsRequested()
      }
      getHelpButton.setOnClickListener {
        getWorker().onUpgradeRequested()
      }
      vpnButton.setOnClickListener {
        getWorker().onReconnectRequested()
      }
    }
  }

  override fun updateUi() {
    binding.run {
      creditsTextView.text = PrefsRegistry.userStorage.credits.toString()
      // Without pools, every pool row is hidden and only credits stay visible.
      hasPools = PrefsRegistry.userStorage.hasPools()
      if (hasPools) {
        val countryCode = PhoneUtils.getUserCountry()
        // Minutes come from getPoolMin and texts from getPoolMax, both for the user's country.
        minutesTextView.text = PhoneUtils.getPoolMin(countryCode).toString()
        textsTextView.text = PhoneUtils.getPoolMax(countryCode).toString()
        poolsTextButton.show()
        textsDivider.show()
        buyTextsButton.show()
        if (AppFlags.isMinutesEnabled) {
          minutesDivider.show()
          poolsMinutesButton.show()
          buyMinutesButton.show()
        } else {
          minutesDivider.hide()
          poolsMinutesButton.hide()
          buyMinutesButton.hide()
        }
        // This check overrides the texts count set above, so it must stay after that line. Each
        // call re-shows the buy button before this point, so it stays hidden only while unlimited
        // access holds.
        if (AppFlags.isUnlimitedEnabled && PrefsRegistry.userStorage.hasPremiumAccess) {
          textsTextView.text = getString(R.string.unlimited).uppercase(Locale.getDefault())
          buyTextsButton.hide()
        }
      } else {
        textsDivider.hide()
        poolsTextButton.hide()
        buyTextsButton.hide()
        minutesDivider.hide()
        poolsMinutesButton.hide()
        buyMinutesButton.hide()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {

    // The base call inflates the binding and runs updateUi, so binding can only be read after this
    // line.
    val view = super.onCreateView(inflater, container, savedInstanceState)

    with (binding) {
      textsLabel.text = capitalizeFirst(textsLabel.text.toString())
      minutesLabel.text = capitalizeFirst(minutesLabel.text.toString())
      creditsLabel.text = capitalizeFirst(creditsLabel.text.toString())
    }

    return view
  }

  companion object {
    fun newInstance() = HomeFragment()
  }

  fun onSettingsChanged(enabled: Boolean) {}
}
