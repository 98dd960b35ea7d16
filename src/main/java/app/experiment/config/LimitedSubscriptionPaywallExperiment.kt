/*
 * Fetches the limited-subscription paywall variant and parses its JSON payload into a
 * LimitedSubscriptionPaywallConfig that callers read through getConfig. Any variant value becomes
 * the override, or an empty string when there is no variant.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import com.renrino.phoner.experiment.model.LimitedSubscriptionPaywallConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException

class LimitedSubscriptionPaywallExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null,
) :
    ExperimentConfig(
        experimentClient,
        ExperimentKey.LIMITED_SUBSCRIPTION_PAYWALL,
        fallback
    ) {

    private val config: LimitedSubscriptionPaywallConfig?

    init {
        this.override = PaywallValue(value = experiment?.value ?: "")
        val string = valueString
        // A null payload skips parsing. An IO error or JSON that does not match the model also
        // leaves config null.
        config = string?.let {
            try {
                Moshi.Builder().build().adapter(LimitedSubscriptionPaywallConfig::class.java).fromJson(string)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        }
    }

    fun getConfig(): LimitedSubscriptionPaywallConfig? {
        return config
    }

    /**
     * This is true only with a non-empty variant value and a parsed config, so a variant with an
     * unreadable payload is treated as having no value.
     */
    override fun hasValue(): Boolean {
        return super.hasValue() && config != null
    }

    private class PaywallValue(override val value: String) : ExperimentValue
}
