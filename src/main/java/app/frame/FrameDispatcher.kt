/*
 * Sealed base that adds Delay to MainDispatcher; dispatcher() may return null.
 */
package app.frame

import app.coroutines.Delay
import app.coroutines.MainDispatcher

sealed class FrameDispatcher : MainDispatcher(), Delay {
    abstract fun dispatcher(): FrameDispatcher?
}
