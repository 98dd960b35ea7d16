/*
 * Variant lookup contract; ExperimentVariantFetcher implements it with the Amplitude client.
 */
package app.experiment

interface ExperimentVariantSource {
    fun fetchVariant(variantKey: String, fallback: PhonerExperimentVariant?): PhonerExperimentVariant
}
