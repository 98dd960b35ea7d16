/*
 * Enumerates app stores, pairing each constant with a private lowercase name string.
 */
package api.core

enum class AppStore(private val storeName: String) {
    NONE(""),
    RENRINO("renrino"),
    APK_MIRROR("apkmirror"),
    SOFTONIC("softonic"),
    XDA("xda"),
    MOBILISM("mobilism")
}
