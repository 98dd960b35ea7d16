/*
 * Callback that BindingManager invokes with a source name and its newly published value.
 */
package api.core

interface BindingObserver {
    fun  onBindingChanged(sourceName: String, value: Any?)
}
