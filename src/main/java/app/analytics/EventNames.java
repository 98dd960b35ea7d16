/*
 * Holds the string names of events as public static fields. Each value spells its field name with
 * the first letter capitalized, except ping, which stays lowercase.
 */
package app.analytics;

public class EventNames {

    public static String chatMessage = "ChatMessage";
    public static String textDropped = "TextDropped";
    public static String textDroppedTopUp = "TextDroppedTopUp";
    public static String dataPlanDepleted = "DataPlanDepleted";
    public static String dataPlanEnded = "DataPlanEnded";
    public static String callDroppedTopUp = "CallDroppedTopUp";
    public static String dataPlanAutoRenewFailed = "DataPlanAutoRenewFailed";
    public static String dataPlanThresholdExceeded = "DataPlanThresholdExceeded";
    public static String dataPlanAdded = "DataPlanAdded";
    public static String dataPlanProvisioningSuccess = "DataPlanProvisioningSuccess";
    public static String dataPlanProvisioningFailed = "DataPlanProvisioningFailed";
    public static String dataPlanWarnExpiry = "DataPlanWarnExpiry";
    public static String cancelSubscription = "CancelSubscription";
    public static String numberExpirationWarning = "NumberExpirationWarning";
    public static String numberRegistrationBrandCreated = "NumberRegistrationBrandCreated";
    public static String minutesWarning = "MinutesWarning";
    public static String truphoneRequestError = "TruphoneRequestError";
    public static String bundleStatusChanged = "BundleStatusChanged";
    public static String zendeskResolutionCenterUpdate = "ZendeskResolutionCenterUpdate";
    public static String callIncoming = "CallIncoming";
    /**
     * Unlike every other value here, ping keeps its lowercase spelling, so an exact comparison
     * against Ping would not match it.
     */
    public static String ping = "ping";

    /**
     * These last three names share the Voip prefix that the VoipCall class in this package also
     * uses.
     */
    public static String voipCall = "VoipCall";
    public static String voipCancel = "VoipCancel";
    public static String voipEnd = "VoipEnd";
}
