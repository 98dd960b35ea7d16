/*
 * Experiment result: variant value and payload as strings, either may be null.
 */
package app.experiment

data class PhonerExperimentVariant(val value: String?, val payload: String?)
