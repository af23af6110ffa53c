/*
 * Turns an arbitrary image model into a Compose Painter and draws it, either as a plain image or
 * as one the user can pinch, pan and rotate. Int models load as drawable resources; any other
 * model goes through a Coil request that caches in memory and on disk, keyed by model plus target
 * size. ZoomDragAbleImage keeps scale, rotation and the x/y offset in remembered state. A
 * pointer-input loop adds each gesture's zoom, pan and rotation into that state, and the
 * graphicsLayer reads it back on every draw.
 */
package app.ui

import ads.AssetReader
import ads.RunLimiter
import ads.ScreenUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import coil.imageLoader
import kotlin.math.max
import kotlin.math.min

/**
 * The default decode size is a square half the screen's short side. A null model renders nothing.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ImageApp(
    model: Any?,
    modifier: Modifier = Modifier,
    sizeResize: Size = Size(
        ScreenUtil.shortSidePx / 2,
        ScreenUtil.shortSidePx / 2
    ),
    defaultLoader: Boolean = false,
    colorFilter: Color? = null,
    blackWhiteFilter: Boolean = false,
    contentScale: ContentScale = ContentScale.Inside,
    enableZoom: Boolean = false,
    initialScale: Float = 1f,
    alignment: Alignment = Alignment.Center,


    ) {


    model?.let { image ->

        // Non-file string models are resolved before loading
        val modelNew = when {
            model is String && !model.startsWith("file://") -> {
                AssetReader.normalizeAssetPath(model)

            }

            else -> model
        }
        // If both are set, blackWhiteFilter takes precedence and colorFilter is ignored.
        val imageFilter: ColorFilter? = when {
            blackWhiteFilter -> ColorFilter.colorMatrix(
                ColorMatrix().apply {
                    // A saturation of 0 removes all color, producing grayscale.
                    setToSaturation(0f)
                }
            )
            colorFilter != null -> ColorFilter.tint(colorFilter)
            else -> null
        }


        // This branches on the original model, so an Int resource id never goes through the string
        // normalization.
        val painter = when (image) {
            is Int -> {
                val painter =
                    painterResource(
                        id = image,
                    )
                painter
            }
            else -> {
                val imageLoader = LocalContext.current.imageLoader


                // The keys join the model with the size text, so one model requested at two sizes
                // is cached as two separate entries.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(modelNew)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .memoryCacheKey("$modelNew$sizeResize")
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .diskCacheKey("$modelNew$sizeResize")
                    .size(sizeResize)
                    .build()


                rememberAsyncImagePainter(
                    model = imageRequest,
                    imageLoader = imageLoader,
                )
            }
        }


        // On this path imageFilter is not passed on, so grayscale and tint only take effect in the
        // else branch.
        if (enableZoom) {

            ZoomDragAbleImage(

                painter = painter,
                contentScale = contentScale,
                modifier = modifier,
                initialScale = initialScale,
                alignment = alignment,
            )
        } else {
            androidx.compose.foundation.Image(
                painter = painter,
                contentDescription = null,
                modifier = modifier,
                alignment = alignment,
                contentScale = contentScale,
                colorFilter = imageFilter,
            )
        }
    }
}


/**
 * minScale and maxScale clamp the scale only at draw time; the stored gesture scale itself has no
 * bounds.
 */
@Composable
fun ZoomDragAbleImage(
    painter: Painter,
    maxScale: Float = 10f,
    minScale: Float = .1f,
    initialScale: Float = 1f,
    contentScale: ContentScale = ContentScale.None,
    modifier: Modifier = Modifier,
    rotatable: Boolean = false,
    gesturesEnabled: Boolean = true,
    alignment: Alignment = Alignment.Center,
) {

    // There are no remember keys, so a later change to initialScale does not reset the current
    // zoom.
    var scale by remember { mutableStateOf(initialScale) }
    var rotation by remember { mutableStateOf(0f) }
    var offset by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }


    // The clip keeps a scaled or moved image from drawing outside the Box's bounds.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RectangleShape)
            .background(Color.Transparent)
            .pointerInput(Unit) {
                // Because the pointerInput key is Unit, this flag is read only when the block
                // first starts, and later changes do not restart it.
                if (gesturesEnabled) {

                    forEachGesture {
                        RunLimiter.logger.debug(ForEachGestureName)

                        awaitPointerEventScope {
                            RunLimiter.logger.debug(AwaitScopeName)


                            // Tracking begins only after the first pointer goes down, so hover or
                            // stray events before a press are skipped.
                            awaitFirstDown()

                            RunLimiter.logger.debug(AwaitFirstDownName)

                            // The loop runs until no pointer is pressed. Zoom compounds: two
                            // events at 1.2 give 1.44 times the prior scale.
                            do {
                                val event = awaitPointerEvent()
                                RunLimiter.logger.debug { "awaitPointerEvent ${event.calculatePan()}" }
                                // If pinching pushes the stored scale to 15, it still draws at 10,
                                // so pinching back has to undo the extra 5 before anything visibly
                                // shrinks.
                                scale *= event.calculateZoom()
                                val pan = event.calculatePan()
                                offset += pan.x
                                offsetY += pan.y
                                // Rotation accumulates even when rotatable is false, so it does
                                // not jump when enabled later; it just goes unused.
                                rotation += event.calculateRotation()

                                RunLimiter.logger.debug { "awaitPointerEvent scale=$scale x=$offset y=$offsetY $rotation" }

                            } while (event.changes.any { it.pressed })
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller's modifier is applied to the inner Image, with the transform layer added
        // after it.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier
                .graphicsLayer {
                    // When gestures are disabled, the layer keeps its defaults, so initialScale is
                    // not shown either.
                    if (gesturesEnabled) {
                        // For example, a stored scale of 0.05 is drawn at 0.1.
                        scaleX = max(minScale, min(maxScale, scale))
                        scaleY = scaleX
                        if (rotatable) rotationZ = rotation
                        translationX = offset
                        translationY = offsetY
                    }
                },
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = null
        )
    }
}
