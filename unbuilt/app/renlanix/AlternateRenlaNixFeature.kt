package app.renlanix

/**
 * One row of the alternate paywall's comparison table: the feature and, per column, a caption or a
 * tick.
 */
data class AlternateRenlaNixFeature(
    val featureText: String = "",
    val columnOneText: String = "",
    val columnTwoText: String = "",
    val columnOneTick: Boolean = false,
    val columnTwoTick: Boolean = false,
)
