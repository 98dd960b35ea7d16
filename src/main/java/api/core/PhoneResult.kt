package api.core

import com.renrino.phonerengine.PhonerObject
import org.json.JSONObject

/**
 * Represents the result of an operation that can either succeed or fail.
 *
 * It distinguishes between:
 * - [Success] - contains the response data
 * - [Failure] - contains an [ApiException] with error details
 */
sealed class PhoneResult {
    sealed class Success : PhoneResult() {
        /**
         * Contains a [PhonerObject].
         */
        data class ObjectSuccess(
            val phonerObject: PhonerObject
        ) : Success()

        /**
         * Contains a single string value.
         */
        data class StringSuccess(
            val text: String
        ) : Success()

        /**
         * Contains a raw [JSONObject].
         */
        data class JsonSuccess(
            val json: JSONObject
        ) : Success()

        /**
         * Contains a byte array result.
         */
        data class ByteArraySuccess(
            val bytes: ByteArray
        ) : Success() {
            /**
             * Kotlin data classes compare ByteArray properties by reference, so two results
             * holding equal bytes would otherwise be unequal; compare contents instead.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as ByteArraySuccess
                return bytes.contentEquals(other.bytes)
            }

            /**
             * Must stay content-based to agree with equals; content-equal results then hash alike
             * in sets and maps.
             */
            override fun hashCode(): Int = bytes.contentHashCode()
        }
    }

    /**
     * Contains an [ApiException] with error details.
     */
    data class Failure(
        val error: ApiException
    ) : PhoneResult()
}
