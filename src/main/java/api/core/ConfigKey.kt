/*
 * Names the configuration settings, each constant carrying the exact string key that getKey
 * returns for storing or looking up that setting.
 */
package api.core

enum class ConfigKey(private val key: String) {
    USERNAME("userName"),
    PASSWORD("password"),
    VOIP_CALLING("voipCalling"),
    CALLER_ID_MODE("callerIdMode"),
    SECURE_CALLING("secureCalling"),
    VOIP_FALLBACK("voipFallback"),
    VOIP_FALLBACK_EP("voipFallbackEndPoint"),
    AD_SUPPORTED("adSupported");

    fun getKey(): String = key
}
