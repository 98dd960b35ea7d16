/*
 * Base for experiment configs. The variant is fetched once during construction, before any
 * subclass init block runs, and subclasses then read its value and payload.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource

abstract class ExperimentConfig(
    experimentClient: ExperimentVariantSource?,
    key: ExperimentKey,
    fallback: PhonerExperimentVariant?
) {
    /**
     * This is null when no client is passed, and then isControl and hasValue both return false.
     */
    protected val experiment: PhonerExperimentVariant? =
        experimentClient?.fetchVariant(key.value, fallback)

    protected val valueString: String? = experiment?.payload
    protected var override: ExperimentValue? = null

    interface ExperimentValue {
        val value: String
    }

    /**
     * Returns true if the experiment variant is "control"
     */
    open fun isControl(): Boolean {
        return experiment?.value == "control"
    }

    open fun hasValue(): Boolean {
        return !experiment?.value.isNullOrEmpty()
    }

}
