/*
 * Reads the number from the intent, shows it in the toolbar, and asks the shared
 * PriceQueryViewModel for the price and a free detail query. A tap on the premium button asks for
 * the paid query. Every answer goes through parseDetails and then render, and the caller recorded
 * on the answer picks free or paid mode. fillRows applies that mode to each section's three rows
 * and its teaser.
 */
package com.renrino.phoner.lookup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import api.core.JsonAdapters
import api.core.LookupType
import app.errors.ErrorHandler
import app.extensions.setVisible
import app.ui.binding.LookupDetailsBinding
import com.renrino.phoner.lookup.model.LookupDetails
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import pricequery.PriceQueryViewModel
import pricequery.PriceQueryViewModel.QueryCaller

/**
 * Caller lookup of one number: the free first query shows the caller name and line type, with
 * teasers for the detail sections it found; the premium button runs the paid detailed query, whose
 * answer (a LookupDetails JSON text) fills up to three rows per section.
 */
class LookupDetailsActivity : BaseActivity() {

    companion object {
        /**
         * The extra key "number" must match the key onCreate reads back.
         */
        fun createIntent(context: Context, number: String): Intent =
            Intent(context, LookupDetailsActivity::class.java).putExtra("number", number)
    }

    private lateinit var binding: LookupDetailsBinding
    private val viewModel by viewModels<PriceQueryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LookupDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        val number = intent.getStringExtra("number")
        // Without a number, the screen closes before any observer or request is set up.
        if (number.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel.phoneNumber = number
        val (name, formattedNumber) = viewModel.splitNumber(number)
        binding.toolbarText.text = name.ifEmpty { formattedNumber }
        binding.toolbarSubText.text = formattedNumber
        // Hidden until render sees a free answer whose details report data available.
        binding.premiumInfoButton.setVisible(false)
        binding.premiumInfoButton.setOnClickListener {
            viewModel.fetchQueryInfo(this, LookupType.DETAIL_LOOKUP, true, QueryCaller.PAID_QUERY)
        }
        // Puts every section in its free, empty look before any answer arrives, with no caller
        // name or line info.
        render(LookupDetails(), "", "", paid = false)

        viewModel.loadingState.observe(this) { loading ->
            binding.mainLoadingBar.setVisible(loading)
            binding.mainLoadingBarBg.setVisible(loading)
        }
        viewModel.priceInfo.observe(this) { info ->
            val credits = info.response?.infoLookupCredits.orEmpty()
            if (credits.isNotEmpty()) {
                binding.premiumInfoButton.text = getString(R.string.lookup_details_for_credits, credits)
            }
        }
        viewModel.queryInfo.observe(this) { info ->
            val response = info.response
            // A failed query shows the error and leaves the last rendered state as it was.
            if (response == null) {
                ErrorHandler.handleErrorSimple(this, info.error)
                return@observe
            }
            // paid is true only for answers to the premium button's request. The initial query's
            // answer always renders in free mode, with teasers instead of rows.
            render(parseDetails(response._value), response.callerName, response.lineInfo,
                paid = info.caller == QueryCaller.PAID_QUERY)
        }

        // The view model from viewModels outlives a configuration change, so a recreated screen
        // does not ask again.
        if (savedInstanceState == null) {
            viewModel.fetchPriceInfo(this)
            viewModel.fetchQueryInfo(this, LookupType.DETAIL_LOOKUP, false, QueryCaller.INITIAL_QUERY)
        }
    }

    private fun parseDetails(text: String): LookupDetails =
        try {
            // A null parse result and any parse exception both yield a default LookupDetails. A
            // malformed answer then renders like one with no details instead of failing.
            JsonAdapters.adapter(LookupDetails::class.java).fromJson(text) ?: LookupDetails()
        } catch (e: Exception) {
            LookupDetails()
        }

    private fun render(details: LookupDetails, callerName: String, lineInfo: String, paid: Boolean) = with(binding) {
        val identity = details.identities.firstOrNull()
        // The first name of the first identity wins. A missing or empty full name falls back to
        // the caller name from the query answer.
        identityName.text = identity?.names?.firstOrNull()?.fullName?.ifEmpty { null } ?: callerName
        // Null and empty parts are dropped before joining. For example, age "42", no gender, an
        // empty marital status and line info "Mobile" give "42, Mobile".
        identityDetail.text = listOfNotNull(identity?.age, identity?.gender, identity?.maritalStatus, lineInfo)
            .filter { it.isNotEmpty() }.joinToString(", ")
        identityTeaser.setVisible(!paid && identity != null)

        // Each phone row joins the non-empty number, carrier and line type with " · ", so an entry
        // with no carrier shows as number · line type.
        fillRows(listOf(numberLayout1 to number1, numberLayout2 to number2, numberLayout3 to number3),
            details.phoneNumbers.map { listOf(it.number, it.carrier, it.lineType).filter(String::isNotEmpty).joinToString(" · ") },
            numberTeaser, paid)
        // Addresses without content are removed first, so they neither take a row nor make the
        // teaser show.
        fillRows(listOf(addressLayout1 to address1, addressLayout2 to address2, addressLayout3 to address3),
            details.addresses.filter { it.hasContent() }.map {
                listOf(it.address1, it.address2, it.city, it.state, it.postalCode, it.country)
                    .filter(String::isNotEmpty).joinToString(", ")
            },
            addressTeaser, paid)
        fillRows(listOf(emailLayout1 to email1, emailLayout2 to email2, emailLayout3 to email3),
            details.emailAddresses.map { it.emailAddress }, emailTeaser, paid)
        fillRows(listOf(relativeLayout1 to relative1, relativeLayout2 to relative2, relativeLayout3 to relative3),
            details.relatives.map { it.fullName }, relativeTeaser, paid)
        fillRows(listOf(socialLayout1 to social1, socialLayout2 to social2, socialLayout3 to social3),
            details.socialProfiles.map { it.url }, socialTeaser, paid)
        // Icons follow the rows' rule: icon i shows only in paid mode when a profile exists at
        // index i.
        listOf(socialIcon1, socialIcon2, socialIcon3).forEachIndexed { i, icon ->
            icon.setVisible(paid && i < details.socialProfiles.size)
        }

        // After a paid render, the button stays hidden.
        premiumInfoButton.setVisible(!paid && details.dataAvailable)
    }

    /**
     * Paid: the first three values in their rows. Free: the rows stay hidden and the section's
     * teaser shows when it has values.
     */
    private fun fillRows(rows: List<Pair<View, TextView>>, values: List<String>, teaser: View, paid: Boolean) {
        // Paid with five values shows the first three and drops the rest. Paid with one value
        // shows row 1 and hides rows 2 and 3. Free with two values hides all three rows and shows
        // the teaser.
        rows.forEachIndexed { i, (layout, text) ->
            val shown = paid && i < values.size
            text.text = if (shown) values[i] else ""
            layout.setVisible(shown)
            text.setVisible(shown)
        }
        teaser.setVisible(!paid && values.isNotEmpty())
    }
}
