/*
 * Fetches the cancellation-offer variant and parses its payload into a
 * CancelSubscriptionOfferConfig. Any variant value is accepted as the override, and the experiment
 * counts as having a value only when the variant value is non-empty and the payload parsed.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import com.renrino.phoner.experiment.model.CancelSubscriptionOfferConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException

class CancelSubscriptionOfferExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null,
) :
    ExperimentConfig(
        experimentClient,
        ExperimentKey.CANCEL_SUBSCRIPTION_OFFER,
        fallback
    ) {

    private val config: CancelSubscriptionOfferConfig?

    init {
        // With no variant, the override wraps an empty string rather than being null.
        this.override = OfferValue(value = experiment?.value ?: "")
        val string = valueString
        config = string?.let {
            try {
                Moshi.Builder().build().adapter(CancelSubscriptionOfferConfig::class.java).fromJson(string)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        }
    }

    fun getConfig(): CancelSubscriptionOfferConfig? {
        return config
    }

    /**
     * For example, variant value "treatment" with malformed JSON gives false, because config is
     * null.
     */
    override fun hasValue(): Boolean {
        return super.hasValue() && config != null
    }

    private class OfferValue(override val value: String) : ExperimentValue
}
