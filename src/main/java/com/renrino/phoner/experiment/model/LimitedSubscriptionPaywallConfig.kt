/*
 * Carries paywall settings: a list of ints, a long message, point and carousel string lists, a
 * mega block and a list of mega points, each empty by default. Every field except
 * dynamicSubscriptionScreenConfig is exposed through an override of a
 * DynamicSubscriptionScreenMegaConfig getter.
 */
package com.renrino.phoner.experiment.model

import app.experiment.DynamicSubscriptionScreenMegaConfig
import com.squareup.moshi.JsonClass

/**
 * The annotation asks Moshi's code generator for an adapter, so the constructor parameter names
 * act as the JSON keys.
 */
@JsonClass(generateAdapter = true)
class LimitedSubscriptionPaywallConfig (
        val dynamicSubscriptionScreenConfig: List<Int> = emptyList(),
        val dynamicSubscriptionScreenMessageLong: String = "",
        val dynamicSubscriptionScreenMessagePoints: List<String> = emptyList(),
        val dynamicSubscriptionScreenMessageCarousel: List<String> = emptyList(),
        val dynamicSubscriptionScreenMega: DynamicSubscriptionMega = DynamicSubscriptionMega(),
        val dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints> = emptyList()):
        DynamicSubscriptionScreenMegaConfig() {

    /**
     * The getters return the stored values as they are.
     */
    override fun getMessageCarousel(): List<String> = dynamicSubscriptionScreenMessageCarousel


    override fun getMessageLong(): String = dynamicSubscriptionScreenMessageLong


    override fun getMessagePoints(): List<String> = dynamicSubscriptionScreenMessagePoints


    override fun getMega(): DynamicSubscriptionMega = dynamicSubscriptionScreenMega


    override fun getMegaPoints(): List<DynamicSubscriptionMegaPoints> =
        dynamicSubscriptionScreenMegaPoints
}
