/*
 * Lists countries limited to the codes passed in and returns the tapped one's ISO code, name and
 * dial code as an OK result. onCreate finishes with a toast when no codes are given. Otherwise it
 * builds the CountryCodeAdapter on an IO coroutine and attaches it on the main thread, with the
 * loading bar shown meanwhile. The activity is the adapter's click listener, so selection ends in
 * onItemClick.
 */
package com.renrino.phoner.identity.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.activity2.RecyclerViewActivity
import app.extensions.hide
import app.extensions.show
import app.listeners.OnCallItemClickListener
import app.model.Country
import app.ui.picker.CountryCodeAdapter
import app.ui2.ListDividerDecoration
import app.util.PhoneUtils
import com.renrino.textvault.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCountryActivity : RecyclerViewActivity(), OnCallItemClickListener<Country> {

    /**
     * Unlike back navigation, this path plays no slide animation.
     */
    override fun onItemClick(country: Country) {
        val countryCode = country.countryIsoCode
        val countryName = country.countryName
        val dialCode = country.countryDialCode
        
        val returnIntent = Intent()
        returnIntent.putExtra("countryCode", countryCode)
        returnIntent.putExtra("countryName", countryName)
        returnIntent.putExtra("dialCode", dialCode)
        
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideBackward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.select_country_title))
        
        val showDialCode = intent.getBooleanExtra("showDialCode", false)
        val countryCodesArray = intent.getStringArrayExtra("countryCodeList")
        
        // A null or empty list leaves nothing to pick, so the screen closes before any view setup.
        if (countryCodesArray.isNullOrEmpty()) {
            Toast.makeText(this, R.string.invalid_country, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Only the left and right padding are cleared; top and bottom keep their values.
        binding.recyclerView.setPadding(0, binding.recyclerView.paddingTop, 0, binding.recyclerView.paddingBottom)
        
        val dividerItemDecoration =
            ListDividerDecoration(binding.recyclerView.context, DividerItemDecoration.VERTICAL, PhoneUtils.getDimensionPixels(R.dimen.huge_padding))
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        
        binding.loadingBar.show()
        // Only the view changes switch back to Main, since views must be touched on the UI thread;
        // lifecycleScope cancels the work if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val itemAdapter: RecyclerView.Adapter<*> = CountryCodeAdapter(
                countryCodesArray, this@SelectCountryActivity,
                showDialCode
            )

            withContext(Dispatchers.Main) {
                binding.loadingBar.hide()
                binding.recyclerView.adapter = itemAdapter
            }
        }
    }

    companion object {
        
        /**
         * showDialCode defaults to false and is passed through to the adapter.
         */
        fun createIntent(
            packageContext: Context, countryCodeList: Array<String>,
            showDialCode: Boolean = false
        ): Intent {
            val intent = Intent(packageContext, SelectCountryActivity::class.java)
            intent.putExtra("countryCodeList", countryCodeList)
            intent.putExtra("showDialCode", showDialCode)
            return intent
        }
    }
}
