/*
 * Models one feature with its text plus optional text and a tick flag for each of two columns.
 */
package app.renlanix

/**
 * Only featureText is required; the other fields default to empty text or false.
 */
data class AlternateRenlaNixFeature(val featureText: String,
                                   val columnOneText: String = "",
                                   val columnTwoText: String = "",
                                   val columnOneTick: Boolean = false,
                                   val columnTwoTick: Boolean = false,
)
