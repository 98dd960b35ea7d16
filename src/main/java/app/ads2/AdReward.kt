/*
 * Pairs a currency with an amount and turns the pair into a ProductItem transaction with a
 * caller-supplied credit description.
 */
package app.ads2

import app.ads.AdManager
import app.ads.rewardProductId
import product.ProductItem
import users.Currency2

data class AdReward(val currency: Currency2, val amount: Int) {
    /**
     * Both currency and amount shape the product id, but the second argument comes from AdManager
     * for the currency alone, so amount does not set it.
     */
    fun toTransaction(creditDescription: String) = ProductItem(
        rewardProductId(currency, amount),
        AdManager.getRewardAmount(currency),
        "0",
        creditDescription,
    )
}
