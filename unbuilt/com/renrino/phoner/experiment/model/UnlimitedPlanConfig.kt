package com.renrino.phoner.experiment.model

import app.experiment.DynamicSubscriptionScreenConfig
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so the generated adapter accepts JSON missing any key, even "{}".
 */
@JsonClass(generateAdapter = true)
data class UnlimitedPlanConfig(
    val isUnlimitedEligible: Boolean = false,
    val dynamicSubscriptionScreenConfig: List<Int> = emptyList(),
    override val dynamicSubscriptionScreenMessageLong: String = "",
    override val dynamicSubscriptionScreenMessagePoints: List<String> = emptyList(),
    override val dynamicSubscriptionScreenMessageCarousel: List<String> = emptyList(),
): DynamicSubscriptionScreenConfig()
