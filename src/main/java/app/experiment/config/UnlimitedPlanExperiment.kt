package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue
import com.renrino.phoner.experiment.model.UnlimitedPlanConfig
import com.squareup.moshi.Moshi

class UnlimitedPlanExperiment(
    experimentClient: ExperimentVariantSource,
    fallback: PhonerExperimentVariant? = null,
) : ExperimentConfig(
    experimentClient,
    ExperimentKey.UNLIMITED_PLAN_ELIGIBILITY,
    fallback,
) {
    val config: UnlimitedPlanConfig?

    init {
        // Any raw variant value is kept as-is, so override is never null; a missing variant
        // becomes an empty value.
        override = UnlimitedPlanVariant(experiment?.value ?: "")
        // Null when there is no payload or the parser returns null.
        config = valueString?.let {
            Moshi.Builder()
                .build()
                .adapter(UnlimitedPlanConfig::class.java)
                .fromJson(it)
        }
    }

    /**
     * Declared after init because initializers run in order; moved above it, this would read
     * config before it is assigned.
     */
    val isEligible = config?.isUnlimitedEligible ?: false

    private class UnlimitedPlanVariant(override val value: String) : ExperimentValue
}
