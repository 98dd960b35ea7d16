/*
 * Distinguishes generic notifications from new-message and new-call ones.
 */
package app.analytics

enum class NotificationKind {
    GENERIC, NEW_MESSAGE, NEW_CALL
}
