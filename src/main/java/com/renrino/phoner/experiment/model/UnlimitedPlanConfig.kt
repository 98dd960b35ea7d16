/*
 * Holds the unlimited-plan settings, each with a default for when it is absent. It exposes three
 * of its message fields through the DynamicSubscriptionScreenConfig getters.
 */
package com.renrino.phoner.experiment.model

import app.experiment.DynamicSubscriptionScreenConfig
import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi use UnlimitedPlanConfigJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class UnlimitedPlanConfig(
    val isUnlimitedEligible: Boolean = false,
    val dynamicSubscriptionScreenConfig: List<Int> = emptyList(),
    val dynamicSubscriptionScreenMessageLong: String = "",
    val dynamicSubscriptionScreenMessagePoints: List<String> = emptyList(),
    val dynamicSubscriptionScreenMessageCarousel: List<String> = emptyList(),
): DynamicSubscriptionScreenConfig() {
    override fun getMessageLong(): String = dynamicSubscriptionScreenMessageLong

    override fun getMessagePoints(): List<String> = dynamicSubscriptionScreenMessagePoints

    override fun getMessageCarousel(): List<String> = dynamicSubscriptionScreenMessageCarousel
}
