/*
 * Shows the user's remaining credits, minutes and texts, and keeps those numbers current while the
 * screen is visible. Observers for "userInfo" and "pools" are registered in onResume and removed
 * in onPause, so changes only trigger refreshCredits while the activity is in the foreground.
 * Subclasses must supply the binding, without which refreshing does nothing, and must supply
 * onRetryRequested. The result of request 500 decides whether to pass a result back, retry or
 * close.
 */
package com.renrino.phoner.purchase.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import api.core.BindingObserver
import api.core.TryState

import app.activity2.AppbarActivity
import app.ui.binding.ListViewBinding
import app.ui.binding.PlanUsageSummaryBinding
import app.view.AppFlags
import api.core.ClientPreferences
import app.prefs.PrefsRegistry
import app.util.PhoneUtils

import com.renrino.phoner.PhonerApplication
import com.renrino.textvault.R

abstract class BaseCreditsActivity : AppbarActivity(), BindingObserver {

    protected var purchaseHelper: ListViewBinding? = null
    /**
     * Stays null until a subclass sets it, and refreshCredits returns early while it is null.
     */
    protected var binding: PlanUsageSummaryBinding? = null
    /**
     * Starts as NOT_TRIED and is only declared here, for subclasses to update.
     */
    protected var purchaseState: TryState = TryState.NOT_TRIED

    abstract fun onRetryRequested()

    override fun getLayoutId(): Int = R.layout.activity_single_list_view

    override fun onBindingChanged(key: String, value: Any?) {
        if (key == "userInfo" || key == "pools") {
            refreshCredits()
        }
    }

    /**
     * Cards are hidden based on the flags but never set visible again. Minutes come from
     * getPoolMin and texts from getPoolMax, both for the user's country.
     */
    open fun refreshCredits() {
        val b = binding ?: return
        if (!AppFlags.voipEnabled) {
            b.minutesCard.setVisibility(View.GONE)
        }
        if (AppFlags.creditsHidden) {
            b.creditsCard.setVisibility(View.GONE)
        }
        b.creditsRemaining.setText(getString(R.string.credits_remaining, PrefsRegistry.userStorage.credits))
        val country = PhoneUtils.getUserCountry()
        b.minutesRemaining.setText(PhoneUtils.getPoolMin(country).toString())
        b.textsRemaining.setText(PhoneUtils.getPoolMax(country).toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 500, result 1 is passed back to the caller before closing, and result 2 asks
        // the subclass to retry. Any other result, including a cancel, just closes the screen.
        if (requestCode == 500) {
            when (resultCode) {
                1 -> {
                    setResult(1)
                    finish()
                }
                2 -> {
                    onRetryRequested()
                }
                else -> finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With an empty user name, this screen closes and BuyCreditsActivity is started with the
        // exchange flag set to true, using the application as context.
        if (!ClientPreferences.userName.isNotEmpty()) {
            finish()
            startActivity(BuyCreditsActivity.createIntentWithExchangeFlag(PhonerApplication.instance, true))
        }
    }

    override fun onPause() {
        super.onPause()
        PhonerApplication.instance.bindingManager.removeObserver("userInfo", this)
        PhonerApplication.instance.bindingManager.removeObserver("pools", this)
    }

    override fun onResume() {
        super.onResume()
        refreshCredits()
        PhonerApplication.instance.bindingManager.observe("userInfo", this)
        PhonerApplication.instance.bindingManager.observe("pools", this)
    }
}
