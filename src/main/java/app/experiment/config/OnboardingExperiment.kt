/*
 * Maps the onboarding experiment's variant value onto a private control/treatment enum once, at
 * construction, so callers can ask only whether the treatment arm is active.
 */
package app.experiment.config

import app.experiment.ExperimentKey
import app.experiment.PhonerExperimentVariant
import app.experiment.ExperimentVariantSource
import app.experiment.config.ExperimentConfig.ExperimentValue

class OnboardingExperiment(
    experimentClient: ExperimentVariantSource?,
    fallback: PhonerExperimentVariant? = null
) : ExperimentConfig(experimentClient, ExperimentKey.ONBOARDING, fallback) {

    val isTreatment get() = override == OnboardingVariant.TREATMENT

    init {
        // An unknown or missing value leaves override null, so isTreatment reads false.
        override = OnboardingVariant.entries.find { it.value == experiment?.value }
    }

    private enum class OnboardingVariant(override val value: String) : ExperimentValue {
        CONTROL("control"),
        TREATMENT("treatment"),
    }
}
