package app.support

import android.app.Activity
import androidx.lifecycle.ViewModel
import api.core.ClientPreferences
import api.core.PhoneResult
import api.sim.ApiClients
import logging.Logger
import app.prefs.PrefsRegistry
import app.settings.items.HelpCategory
import app.settings.items.SupportSettingsUiState
import app.settings.items.UserDataKey
import app.util.SupportIntents
import app.view.AppFlags
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.TimeUnit
import zendesk.support.CustomField
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.RequestStatus
import zendesk.support.Support

/**
 * ViewModel responsible for managing the support section's
 * UI state and Zendesk account logic.
 *
 * Handles:
 * - Fetching and tracking Zendesk request counts
 * - Authentication flow before opening Zendesk UI
 * - Construction of category IDs and custom fields
 */
class SupportViewModel : ViewModel() {

    /**
     * Most updates replace the whole state rather than copying it, so flags from the previous
     * state do not carry over.
     */
    private val state = MutableStateFlow(SupportSettingsUiState())

    // Number of Zendesk requests that were obtained last
    private var lastRequestCount = -1

    /**
     * Checks the current Zendesk request count and compares it to the last recorded count.
     * If the number of requests has increased, it records the new request event in ticketPrefs
     * and updates the internal count.
     */
    private fun trackRequestCount(requests: List<Request>?) {
        // A null list counts as zero requests.
        val currentCount = requests?.size ?: 0

        // -1 means no fetch has finished yet. The first result only sets the baseline, so requests
        // that already exist are never reported as new.
        if (lastRequestCount == -1) {
            lastRequestCount = currentCount
            return
        }

        // If there are new tickets, record it
        if (currentCount > lastRequestCount && currentCount != 0) {
            // Only a rise against the previous fetch is recorded. Counts of 3, 2, 3 record once,
            // on the final fetch.
            PrefsRegistry.ticketPrefs.saveSupportBadgeFlag(true)
        }

        // Update the new request count
        lastRequestCount = currentCount
    }

    /**
     * Marks closed requests created more than 30 days ago as read.
     */
    private fun markCommentsRead(requests: List<Request>?, requestProvider: RequestProvider) {
        // Stop processing if there are no requests to examine
        if (requests.isNullOrEmpty()) {
            return
        }

        // Determine the cutoff timestamp for requests considered old
        val thirtyDaysMillis = TimeUnit.DAYS.toMillis(30)
        // Requests created before this instant count as old. A request created 31 days ago
        // qualifies, one created 29 days ago does not.
        val cutoffTime = System.currentTimeMillis() - thirtyDaysMillis

        val oldClosedRequests = requests.filter { request ->
            // Get request creation time
            val createdTime = request.createdAt?.time ?: return@filter false

            // Keep only closed requests older than the cutoff time
            createdTime < cutoffTime && request.status == RequestStatus.Closed
        }

        // Mark each old closed request as read
        for (request in oldClosedRequests) {
            // Requests without an id or a comment count are skipped.
            val requestId = request.id ?: continue
            val commentCount = request.commentCount ?: continue
            requestProvider.markRequestAsRead(requestId, commentCount.toInt())
        }
    }

    /**
     * Handles the authentication result for opening the Zendesk resolution center.
     *
     * This function determines where the user should be redirected based on:
     * - Whether the authentication call failed
     * - Whether the user has a linked e-mail address
     *
     * @param openResolutionCenter Called when the user is authenticated and has an e-mail address
     * @param openAddEmailDialog Called when the user must add an e-mail address before continuing
     * @param authResult The result of the authentication request
     */
    private fun handleAuthResult(
        openResolutionCenter: () -> Unit,
        openAddEmailDialog: () -> Unit,
        authResult: PhoneResult
    ) {
        // A failure replaces the whole state, which also clears isLoading.
        if (authResult is PhoneResult.Failure) {
            state.value = SupportSettingsUiState(error = authResult)
            return
        }

        // If the user has email, open Zendesk
        if (PrefsRegistry.userStorage.hasEndPointEmail()) {
            // The email flag is read again after authentication finishes. The value checked in
            // startAuthFlow is not reused.
            openResolutionCenter.invoke()
        } else {
            openAddEmailDialog.invoke()
        }
    }

