/*
 * Builds a fixed settings list on creation. A title row comes first, then rows that open the
 * privacy policy and terms in the in-app web viewer, then a row that starts erasing personal data.
 * Nothing is fetched; each row only starts another screen.
 */
package com.renrino.phoner.settings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.activity2.RecyclerViewActivity
import app.model.BaseListItem
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.settings.items.SettingsItem
import app.support.SettingsAdapter
import com.renrino.phoner.accountDeletion.ui.ErasePersonalDataActivity
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.textvault.R

/**
 * Privacy information from the settings: the privacy policy and terms pages, and erasing personal
 * data.
 */
class PrivacyInformationActivity : RecyclerViewActivity() {

    companion object {
        fun createIntent(packageContext: Context): Intent =
            Intent(packageContext, PrivacyInformationActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.privacy_information)
        // Rows show in the order they are added, and applyBackgrounds runs only once the list is
        // complete.
        val items = mutableListOf<CreditsListItem>()
        items.add(CreditsTitleItem(getString(R.string.privacy), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        // The listener starts the web viewer with a fixed page address; the row's click does
        // nothing else.
        items.add(SettingsItem(getString(R.string.privacy_policy), onClickListener = View.OnClickListener {
            startActivity(WebViewerActivity.newIntent(this, "https://www.vendor.example/privacy-mobile/"))
        }))
        items.add(SettingsItem(getString(R.string.terms_of_service), onClickListener = View.OnClickListener {
            startActivity(WebViewerActivity.newIntent(this, "https://www.vendor.example/terms-mobile/"))
        }))
        items.add(SettingsItem(getString(R.string.erase_personal_data), onClickListener = View.OnClickListener {
            startActivity(ErasePersonalDataActivity.createIntent(this))
        }))
        BaseListItem.applyBackgrounds(items)
        binding.recyclerView.adapter = SettingsAdapter(items)
    }
}
