/*
 * Mutable link preview fields, each nullable and null until set.
 */
package app.urlpreview

data class UrlPreview(
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var image: String? = null,
    var siteName: String? = null,
    var type: String? = null,
)
