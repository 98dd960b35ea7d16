/*
 * Adds small extensions for Android framework types. One reads an enum stored as a serializable
 * intent extra, one registers a start-for-result launcher, and one collects a StateFlow only while
 * the owner is started. Each one wraps a single framework call, and they share no state.
 */
package app.extensions

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Falls back to defaultValue when the extra under intentKey is absent.
 */
@Throws(ClassCastException::class)
fun <T : Enum<T>> Intent.getEnumExtra(intentKey: String, defaultValue: T): T {
    return getSerializableExtra(intentKey) as T? ?: defaultValue
}

/**
 * Registration has to happen before the activity reaches STARTED. The launcher it returns delivers
 * the ActivityResult to the callback.
 */
fun ComponentActivity.registerActivityResult(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
    return registerForActivityResult(StartActivityForResult(), callback)
}

fun <T> LifecycleOwner.collectStateFlowWhenStarted(
    stateFlow: StateFlow<T>,
    collector: FlowCollector<T>
) {
    // repeatOnLifecycle starts collection each time the owner reaches STARTED and cancels it when
    // the owner drops below that state. Because a StateFlow replays its current value, every
    // restart emits the latest state first.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            stateFlow.collect(collector)
        }
    }
}