    /** A new sync should be triggered if 24 hours have passed since the last sync. */
    fun isSyncDue(): Boolean {
        // The comparison is strict, so exactly 24 hours since the last sync is not yet due.
        val hours24InMillis = TimeUnit.HOURS.toMillis(24)
        // Check whether more than 24 hours have passed since the last sync
        return System.currentTimeMillis() - PrefsRegistry.ticketPrefs.getTicketCreationTime() > hours24InMillis
    }

    /**
     * Fetches all Zendesk requests for the current authenticated user.
     */
    fun fetchRequests() {
        // Without a Zendesk request provider nothing is fetched, and neither the baseline nor the
        // read marks change.
        val requestProvider = Support.INSTANCE.provider()?.requestProvider() ?: return

        requestProvider.getAllRequests(object : ZendeskCallback<List<Request>>() {
            override fun onSuccess(requests: List<Request>?) {
                // Log successful request fetch event
                Logger.log("Zendesk: Successful in getting requests")
                // Track total request count for new requests
                trackRequestCount(requests)
                // Mark older, closed tickets as read
                markCommentsRead(requests, requestProvider)
            }

            // Errors are only logged. The request count baseline is left as it was.
            override fun onError(error: ErrorResponse?) {
                // Log error during request fetch operation
                Logger.log("Zendesk: Error in getting requests")
            }
        })
    }

    /** Returns the list of Zendesk category IDs for support entries. */
    fun getCategoryIds(): List<Long> {
        // Show only Text Vault category if the configuration is set appropriately
        if (AppFlags.textVaultOnly) {
            // In this mode only the Text Vault category is returned.
            return listOf(HelpCategory.TEXT_VAULT.id)
        }

        // Otherwise return regular set of categories
        return listOf(
            HelpCategory.GETTING_STARTED.id,
            HelpCategory.USING_PHONER.id,
            HelpCategory.TROUBLESHOOTING.id,
            HelpCategory.ACCOUNT_SETTINGS.id,
            HelpCategory.BILLING_AND_SUBSCRIPTION.id,
            HelpCategory.PRIVACY_AND_SECURITY.id,
            HelpCategory.FUTURE_CATEGORY_1.id,
            HelpCategory.FUTURE_CATEGORY_2.id,
            HelpCategory.FUTURE_CATEGORY_3.id,
            HelpCategory.FUTURE_CATEGORY_4.id,
            HelpCategory.FUTURE_CATEGORY_5.id,
            HelpCategory.FUTURE_CATEGORY_6.id,
            HelpCategory.FUTURE_CATEGORY_7.id,
            HelpCategory.FUTURE_CATEGORY_8.id,
            HelpCategory.FUTURE_CATEGORY_9.id,
            HelpCategory.FUTURE_CATEGORY_10.id,
        )
    }

    /**
     * Builds the custom field metadata sent to Zendesk for identifying the user
     * together with the app, carrier and eSIM details.
     */
    fun buildCustomFields(appName: String, carrierName: String, esimDetails: String): List<CustomField> {
        val userInfo = SupportIntents.buildDeviceInfo(appName, carrierName, esimDetails)

        // Sends the user id plus the device, app, carrier and eSIM summary.
        return listOf(
            CustomField(UserDataKey.USER_ID.id, ClientPreferences.userId),
            CustomField(UserDataKey.USER_STRING.id, userInfo)
        )
    }

    /** Triggers the Zendesk request authentication flow */
    fun startAuthFlow(activity: Activity? = null) {
        val hasEmail = PrefsRegistry.userStorage.hasEndPointEmail()

        val openResolutionCenter = {
            // User has email address -> open the resolution center
            state.value = SupportSettingsUiState(isLoading = false, shouldOpenResolutionCenter = true)
        }
        val openAddEmailDialog = {
            // User has no email address -> ask to add email address first
            state.value = SupportSettingsUiState(isLoading = false, shouldOpenAddEmailDialog = true)
        }

        // With an email already on file, no authentication request is made.
        if (hasEmail) {
            openResolutionCenter.invoke()
        } else {
            // Copy keeps the other fields while loading. The auth result then replaces the whole
            // state.
            state.value = state.value.copy(isLoading = true)
            ApiClients.endpointApi.getEndpoints(activity) { result ->
                handleAuthResult(openResolutionCenter, openAddEmailDialog, result)
            }
        }
    }

    /** Returns a read-only representation of the support UI state */
    fun getState(): StateFlow<SupportSettingsUiState> = state

    /** Resets the internal state back to its default/empty state. */
    fun resetState() {
        // Clears any error and open flags along with the loading state.
        state.value = SupportSettingsUiState()
    }

}
