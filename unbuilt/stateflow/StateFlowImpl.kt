package stateflow

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.internal.AbstractSharedFlow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.NULL
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Holds the state in _state, with null stored as NULL, so a stored state is never null and a null
 * expectedState can act as a wildcard.
 */
private class StateFlowImpl<T>(
    initial: Any
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, Flow<T>, FusibleFlow<T> {
    /**
     * NULL is turned back into null on read. Setting never fails because a null expectedState
     * matches any state.
     */
    override var value: T
        get() = STATE_UPDATER.get(this).let { if (it === NULL) null else it } as T
        set(value) {updateState(null, value ?: NULL)}

    // Current state value, null is stored as NULL.
    @Volatile
    private var _state: Any? = initial

    /**
     * Odd while an updater is notifying slots. Example: 0 -> 1 when updater A starts; B arrives
     * and makes it 3; A sees 3 != 1, notifies again and ends at 4.
     */
    private var sequence = 0 // serializes updates, value update is in process when sequence is odd

    /**
     * Adds a new collector to this state.
     * */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        // Install a new slot
        val slot = allocateSlot()
        try {
            // Notify a subscribed collector before the first value
            if (collector is SubscribedFlowCollector) {
                collector.onSubscription()
            }

            // Main collector loop, consume all emitted values
            var oldState: Any? = null
            val collectorJob = coroutineContext[Job]
            while (true) {
                // Get the current state
                val newState = STATE_UPDATER.get(this)

                // Stop when the collecting job was cancelled
                collectorJob?.ensureActive()

                // Emit only when the state changed
                if (oldState == null || oldState != newState) {
                    // oldState is null only before the first emission, because stored states are
                    // never null, so every collector gets the current value first.
                    collector.emit((if (newState === NULL) null else newState) as T)
                    oldState = newState
                }

                // Suspend only when there is no pending update
                if (!slot.takePending()) {
                    // Updates that land while emit runs are conflated: only the latest state is
                    // read on the next pass.
                    slot.awaitPending()
                }
            }
        } finally {
            // Runs on cancellation too, so the slot is freed even though the loop never ends.
            freeSlot(slot)
        }
    }

    /**
     * Emits a new state.
     * */
    override suspend fun emit(value: T) {this.value = value}

    /**
     * Fuses this instance with an operator chain.
     * */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) =
        fuseStateFlow(context, capacity, onBufferOverflow)

    /**
     * Updates an immediate state value.
     *
     * @param expectedState Expected state. null is a wildcard.
     * @param newState New state value.
     * @return True when [newState] is updated. False when [expectedState] does not match the instance state.
     * */
    private fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?

        synchronized(this) {
            // Prevent state changes when value not match
            val oldState = STATE_UPDATER.get(this)
            // Uses equals, not identity, so an equal but distinct expected value still matches.
            if (expectedState != null && oldState != expectedState) {
                return false
            }

            // Prevent if same value is already set
            if (oldState == newState) {
                // An equal value notifies no one, so collectors never see repeated states.
                return true
            }

            // Set a new value and grab current slot selector
            STATE_UPDATER.set(this, newState)
            curSequence = sequence
            // Another updater is notifying. Adding 2 keeps the sequence odd, and that updater runs
            // one more pass with the new slots.
            if (curSequence and 0x01 != 0) {
                // Update is already happening, set a pending update fence at the next even step.
                sequence = curSequence + 2
                return true
            }
            // Only the updater that makes the sequence odd runs the notify loop below.
            sequence = ++curSequence

            // Reserve the current slot array
            curSlots = slots
        }

        // Process value update
        while (true) {
            // Notify participant slots
            curSlots?.forEach {it?.makePending()}

            synchronized(this) {
                // Bail out when complete
                if (sequence == curSequence) {
                    // No update arrived during the pass, so the sequence becomes even and the next
                    // updater notifies again.
                    sequence = ++curSequence
                    return true
                }

                // Reserve new slots and sequence, continue update process from last.
                curSlots = slots
                // Slots may have been added meanwhile, so the array is read again before the next
                // pass.
                curSequence = sequence
            }
        }
    }

    /**
     * Creates a new collector slot.
     * */
    override fun createSlot() = StateFlowSlot()

    /**
     * Creates a new empty slot array.
     * */
    override fun createSlotArray(size: Int) = arrayOfNulls<StateFlowSlot>(size)

    companion object {
        /**
         * Atomic access to [_state].
         * */
        private val STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "_state")
    }
}
