/*
 * Holds a home-page action card's texts, each defaulting to an empty string when absent.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscountHomePageActionCardMessage(
  val headline: String = "",
  val buttonText: String = "",
  val description: String = ""
)
