package app.ui

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import app.ads2.ServiceLocator
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import j3.ViewImageGetter

// A lazily initialized provider for the application, obtained from a ServiceLocator.
private val appProvider: Lazy<Application> = ServiceLocator.getApplication()

/**
 * A Composable function that renders HTML formatted text.
 *
 * It uses the [HtmlCompat] to parse HTML text and integrates it into a Compose UI hierarchy using an [AndroidView].
 *
 * @param text The HTML formatted string to display.
 * @param color The text color.
 * @param style The text style.
 * @param width Currently not applied to the text view.
 * @param textAlign The alignment of the text.
 * @param maxLines The maximum number of lines the text can span. -1 for unlimited.
 * @param modifier The modifier to be applied to the [AndroidView].
 */
@Composable
fun HtmlText(
    text: String,
    color: Color = AppTheme.getAppColors().onBackground,
    style: TextStyle = AppTheme.getAppTypography().bodySmall,
    width: Dp = 96.dp,
    textAlign: TextAlign? = null,
    maxLines: Int = -1,
    modifier: Modifier = Modifier
) {
    // Factory to create the TextView instance when the Composable is first displayed.
    val factory: (Context) -> TextView = remember(maxLines, style, color, textAlign) {
        { context: Context ->
            TextView(context).apply {
                // Set max lines only if it's a positive value.
                if (maxLines > 0) {
                    // Only positive values are applied, so -1 (the default) or 0 leaves the
                    // TextView's own line limit, which is unlimited.
                    this.maxLines = maxLines
                }
                // Apply initial text style properties.
                textSize = style.fontSize.value
                setTextColor(color.hashCode())
                // Apply centered alignment if specified.
                if (textAlign == TextAlign.Center) {
                    // Only TextAlign.Center is mapped; null and every other alignment keep the
                    // TextView's default alignment.
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
        }
    }

    // Update block that's called when the Composable recomposes.
    // It updates the TextView with the latest HTML content.
    val update: (TextView) -> Unit = remember(text) {
        { it ->
            // Use a custom image getter to handle images within the HTML.
            val imageGetter = ViewImageGetter(it)
            // Parse the HTML text and set it on the TextView.
            it.text = HtmlCompat.fromHtml(
                text, // The HTML source string.
                HtmlCompat.FROM_HTML_MODE_COMPACT, // The parsing mode.
                imageGetter, // The image getter to use.
                NoOpTagHandler.instance // A no-op tag handler to ignore custom tags.
            )
        }
    }

    // The factory runs once, when the view is created. The update lambda is remembered per text,
    // so the HTML is parsed again only when the text changes. Each run builds a new
    // ViewImageGetter tied to the same TextView.
    AndroidView(factory = factory, modifier = modifier, update = update)
}

/**
 * The Lazy is obtained from ServiceLocator when this file's top-level properties initialize. The
 * Application itself is resolved on the first call and reused after that.
 */
fun application(): Application = appProvider.value
