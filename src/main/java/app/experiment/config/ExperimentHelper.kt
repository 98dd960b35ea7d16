/*
 * Holds the app's single experiment client and builds experiment configs from it.
 * setupAmplitudeExperiment fetches variants in the background and stores the client on success. It
 * then runs every task queued through runWhenReady and marks setup finished, even if the fetch
 * failed. Config factories and the two init methods read whatever client is stored at call time,
 * so calling them before setup completes gives configs with no variant.
 */
package app.experiment.config

import api.core.AnalyticsProvider
import api.core.ClientPreferences
import api.core.PhonerApplicationBase
import app.analytics.Analytics
import app.experiment.ExperimentVariantFetcher
import app.experiment.ExperimentVariantSource
import logging.Logger
import app.view.AppFlags
import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.ExperimentUser
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExperimentHelper {

    private var experimentClient: ExperimentVariantSource? = null

    /**
     * Queued tasks are drained in insertion order once setup ends, then cleared.
     */
    private val pendingTasks = mutableListOf<Runnable>()

    /**
     * Set once the queue has been drained, whether or not the fetch succeeded.
     */
    private var setupFinished = false

    @JvmStatic
    fun runWhenReady(task: () -> Unit) {
        // The task runs at once on the caller's thread when a client is set (including through
        // setExperimentClient) or after setup ended. Otherwise it waits for the drain in
        // setupAmplitudeExperiment.
        if (isReady() || setupFinished) {
            task()
        } else {
            addPendingTask { invokeTask(task) }
        }
    }

    @JvmStatic
    fun setupAmplitudeExperiment() {
        // With the flag off nothing is launched, so the queue is never drained here and
        // runWhenReady keeps queuing until a client is set.
        if (AppFlags.experimentsEnabled) {
            Logger.log("Setting up Amplitude Experiment")
            val exp = ExperimentConfig.Builder()
                .debug(true)
            val client = Experiment.initialize(PhonerApplicationBase.getInstance(), "YOUR_EXPERIMENT_DEPLOYMENT_KEY", exp.build())
            val amplitudeUser = ExperimentUser.builder()
                .userId(ClientPreferences.userId)
                .userProperties(Analytics.getUserProperties(AnalyticsProvider.AMPLITUDE))
                .build()
            // The fetch blocks on its future, so it runs on the IO dispatcher. The rest, including
            // the queued tasks, runs on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    withContext(Dispatchers.IO) {
                        client.fetch(amplitudeUser).get()
                    }
                    // This is reached only when the fetch completed without throwing. On failure
                    // the client stays unset and isReady stays false.
                    setExperimentClient(ExperimentVariantFetcher(client))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.log("Finish setting up Amplitude Experiment")
                pendingTasks.forEach {
                    Logger.log("Running queued task")
                    it.run()
                }
                pendingTasks.clear()
                // This is set after the drain so that tasks arriving later run immediately instead
                // of joining a queue that is not drained again.
                setupFinished = true
            }
        }
    }


    fun setExperimentClient(client: ExperimentVariantSource) {
        experimentClient = client
    }

    private fun invokeTask(task: () -> Unit) {
        task()
    }

    @JvmStatic
    fun isReady(): Boolean {
        return experimentClient != null
    }

    private fun addPendingTask(task: Runnable) {
        pendingTasks.add(task)
    }

    @Throws(IOException::class)
    fun createCancelSubscription(): CancelSubscriptionExperiment {
        return CancelSubscriptionExperiment(experimentClient)
    }

    fun createCancelSubscriptionOffer(): CancelSubscriptionOfferExperiment {
        return CancelSubscriptionOfferExperiment(experimentClient)
    }

    fun createLimitedSubscriptionPaywall(): LimitedSubscriptionPaywallExperiment {
        return LimitedSubscriptionPaywallExperiment(experimentClient)
    }

    fun createNumberVerificationWhitelist() : NumberVerificationWhitelistExperiment {
        return NumberVerificationWhitelistExperiment(experimentClient)
    }

    fun createPromoExperiment() : OnboardingExperiment {
        return OnboardingExperiment(experimentClient)
    }

    fun createTrialExperiment() : ServerUrlExperiment {
        return ServerUrlExperiment(experimentClient)
    }

    fun createEligibilityExperiment() : UserActivationPhaseOneExperiment {
        return UserActivationPhaseOneExperiment(experimentClient)
    }

    private var subscriptionClient: UnlimitedPlanExperiment? = null
    fun getSubscriptionClient(): UnlimitedPlanExperiment? = subscriptionClient

    /**
     * The config is built only if a client is already stored; otherwise the field becomes null.
     * The getter returns whatever the last call produced.
     */
    fun initSubscriptionClient() {
        subscriptionClient = experimentClient?.let { UnlimitedPlanExperiment(it) }
    }

    private var whitelistClient: UxReorganizationExperiment? = null
    fun getWhitelistClient(): UxReorganizationExperiment? = whitelistClient

    fun initWhitelistClient() {
        whitelistClient = experimentClient?.let { UxReorganizationExperiment(it) }
    }
}
