/*
 * Holds troubleshooting text, a description plus ordered steps each with number, title,
 * description and solution, read from JSON through Moshi.
 */
package com.renrino.phoner.dataPlan.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TroubleshootInstructions(
    val description: String,
    val steps: List<Step>
) {

    @JsonClass(generateAdapter = true)
    data class Step(
        var stepNumber: Int = 0,
        val title: String,
        val description: String,
        val solution: String
    )
}
