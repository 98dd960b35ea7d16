package api.core

/**
 * key is the stored key. Its casing differs from the constant name, e.g. RINGTONE maps to
 * "ringTone".
 */
enum class SettingKey(val key: String) {
    COLOR("color"),
    DO_NOT_DISTURB("doNotDisturb"),
    IS_REGISTRATION_NEEDED("isRegistrationNeeded"),
    NAME("name"),
    NOTIFICATION_PRIVACY("notificationPrivacy"),
    NOTIFICATION_SOUND("notificationSound"),
    REGISTRATION_STATE("registrationState"),
    RINGTONE("ringTone"),
    VOIP_FALLBACK("voipFallback"),
    VOIP_FALLBACK_ENDPOINT("voipFallbackEndPoint")
}
