package api.core

/**
 * Represents the type of a data plan based on its geographic coverage.
 */
enum class PlanType(val code: Int) {
    /**
     * Global data plan.
     */
    GLOBAL(0),

    /**
     * Regional data plan.
     */
    REGIONAL(1),

    /**
     * Local data plan (default for unknown values).
     */
    LOCAL(2);

    companion object {
        private val byCode = values().associateBy(PlanType::code)

        /**
         * Codes other than 0 and 1 fall back to LOCAL; for example, fromCode(-1) returns LOCAL.
         */
        fun fromCode(type: Int): PlanType = byCode[type] ?: LOCAL
    }
}
