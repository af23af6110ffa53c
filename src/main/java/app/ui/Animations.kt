/*
 * Produces a pulsing scale factor: an infinite transition swings between initialValue and
 * targetValue and back. An optional repeat count starts a timer that clears the state flag, after
 * which every recomposition returns targetValue.
 */
package app.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ads2.Environment
import kotlinx.coroutines.delay

@Composable
fun scaleAnimate(
    enabled: Boolean = true,
    initialValue: Float = 1F,
    targetValue: Float = 0.8F,
    durationMillis: Int = 500,
    repeatCount: Int? = null,
    state: MutableState<Boolean> = remember {
        mutableStateOf(true)
    }
): Float {
    // When disabled, no transition or timer is created and the scale stays at initialValue.
    if (!enabled) return initialValue
    if ((repeatCount?:0) > 0) {
        // Stop the animation once all repetitions have played
        LaunchedEffect(repeatCount) {
            // Example: repeatCount 3 at 500 ms waits 1500 ms, three legs of the reversing tween,
            // before clearing the flag.
            delay(((repeatCount ?: 0) * durationMillis).toLong())
            state.value = false
        }
    }
    // Once the flag is false the transition is skipped and targetValue is held.
    if (!state.value) return targetValue
    val scale by rememberInfiniteTransition(label = "")
        .animateFloat(
            initialValue = initialValue,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                tween(durationMillis,
                    easing = FastOutSlowInEasing,
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = ""
        )
    Environment.log("scaleAnimate $scale, initialValue=$initialValue, targetValue=$targetValue, durationMillis=$durationMillis, repeatCount=$repeatCount")
    return scale
}
