/*
 * Reads the cancel-reason experiment variant and parses its JSON payload into a CancelSubConfig
 * with Moshi. The base constructor fetches the variant before this init runs, so isEnabled depends
 * only on the variant value and the two option getters depend only on the parsed payload.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import com.renrino.phoner.experiment.model.CancelSubConfig
import com.renrino.phoner.experiment.model.CancelSubOption
import java.io.IOException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

class CancelSubscriptionExperiment @Throws(IOException::class) constructor(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null,
) : ExperimentConfig(
    experimentClient,
    ExperimentKey.ASK_SUBSCRIPTION_CANCEL_REASON,
    fallback
) {

    private enum class CancelSubscriptionToggle(override val value: String) : ExperimentValue {
        ON(value = "on"),
        OFF(value = "off"),
    }

    private val config: CancelSubConfig?

    init {
        // This is an exact, case-sensitive match. Any other value, or no variant at all, leaves
        // override null, so isEnabled returns false.
        this.override = CancelSubscriptionToggle.values().firstOrNull { it.value == experiment?.value }
        val string = valueString
        // A missing payload, unreadable JSON or a type mismatch all leave config null, and both
        // getters then return null.
        config = string?.let {
            try {
                Moshi.Builder().build().adapter(CancelSubConfig::class.java).fromJson(string)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        }
    }

    fun getOptions(): List<CancelSubOption>? {
        return config?.mainOptions
    }

    fun getOption() : CancelSubOption? {
        return config?.otherReasonOption
    }

    fun isEnabled() : Boolean {
        return override == CancelSubscriptionToggle.ON
    }
}
