/*
 * Gives each user data key a fixed Long id.
 */
package app.settings.items

enum class UserDataKey(val id: Long) {
    USER_ID(18689681127575),
    USER_STRING(18691540608279),
}
