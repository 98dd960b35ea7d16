/*
 * Returns one of two key strings for subscription numbers and country, chosen by
 * AppFlags.isAndroidBlacklisted, which is read on each call.
 */
package app.activity

import app.view.AppFlags

object SubscriptionKeys {
    @JvmStatic
    fun numbersKey(): String {
        return if (AppFlags.isAndroidBlacklisted) {
            "enabledSubsNumberCountry"
        } else {
            "subs_numbers"
        }
    }

    @JvmStatic
    fun countryKey(): String {
        return if (AppFlags.isAndroidBlacklisted) {
            "enabledSubsUserCountry"
        } else {
            "subs_country"
        }
    }
}
