/*
 * Lazily builds and caches a typed stub for subclasses, and reads the stored user id and token
 * that their requests carry as credentials.
 */
package app.grpc

import api.core.ApiException
import api.core.ClientPreferences

abstract class StubHolder<T>(protected val client: GrpcClient) {
    private var stub: T? = null

    @Throws(ApiException::class)
    fun getStub(): T {
        // A null from createStub is not cached, so later calls retry until a channel exists; after
        // reset, the next call builds the stub again from the current channel.
        val channel = stub ?: createStub()
        stub = channel
        return channel ?: throw ApiException("Invalid state", "Stub is not accessible, and no channel created")
    }

    @Throws(ApiException::class)
    protected fun getCredentials(): Pair<String, String> {
        val userId = ClientPreferences.userId
        val token = ClientPreferences.token
        // Null and empty values both count as missing, so the caller fails with ApiException
        // before any network call.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            throw ApiException("Invalid State", "User Id or token is not found")
        }
        return Pair(userId, token)
    }

    abstract fun createStub(): T?

    fun reset() {
        stub = null
    }
}
