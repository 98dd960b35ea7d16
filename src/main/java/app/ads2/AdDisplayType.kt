/*
 * Lists the two ad display sizes that AdDisplayOption can choose between.
 */
package app.ads2

enum class AdDisplayType {
    MEDIUM, LARGE
}
