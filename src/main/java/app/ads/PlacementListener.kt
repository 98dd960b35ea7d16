/*
 * Callback that delivers a Currency2 value through onPlacement.
 */
package app.ads

import users.Currency2

interface PlacementListener {
    fun onPlacement(placement: Currency2)
}
