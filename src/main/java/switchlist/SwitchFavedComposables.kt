package switchlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ads.SwitchNativeBig
import app.ui.spacerFix
import com.lanmetec.ui.componets.ad.adBanner

// Each lambda skips when its changed bits report no new input and the composer allows skipping.
object SwitchFavedComposables {
    /**
     * The scope argument is never read, so only the force bit and change bits are tested; 16 means
     * nothing changed and nothing forces recomposition, so the group is skipped.
     */
    val itemLambda: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(1260606779, false) { _: LazyItemScope, composer: Composer, flags: Int ->
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        // Start and end are each guarded by isTraceInProgress, so no markers are recorded while
        // tracing is off. The trace key matches the lambda's key.
        if (isTraceInProgress()) {
            traceEventStart(1260606779, flags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchFavedKt.lambda-1.<anonymous> (SwitchFaved.kt:65)")
        }
        spacerFix(6, null, composer, 6, 1)
        if (isTraceInProgress()) traceEventEnd()
    }

    /**
     * Same skip rule as itemLambda. The body only shows the big native ad block.
     */
    val titleLambda: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(2122640562, false) { _: LazyItemScope, composer: Composer, flags: Int ->
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(2122640562, flags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchFavedKt.lambda-2.<anonymous> (SwitchFaved.kt:68)")
        }
        SwitchNativeBig(composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }

    val adLambda: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(1285845619, false) { _: LazyItemScope, composer: Composer, flags: Int ->
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(1285845619, flags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchFavedKt.lambda-3.<anonymous> (SwitchFaved.kt:88)")
        }
        // The placement string "favourite" is the only specific value; the other arguments are
        // null, zero or false.
        adBanner("favourite",
            null,
            0.0f,
            false,
            null,
            composer,
            6,
            30)
        if (isTraceInProgress()) traceEventEnd()
    }
}
