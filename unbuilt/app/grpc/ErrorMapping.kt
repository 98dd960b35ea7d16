package app.grpc

import api.core.ApiException
import jd.i1_2
import jd.j1_2

/**
 * A null status code becomes "Unknown"; the exception's message is passed through.
 */
internal fun i1_2.toStatusError(): ApiException {
    return ApiException(a().o() ?: "Unknown", message)
}

internal fun j1_2.toCallError(): ApiException {
    return ApiException(a().o() ?: "Unknown", message)
}
