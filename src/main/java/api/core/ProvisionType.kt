/*
 * Maps stored integer codes to provision types; unknown codes become NEW_PLAN.
 */
package api.core

enum class ProvisionType(private val code: Int) {
    NEW_SIM_PLAN(0),
    NEW_PLAN(1),
    AUTO_RENEW(2),
    MANUAL_TOPUP(3),
    NEW_SIM_PLAN_ONE_TIME(4),
    NEW_PLAN_ONE_TIME(5),
    MANUAL_TOPUP_ONE_TIME(6);

    companion object {
        private val typeMap: Map<Int, ProvisionType> =
            values().associateBy { it.code }

        /**
         * Example: fromCode(4) gives NEW_SIM_PLAN_ONE_TIME, while fromCode(9) gives NEW_PLAN.
         */
        fun fromCode(type: Int): ProvisionType {
            return typeMap[type] ?: NEW_PLAN
        }
    }
}
