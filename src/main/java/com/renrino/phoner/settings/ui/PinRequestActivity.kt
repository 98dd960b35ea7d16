/*
 * Asks the voice API for a PIN once, on creation. On success it shows a two-row list: a settings
 * title, then the PIN with its formatted expiry.
 */
package com.renrino.phoner.settings.ui

import android.os.Bundle
import api.core.PhoneResult
import api.core.toLongOrZero
import api.sim.ApiClients
import app.activity2.RecyclerViewActivity
import app.errors.ErrorHandler
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.settings.items.SettingsItem
import app.support.SettingsAdapter
import com.renrino.phonerengine.responses.PinInfoResponse
import com.renrino.textvault.R
import java.text.DateFormat
import java.util.Date

/**
 * Generates a PIN for logging in on another device and shows it with its expiry.
 */
class PinRequestActivity : RecyclerViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.generate_pin)
        showLoadingBar()
        // The loading bar is hidden first in the callback, before the result is looked at, so it
        // goes away on every outcome.
        ApiClients.voiceApi.getPin(this) { result ->
            hideLoadingBar()
            when (result) {
                is PhoneResult.Success.ObjectSuccess -> showPin(PinInfoResponse(result.phonerObject))
                is PhoneResult.Failure -> ErrorHandler.handleErrorSimple(this, result.error)
                else -> {}
            }
        }
    }

    private fun showPin(pinInfo: PinInfoResponse) {
        // expirationDate is taken as epoch milliseconds. Text that does not parse gives 0, which
        // formats as the epoch start in the device's locale and zone.
        val expiry = DateFormat.getDateTimeInstance().format(Date(pinInfo.expirationDate.toLongOrZero()))
        val items = mutableListOf<CreditsListItem>()
        items.add(CreditsTitleItem(getString(R.string.i_have_pin_from_other_device), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        items.add(SettingsItem(pinInfo.pin, getString(R.string.expires_on_date, expiry)))
        BaseListItem.applyBackgrounds(items)
        binding.recyclerView.adapter = SettingsAdapter(items)
    }
}
