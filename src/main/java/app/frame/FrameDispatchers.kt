/*
 * Builds FrameDispatcher instances that run on Android Handlers, and creates one for the main
 * looper when the object is first initialised. createHandler chooses how to obtain an asynchronous
 * Handler based on the API level. Its result can be passed to createDispatcher.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object FrameDispatchers {
    /**
     * Any Throwable while building this instance leaves the field null, so every reader must
     * handle null.
     */
    @JvmField
    val dispatcher: FrameDispatcher? = try {
        HandlerFrameDispatcher(createHandler(Looper.getMainLooper(), true))
    } catch (t: Throwable) {
        null
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            when {
                // createAsync is a static method, so it is invoked reflectively with a null
                // receiver.
                Build.VERSION.SDK_INT >= 28 -> {
                    Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    ).invoke(null, looper) as Handler
                }
                else -> {
                    // Older API levels try the hidden async constructor and fall back to a plain
                    // synchronous Handler if it is absent. Other reflection errors propagate to
                    // the caller.
                    try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.java
                        ).newInstance(looper, null, true)
                    } catch (e: NoSuchMethodException) {
                        Handler(looper)
                    }
                }
            }
        } else {
            Handler(looper)
        }
    }

    @JvmStatic
    fun createDispatcher(handler: Handler, name: String?): FrameDispatcher {
        return HandlerFrameDispatcher(handler, name)
    }
}
