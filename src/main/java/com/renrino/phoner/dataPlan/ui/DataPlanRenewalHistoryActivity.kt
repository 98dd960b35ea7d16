/*
 * Shows the renewal history of one data plan subscription in a paged list. The subscription is
 * named by the subscriptionId intent extra, and onCreate finishes at once when that id is missing
 * or empty. Otherwise it requests the first page, and onRenewalsLoaded wraps the raw PhonerObject
 * in DataPlanRenewalHistoryResponse and passes its entries to showRenewals. Later pages arrive
 * through loadNextPage and onRenewalsRefreshed, which add the entries to the existing adapter and
 * pause paging once any entry is flagged as last. Errors on either path go to ErrorHandler's retry
 * handling, whose callback finishes the screen.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import api.core.ApiException
import api.core.isTrueString
import api.sim.ApiClients
import app.activity2.PagingActivity
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.show
import app.util.AppUtils
import app.view.runLayoutAnimation
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.DataPlanRenewalHistoryResponse
import com.renrino.textvault.R
import dataplan.ui.RenewalHistoryAdapter

class DataPlanRenewalHistoryActivity : PagingActivity() {

    /**
     * Read lazily on first use in onCreate; a missing extra becomes an empty string, which
     * onCreate rejects the same way as an empty id.
     */
    private val subscriptionId by lazy { intent.getStringExtra(SUBSCRIPTION_ID) ?: "" }

    /**
     * Assigned only in showRenewals with non-empty entries; onRenewalsRefreshed calls addEntries
     * on it.
     */
    private lateinit var adapter: RenewalHistoryAdapter

    override fun hasThemeExtra(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This guard comes before any binding setup or request, so no call is made without an id.
        if (subscriptionId.isEmpty()) {
            finish()
            return
        }

        binding.date.setText(R.string.purchase_date)
        binding.detail.setText(R.string.detail)

        showLoadingBar()
        // Each request carries the device id, the subscription id and the inherited page value.
        ApiClients.simPlanApi.getDataPlanRenewalHistory(
            this, AppUtils.getDeviceId(contentResolver), subscriptionId, page,
            listener = ::onRenewalsLoaded,
            errorListener = ::onInitialLoadError
        )
    }

    private fun onRenewalsLoaded(data: PhonerObject) {
        hideLoadingBar()
        val response = DataPlanRenewalHistoryResponse(data)
        showRenewals(response.renewalEntry)
    }

    private fun onInitialLoadError(err: ApiException) {
        hideLoadingBar()
        ErrorHandler.handleErrorWithRetry(this, err) { finishActivity() }
    }

    override fun loadNextPage() {
        val simPlanApi = ApiClients.simPlanApi
        simPlanApi.getDataPlanRenewalHistory(
            this, AppUtils.getDeviceId(contentResolver), subscriptionId, page,
            listener = ::onRenewalsRefreshed,
            errorListener = ::onRefreshError
        )
    }

    private fun onRenewalsRefreshed(data: PhonerObject) {
        resetPaging()
        val response = DataPlanRenewalHistoryResponse(data)
        // Entries are added before the last-entry check, so the final page is still shown before
        // paging pauses.
        adapter.addEntries(response.renewalEntry)
        adapter.notifyDataSetChanged()

        val entries = response.renewalEntry
        // isLastEntry is a string tested with isTrueString, and one flagged entry is enough: in a
        // page of 5 where only the fifth is flagged, all 5 are added and then paging pauses.
        if (entries.any { it.isLastEntry.isTrueString() })
            pausePaging()
    }

    private fun onRefreshError(err: ApiException) {
        resetPaging()
        ErrorHandler.handleErrorWithRetry(this, err) { finishActivityAfterRefresh() }
    }

    /**
     * Empty input shows the placeholder and leaves any adapter in place; non-empty input always
     * builds a new adapter and registers the scroll listener.
     */
    private fun showRenewals(entries: List<DataPlanRenewalHistoryResponse.RenewalEntry>) {
        if (entries.isEmpty()) {
            binding.emptyPlaceholder.show()
        } else {
            binding.emptyPlaceholder.hide()

            if (!::adapter.isInitialized) {
                // Animate adding element. Only do this when adding the first items
                runLayoutAnimation(binding.recyclerView)
            }

            adapter = RenewalHistoryAdapter(entries)
            binding.recyclerView.adapter = adapter
            initScrollListener()
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun finishActivityAfterRefresh() {
        finish()
    }

    companion object {
        const val SUBSCRIPTION_ID = "subscriptionId"

        /**
         * The id put here is what subscriptionId reads back in onCreate.
         */
        fun createIntent(packageContext: Context, subscriptionId: String): Intent {
            val intent = Intent(packageContext, DataPlanRenewalHistoryActivity::class.java)
            intent.putExtra(SUBSCRIPTION_ID, subscriptionId)
            return intent
        }
    }
}
