/*
 * Carries the cancel-subscription offer settings and serves five of them to the
 * DynamicSubscriptionScreenMegaConfig base class through getter overrides. The other fields, such
 * as the discount notifications, the countdown length and the screen config lists, can be reached
 * only as properties.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass
import app.experiment.DynamicSubscriptionScreenMegaConfig

/**
 * Every parameter has a default, so a JSON object missing any key still decodes, taking empty
 * lists, empty strings, 0 or a default DynamicSubscriptionMega.
 */
@JsonClass(generateAdapter = true)
class CancelSubscriptionOfferConfig(
    val discountNotifications: List<DiscountNotification> = listOf(),
    val countdownDurationInSeconds: Int = 0,

    val dynamicSubscriptionScreenMega: DynamicSubscriptionMega = DynamicSubscriptionMega(),
    val discountSubscriptionButtonText: String = "",
    val dynamicSubscriptionScreenConfig: List<Int> = listOf(),
    val dynamicSubscriptionScreenConfigV2: List<Int> = listOf(),
    val discountHomePageActionCardMessages: List<DiscountHomePageActionCardMessage> = listOf(),
    val dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints> = listOf(),
    val dynamicSubscriptionScreenDrawerLabel: String = "",
    val dynamicSubscriptionScreenMessageLong: String = "",
    val dynamicSubscriptionScreenMessagePoints: List<String> = listOf(),
    val dynamicSubscriptionScreenMessageCarousel: List<String> = listOf(),

    ) : DynamicSubscriptionScreenMegaConfig() {
    /**
     * These overrides expose the fields through DynamicSubscriptionScreenMegaConfig.
     */
    override fun getMessageCarousel(): List<String> = dynamicSubscriptionScreenMessageCarousel
    override fun getMessageLong(): String = dynamicSubscriptionScreenMessageLong
    override fun getMessagePoints(): List<String> = dynamicSubscriptionScreenMessagePoints
    override fun getMega(): DynamicSubscriptionMega = dynamicSubscriptionScreenMega
    override fun getMegaPoints(): List<DynamicSubscriptionMegaPoints> = dynamicSubscriptionScreenMegaPoints
}
