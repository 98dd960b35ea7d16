/*
 * Holds server URLs for production and two test environments, each optional when constructed.
 */
package api.core

data class GrpcServerUrlConfig(
    val production: String = "",
    val test1: String = "",
    val test2: String = ""
)
