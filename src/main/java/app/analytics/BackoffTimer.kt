/*
 * Produces growing retry delays in milliseconds: each nextDelay call returns the current delay
 * plus up to one second of random jitter, then doubles it until it reaches the cap. After that it
 * returns the cap until reset.
 */
package app.analytics

class BackoffTimer(maxBackoff:Long) {
    /**
     * The cap is in seconds. With 5, delays run about 1000, 2000 and 4000 ms, then 5000.
     */
    private val maxDelay = maxBackoff * 1000
    private val initialDelay = 1000L
    private var currentDelay = 1000L
    private val multiplier = 2
    private var capped = false
    private var jitter = (0..1000).random()
    private fun advance() {
        jitter = (0..1000).random()
        currentDelay = currentDelay*multiplier
        if (currentDelay>=maxDelay) {
            currentDelay = maxDelay
            capped = true
        }
    }
    fun nextDelay(): Long {
        if (capped) {
            return maxDelay
        } else {
            val toReturn = currentDelay+jitter
            advance()
            return if (toReturn>maxDelay) {
                maxDelay
            } else {
                toReturn
            }
        }
    }
    fun reset() {
        capped = false
        currentDelay = initialDelay
    }
}
