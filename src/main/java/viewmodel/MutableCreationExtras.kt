/*
 * Writable CreationExtras that copies the given extras' entries when it is constructed; later set
 * calls change only this copy.
 */
package viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = EmptyExtras) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = map[key] as? T

    operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
