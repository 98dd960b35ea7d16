/*
 * Sealed, so picker rows can only be declared in this package and module.
 */
package app.picker

import app.model.CreditsListItem

sealed interface PickerItem : CreditsListItem
