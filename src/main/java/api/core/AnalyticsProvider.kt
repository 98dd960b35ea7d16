/*
 * Lists four analytics providers as enum constants.
 */
package api.core

enum class AnalyticsProvider {
    AMPLITUDE,
    APPSFLYER,
    FIREBASE,
    TAPJOY
}
