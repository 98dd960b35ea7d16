/*
 * Lets the user pick a data-plan region from a searchable list, then hands off to the plan picker.
 * onCreate binds the layout and wires the search box to the adapter's filter. setupList builds the
 * adapter from getDataPlans(), or closes the screen when there are no plans. A tap arrives through
 * onCountrySelected, which launches PurchasePlanPickPlanActivity; an OK result from that screen is
 * passed back to this screen's caller and this screen closes.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listeners.CountrySelectCallback
import com.renrino.textvault.R
import app.ui.binding.CountryListBinding
import app.ui2.ListDividerDecoration
import app.extensions.setVisible
import app.extensions.show
import app.forms.AfterTextChangedWatcher
import screens.BaseActivity
import dataplan.ui.RegionFilterAdapter
import app.util.PhoneUtils

class PurchasePlanPickCountryActivity : BaseActivity(), CountrySelectCallback {

    companion object {
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, PurchasePlanPickCountryActivity::class.java)
        }
    }

    lateinit var binding: CountryListBinding

    /**
     * Assigned only in setupList's non-empty branch, which is why the search watcher checks
     * isInitialized before filtering.
     */
    lateinit var adapter: RegionFilterAdapter

    /**
     * Registered as a field initializer, so it exists before the activity starts; every launch
     * reports back through handleResult.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleResult(it) }

    /**
     * Forwards an OK result and its data to this screen's caller and finishes; any other result
     * code keeps this screen open so the user can pick again.
     */
    private fun handleResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK, it.data)
            finish()
        }
    }

    /**
     * Acts only when exactly one region is passed; zero or several regions do nothing. An empty
     * string or the literal text "null" is also ignored.
     */
    override fun onCountrySelected(vararg dataPlanRegion: String) {
        when {
            dataPlanRegion.size == 1 -> {
                if (dataPlanRegion[0].isNotEmpty() && dataPlanRegion[0] != "null") {
                    launcher.launch(
                        PurchasePlanPickPlanActivity.createIntent(
                            this,
                            getDataPlans(),
                            dataPlanRegion[0],
                            false
                        )
                    )
                    slideForward()
                }
            }

        }
    }

    /**
     * With no plans there is nothing to pick, so the screen closes; otherwise the adapter gets the
     * full plan list and this activity as its selection listener.
     */
    override fun setupList() {
        if (getDataPlans().isEmpty()) {
            finish()
        } else {
            adapter = RegionFilterAdapter(products = getDataPlans(), listener = this)
            val layoutManager = LinearLayoutManager(this)

            binding.recyclerView.addItemDecoration(
                ListDividerDecoration(
                    binding.recyclerView.context, RecyclerView.VERTICAL,
                    PhoneUtils.getDimensionPixels(R.dimen.huge_padding)
                )
            )
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CountryListBinding.bind(innerView)
        binding.emptyPlaceholder.text = getString(R.string.no_matches_found)

        binding.searchBox.show()
        binding.searchBox.addTextChangedListener(AfterTextChangedWatcher { text ->
            if (::adapter.isInitialized) {
                // The filter reports how many items match, and that count drives the placeholder:
                // a count of 0 shows the "no matches" text.
                adapter.getFilter().filter(text) {
                    updateEmptyPlaceholder(it)
                }
            }
        })

        // If plans are not loaded yet, the list is not built here, and typing in the search box
        // does nothing until the adapter exists.
        if (isDataLoaded())
            setupList()
    }

    override fun showsBackButton(): Boolean {
        return false
    }

    override fun showsBottomBar(): Boolean {
        return false
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.activity_data_plan_simple_recycler
    }

    private fun updateEmptyPlaceholder(itemCount: Int) {
        binding.emptyPlaceholder.setVisible(itemCount == 0)
    }
}
