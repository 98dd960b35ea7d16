/*
 * Wraps the UX reorganization variant value as it stands and parses its JSON payload with Moshi
 * into a UxReorganizationConfig, falling back to a default-constructed config so config is never
 * null.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue
import com.renrino.phoner.experiment.model.UxReorganizationConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException

class UxReorganizationExperiment(
    experimentClient: ExperimentVariantSource,
    fallback: PhonerExperimentVariant? = null,
) : ExperimentConfig(
    experimentClient,
    ExperimentKey.UX_REORGANIZATION,
    fallback,
) {
    val config: UxReorganizationConfig

    init {
        // An absent variant is stored as an empty value.
        override = UxReorganizationVariant(experiment?.value ?: "")
        // A missing payload, a parse error, or a null parser result all reach the default config
        // below.
        config = valueString?.let {
            try {
                Moshi.Builder()
                    .build()
                    .adapter(UxReorganizationConfig::class.java)
                    .fromJson(it)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        } ?: UxReorganizationConfig()
    }

    private class UxReorganizationVariant(override val value: String) : ExperimentValue
}
