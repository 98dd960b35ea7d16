/*
 * Extends the subscription screen base with a mega model and its list of points. Subclasses must
 * implement these two getters plus the three inherited text getters.
 */
package app.experiment

import com.renrino.phoner.experiment.model.DynamicSubscriptionMega
import com.renrino.phoner.experiment.model.DynamicSubscriptionMegaPoints

abstract class DynamicSubscriptionScreenMegaConfig(
    private val dynamicSubscriptionScreenMega: DynamicSubscriptionMega = DynamicSubscriptionMega(),
    private val dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints> = listOf(),
) : DynamicSubscriptionScreenConfig() {
    abstract fun getMega(): DynamicSubscriptionMega

    abstract fun getMegaPoints(): List<DynamicSubscriptionMegaPoints>
}
