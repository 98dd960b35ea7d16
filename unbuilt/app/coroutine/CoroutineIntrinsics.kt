/*
 * Starts a suspend block with a receiver at once in the calling thread, without dispatch, using
 * kotlinx.coroutines internals. startCoroutineUndispatched passes the outcome to a plain
 * continuation. invokeSuspendOrReturn completes a ScopeCoroutine and returns either its value or
 * COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // For debug probes, the completion may come back wrapped, and later results go to that
    // returned continuation.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Runs the block in the current thread with the completion's thread context installed
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension is delivered through the continuation
        // instead of escaping to the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // A suspended block resumes actualCompletion itself later, so only an immediate result is
    // passed on here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

fun <T, R> ScopeCoroutine<in T>.invokeSuspendOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(
            receiver,
            this,
        )
    } catch (e: Throwable) {
        CompletedExceptionally(
            e
        )
    }

    // Completes the coroutine with the result unless it suspended or still waits for children
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = makeCompletingOnce(result)
            when {
                // Children are still running, so the caller treats this as suspended, and the
                // coroutine completes once they finish.
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                state is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}
