/*
 * Pairs a notification title with a description, both empty by default.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscountNotification(
  val title: String = "",
  val description: String = ""
)
