/*
 * Maps stored keys to use cases; fromKey is case-sensitive and returns null for any other key.
 */
package api.core

enum class UseCase(val key: String) {
    BUSINESS("business"),
    EDUCATION("education");

    companion object {
        private val byKey = UseCase.values().associateBy { it.key }

        fun fromKey(str: String) = byKey[str]
    }
}
