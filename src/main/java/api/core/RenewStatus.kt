package api.core

/**
 * Represents the renewal status of a data plan.
 */
enum class RenewStatus(private val code: Int) {
    /**
     * Plan is active and will auto-renew.
     */
    ACTIVE(0),

    /**
     * Plan has been cancelled and will not renew.
     */
    CANCELLED(1),

    /**
     * One-time purchase (no auto-renewal).
     */
    ONE_TIME(2),

    /**
     * One-time purchase being converted to subscription.
     */
    ONE_TIME_CONVERTING(3),

    /**
     * Subscription is pending activation.
     */
    PENDING_SUBSCRIPTION(4),

    /**
     * Subscription has ended (default for unknown values).
     */
    ENDED_WAS_SUBSCRIPTION(5),
    ;

    companion object {
        /**
         * Codes must stay unique, because associateBy keeps only the last entry per code.
         */
        private val byCode = RenewStatus.values().associateBy(RenewStatus::code)

        /**
         * Any code outside 0 to 5 maps to ENDED_WAS_SUBSCRIPTION, so fromCode(9) returns
         * ENDED_WAS_SUBSCRIPTION rather than throwing.
         */
        fun fromCode(type: Int): RenewStatus = byCode[type] ?: ENDED_WAS_SUBSCRIPTION
    }
}
