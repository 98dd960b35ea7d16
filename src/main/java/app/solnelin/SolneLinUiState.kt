/*
 * UI state for the rates screen: the list items and whether the voice page is shown.
 */
package app.solnelin

import app.model.CreditsListItem

data class SolneLinUiState(
    val ratesList: List<CreditsListItem> = ArrayList(),
    val isOnVoicePage: Boolean = true
)
