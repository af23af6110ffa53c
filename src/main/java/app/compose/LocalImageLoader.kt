package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.imageLoader

/**
 * Wraps a composition local that may provide an [ImageLoader].
 */
@JvmInline
value class ImageLoaderProvidableCompositionLocal(
  private val delegate: ProvidableCompositionLocal<ImageLoader?> = staticCompositionLocalOf { null }
) {
  /**
   * The provided [ImageLoader], or the one for the current context when none is provided.
   */
  val current: ImageLoader
    // The local defaults to null, so without a provider this falls back to the image loader of
    // LocalContext instead of failing.
    @Composable
    @ReadOnlyComposable
    get() = delegate.current ?: LocalContext.current.imageLoader
}
