/*
 * A cancel-subscription option that pairs a display label with its value.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubOption(
    val label: String,
    val value: String,
)
