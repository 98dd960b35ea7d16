/*
 * Encodes a currency and an amount as a reward product id and parses such ids back. It also
 * reduces an ad's network name to a short label and turns currencies and amounts into display
 * text.
 */
package app.ads

import android.content.Context
import app.ads2.AdReward
import com.applovin.mediation.MaxAd
import com.renrino.textvault.R
import users.Currency2
import java.math.RoundingMode
import java.text.DecimalFormat

fun parseRewardProduct(productId: String): AdReward? {
    // matchEntire needs the whole id to match: "AD_REWARDS-TEXTS-50" gives TEXTS and 50, but an id
    // with extra text after the amount gives null.
    val regex = Regex("AD_REWARDS-(\\w+)-(\\d+)")
    val matchResult = regex.matchEntire(productId)
    if (matchResult != null) {
        // Extract the currency name and amount as strings
        val (currencyStr, amountStr) = matchResult.destructured
        // The digits may exceed the Int range, and then the elvis inside the try returns null from
        // the function.
        val amount = amountStr.toIntOrNull()
        return try {
            // valueOf throws for a name outside Currency2, such as lowercase "texts", and the
            // catch turns that into null.
            AdReward(currency = Currency2.valueOf(currencyStr), amount = amount ?: return null)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    return null
}

fun rewardProductId(currency: Currency2, amount: Int): String {
    return "AD_REWARDS-${currency.name}-$amount"
}

fun isRewardProductId(productId: String): Boolean {
    return productId.startsWith("AD_REWARDS")
}

fun networkLabel(ad: MaxAd): String {
    // Meta is tested first, so a name that contains both "meta" and "google" is labelled meta.
    return when {
        isMetaAd(ad) -> "meta"
        isGoogleAd(ad) -> "google"
        else -> "applovin"
    }
}

fun isGoogleAd(ad: MaxAd): Boolean {
    val network = ad.networkName.lowercase()
    return listOf("google", "admob").any { network.contains(it) }
}

fun isMetaAd(ad: MaxAd): Boolean {
    val network = ad.networkName.lowercase()
    return listOf("facebook", "meta").any { network.contains(it) }
}

fun currencyQuantityString(currency: Currency2, context: Context, quantity: Int): String? {
    val resources = context.resources
    return when (currency) {
        Currency2.TEXTS -> resources.getQuantityString(R.plurals.currency_text, quantity)
        Currency2.MINUTES -> resources.getQuantityString(R.plurals.currency_minute, quantity)
        Currency2.CREDITS -> resources.getQuantityString(R.plurals.currency_credit, quantity)
        Currency2.UNRECOGNIZED -> null
    }
}

fun currencyKey(currency: Currency2): String? {
    return when (currency) {
        Currency2.TEXTS -> "text"
        Currency2.MINUTES -> "minute"
        Currency2.CREDITS -> "credit"
        Currency2.UNRECOGNIZED -> null
    }
}

fun formatAmount(amount: Int): String {
    // One decimal at most, truncated, in the default locale's format: 1_999 gives "1.9K" and 1_000
    // gives "1K".
    val decimalFormat = DecimalFormat("#.#")
    decimalFormat.roundingMode = RoundingMode.DOWN

    return when {
        amount >= 1_000_000 -> "${decimalFormat.format(amount / 1_000_000.0)}M"
        amount >= 1_000 -> "${decimalFormat.format(amount / 1_000.0)}K"
        else -> amount.toString()
    }
}
