/*
 * Feature flags, each tied to the string held in key.
 */
package api.core

enum class FeatureFlag(val key: String) {
    MULTIPLE_USER("multipleUser"),
    DISTRO_CHANNEL("channel"),
    TEST_IP_COUNTRY("test_ip_country"),
    TV("tv")
}
