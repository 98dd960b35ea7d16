package app.analytics

import api.core.ClientPreferences
import app.activity.RemoteConfig
import app.util.PhoneUtils
import logging.Logger

/**
 * Utility object to determine if a user is eligible for top-ups based on the text message pool balance
 * and the time since the last top-up.
 */
object TopupEligibility {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private const val MILLIS_IN_A_DAY = 24L * 60 * 60 * 1000

    /**
     * Checks if the user is eligible for a top-up.
     * */
    @JvmStatic
    fun isTopupEligible(): Boolean {
        return checkEligibility() == EligibilityResult.ELIGIBLE
    }

    fun checkEligibility(): EligibilityResult {
        // The comparison uses the pool's max value.
        val textMessagePoolBalance = PhoneUtils.getPoolMax(PhoneUtils.getUserCountry())
        val triggerTopupTextCount =
            RemoteConfig.getInt("triggerTopupTextCount")

        // Check criteria 1: Text message pool balance is below threshold
        if (textMessagePoolBalance >= triggerTopupTextCount) {
            Logger.debug("No topup - Text balance not low enough - $textMessagePoolBalance")
            return EligibilityResult.BALANCE_NOT_LOW_ENOUGH
        }


        // Check criteria 2: when flagged, at least a day must have passed since the last top-up
        if (ClientPreferences.isFailedTopUpNotAvailableYet) {
            val lastSuccessTopUpTime = ClientPreferences.lastSuccessTopUpTime
            val shouldNotTopup =
                (System.currentTimeMillis() - lastSuccessTopUpTime) <= MILLIS_IN_A_DAY
            if (shouldNotTopup) {
                Logger.debug("No topup - Not time yet!")
                return EligibilityResult.RECENTLY_FAILED
            }
        }

        // If we get here, both criteria are met - user is eligible for topup
        Logger.debug("Topup - Eligible!")
        return EligibilityResult.ELIGIBLE
    }

    /**
     * Enum representing the result of a topup eligibility check.
     */
    enum class EligibilityResult {
        /** User meets all criteria and is eligible for a top-up */
        ELIGIBLE,

        /** User has no loaded ads available */
        NO_LOADED_ADS,

        /** User's text message pool balance is not below the configured threshold */
        BALANCE_NOT_LOW_ENOUGH,

        /**
         * Less than a day has passed since the last top-up
         */
        RECENTLY_FAILED
    }
}
