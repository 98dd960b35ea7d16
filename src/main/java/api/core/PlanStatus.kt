package api.core

/**
 * Represents the status of a data plan.
 */
enum class PlanStatus(val code: Int) {
    /**
     * Status is pending.
     */
    PENDING(0),

    /**
     * Status is active and operational.
     */
    ACTIVE(1),

    /**
     * Status indicates failure.
     */
    FAILED(2),

    /**
     * Status indicates expiration.
     */
    EXPIRED(3),

    /**
     * Status indicates threshold exceeded.
     */
    THRESHOLD_EXCEEDED(4),

    /**
     * Status indicates depletion.
     */
    DEPLETED(5),
    ;

    companion object {
        private val byCode = values().associateBy(PlanStatus::code)

        /**
         * Any unrecognised status maps to PENDING, so fromCode(8) returns PENDING rather than
         * throwing.
         */
        fun fromCode(status: Int): PlanStatus = byCode[status] ?: PENDING
    }
}
