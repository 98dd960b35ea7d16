package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Holds a [ViewModel]'s [clazz] together with the [initializer] lambda `(CreationExtras) -> T`
 * that [InitializerFactory] uses to create it.
 */
class Initializer<T : ViewModel>(
    internal val clazz: Class<T>,
    internal val initializer: (CreationExtras) -> T
)
