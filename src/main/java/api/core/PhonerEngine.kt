/*
 * Abstract engine that the application starts and stops as activities start and stop.
 */
package api.core

abstract class PhonerEngine {
    abstract val priority: Int
    abstract val name: String
    abstract val version: String
    abstract fun start()
    abstract fun stop()
}
