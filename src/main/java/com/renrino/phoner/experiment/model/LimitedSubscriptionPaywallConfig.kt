package com.renrino.phoner.experiment.model

import app.experiment.DynamicSubscriptionScreenMegaConfig
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so a payload lacking any field still builds, with empty values
 * for it.
 */
@JsonClass(generateAdapter = true)
class LimitedSubscriptionPaywallConfig (
        val dynamicSubscriptionScreenConfig: List<Int> = emptyList(),
        private val dynamicSubscriptionScreenMessageLong: String = "",
        private val dynamicSubscriptionScreenMessagePoints: List<String> = emptyList(),
        private val dynamicSubscriptionScreenMessageCarousel: List<String> = emptyList(),
        private val dynamicSubscriptionScreenMega: DynamicSubscriptionMega = DynamicSubscriptionMega(),
        private val dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints> = emptyList()):
        DynamicSubscriptionScreenMegaConfig() {

    /**
     * The getters return the stored values as they are. The private properties are reachable only
     * through these overrides.
     */
    override fun getMessageCarousel(): List<String> = dynamicSubscriptionScreenMessageCarousel


    override fun getMessageLong(): String = dynamicSubscriptionScreenMessageLong


    override fun getMessagePoints(): List<String> = dynamicSubscriptionScreenMessagePoints


    override fun getMega(): DynamicSubscriptionMega = dynamicSubscriptionScreenMega


    override fun getMegaPoints(): List<DynamicSubscriptionMegaPoints> =
        dynamicSubscriptionScreenMegaPoints
}
