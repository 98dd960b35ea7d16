/*
 * Reads a variant from the Amplitude experiment client, with the caller's fallback as the default.
 * Each lookup is logged as an analytics event, and the result is converted into
 * PhonerExperimentVariant with the payload turned into a string.
 */
package app.experiment

import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant
import app.analytics.Analytics
import app.analytics.AnalyticsEvent

class ExperimentVariantFetcher(private val experimentClient: ExperimentClient) : ExperimentVariantSource {

    override fun fetchVariant(variantKey: String, fallback: PhonerExperimentVariant?): PhonerExperimentVariant {
        val v = experimentClient.variant(
            variantKey,
            Variant(fallback?.value, fallback?.payload),
        ).also { trackExperiment(variantKey, it.value) }
        return PhonerExperimentVariant(value = v.value, payload = v.payload?.toString())
    }

    private fun trackExperiment(feature: String, value: String?) {
        val properties = mutableMapOf<String, String>()
        properties["experimentKey"] = feature
        // A null or empty value is left out, so the event then carries only the key.
        if (value != null && value.isNotEmpty()) {
            properties["experimentValue"] = value
        }
        Analytics.logFirebaseEvent(AnalyticsEvent.AMPLITUDE_EXPERIMENT_RETRIEVED, properties)
    }
}
