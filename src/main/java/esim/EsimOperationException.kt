package esim

/**
 * A failed eSIM profile operation, carrying the platform's two result details (the operation
 * code and the error code of the EuiccManager callback).
 */
class EsimOperationException(
    private val primaryDetail: String,
    private val secondaryDetail: String
) : Exception("eSIM operation failed: $primaryDetail, $secondaryDetail") {

    fun getPrimaryDetail(): String = primaryDetail

    fun getSecondaryDetail(): String = secondaryDetail
}
