package app.analytics

/**
 * What the user was doing when a balance, rate or carrier limit was hit: placing a call or
 * sending a text. Screens receive it as a Serializable extra or by name (valueOf).
 */
enum class ActionType {
    CALL,
    TEXT,
}
