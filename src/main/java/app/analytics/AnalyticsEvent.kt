/*
 * Lists every event the analytics code can send, each paired with the exact string that
 * getEventName hands to the SDKs.
 */
package app.analytics

/**
 * sendEvent passes the stored string, not the constant's name, to every provider, so two constants
 * sharing a string would be counted as one event.
 */
enum class AnalyticsEvent(private val eventName: String) {
    /**
     * Entries up to UNLIMITED_ELIGIBLE_USER send Capitalized_Underscore strings, while later ones
     * send camelCase; changing either style changes the name providers receive.
     */
    CALL_ACCEPT_FAIL("Call_Accept_Failed"),
    CALL_CANCELLED("Call_Cancelled"),
    CALL_CONNECTED("Call_Connected"),
    CALL_GET_OUTGOING_TOKEN_FAILED("Call_GetOutgoingToken_Failed"),
    CALL_NEW_CALL_FAILED("Call_NewCall_Failed"),
    CALL_SCREEN_SHOWN("CallScreenShown"),
    FIRST_CALL("FirstCall"),
    INCOMING_CALL("Incoming_Call"),
    LOGIN_FAILED("Login_Failed"),
    LOGIN_SUCCESS("Login_Success"),
    /**
     * LOGOUT sends "Logout" and ACCOUNT_LOGOUT sends "accountLogout", so providers record them as
     * two separate events.
     */
    LOGOUT("Logout"),
    OUTGOING_CALL("Outgoing_Call"),
    PURCHASE_PACKAGE_FAIL("Purchase_Package_Failed"),
    PURCHASE_PACKAGE_PRESS("Purchase_Package_Pressed"),
    /**
     * The purchase string ends in "Successful", while the renewal counterpart below ends in
     * "Success".
     */
    PURCHASE_PACKAGE_SUCCESS("Purchase_Package_Successful"),
    RECORD_AUDIO_PERMISSION_PROMPT("RecordAudioPermissionPrompt"),
    RENEW_PACKAGE_FAIL("Renew_Package_Failed"),
    RENEW_PACKAGE_PRESS("Renew_Package_Pressed"),
    RENEW_PACKAGE_SUCCESS("Renew_Package_Success"),
    SIGNUP_SUCCESS("Signup_Success"),
    SK_ENGAGE_FIRST_CALL("SKEngageFirstCall"),
    UNLIMITED_ELIGIBLE_USER("UnlimitedEligibleUser"),
    ACCOUNT_DELETION_DELETE_ACCOUNT_TAP("accountDeletionDeleteAccountTap"),
    ACCOUNT_DELETION_ERASE_DATA_SHOWN("accountDeletionEraseDataShown"),
    ACCOUNT_DELETION_MORE_SHOWN("accountDeletionMoreShown"),
    ACCOUNT_DELETION_PRIVACY_INFO_SHOWN("accountDeletionPrivacyInfoShown"),
    ACCOUNT_SIGNUP_APP("accountSignupApp"),
    ACCOUNT_LOGIN_APP("accountLoginApp"),
    ACCOUNT_LOGOUT("accountLogout"),
    ACTIVATION_TASK_TAP("activationTaskTap"),
    AD_NATIVE_FAIL_TO_OPEN("adNativeFailToOpen"),
    AD_NATIVE_OPEN("adNativeOpen"),
    AD_NATIVE_TAP("adNativeTap"),
    AD_PAYWALL_DISMISS("adPaywallDismiss"),
    AD_PAYWALL_ENTRY_TAP("adPaywallEntryTap"),
    AD_PAYWALL_PURCHASE_TAP("adPaywallPurchaseTap"),
    AD_PAYWALL_SHOWN("adPaywallShown"),
    AD_PAYWALL_SUCCESS("adPaywallSuccess"),
    AD_REWARD_SHEET_OPEN("adRewardSheetOpen"),
    AD_REWARD_SHEET_TAP("adRewardSheetTap"),
    AD_REWARDED_COMPLETE("adRewardedComplete"),
    AD_REWARDED_EARNED("adRewardedEarned"),
    AD_REWARDED_FAIL_TO_OPEN("adRewardedFailToOpen"),
    AD_REWARDED_FAIL_TO_REDEEM("adRewardedFailToRedeem"),
    AD_REWARDED_OPEN("adRewardedOpen"),
    AD_REWARDED_TAP("adRewardedTap"),
    APP_FIRST_OPEN("appFirstOpen"),
    APPSFLYER_INITIATED("appsFlyerInitiated"),
    AMPLITUDE_EXPERIMENT_RETRIEVED("amplitudeExperimentRetrieved"),
    BUY_NUMBER_APP("buyNumberApp"),
    BUY_NUMBER_AREA_SHOWN("buyNumberAreaShown"),
    BUY_NUMBER_AREA_CODE_SHOWN("buyNumberAreaCodeShown"),
    BUY_NUMBER_COUNTRY_SHOWN("buyNumberCountryShown"),
    BUY_NUMBER_CREDITS_CLOSE_TAP("buyNumberCreditsCloseTap"),
    BUY_NUMBER_CREDITS_SHOWN("buyNumberCreditsShown"),
    BUY_NUMBER_ENTRY_TAP("buyNumberEntryTap"),
    BUY_NUMBER_ERROR_SHOWN("buyNumberErrorShown"),
    /**
     * The BUY_NUMBER_ID strings spell ID in capitals, for example "buyNumberIDStartTap".
     */
    BUY_NUMBER_ID_START_TAP("buyNumberIDStartTap"),
    BUY_NUMBER_ID_SUBMIT_TAP("buyNumberIDSubmitTap"),
    BUY_NUMBER_ID_NOTIF_TAP("buyNumberIDNotifTap"),
    BUY_NUMBER_ID_APPROVED_TAP("buyNumberIDApprovedTap"),
    BUY_NUMBER_SELECT_SHOWN("buyNumberSelectShown"),
    BUY_NUMBER_SUBSCRIBE_BUTTONS_LOADED("buyNumberSubscribeButtonsLoaded"),
    BUY_NUMBER_SUBSCRIBE_CLOSE_TAP("buyNumberSubscribeCloseTap"),
    BUY_NUMBER_SUBSCRIBE_SHOWN("buyNumberSubscribeShown"),
    BUY_NUMBER_TYPE_SHOWN("buyNumberTypeShown"),
    BUY_NUMBER_PURCHASE_TAP("buyNumberPurchaseTap"),
    BUY_NUMBER_SHARE_TAP("buyNumberShareTap"),
    CALL_ANSWER_APP("callAnswerApp"),
    CALL_CONNECTING_SHOWN("callConnectingShown"),
    /**
     * The string omits "Flag", so it does not follow the constant name.
     */
    CALL_DIALPAD_COUNTRY_FLAG_TAP("callDialpadCountryTap"),
    CALL_DIALPAD_SHOWN("callDialpadShown"),
    CALL_ERROR_SHOWN("callErrorShown"),
    CALL_HISTORY_TAB_SHOWN("callHistoryTabShown"),
    CALL_OUTGOING_CONNECT_APP("callOutgoingConnectApp"),
    CALL_OUTGOING_INITIATE_APP("callOutgoingInitiateApp"),
    CALL_OUTGOING_TAP("callOutgoingTap"),
    CALL_INCOMING_RING_APP("callIncomingRingApp"),
    CALL_INCOMING_TAP("callIncomingTap"),
    CALL_RATES_COUNTRY_TAP("callRatesCountryTap"),
    CANCEL_SUBSCRIPTION_ACTION_CARD_SHOWN("cancelSubscriptionActionCardShown"),
    CANCEL_SUBSCRIPTION_ACTION_CARD_TAP("cancelSubscriptionActionCardTap"),
    CANCEL_SUBSCRIPTION_PUSH_NOTIFICATION_TAP("cancelSubscriptionPushNotificationTap"),
    CANCELLATION_APP_STORE_TAP("cancellationAppStoreTap"),
    CANCELLATION_CANCEL_TAP("cancellationCancelTap"),
    CANCELLATION_REASONS_CONTINUE_TAP("cancellationReasonsContinueTap"),
    CANCELLATION_OTHER_REASON_CONTINUE_TAP("cancellationOtherReasonContinueTap"),
    CONTACTS_ADD_NEW("contactsAddNew"),
    CONTACTS_ADD_NEW_SUCCESSFUL("contactsAddNewSuccessful"),
    CONTACTS_DRAWER_SHOWN("contactsDrawerShown"),
    CONTACTS_TAB_SHOWN("contactsTabShown"),
    HOME_TAB_SHOWN("homeTabShown"),
    NUMBER_SWITCHER_ADD_NEW_TAP("numberSwitcherAddNewTap"),
    NUMBER_SWITCHER_CURRENT_TAP("numberSwitcherCurrentTap"),
    NUMBER_SWITCHER_TAP("numberSwitcherTap"),
    /**
     * The ONBOARDING_AREA_CODE_INPUT_ constants send strings with the ACW prefix, and "Input"
     * appears in only some of them; for example, SHOWN sends "onboardingACWShown".
     */
    ONBOARDING_AREA_CODE_INPUT_AVAILABLE("onboardingACWInputAvailable"),
    ONBOARDING_AREA_CODE_INPUT_BACK_TAP("onboardingACWBackTap"),
    ONBOARDING_AREA_CODE_INPUT_CHOOSE_STATE("onboardingACWChooseState"),
    ONBOARDING_AREA_CODE_INPUT_INVALID("onboardingACWInputInvalid"),
    ONBOARDING_AREA_CODE_INPUT_SEE_COUNTRIES("onboardingACWSeeCountries"),
    ONBOARDING_AREA_CODE_INPUT_SHOWN("onboardingACWShown"),
    ONBOARDING_AREA_CODE_INPUT_SKIP_BACK_TAP("onboardingACWSkipBackTap"),
    ONBOARDING_AREA_CODE_INPUT_SKIP_CONTINUE_TAP("onboardingACWSkipContinueTap"),
    ONBOARDING_AREA_CODE_INPUT_SKIP_TAP("onboardingACWSkipTap"),
    ONBOARDING_AREA_CODE_INPUT_SUGGESTED_TAP("onboardingACWSuggestedTap"),
    ONBOARDING_AREA_CODE_INPUT_UNAVAILABLE("onboardingACWInputUnavailable"),
    ONBOARDING_START_CONTINUE_TAP("onboardingStartContinueTap"),
    ONBOARDING_START_SHOWN("onboardingStartShown"),
    ONBOARDING_START_SWIPE("onboardingStartSwipe"),
    /**
     * The ONBOARDING_SUGGESTED_NUMBERS_ constants use the SNW prefix; SEE_ALL sends a string
     * ending in "Tap", and TAP sends "onboardingSNWSuggestedTap".
     */
    ONBOARDING_SUGGESTED_NUMBERS_SEE_ALL("onboardingSNWSeeAllTap"),
    ONBOARDING_SUGGESTED_NUMBERS_SHOWN("onboardingSNWShown"),
    ONBOARDING_SUGGESTED_NUMBERS_TAP("onboardingSNWSuggestedTap"),
    SHARE_EXTENSION_DIALOG_SHOWN("shareExtensionDialogShown"),
    SHARE_EXTENSION_MESSAGE_SEND_TAP("shareExtensionMessageSendTap"),
    TEXT_ERROR_SHOWN("textErrorShown"),
    TEXT_INBOX_SHOWN("textInboxShown"),
    TEXT_INBOX_NEW_TEXT_TAP("textInboxNewTextTap"),
    TEXT_NOTIF_TAP("textNotifTap"),
    TEXT_PLACEHOLDER_SHOWN("textPlaceholderShown"),
    TEXT_SEND_APP("textSendApp"),
    TEXT_MESSAGE_SEND_TAP("textMessageSendTap"),
    /**
     * The semicolon ends the constant list so that the member function can follow.
     */
    TEXT_MESSAGE_THREAD_TAP("textMessageThreadTap");

    /**
     * The name of the event.
     */
    fun getEventName(): String {
        // Returns the provider-facing string; renaming a constant keeps this value, but editing
        // the string changes what every provider records.
        return eventName
    }
}
