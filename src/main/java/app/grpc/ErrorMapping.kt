/*
 * Converts gRPC status failures, checked or runtime, into ApiException, using the status code's
 * enum name as the error code and keeping the exception message.
 */
package app.grpc

import api.core.ApiException
import io.grpc.StatusException
import io.grpc.StatusRuntimeException

internal fun StatusException.toStatusError(): ApiException {
    return ApiException(status.code?.name ?: "Unknown", message)
}

internal fun StatusRuntimeException.toCallError(): ApiException {
    return ApiException(status.code?.name ?: "Unknown", message)
}
