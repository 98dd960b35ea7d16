/*
 * Turns an AsyncTimeout firing into a closed socket, which ends any read or write blocked on it,
 * and reports the timeout as a SocketTimeoutException.
 */
package okio

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** Attempt to cancel blocking reads and writes when called by AsyncTimeout on a timeout. */
internal class SocketAsyncTimeout(private val socket: Socket) : AsyncTimeout() {
  /**
   * The original failure, when one is given, is kept as the cause.
   */
  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }

  override fun timedOut() {
    // Close failures are logged rather than thrown. An AssertionError is swallowed only when
    // isAndroidGetsocknameError holds and is rethrown otherwise.
    try {
      socket.close()
    } catch (e: Exception) {
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      if (e.isAndroidGetsocknameError) {
        logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}
