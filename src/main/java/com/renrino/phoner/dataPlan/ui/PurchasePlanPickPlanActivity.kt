/*
 * Shows the plans for one region under a header that describes its coverage, and opens the details
 * screen for the tapped plan. The region comes from the launching intent, and onCreate closes the
 * screen when it is empty. Otherwise onCreate loads plan ids from SimPlanManager into
 * supportedCountries and builds the list once data is loaded. setupList creates the
 * PlanListAdapter and defers bindHeader, which reads the adapter's first plan and selected
 * position. An OK result from the details screen is passed back to the caller, and this screen
 * finishes.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import listeners.PlanPickerListener
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phonerengine.PhonerProduct
import com.renrino.textvault.R
import app.ui.binding.CountryListBinding
import app.extensions.show
import app.analytics.SimPlanManager
import screens.BaseActivity
import dataplan.ui.PlanListAdapter
import app.util.ColorUtils
import app.util.CountryUtils

internal class PurchasePlanPickPlanActivity : BaseActivity(), PlanPickerListener {

    companion object {
        fun createIntent(
            packageContext: Context, products: List<PhonerProduct>, dataPlanRegion: String,
            disableExitAnim: Boolean = false,
        ): Intent {
            val intent = Intent(packageContext, PurchasePlanPickPlanActivity::class.java)
            // The product list is wrapped in an ArrayList before being stored as an extra; the
            // region key must match the one read by the region property.
            intent.putExtra("dataPlans", ArrayList(products))
            intent.putExtra("dataPlanRegion", dataPlanRegion)
            intent.putExtra("disableExitAnim", disableExitAnim)
            return intent
        }
    }

    private lateinit var binding: CountryListBinding

    /**
     * A missing extra becomes an empty string, which onCreate treats as a reason to close.
     */
    private val region by lazy {
        intent.getStringExtra("dataPlanRegion").orEmpty()
    }

    /**
     * Any value that is not two characters long, such as a longer region name, takes the
     * multi-region path in bindHeader; a code like "US" takes the single-country path.
     */
    private val isRegionInvalid by lazy { region.length != 2 }
    /**
     * Stays -1 until bindHeader reads the adapter's selected position in the multi-country case;
     * it is then passed on to the details screen.
     */
    private var selectedIndex = -1
    /**
     * Filled in onCreate from SimPlanManager.getAllPlanIds; onPlanSelected matches a plan's
     * planCode against it, and the adapter receives it as unpurchasablePlans.
     */
    private var supportedCountries: List<String> = emptyList()

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleResult(it) }
    private fun handleResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK, it.data)
            finish()
        }
    }

    override fun showsBottomBar(): Boolean {
        return false
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.activity_data_plan_simple_recycler
    }

    private fun bindHeader(adapter: PlanListAdapter) {
        // Nothing is bound when the adapter has no first plan.
        adapter.firstPlan?.let {
            if (isRegionInvalid) {
                // If multi region plan
                binding.flag.setImageResource(R.drawable.ic_world_26px)
                binding.regionText.text = region

                val countries: List<String> =
                    it.product.dataPlanCountries.countries.map { it.countryCode }

                // When the country list is empty, the coverage text is left unchanged.
                if (countries.isNotEmpty()) {
                    val firstCountry = CountryUtils.getCountryNameFromCode(countries[0])
                    if (countries.size == 1) {
                        binding.coverageText.text = firstCountry
                    } else {
                        // The selected position indexes the country list; an out-of-range value,
                        // including -1, falls back to the first country.
                        selectedIndex = adapter.getSelectedPosition()

                        val selectedCountry: String =
                            CountryUtils.getCountryNameFromCode(
                                countries.getOrNull(selectedIndex) ?: countries.first()
                            )

                        // One country is named and the rest are counted: with 5 countries the
                        // count passed to the string is 4.
                        val countryCount = countries.size - 1
                        val countryText = getString(R.string.plus_n_countries, "$countryCount")

                        val fullText = "$selectedCountry $countryText"

                        val spannable = SpannableString(fullText)

                        // The span runs from where the count text starts to the end of the string,
                        // so only that suffix takes the accent color.
                        val planCountIndex = fullText.indexOf(countryText, 0, ignoreCase = false)

                        spannable.setSpan(
                            ForegroundColorSpan(
                                ColorUtils.getAccentColor(this)
                            ),
                            planCountIndex,
                            fullText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.coverageText.text = spannable

                        // Only the multi-country case makes the coverage text tappable; the tap
                        // opens the full list of country codes.
                        binding.coverageText.setOnClickListener { view -> openCountryList(countries, view) }
                    }
                }
            } else {
                // A two-character region is shown as one country with its own flag and name, and
                // the coverage line reuses that name.
                binding.flag.setImageResource(CountryUtils.getFlagResourceId(region))
                binding.regionText.text = CountryUtils.getCountryNameFromCode(region)
                binding.coverageText.text =
                    getString(R.string.all_country_destinations, binding.regionText.text)
            }
        }
    }

    private fun openCountryList(
        listOfCountries: List<String>,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        openSupportedCountries(listOfCountries.toTypedArray())
    }

    private fun openSupportedCountries(supportedCountries: Array<String>) {
        startActivity(
            DataPlanSupportedCountryActivity.createIntent(this, supportedCountries)
        )
    }

    override fun setupList() {
        if (getDataPlans().isEmpty()) {
            finish()
        } else {
            // The adapter is a local here, unlike in the country picker, and it reaches bindHeader
            // only through the posted runnable.
            val adapter = PlanListAdapter(
                products = getDataPlans(),
                dataPlanRegion = region,
                unpurchasablePlans = supportedCountries,
                listener = this
            )
            val layoutManager = LinearLayoutManager(this)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter

            binding.detailsBox.show()

            // Posting queues the header binding for a later pass of the UI thread, after the
            // adapter has been set on the list.
            binding.recyclerView.post {
                bindHeader(adapter)
            }
        }
    }

    /// Opens the details screen for the chosen plan
    override fun onPlanSelected(dataPlan: PhonerProduct) {
        // A plan whose planCode is among the stored ids is looked up through SimPlanManager. If a
        // SimPlan is found, the details screen opens for it; otherwise it opens for the product
        // with the region and selectedIndex.
        val simPlan: SimPlan? = if (supportedCountries.contains(dataPlan.product.planCode)){
            SimPlanManager.findSimPlan(contentResolver, dataPlan.product.planCode)
        } else {
            null
        }
        launcher.launch(
            if (simPlan == null) {
                DataPlanDetailsActivity.forPlan(this, dataPlan, region, selectedIndex)
            } else {
                DataPlanDetailsActivity.forSimPlan(this, simPlan)
            }
        )
        slideForward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CountryListBinding.bind(innerView)

        // Without a region, neither the header nor the list can be built, so the screen closes
        // before anything is loaded.
        if (region.isEmpty()) {
            finish()
            return
        }

        supportedCountries = SimPlanManager.getAllPlanIds(contentResolver)

        if (isDataLoaded())
            setupList()
    }

    /**
     * Adapter callback that opens the same supported-country screen as tapping the coverage text.
     */
    override fun onSupportedCountries(supportedCountries: List<String>) {
        openSupportedCountries(supportedCountries.toTypedArray())
    }
}
