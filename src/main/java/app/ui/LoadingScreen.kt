/*
 * Compose loading indicators built around a rotating refresh icon. The ungated LoadingScreen
 * centers that spinner in a full-size padded box, by default over a primary-to-background
 * gradient. The MutableState overload and SimpleLoadingHint emit their spinner only while a flag
 * is true. LoadingText draws "Loading" followed by a dot suffix driven by scaleAnimate, and
 * loadingHint forwards to HintView.
 */
package app.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.hint.HintView
import app.theme.AppTheme
import app.theme.getAppTypography

@Composable
fun LoadingScreen(
    isLoading: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    size: Dp = 80.dp
) {
    // Reading isLoading.value during composition subscribes this call, so setting the state
    // recomposes it and adds or removes the screen.
    if (isLoading.value){
        // The caller's modifier is passed here, and its default is a plain Modifier, so this path
        // draws no gradient unless the caller supplies one.
        LoadingScreen(modifier, size)
    }
}

@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier
        .fillMaxSize()
        .background(
            Brush.verticalGradient(
                listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.background))
        ),
    size: Dp = 80.dp){
    // The incoming modifier still gets fillMaxSize and 60.dp vertical padding appended, so a
    // custom modifier cannot shrink the box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(
                vertical = 60.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // The size is applied both through Modifier.size and the size argument, and
        // SimpleLoadingHint sizes the icon again, so the icon ends up at size.
        SimpleLoadingHint(
            modifier = Modifier.size(size),
            size = size)
    }
}

@Composable
fun LoadingText(
    modifier: Modifier,
    color: Color = Color.Black.copy(alpha = 0.3f)
){
    val dots = scaleAnimate(true,
        initialValue = 0f,
        targetValue = 4f,
        durationMillis = 1000)
    // one " ." per whole step of the animated value
    var suffix = ""
    // toInt truncates, so an animated value of 2.7 yields two " ." pieces.
    repeat(dots.toInt()) {suffix += " ."}
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The explicit align(Center) overrides the box's TopStart contentAlignment for this text.
        Text(text = "Loading$suffix",
            modifier = Modifier.align(Alignment.Center),
            color = color,
            style = AppTheme.getAppTypography().titleMedium
        )
    }

}

@Composable
fun SimpleLoadingHint(
    modifier: Modifier,
    state: MutableState<Boolean>? = null,
    size: Dp = 100.dp
){
    // without a state the spinner is always shown
    if (state?.value ?: true){
        // The transition gives one full linear turn every 1000 ms and restarts at 0, so the angle
        // is 180 at 500 ms.
        val infiniteTransition = rememberInfiniteTransition("")
        val rotateAnim by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1000,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ), label = ""
        )
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = "loading",
            modifier = modifier
                .size(size)
                .rotate(rotateAnim),
        )
    }
}

@Composable
fun loadingHint(modifier: Modifier, hint: Int){
    // HintView takes the hint first and the modifier second, the reverse of this function's
    // parameters.
    HintView(hint, modifier, 0.dp)
}
