package app.experiment

import a2.k_2
import a2.r_2
import app.analytics.Analytics
import app.analytics.AnalyticsEvent

class ExperimentVariantFetcher(private val experimentClient: k_2) : ExperimentVariantSource {

    override fun fetchVariant(variantKey: String, fallback: PhonerExperimentVariant?): PhonerExperimentVariant {
        val v = experimentClient.b(
            variantKey,
            r_2(fallback?.value, fallback?.payload),
        ).also { trackExperiment(variantKey, it.a) }
        return PhonerExperimentVariant(value = v.a, payload = v.b?.toString())
    }

    private fun trackExperiment(feature: String, value: String?) {
        val properties = mutableMapOf<String, String>()
        properties["experimentKey"] = feature
        if (value != null && value.isNotEmpty()) {
            properties["experimentValue"] = value
        }
        Analytics.logFirebaseEvent(AnalyticsEvent.AMPLITUDE_EXPERIMENT_RETRIEVED, properties)
    }
}
