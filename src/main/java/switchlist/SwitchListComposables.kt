package switchlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import app.ads.SwitchNativeBig
import app.theme.AppTheme
import app.theme.getAppColors
import app.ui.spacer

// Each lambda skips when its changed bits report no new input and the composer allows skipping.
object SwitchListComposables {
    val tagsLambda: Function3<String, Composer, Int, Any?> = composableLambdaInstance(1421498587, false) { tags: String, composer: Composer, flags: Int ->
        var localFlags = flags
        // When bits 1-3 are zero, the caller reported no change state for tags, so it is compared
        // with the stored value: 4 marks it changed, 2 unchanged.
        if ((flags and 14) == 0) {
            localFlags = flags or (if (composer.changed(tags)) 4 else 2)
        }
        // Mask 91 covers the force bit and two change slots. 18 means both are unchanged, so the
        // group may be skipped.
        if ((localFlags and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(1421498587, localFlags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchListScreenKt.lambda-1.<anonymous> (SwitchListScreen.kt:151)")
        }
        // Tokens are not trimmed. For example, "RPG;;Action" draws two hints, "" draws none, and "
        // RPG" keeps its leading space.
        for (tag in tags.split(";")) {
            if (tag.isBlank()) continue
            HintText(tag,
                getAppColors(AppTheme, composer, AppTheme.stableBits).primary.copy(alpha = 0.8f),
                null,
                null,
                0L,
                composer,
                0,
                28)
        }
        if (isTraceInProgress()) traceEventEnd()
    }

    /**
     * Same body as tagsLambda, kept under its own key.
     */
    val splitTagsLambda: Function3<String, Composer, Int, Any?> = composableLambdaInstance(263047170, false) { tags: String, composer: Composer, flags: Int ->
        var localFlags = flags
        if ((flags and 14) == 0) {
            localFlags = flags or (if (composer.changed(tags)) 4 else 2)
        }
        if ((localFlags and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(263047170, localFlags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchListScreenKt.lambda-2.<anonymous> (SwitchListScreen.kt:335)")
        }
        for (tag in tags.split(";")) {
            if (tag.isBlank()) continue
            HintText(tag,
                getAppColors(AppTheme, composer, AppTheme.stableBits).primary.copy(alpha = 0.8f),
                null,
                null,
                0L,
                composer,
                0,
                28)
        }
        if (isTraceInProgress()) traceEventEnd()
    }

    /**
     * Same change check as the tag lambdas, applied to the Int index.
     */
    val indexLambda: Function3<Int, Composer, Int, Any?> = composableLambdaInstance(1668234141, false) { index: Int, composer: Composer, flags: Int ->
        var localFlags = flags
        if ((flags and 14) == 0) {
            localFlags = flags or (if (composer.changed(index)) 4 else 2)
        }
        if ((localFlags and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(1668234141, localFlags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchListScreenKt.lambda-3.<anonymous> (SwitchListScreen.kt:348)")
        }
        // The index is drawn as decimal text in black at 80% alpha, followed by a fixed spacer.
        HintText(index.toString(),
            Color.Black.copy(alpha = 0.8f),
            null,
            null,
            0L,
            composer,
            48,
            28)
        spacer(2, composer, 6)
        if (isTraceInProgress()) traceEventEnd()
    }

    /**
     * The String argument is never read, so the shorter 81/16 mask applies, as in the
     * LazyItemScope lambdas.
     */
    val preorderLambda: Function3<String, Composer, Int, Any?> = composableLambdaInstance(2046340748, false) { _: String, composer: Composer, flags: Int ->
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(2046340748, flags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchListScreenKt.lambda-4.<anonymous> (SwitchListScreen.kt:368)")
        }
        DesTextPrimary(" 可预购", composer, 6)
        if (isTraceInProgress()) traceEventEnd()
    }

    /**
     * Same body as titleLambda in SwitchFavedComposables, under its own key.
     */
    val itemLambda: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(1169580077, false) { _: LazyItemScope, composer: Composer, flags: Int ->
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
            traceEventStart(1169580077, flags, -1,
                "com.galdaren.sn.ui.ComposableSingletons\$SwitchListScreenKt.lambda-5.<anonymous> (SwitchListScreen.kt:422)")
        }
        SwitchNativeBig(composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
