package api.core

/**
 * Represents the types of push events that can be received from the API.
 *
 * Push events provide notifications about various account states,
 * plan status changes, messaging events, and other updates.
 *
 * @property objectType The string identifier for this event type.
 */
enum class PushEventType(private val objectType: String) {
    /**
     * Unknown or unrecognized event type.
     */
    UNKNOWN(""),

    /**
     * An ad reward is available for the user.
     */
    AD_REWARD_AVAILABLE("AdRewardAvailable"),

    /**
     * The status of a bundle has changed.
     */
    BUNDLE_STATUS_CHANGED("BundleStatusChanged"),

    /**
     * A chat message has been updated.
     */
    CHAT_MESSAGE_UPDATE("ChatMessageUpdate"),

    /**
     * A data plan has been added to the account.
     */
    DATA_PLAN_ADDED("DataPlanAdded"),

    /**
     * A data plan has ended.
     */
    DATA_PLAN_ENDED("DataPlanEnded"),

    /**
     * A data plan is currently being renewed.
     */
    DATA_PLAN_RENEWING("DataPlanRenewing"),

    /**
     * Data plan provisioning was successful.
     */
    DATA_PLAN_PROVISIONING_SUCCESS("DataPlanProvisioningSuccess"),

    /**
     * Data plan provisioning failed.
     */
    DATA_PLAN_PROVISIONING_FAILED("DataPlanProvisioningFailed"),

    /**
     * Data plan usage has exceeded the threshold.
     */
    DATA_PLAN_THRESHOLD_EXCEEDED("DataPlanThresholdExceeded"),

    /**
     * Data plan has been depleted.
     */
    DATA_PLAN_DEPLETED("DataPlanDepleted"),

    /**
     * Warning that a data plan is about to expire.
     */
    DATA_PLAN_WARN_EXPIRY("DataPlanWarnExpiry"),

    /**
     * Automatic renewal of a data plan has failed.
     */
    DATA_PLAN_AUTO_RENEW_FAILED("DataPlanAutoRenewFailed"),

    /**
     * Device settings have been changed.
     */
    DEVICE_SETTINGS("DeviceSettings"),

    /**
     * Insufficient voice minutes remaining.
     */
    MINUTES_INSUFFICIENT("MinutesInsufficient"),

    /**
     * Warning about low voice minutes balance.
     */
    MINUTES_WARNING("MinutesWarning"),

    /**
     * A new device has been registered to the account.
     */
    NEW_DEVICE_REGISTERED("NewDeviceRegistered"),

    /**
     * The "is registration needed" status of a number has changed.
     */
    NUMBER_IS_REGISTRATION_NEEDED_CHANGED("NumberIsRegistrationNeededChanged"),

    /**
     * The registration state of a number has changed.
     */
    NUMBER_REGISTRATION_STATE_CHANGED("NumberRegistrationStateChanged"),

    /**
     * A subscription has started.
     */
    SUBSCRIPTION_STARTED("SubscriptionStarted"),

    /**
     * A text message was dropped.
     */
    TEXT_DROPPED("TextDropped"),

    /**
     * Insufficient text messages remaining in the account.
     */
    TEXTS_INSUFFICIENT("TextsInsufficient"),

    /**
     * The user's registration status has changed.
     */
    USER_REGISTRATION_STATUS_CHANGED("UserRegistrationStatusChanged"),

    /**
     * A voice call was missed.
     */
    VOIP_MISSED("VoipMissed"),

    /**
     * A voicemail was received.
     */
    VOIP_VOICE_MAIL("VoipVoiceMail"),

    /**
     * The concurrent session count for VPN has changed.
     */
    VPN_CONCURRENT_SESSION_CHANGED("VpnConcurrentSessionChanged"),
    ;

    /**
     * fromType never throws and never returns null. Any type not declared here, including one
     * added later on the server, comes back as UNKNOWN. Callers should therefore treat UNKNOWN as
     * "ignore", not as an error. A new event needs its own constant before it can be told apart
     * from UNKNOWN.
     */
    companion object {
        /**
         * Keys are the exact, case-sensitive strings declared on each constant, not the constant
         * names. "DataPlanAdded" resolves to DATA_PLAN_ADDED, but "dataplanadded" or
         * "DATA_PLAN_ADDED" do not. Changing a string changes which incoming type matches, while
         * renaming a constant alone does not. UNKNOWN's empty string is a real key, so an empty
         * type resolves through the map to UNKNOWN. associateBy keeps the last constant for a
         * repeated key, so each objectType must stay unique.
         */
        private val byType: Map<String, PushEventType> = values().associateBy(PushEventType::objectType)

        /**
         * Returns the [PushEventType] corresponding to the given object type string.
         *
         * @param objectType The string identifier of the event type.
         * @return The corresponding [PushEventType], or [UNKNOWN] if the type is not recognized.
         */
        fun fromType(objectType: String): PushEventType = byType[objectType] ?: UNKNOWN
    }
}
