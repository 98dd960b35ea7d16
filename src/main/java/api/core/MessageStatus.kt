/*
 * Maps integer status codes to message states through a lookup table built once from all
 * constants.
 */
package api.core

enum class MessageStatus(private val code: Int) {
    SENT_OR_RECEIVED(0),
    FAILED(1),
    DELIVERED(2),
    SENDING(3),
    RETRYING(4),
    RETRYING2(5);


    companion object {
        private val byCode = values().associateBy { it.code }

        fun fromCode(type: Int): MessageStatus {
            // An unknown code such as 7 has no entry and resolves to FAILED.
            return byCode[type] ?: FAILED
        }
    }
}
