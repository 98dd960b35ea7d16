/*
 * Enumerates four backend signal kinds, with no values or behaviour attached.
 */
package app.analytics

enum class BackendSignalType {
    BUNDLE_VERIFICATION_STATUS_CHANGE,
    CANCEL_SUBSCRIPTION_OFFER,
    NUMBER_EXPIRED_WARNING,
    ZENDESK_RESOLUTION_CENTER_UPDATE
}
