/*
 * Holds the cancel-subscription choices: the main options plus one separate other-reason option.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubConfig(
    val mainOptions: List<CancelSubOption>,
    val otherReasonOption: CancelSubOption,
)
