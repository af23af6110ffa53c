/*
 * Holds composable lambdas as object fields, so every caller that passes one gets the same
 * instance. The three slot lambdas, the toolbar lambda and the preview lambda have empty bodies
 * and draw nothing. Only the loading overlay renders content, and it hands the caller's loading
 * flag to loadingScreen.
 */
package app.ads3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import me.onebone.toolbar.CollapsingToolbarScope
import u4.SlotScope
import app.ui.loadingScreen

/**
 * Shared composable lambda instances used by the ad components.
 */
object ComposableSingletons {
    /**
     * Each empty slot lambda fills a SlotScope parameter without adding any content.
     */
    val slot2Lambda: @Composable (SlotScope.() -> Unit) = {}

    val slot3Lambda: @Composable (SlotScope.() -> Unit) = {}

    val slot5Lambda: @Composable (SlotScope.() -> Unit) = {}

    val toolbarSlotLambda: @Composable (CollapsingToolbarScope.() -> Unit) = {}

    /**
     * Loading overlay on a vertical gradient from the primary to the background color.
     */
    val loadingOverlayLambda: @Composable ((MutableState<Boolean>) -> Unit) =
        { isLoading: MutableState<Boolean> ->
            loadingScreen(
                isLoading = isLoading,
                modifier = Modifier.fillMaxSize().background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primary,
                            MaterialTheme.colorScheme.background
                        )
                    )
                )
            )
        }

    /**
     * Has no body, so invoking it composes nothing.
     */
    val previewLambda: (@Composable () -> Unit) = {}
}
