/*
 * Helpers for Compose image loading with Coil: clamping sizes to layout constraints, wrapping
 * models in ImageRequests, rounding sizes and mapping ContentScale to Coil's Scale.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * For example, 500f with minWidth 0 and maxWidth 300 clamps to 300f.
 */
fun Constraints.clampWidth(width: Float): Float = width.coerceIn(
  minWidth.toFloat(),
  maxWidth.toFloat()
)

fun Constraints.clampHeight(height: Float): Float = height.coerceIn(
  minHeight.toFloat(),
  maxHeight.toFloat()
)

val ZeroConstraints = Constraints.fixed(0, 0)

@Composable
fun requestOf(model: Any?): ImageRequest {
  return if (model is ImageRequest) {
    model
  } else ImageRequest.Builder(LocalContext.current).data(model).build()
}

fun Size.toIntSize() = IntSize(width.roundToInt(), height.roundToInt())

/**
 * Only Fit and Inside become FIT; Crop and every other ContentScale become FILL.
 */
internal fun ContentScale.toScale() = if (this == ContentScale.Fit || this == ContentScale.Inside) {
  Scale.FIT
} else {
  Scale.FILL
}
