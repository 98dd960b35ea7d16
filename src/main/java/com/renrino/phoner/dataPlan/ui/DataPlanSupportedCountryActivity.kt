/*
 * Lists the supported countries passed in as a string array extra, with vertical dividers spaced
 * by huge_padding. If the extra is absent, the activity finishes without building the list.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import app.activity2.RecyclerViewActivity
import app.ui2.ListDividerDecoration
import app.util.PhoneUtils
import com.renrino.textvault.R
import dataplan.ui.CountryListAdapter

class DataPlanSupportedCountryActivity : RecyclerViewActivity() {

    /**
     * Null when the intent lacks the extra; an empty array is not null, so it still gets an
     * adapter, just with no rows.
     */
    private val countries: Array<String>? by lazy { intent.getStringArrayExtra(SUPPORTED_COUNTRIES) }

    override fun hasThemeExtra(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda ends in an assignment, so it yields Unit rather than null, and finish() runs
        // only when countries is null.
        countries?.let {
            val adapter = CountryListAdapter(it)
            val dividerDecoration = ListDividerDecoration(
                binding.recyclerView.context, LinearLayout.VERTICAL, PhoneUtils.getDimensionPixels(R.dimen.huge_padding))
            binding.recyclerView.addItemDecoration(dividerDecoration)
            binding.recyclerView.adapter = adapter
        } ?: finish()
    }

    companion object {
        const val SUPPORTED_COUNTRIES = "supportedCountries"

        /**
         * The array stored here is what countries reads back under the same key.
         */
        fun createIntent(packageContext: Context, countries: Array<String>): Intent {
            return Intent(packageContext, DataPlanSupportedCountryActivity::class.java).apply {
                putExtra(SUPPORTED_COUNTRIES, countries)
            }
        }
    }
}
