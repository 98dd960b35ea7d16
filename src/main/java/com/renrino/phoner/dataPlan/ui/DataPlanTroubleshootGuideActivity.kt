/*
 * Shows a step-by-step troubleshooting guide, choosing Google or Samsung instructions from
 * Build.MANUFACTURER. The JSON comes from preferences if already stored; otherwise it is read from
 * the bundled asset for that manufacturer and saved back to preferences. loadInstructions parses
 * it with Moshi, numbers the steps from 1, and appends a more-options title and two subtitle rows.
 * This activity is handed to the adapter as its CountrySelectCallback, and onCountrySelected maps
 * a selected string back to the FAQ page or a support email chooser by comparing it with the same
 * string resources.
 */
package com.renrino.phoner.dataPlan.ui

import app.model.CreditsListItem
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity2.AppbarActivity
import listeners.CountrySelectCallback
import app.ui.binding.RecyclerLayoutBinding
import app.prefs.PrefsRegistry
import app.util.FileStorage
import app.util.SupportIntents
import util.showMessageResDialog
import com.renrino.phoner.dataPlan.model.TroubleshootInstructions
import com.renrino.phoner.web.ui.WebViewerActivity
import com.renrino.textvault.R
import com.squareup.moshi.Moshi
import dataplan.ui.TroubleshootAdapter

class DataPlanTroubleshootGuideActivity : AppbarActivity(), CountrySelectCallback {

    companion object {
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, DataPlanTroubleshootGuideActivity::class.java)
        }
    }

    /**
     * Bound to innerView after super.onCreate; because it is lateinit, reading it before that
     * throws.
     */
    private lateinit var binding: RecyclerLayoutBinding
    /**
     * Read only in onCreate, to pick the asset path.
     */
    private lateinit var manufacturer: TroubleshootManufacturer

    override fun hasThemeExtra(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_data_plan_troubleshooting_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerLayoutBinding.bind(innerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // A case-insensitive substring match: "Google" gives GOOGLE, and any other maker, such as
        // "motorola", falls to SAMSUNG.
        manufacturer = if (Build.MANUFACTURER.contains("google", ignoreCase = true))
            TroubleshootManufacturer.GOOGLE
        else
            TroubleshootManufacturer.SAMSUNG

        // Once text is stored, it wins over the asset, so the manufacturer choice only matters
        // while the preference is still empty.
        var jsonText = PrefsRegistry.phonerPreferences.troubleshootInstructions
        if(jsonText.isEmpty()){
            jsonText = FileStorage.readAssetText(assets, manufacturer.localPath)
            PrefsRegistry.phonerPreferences.troubleshootInstructions = jsonText
        }
        loadInstructions(jsonText)
    }

    private fun loadInstructions(jsonText: String) {
        val adapterItems = ArrayList<CreditsListItem>()
        // fromJson returns null for a JSON null literal, which leads to the error dialog and an
        // empty list.
        val parsed = Moshi.Builder().build().adapter(TroubleshootInstructions::class.java).fromJson(jsonText)
        if (parsed == null) {
            showMessageResDialog(this, R.string.error_please_try_again, null)
            return
        }
        binding.descriptionText.text = parsed.description
        // stepNumber is overwritten with the 1-based index, so the third step gets 3 whatever the
        // JSON held.
        parsed.steps.forEachIndexed { index, step ->
            step.stepNumber = index + 1
            adapterItems.add(TroubleshootAdapter.StepItem(step))
        }
        // These three fixed rows always follow the steps; the two subtitle texts are the values
        // onCountrySelected matches against.
        adapterItems.add(TroubleshootAdapter.TitleItem(getString(R.string.more_options)))
        adapterItems.add(TroubleshootAdapter.SubtitleItem(getString(R.string.see_faqs)))
        adapterItems.add(TroubleshootAdapter.SubtitleItem(getString(R.string.contact_support)))
        val adapter = TroubleshootAdapter(adapterItems, this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Only a call with exactly one value does anything; a value equal to neither the see_faqs nor
     * the contact_support string is ignored.
     */
    override fun onCountrySelected(vararg options: String) {
        if (options.isEmpty()) return
        when (options.size) {
            1 -> {
                val selected = options[0]
                when {
                    selected == getString(R.string.see_faqs) -> startActivity(
                        WebViewerActivity.newIntent(
                            this,
                            "https://help.example/hc/en-us/categories/esim"
                        )
                    )
                    selected == getString(R.string.contact_support) -> startActivity(
                        Intent.createChooser(
                            SupportIntents.createSupportEmailIntent(this),
                            getString(R.string.email_support)
                        )
                    )
                }
            }
        }
    }

    /**
     * localPath names the bundled asset read in onCreate when preferences hold no instructions.
     */
    enum class TroubleshootManufacturer(val localPath: String, val url: String) {
        SAMSUNG("troubleshoot-android.json", "https://files.example/troubleshoot-android.json"),
        GOOGLE("troubleshoot-pixel.json", "https://files.example/troubleshoot-pixel.json")
    }
}
