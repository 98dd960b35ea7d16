package api.core

/**
 * Represents a validation state.
 *
 * The state is one of:
 * - [UNCHECKED] - Default state, not validated
 * - [INVALID] - Validated as invalid
 * - [VALID] - Validated as valid
 */
enum class ValidationState(val code: Int) {
    /**
     * Not checked for validation (default state).
     */
    UNCHECKED(0),

    /**
     * Invalid.
     */
    INVALID(1),

    /**
     * Verified as valid.
     */
    VALID(2),
    ;

    companion object {
        private val byCode = values().associateBy(ValidationState::code)

        /**
         * Any unrecognised value falls back to UNCHECKED, so fromCode(7) returns UNCHECKED rather
         * than throwing.
         */
        fun fromCode(value: Int): ValidationState = byCode[value] ?: UNCHECKED
    }
}
