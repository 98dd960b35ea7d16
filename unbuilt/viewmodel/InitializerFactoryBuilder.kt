package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerFactoryBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    /**
     * The list is copied into an array, so initializers added after build do not reach that
     * factory.
     */
    internal fun build(): ViewModelProvider.Factory = InitializerFactory(*initializers.toTypedArray())

    /**
     * Adds an [Initializer] for the given [clazz]; the [initializer] lambda creates the view model
     * from the [CreationExtras].
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // Duplicates for one class are kept; the factory uses the last one added.
        initializers.add(Initializer(clazz.java, initializer))
    }
}
