package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

/**
 * Payload of the number-verification whitelist experiment: the countries whose numbers may be
 * verified. "countries" has no default, so the generated adapter rejects JSON without it.
 */
@JsonClass(generateAdapter = true)
data class NumberVerificationWhitelistConfig(
    val countries: List<String>,
)
