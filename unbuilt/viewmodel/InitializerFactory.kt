/*
 * Builds view models from Initializer entries by matching modelClass with exact class equality, so
 * an entry for a subclass or a superclass is never used. The matching lambda receives the given
 * extras, and when nothing matches, create throws IllegalArgumentException naming the class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InitializerFactory(
    private vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {

    // The last initializer registered for the class decides the result.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T = initializers.fold(null) { acc: T?, it ->
        if (it.clazz == modelClass) {
            it.initializer(extras) as? T
        } else acc
    } ?: throw IllegalArgumentException(
        "No initializer set for given class ${modelClass.name}"
    )
}
