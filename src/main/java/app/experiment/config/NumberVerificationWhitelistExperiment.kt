/*
 * Fetches the number-verification whitelist variant and resolves the country codes to allow. The
 * codes come from the variant payload when it parses into a config with a countries list. In every
 * other case they come from the built-in default list, so countries is never null.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import com.renrino.phoner.experiment.model.NumberVerificationWhitelistConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException

class NumberVerificationWhitelistExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null,
) : ExperimentConfig(
    experimentClient,
    ExperimentKey.NUMBER_VERIFICATION_COUNTRY_WHITELIST,
    fallback
) {

    private enum class WhitelistToggle(override val value: String) : ExperimentValue {
        ON(value = "on"),
        OFF(value = "off"),
    }

    companion object {
        private val defaultCountryList = listOf(
            "US",
            "CA",
            "GB",
            "AU",
            "MX",
            "FR", "DE", "IT", "RU", "IN", "CN", "AE", "BR", "JP", "SG", "MY", "RO",
        )
    }

    val countries: List<String>

    init {
        // Only "on" or "off" map to a toggle; any other value leaves override null.
        this.override = WhitelistToggle.values().firstOrNull { it.value == experiment?.value }
        val string = valueString
        // A null or empty payload skips parsing and uses the default list.
        if (string.isNullOrEmpty()) {
            countries = defaultCountryList
        } else {
            val config =
                try {
                    Moshi.Builder().build().adapter(NumberVerificationWhitelistConfig::class.java).fromJson(string)
                } catch (e: IOException) {
                    null
                } catch (e: JsonDataException) {
                    null
                }
            // The defaults are used when parsing yields no config or no countries list. An empty
            // list from the payload is kept as it is.
            countries = config?.countries ?: defaultCountryList
        }
    }
}
