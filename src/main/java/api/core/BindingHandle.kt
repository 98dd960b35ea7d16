/*
 * Pairs a BindingManager with the source name that observe was called for.
 */
package api.core

class BindingHandle(private val manager: BindingManager, private val sourceName: String) {

}
