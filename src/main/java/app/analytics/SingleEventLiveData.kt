package app.analytics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A class that extends [MutableLiveData] to handle single-event notifications.
 * This class ensures that an observer is notified of a change only once, regardless of how many times
 * [.setValue] or [.postValue] is called before the observer is set.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    /**
     * Atomically boolean flag indicating whether the event is pending or not.
     * This flag is set to true when [.setValue] or [.postValue] is called, and then
     * set to false after the event is observed.
     */
    private val pending = AtomicBoolean(false)

    /**
     * Sets the new value and indicates that there's a pending event to be observed.
     *
     * @param value The new value set to the LiveData.
     */
    public override fun setValue(value: T?) {
        // Set before super.setValue, which dispatches at once to active observers. Setting it
        // afterwards would make them drop this event.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Posts the new value to be set and indicates that there's a pending event to be observed.
     * This method should be used when setting the value from a background thread.
     *
     * @param value The new value set to the LiveData.
     */
    public override fun postValue(value: T?) {
        pending.set(true)
        // Several posts made before the main thread runs coalesce, so observers receive only the
        // last value, once.
        super.postValue(value)
    }

    /**
     * Observes the LiveData for changes, ensuring that the observer is only notified once for each event.
     *
     * @param owner The LifecycleOwner which controls the observer's lifecycle.
     * @param observer The observer that will receive the event.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = Observer<T> { o ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        }

        // LiveData registers the wrapper, not the given observer.
        super.observe(owner, wrapper)
    }

    /**
     * Posts an empty (null) value to be set.
     */
    fun postEmpty() {
        // Null counts as an event and reaches the observer as null.
        postValue(null)
    }
}
