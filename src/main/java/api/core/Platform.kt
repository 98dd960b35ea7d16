/*
 * Maps platform strings to constants through a lookup table built once from all constants.
 */
package api.core

enum class Platform(private val value: String) {
    NONE(""),
    GOOGLE("google"),
    WEB("web"),
    IOS("ios");

    companion object {
        private val byValue = values().associateBy { it.value }

        fun fromValue(platform: String): Platform? {
            // The match is case-sensitive, and unmatched text such as "Google" returns null.
            return byValue[platform]
        }
    }
}
