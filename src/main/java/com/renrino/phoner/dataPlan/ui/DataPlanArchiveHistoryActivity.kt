/*
 * Shows the archived data plans of the user's active SIM in a paged list. onCreate first renders
 * any SIM archive cached in preferences, then shows the loading bar and requests the current page.
 * onSimsLoaded rebuilds the list from that result and turns on the scroll listener. Later pages
 * come through loadNextPage and onSimsRefreshed, which append to the existing adapter's plans, and
 * an empty page calls pausePaging. Errors on either path go to ErrorHandler's retry handling,
 * whose callback finishes the activity.
 */
package com.renrino.phoner.dataPlan.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import api.core.ApiException
import app.activity2.PagingActivity
import app.analytics.SimPlanManager
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.show
import app.prefs.PrefsRegistry
import app.view.runLayoutAnimation
import com.renrino.phonerengine.responses.UserGetSimsResponse
import com.renrino.textvault.R
import dataplan.ui.ArchivedPlansAdapter

class DataPlanArchiveHistoryActivity : PagingActivity() {

    companion object {
        /**
         * Builds the explicit intent; this screen reads no extras.
         */
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, DataPlanArchiveHistoryActivity::class.java)
        }
    }

    /**
     * Assigned only in showPlans when a non-empty plan list arrives; onSimsRefreshed appends to
     * it, so a next-page result is expected only after that.
     */
    private lateinit var adapter: ArchivedPlansAdapter

    override fun hasThemeExtra(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.date.setText(R.string.active_dates)
        binding.detail.setText(R.string.plan_name)

        // The cached archive fills the screen before the network call returns; with no cache
        // nothing is drawn until onSimsLoaded.
        val cachedSims = PrefsRegistry.phonerPreferences.getUserArchive()
        if (cachedSims != null) {
            // A null SIM or a missing archive gives null plans, which showPlans treats as empty.
            val activeSim = SimPlanManager.findActiveSim(cachedSims, contentResolver)
            val archivedPlans = activeSim?.archivedPlans?.archivedPlan
            showPlans(archivedPlans)
        }

        showLoadingBar()
        // The first result goes to onSimsLoaded and failures go to onInitialLoadError.
        ErrorHandler.productSimsApi.fetchSimsWithOptions(
            this, true, page,
            listener = ::onSimsLoaded,
            errorListener = ::onInitialLoadError
        )
    }

    private fun onSimsLoaded(sims: UserGetSimsResponse) {
        hideLoadingBar()
        val activeSim = SimPlanManager.findActiveSim(sims, contentResolver)
        val archivedPlans = activeSim?.archivedPlans?.archivedPlan
        // Passing true registers the scroll listener only after the network result, not after the
        // cached render.
        showPlans(archivedPlans, true)
    }

    private fun onInitialLoadError(err: ApiException) {
        hideLoadingBar()
        ErrorHandler.handleErrorWithRetry(this, err) { finishActivity() }
    }

    /**
     * Sends the same request as the initial load but routes its result and errors to the refresh
     * handlers.
     */
    override fun loadNextPage() {
        ErrorHandler.productSimsApi.fetchSimsWithOptions(
            this, true, page,
            listener = ::onSimsRefreshed,
            errorListener = ::onRefreshError
        )
    }

    private fun onSimsRefreshed(sims: UserGetSimsResponse) {
        // Runs before the null check, so paging is reset even when no active SIM is found.
        resetPaging()
        val activeSim = SimPlanManager.findActiveSim(sims, contentResolver) ?: return
        val archivedPlans = activeSim.archivedPlans.archivedPlan
        if (archivedPlans.isEmpty()) {
            pausePaging()
        } else {
            // This page's plans are appended to the adapter's list.
            adapter.plans = adapter.plans + archivedPlans
            // A full rebind is needed because the list reference was replaced rather than edited;
            // for example, 3 new plans on top of 10 shown gives 13 rows.
            adapter.notifyDataSetChanged()
        }
    }

    private fun onRefreshError(err: ApiException) {
        resetPaging()
        ErrorHandler.handleErrorWithRetry(this, err) { finishActivityAfterRefresh() }
    }

    /**
     * Null or empty input shows the placeholder and keeps any existing adapter; otherwise a new
     * adapter is built.
     */
    private fun showPlans(plans: List<UserGetSimsResponse.Sim.ArchivedPlans.ArchivedPlan>?, initScroll: Boolean = false) {
        if (plans.isNullOrEmpty()) {
            binding.emptyPlaceholder.show()
        } else {
            binding.emptyPlaceholder.hide()

            if (!::adapter.isInitialized) {
                // Animate adding element. Only do this when adding the first items
                runLayoutAnimation(binding.recyclerView)
            }

            // A fresh adapter replaces the old one, so the network result overwrites the cached
            // render instead of merging with it.
            adapter = ArchivedPlansAdapter(plans)
            binding.recyclerView.adapter = adapter
            if(initScroll)initScrollListener()
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun finishActivityAfterRefresh() {
        finish()
    }
}
