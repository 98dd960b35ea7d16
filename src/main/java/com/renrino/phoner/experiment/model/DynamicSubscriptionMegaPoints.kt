/*
 * Pairs a header with a description, both empty strings unless set.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicSubscriptionMegaPoints (
        val header: String = "",
        val description: String = "")
