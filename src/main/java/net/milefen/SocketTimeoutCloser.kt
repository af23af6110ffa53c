/*
 * When a SocketTimeout fires, this closes the wrapped socket so a read or write blocked on it
 * stops. It builds the timeout error as a SocketTimeoutException that keeps any underlying cause.
 */
package net.milefen

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketTimeoutCloser(private val socket: Socket) : SocketTimeout() {
    override fun newTimeoutException(e: IOException?): IOException {
        val ex = SocketTimeoutException("timeout")
        if (e != null) ex.initCause(e)
        return ex
    }

    override fun timedOut() {
        // A failed close is logged rather than thrown, so the timeout handling itself does not
        // fail.
        try {
            socket.close()
        } catch (ex: Exception) {
            Logs.get().log(Level.WARNING, "Failed to close timed out socket $socket", ex)
        } catch (e: AssertionError) {
            // Only swallow assertion errors that are known to come from a broken socket close
            if (!AssertionChecks.isRelevant(e)) throw e
            Logs.get().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}
