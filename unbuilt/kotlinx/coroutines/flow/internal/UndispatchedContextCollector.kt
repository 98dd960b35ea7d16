/*
 * Wraps a FlowCollector so each emit goes through withContextUndispatched with one fixed context.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

// Emits into the downstream collector inside the given context without dispatching.
internal class UndispatchedContextCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * The thread context state and the emit lambda are built once and reused on every emit.
     */
    private val contextState: Any = threadContextElements(context)
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextState, emitRef)
    }
}
