/*
 * Lists the four states an item can be in.
 */
package app.analytics

enum class ItemStatus {
    ACTIVE, PENDING, INACTIVE, ARCHIVED
}
