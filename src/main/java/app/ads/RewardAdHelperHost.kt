/*
 * Lets a host expose the RewardAdHelper that its callers use.
 */
package app.ads

interface RewardAdHelperHost {
    val rewardAdHelper: RewardAdHelper
}
