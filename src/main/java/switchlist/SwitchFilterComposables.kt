package switchlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object SwitchFilterComposables {
    // Empty content: only skips or emits the trace markers.
    val contentLambda: Function2<Composer, Int, Any?> = composableLambdaInstance(31634644, false) { composer: Composer, flags: Int ->
        if ((flags and 11) == 2 && composer.skipping) {
            // Mask 11 covers the force bit and the first change slot. A result of 2 means
            // unchanged, so the empty body is skipped.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(31634644, flags, -1,
                    "com.galdaren.sn.ui.ComposableSingletons\$SwitchFilterScreenKt.lambda-1.<anonymous> (SwitchFilterScreen.kt:229)")
            }
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
