// Stand-in for Amplitude Experiment (com.amplitude:experiment-android-client, not served): there
// is no experiment server. A fetch only completes; a variant is one set locally with
// setLocalVariant (a test or the start command), else the fallback the caller gives.
package com.amplitude.experiment

import android.app.Application
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

object Experiment {
    private val localVariants = ConcurrentHashMap<String, Variant>()

    /** Test hook: the variant the client answers for key from now on. */
    @JvmStatic
    fun setLocalVariant(key: String, variant: Variant) {
        localVariants[key] = variant
    }

    @JvmStatic
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        object : ExperimentClient {
            override fun fetch(user: ExperimentUser?): Future<ExperimentClient> = CompletableFuture.completedFuture(this)

            override fun variant(key: String, fallback: Variant?): Variant = localVariants[key] ?: fallback ?: Variant()
        }
}

interface ExperimentClient {
    fun fetch(user: ExperimentUser?): Future<ExperimentClient>

    fun variant(key: String, fallback: Variant?): Variant
}

class Variant @JvmOverloads constructor(
    @JvmField val value: String? = null,
    @JvmField val payload: Any? = null,
)

class ExperimentConfig private constructor() {
    class Builder {
        fun debug(debug: Boolean) = this

        fun build() = ExperimentConfig()
    }
}

class ExperimentUser private constructor() {
    class Builder {
        fun userId(userId: String?) = this

        fun userProperties(userProperties: Map<String, Any?>?) = this

        fun build() = ExperimentUser()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
