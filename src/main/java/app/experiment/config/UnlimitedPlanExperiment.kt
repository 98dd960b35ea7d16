/*
 * Reads the unlimited-plan eligibility experiment: the variant value is wrapped as it stands, and
 * the payload is parsed with Moshi into an optional UnlimitedPlanConfig whose flag decides
 * isEligible.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue
import com.renrino.phoner.experiment.model.UnlimitedPlanConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException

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
        // Any value, including an empty string when there is no variant, is kept rather than
        // matched against a fixed list.
        override = UnlimitedPlanVariant(experiment?.value ?: "")
        // Null when there is no payload, the payload cannot be parsed, or the parser returns null.
        config = valueString?.let {
            try {
                Moshi.Builder()
                    .build()
                    .adapter(UnlimitedPlanConfig::class.java)
                    .fromJson(it)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        }
    }

    /**
     * Declared after the init block, so it reads the already parsed config; a null config means
     * not eligible.
     */
    val isEligible = config?.isUnlimitedEligible ?: false

    private class UnlimitedPlanVariant(override val value: String) : ExperimentValue
}
