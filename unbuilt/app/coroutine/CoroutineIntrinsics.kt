@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import ch.x1_2
import ch.x_2
import hh.c0_2
import hh.k0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the block on the calling thread up to its first suspension, without dispatching; the result
 * or error always reaches the completion, never the caller.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // The wrapped completion is used everywhere below so debug probes see the whole coroutine.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Runs the block in the current thread with the completion's thread context installed
        val oldValue = k0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // Restored in finally so the caller's thread context comes back even if the block
            // throws.
            k0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion, and the function returns without
        // rethrowing.
        actualCompletion.resumeWithException(e)
        return
    }
    // On suspension the block resumes the completion itself later, so it must not be resumed here
    // as well.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

fun <T, R> c0_2<in T>.invokeSuspendOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(
            receiver,
            this,
        )
    } catch (e: Throwable) {
        // A synchronous throw becomes a value so it takes the same completion path as a normal
        // result.
        x_2(
            e
        )
    }

    // Completes the coroutine with the result unless it suspended or still waits for children
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = s0(result)
            when {
                state === x1_2.b -> COROUTINE_SUSPENDED
                state is x_2 -> throw state.a
                else -> x1_2.h(state)
            }
        }
    }
}
