package api.core

import com.renrino.phonerengine.PhonerObject
import org.json.JSONObject

/**
 * Represents the result of an operation that can either succeed or fail.
 *
 * It distinguishes between:
 * - [Success] - contains the response data
 * - [Error] - contains an [ApiException] with error details
 */
sealed class PhonerResult {
    sealed class Success : PhonerResult() {
        /**
         * Contains a [PhonerObject].
         */
        data class PhonerObj(
            val result: PhonerObject
        ) : Success()

        /**
         * Contains a single string value.
         */
        data class Str(
            val result: String
        ) : Success()

        /**
         * Contains a raw [JSONObject].
         */
        data class JsonObj(
            val result: JSONObject
        ) : Success()

        /**
         * Contains a byte array result.
         */
        data class ByteArr(
            val result: ByteArray
        ) : Success() {
            /**
             * Kotlin data classes compare ByteArray properties by reference, so two results
             * holding equal bytes would otherwise be unequal; compare contents instead.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as ByteArr
                return result.contentEquals(other.result)
            }

            /**
             * Must stay content-based to agree with equals; content-equal results then hash alike
             * in sets and maps.
             */
            override fun hashCode(): Int = result.contentHashCode()
        }
    }

    /**
     * Contains an [ApiException] with error details.
     */
    data class Error(
        val error: ApiException
    ) : PhonerResult()
}
