/*
 * UI state for support settings: a loading flag, an optional failure, and two flags asking for the
 * resolution center or the add-email dialog to be opened.
 */
package app.settings.items

import api.core.PhoneResult

data class SupportSettingsUiState(
    val isLoading: Boolean = false,
    val error: PhoneResult.Failure? = null,
    val shouldOpenResolutionCenter: Boolean = false,
    val shouldOpenAddEmailDialog: Boolean = false,
)
