/*
 * Resolves the server URL experiment into two results at construction: whether the override
 * variant is active, and a ServerUrlConfig parsed from the variant's JSON payload with Moshi. A
 * missing, empty or malformed payload yields a default ServerUrlConfig, so config is never null.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue
import api.core.ServerUrlConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class ServerUrlExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant = PhonerExperimentVariant(ServerUrlVariant.OFF.value, ""),
) : ExperimentConfig(
    experimentClient,
    ExperimentKey.SERVER_URL,
    fallback,
) {
    val isOverride get() = override == ServerUrlVariant.OVERRIDE
    val config: ServerUrlConfig

    init {
        override = ServerUrlVariant.entries.find { it.value == experiment?.value }
        valueString.let {
            config =
                if (it.isNullOrEmpty()) {
                    ServerUrlConfig()
                } else {
                    try {
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(ServerUrlConfig::class.java)
                            .fromJson(it) ?: ServerUrlConfig()
                    } catch (e: IOException) {
                        ServerUrlConfig()
                    } catch (e: JsonDataException) {
                        ServerUrlConfig()
                    }
                }
        }
    }

    private enum class ServerUrlVariant(override val value: String) : ExperimentValue {
        OVERRIDE("override"),
        OFF("off"),
    }
}
