package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.ExperimentVariant
import app.experiment.ExperimentVariantSource
import com.renrino.phoner.experiment.model.CancelSubscriptionOfferConfig
import sc.s_2

class CancelSubscriptionOfferExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: ExperimentVariant? = null,
) :
    ExperimentConfig(
        experimentClient,
        ExperimentKey.CANCEL_SUBSCRIPTION_OFFER,
        fallback
    ) {

    private val config: CancelSubscriptionOfferConfig?

    init {
        // Always set, with "" when there is no variant, so override is never null here.
        this.override = OfferValue(value = experiment?.value ?: "")
        val string = valueString
        config = string?.let {
            s_2.a_2().c().c(CancelSubscriptionOfferConfig::class.java).a(string)
        }
    }

    fun getConfig(): CancelSubscriptionOfferConfig? {
        return config
    }

    /**
     * Needs both a non-empty variant value and a payload that parsed to a config.
     */
    override fun hasValue(): Boolean {
        return super.hasValue() && config != null
    }

    private class OfferValue(override val value: String) : ExperimentValue
}
