/*
 * Holds one source name's last published value and weak references to its observers.
 */
package api.core

import java.lang.ref.WeakReference
import java.util.LinkedList

internal class BindingData {
    var value: Any? = null
    val observers = LinkedList<WeakReference<BindingObserver>>()
}
