/*
 * Keeps one BindingData per source name, created on first use by any of the three public calls.
 * observe adds a weak reference to an observer unless that same instance is already listed, and
 * removeObserver drops the first live match. publish stores the value and notifies every live
 * observer from a coroutine launched in MainScope. Observers are held weakly, so one that is no
 * longer referenced elsewhere stops getting callbacks, but its cleared entry stays in the list.
 */
package api.core

import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BindingManager {
    private val bindingsBySource = HashMap<String, BindingData>()

    private fun getOrCreateBindingData(sourceName: String): BindingData {
        var binding = bindingsBySource[sourceName]
        if (binding == null) {
            binding = BindingData()
            bindingsBySource[sourceName] = binding
        }
        return binding
    }

    fun observe(sourceName: String, observer: BindingObserver): BindingHandle {
        val bindingData = getOrCreateBindingData(sourceName)
        // The check compares by identity (===), so an equal but distinct observer is added again;
        // cleared references are skipped, not pruned.
        for (i in bindingData.observers.indices) {
            val weakRef = bindingData.observers[i]
            val existingObserver = weakRef.get()
            if (existingObserver != null) {
                if (existingObserver === observer) {
                    return BindingHandle(this, sourceName)
                }
            }
        }
        bindingData.observers.add(WeakReference(observer))
        return BindingHandle(this, sourceName)
    }

    fun removeObserver(sourceName: String, observer: BindingObserver?) {
        if (observer == null) return
        // Even an unknown name gets an empty entry here, through getOrCreateBindingData.
        val bindingData = getOrCreateBindingData(sourceName)
        for (i in bindingData.observers.indices) {
            val weakRef = bindingData.observers[i]
            val existingObserver = weakRef.get()
            if (existingObserver != null) {
                if(observer === existingObserver) {
                    // Returning right after removeAt keeps the index loop from running past the
                    // shortened list.
                    bindingData.observers.removeAt(i)
                    return
                }
            }
        }
    }

    fun publish(sourceName: String, value: Any?) {
        // The lookup, store and callbacks run later, on the main dispatcher, so publish returns
        // before any observer sees the value.
        MainScope().launch {
            val bindingData = getOrCreateBindingData(sourceName)
            bindingData.value = value
            for (i in bindingData.observers.indices) {
                val weakRef = bindingData.observers[i]
                val observer = weakRef.get()
                observer?.onBindingChanged(sourceName, bindingData.value)
            }
        }
    }
}
