/*
 * Maps each experiment to the string key stored in value. The keys mix hyphens and underscores, so
 * use the string as written; it cannot be derived from the constant name.
 */
package app.experiment

enum class ExperimentKey(val value: String) {
    ASK_SUBSCRIPTION_CANCEL_REASON("ask_subscription_cancellation_reason"),
    CANCEL_SUBSCRIPTION_OFFER("android-cancel-subscription-offer"),
    LIMITED_SUBSCRIPTION_PAYWALL("android-limited-subscription-paywall"),
    NUMBER_VERIFICATION_COUNTRY_WHITELIST("number-verification-country-whitelist"),
    ONBOARDING("adr-onboarding-test"),
    SERVER_URL("server_url"),
    UNLIMITED_PLAN_ELIGIBILITY("adr_unlimited_plan_eligibility_and_config"),
    USER_ACTIVATION_PHASE_ONE("adr-user-activation-phase-1"),
    UX_REORGANIZATION("android-ux-reorganisation-tabs"),
}
