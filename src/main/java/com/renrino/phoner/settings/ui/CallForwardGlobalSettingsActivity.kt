/*
 * Shows a settings list for forwarding every call to one stored number: a title, Off and On
 * choices, and, once a number is saved, a row to change it. populateItems builds the list from the
 * flag and endpoint stored in PrefsRegistry.userStorage, and changes are written through
 * ErrorHandler.voipSettings. Choosing On with no number saved opens NumberVerificationActivity
 * through numberLauncher instead of turning forwarding on. Its result stores the prefixed number,
 * enables forwarding and rebuilds the list, while switching Off and On with a number present only
 * updates the two checkmarks in place.
 */
package com.renrino.phoner.settings.ui

import app.util.stripPrefix
import app.activity2.RecyclerViewActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResult
import api.core.IdPrefix
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.textvault.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.errors.ErrorHandler
import app.settings.items.CheckableItem
import app.settings.items.SettingsItem
import logging.Logger
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.model.CreditsTitleItem.CreditsTitleType
import app.prefs.PrefsRegistry
import app.support.SettingsAdapter
import app.util.ColorUtils
import app.util.PhoneUtils
import app.view.logEvent

class CallForwardGlobalSettingsActivity : RecyclerViewActivity() {

    companion object {
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, CallForwardGlobalSettingsActivity::class.java)
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * activity result API requires; every launch's result goes to handleNumberResult.
     */
    private val numberLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            handleNumberResult(result)
        }

    /**
     * Kept as fields so updateItemStates can flip their checks without rebuilding the list;
     * populateItems sets them from onCreate, before any click can reach them.
     */
    private lateinit var offItem: CheckableItem
    private lateinit var onItem: CheckableItem
    private var changeNumberItem: SettingsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateItems()
        logEvent(analytics, "GlobalCallForwardingShown")
    }

    /**
     * A cancelled screen, a missing intent or an empty "number" extra leaves settings unchanged.
     * Otherwise the number is saved with IdPrefix.ENDPOINT prepended and forwarding is turned on
     * in the same step, so a user who tapped On with no number ends with forwarding active.
     */
    private fun handleNumberResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            return
        }
        val number = result.data?.getStringExtra("number")
        if (number.isNullOrEmpty()) {
            return
        }
        Logger.log(IdPrefix.ENDPOINT.prefix + number)
        ErrorHandler.voipSettings.setVoipFallback(true)
        ErrorHandler.voipSettings.setVoipFallbackEndpoint(IdPrefix.ENDPOINT.prefix + number)
        populateItems()
    }

    private fun populateItems() {
        val enabled = PrefsRegistry.userStorage.isVoipFallbackEnabled
        val number = PrefsRegistry.userStorage.voipFallbackEndpoint
        // Only while no number is stored does the On row's description get the accent-coloured
        // hint. The span runs from where the hint starts to the end of the text: with a
        // 19-character first string, the added space puts the hint at index 20.
        val onDesc: CharSequence = when {
            number.isEmpty() -> {
                // Highlight the "tap to setup" hint while no number is set
                val tapToSetup = getString(R.string.tap_to_setup)
                val string = getString(R.string.forwards_all_calls) + " " + tapToSetup
                val spannable = SpannableString(string)
                spannable.setSpan(
                    ForegroundColorSpan(
                        ColorUtils.getAccentColor(this)
                    ),
                    string.indexOf(tapToSetup),
                    string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable
            }
            else -> getString(R.string.forwards_all_calls)
        }

        val headerItems = ArrayList<CreditsListItem>()
        val titleItem = CreditsTitleItem(
            getString(R.string.all_call_forwarded_description),
            CreditsTitleType.SETTINGS_TITLE
        )
        headerItems.add(titleItem)

        offItem = CheckableItem(
            getString(R.string.off_caps),
            getString(R.string.forwarding_not_active),
            !enabled,
            { v -> onOffClicked(v) }
        )
        headerItems.add(offItem)

        onItem = CheckableItem(
            getString(R.string.on_caps),
            onDesc,
            enabled,
            { v -> onOnClicked(v) }
        )
        headerItems.add(onItem)

        val numberItems = ArrayList<CreditsListItem>()
        // The stored endpoint carries the IdPrefix.ENDPOINT prefix, which is stripped before
        // international formatting for display.
        if (number.isNotEmpty()) {
            val endpoint = PhoneUtils.formatInternational(
                stripPrefix(number, IdPrefix.ENDPOINT)
            )
            numberItems.add(
                CreditsTitleItem(
                    getString(R.string.update),
                    CreditsTitleType.SETTINGS_TITLE
                )
            )
            changeNumberItem = SettingsItem(
                getString(R.string.change_number),
                getString(R.string.change_number_number, endpoint),
                onClickListener = { v -> onChangeNumberClicked(v) }
            )
            numberItems.add(changeNumberItem!!)
        }

        val items = ArrayList<CreditsListItem>()
        items.addAll(headerItems)
        items.addAll(numberItems)

        // Backgrounds are applied to each group on its own, not to the combined list.
        BaseListItem.applyBackgrounds(headerItems)
        BaseListItem.applyBackgrounds(numberItems)

        binding.recyclerView.adapter = SettingsAdapter(items)
    }

    private fun onOffClicked(v: View) {
        setForwardingEnabled(false)
    }

    private fun onOnClicked(v: View) {
        setForwardingEnabled(true)
    }

    private fun onChangeNumberClicked(v: View) {
        openNumberVerification()
    }

    private fun openNumberVerification() {
        numberLauncher.launch(NumberVerificationActivity.createCallForwardUserIntent(this))
        slideForward()
    }

    /**
     * Reading the stored state first makes a tap on the already-checked row do nothing. Enabling
     * with no stored number returns after launching verification, so the flag is only written on
     * once a number exists.
     */
    private fun setForwardingEnabled(enabled: Boolean) {
        val currentlyEnabled = PrefsRegistry.userStorage.isVoipFallbackEnabled
        val number = PrefsRegistry.userStorage.voipFallbackEndpoint
        if (currentlyEnabled == enabled) {
            return
        }
        if (enabled && number.isEmpty()) {
            openNumberVerification()
            return
        }
        ErrorHandler.voipSettings.setVoipFallback(enabled)
        updateItemStates()
    }

    /**
     * Checks come from the stored flag read back after the write, not from the tapped row. The
     * adapter is told all data changed because the items were edited in place.
     */
    private fun updateItemStates() {
        val enabled = PrefsRegistry.userStorage.isVoipFallbackEnabled
        offItem.isChecked = !enabled
        onItem.isChecked = enabled
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideBackward()
    }
}
