/*
 * Maps integer codes 0 to 5 to registration statuses.
 */
package api.core

enum class RegistrationStatus(val intValue: Int) {
    NOT_REQUIRED(0),
    RECOMMENDED(1),
    REQUIRED(2),
    IN_PROGRESS(3),
    REGISTERED(4),
    FAILED(5);

    companion object {
        private val byCode = RegistrationStatus.values().associateBy { it.intValue }

        /**
         * Unknown codes fall back to NOT_REQUIRED, e.g. fromCode(9) gives NOT_REQUIRED.
         */
        fun fromCode(status: Int) = byCode[status] ?: RegistrationStatus.NOT_REQUIRED
    }
}
