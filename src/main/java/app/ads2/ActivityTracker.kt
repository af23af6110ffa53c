/*
 * Abstract lifecycle-callbacks base with one process-wide flow holding a foreground flag,
 * initially false.
 */
package app.ads2

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

abstract class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Foreground state
         */
        val foregroundState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    }
}
