/*
 * Base key-value store for view model creation arguments; EmptyExtras answers null for every key.
 */
package viewmodel

abstract class CreationExtras {
    internal val map = mutableMapOf<Key<*>, Any?>()

    abstract operator fun <T> get(key: Key<T>): T?

    interface Key<T>

    object EmptyExtras : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
