package esim

/**
 * A failed eSIM profile operation, carrying the platform's two result details (the operation
 * code and the error code of the EuiccManager callback).
 */
class EsimOperationException(
    private val operationCode: String,
    private val errorCode: String
) : Exception("eSIM operation failed: $operationCode, $errorCode") {

    fun getOperationCode(): String = operationCode

    fun getErrorCode(): String = errorCode
}
