/*
 * Maps integer codes 0 to 5 to brand registration states.
 */
package api.core

enum class BrandRegistrationState(val intValue: Int) {
    BRAND_CREATED_NOT_VERIFIED(0),
    WAITING_FOR_BRAND_REGISTRATION_APPROVAL(1),
    REGISTERED(2),
    REGISTRATION_FAILED(3),
    FLAGGED_FOR_REGISTRATION(4),
    HELD_FOR_REGISTRATION(5);

    companion object {
        private val byCode = BrandRegistrationState.values().associateBy { it.intValue }

        /**
         * Returns null for a code outside 0 to 5, e.g. fromCode(6), unlike
         * RegistrationStatus.fromCode.
         */
        fun fromCode(state: Int)  = byCode[state]
    }
}
