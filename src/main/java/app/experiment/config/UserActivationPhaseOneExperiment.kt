/*
 * Maps the user activation phase one variant onto a control/treatment enum at construction,
 * exposing only whether the treatment arm is active.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue

class UserActivationPhaseOneExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null
) : ExperimentConfig(experimentClient, ExperimentKey.USER_ACTIVATION_PHASE_ONE, fallback) {

    val isTreatment get() = override == PhaseOneVariant.TREATMENT

    init {
        // A null value becomes an empty string, which matches no entry, leaving override null and
        // isTreatment false.
        override = PhaseOneVariant.entries.find { it.value == experiment?.value ?: "" }
    }

    private enum class PhaseOneVariant(override val value: String) : ExperimentValue {
        CONTROL("control"),
        TREATMENT("treatment"),
    }
}
