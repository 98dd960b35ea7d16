/*
 * Lists three item kinds: text, URL and media.
 */
package app.analytics

enum class ItemType {
    TEXT,
    URL,
    MEDIA
}
