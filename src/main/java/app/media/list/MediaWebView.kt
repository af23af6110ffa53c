/*
 * Shows media as a web page from a URL or as rendered HTML, reading each MutableState value during
 * composition so a new value redraws it.
 */
package app.media.list

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ui.HtmlText
import app.webview.WebViewScreen
import com.lanmetec.ui.componets.webview.JSWebView

@Composable
fun MediaWebViewFixHeight(url: MutableState<String>, height: Int = 240, onLoad: (JSWebView, String) -> Unit = { _, _ -> }) {
    val log = mediaLogger()
    log.debug { "MediaWebViewUrl draw ${url.value} $height" }
    // Height goes into ViewGroup.LayoutParams, which counts pixels, so the default 240 means 240
    // px on any screen; width follows the parent, and page-finish events get an empty handler.
    WebViewScreen(url = url.value, onLoadResource = onLoad, onPageFinish = { _, _ -> }, modifier = Modifier, layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
}

@Composable
fun MediaWebViewHtml(html: MutableState<String>, modifier: Modifier = Modifier, onLoad: () -> Unit = {}) {
    val log = mediaLogger()
    log.debug { "MediaWebViewHtml draw ${html.value}" }
    HtmlText(html.value, modifier = modifier)
}

@Composable
fun MediaWebViewStd(html: MutableState<String>, onLoad: () -> Unit = {}) {
    val baseModifier = Modifier.wrapContentHeight().fillMaxWidth()
    // Clip precedes background so the fill stays inside the large shape, and padding comes last so
    // the 6 dp gap sits inside the border.
    MediaWebViewHtml(html, baseModifier.clip(AppTheme.getAppShapes().large).border(1.dp, AppTheme.getAppColors().onSurface, AppTheme.getAppShapes().large).background(AppTheme.getAppColors().background).padding(6.dp), onLoad)
}
