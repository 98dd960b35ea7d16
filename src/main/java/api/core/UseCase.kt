package api.core

enum class UseCase(val strValue: String) {
    BUSINESS("business"),
    EDUCATION("education");

    companion object {
        private val byKey = UseCase.values().associateBy { it.strValue }

        /**
         * Lookup is exact and case-sensitive. Unknown keys give null.
         */
        fun fromKey(str: String) = byKey[str]
    }
}
