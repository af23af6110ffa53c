/*
 * Shows a JSWebView inside a Box, with a progress bar laid over its bottom edge. The AndroidView
 * factory builds the view once and routes its callbacks to the caller's lambdas, passing the view
 * itself as the first argument. The view's progress callback writes a remembered state that
 * progressContent reads, so each progress report redraws the bar. The update block rebinds the
 * back action, loads url or html and applies the layout params whenever it runs.
 */
package app.webview

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads2.findActivity
import app.ads2.runUnless
import app.theme.AppTheme
import app.theme.getAppColors
import com.lanmetec.ui.componets.webview.JSWebView

@Composable
fun WebViewScreen(
    url: String = "",
    html: String = "",
    onLoadResource: (JSWebView, String) -> Unit = { _, _ -> },
    onPageFinish: (JSWebView, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    modifier: Modifier = Modifier,
    layoutParams: ViewGroup.LayoutParams? = null,
    shouldOverrideUrlLoading: (JSWebView, String) -> Boolean = { _, _ -> false }
) {
    TraceLog.get().debug { "WebViewScreen redraw" }

    // Remembered so the value survives recomposition; 0 until the view reports progress.
    val progress = remember { mutableStateOf(0) }
    // The default returns false, meaning the back press was not consumed by the web view; the
    // update block replaces it with a lambda bound to the created view.
    var backAction: () -> Boolean = {
        TraceLog.get().debug { "WebViewScreen onBrowserBackPress default" }
        false
    }

    // The activity is found from the composition's context and handed to setup when the view is
    // built.
    val activity = LocalContext.current.findActivity()
    Box(
        modifier = modifier.background(AppTheme.getAppColors().surface),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs once to create the view, while update runs after creation and again
        // when the composable recomposes.
        AndroidView(
            factory = {
                TraceLog.get().debug { "WebViewScreen AndroidView redraw" }

                JSWebView(it).apply {
                    TraceLog.get().debug { "WebViewScreen JSWebView init" }
                    setup(activity)
                    // For example, a report of 40 stores 40, and the bar then draws at 0.4.
                    onProgressChange = { p ->
                        TraceLog.get().debug { "onProgressChange  contentHeight = $contentHeight" }
                        progress.value = p
                    }
                    this.onLoadResource = { url ->
                        TraceLog.get().debug { "onLoadResource  contentHeight = $contentHeight" }
                        onLoadResource(this, url)
                    }
                    this.onPageFinish = {
                        TraceLog.get().debug { "onPageFinish contentHeight = $contentHeight" }
                        onPageFinish(this, it)
                    }
                    // The caller's answer is returned unchanged; the default lambda returns false.
                    this.shouldOverrideUrlLoading = {
                        TraceLog.get().debug { "shouldOverrideUrlLoading = $it" }
                        val result = shouldOverrideUrlLoading(this, it)
                        result
                    }

                }
            },
            modifier = modifier.padding(2.dp),
            update = {
                backAction = {
                    val canBack = it.canGoBack()
                    if (canBack) {
                        // With history, one page is popped and true is returned; without it, the
                        // view is destroyed and false is returned.
                        TraceLog.get().debug { "WebViewScreen goBack" }

                        it.goBack()
                    } else {
                        TraceLog.get().debug { "WebViewScreen destroyWebView" }
                        it.destroyWebView()
                    }
                    canBack
                }
                // Each url or html loads once, so a later update keeps the page the view is on.
                if (url.isNotEmpty() && it.tag != url) { it.tag = url; it.loadUrl(url) }
                if (html.isNotEmpty() && it.tag != html) { it.tag = html; it.loadHtml(html) }
                layoutParams?.also { layoutParams ->
                    it.layoutParams = layoutParams
                }
            },
        )

        // The handler is created with enabled set to false; its block feeds the back action's
        // result to runUnless together with onBack.
        BackHandler(enabled = false) {
            TraceLog.get().debug { "WebViewScreen BackHandler" }
            runUnless(backAction()) { onBack() }
        }

        // Declared after the AndroidView, so the Box draws this child above the page.
        Box (modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(2.dp)) {
            progressContent(progress)
        }
    }
}

/**
 * Draws nothing once progress reaches 100; any other value is shown as a bar filled in proportion
 * to it.
 */
@Composable
private fun progressContent(progress: MutableState<Int>) {
    // 不展示进度了
    if (progress.value == 100) return
    // Multiplying by 1F first keeps the division in floating point, so 45 gives 0.45 rather than
    // 0.
    LinearProgressIndicator(
        progress = progress.value * 1F / 100,
        modifier = Modifier
            .fillMaxWidth()
            .height(if (progress.value == 100) 2.dp else 6.dp),
        color = AppTheme.getAppColors().primary.copy(0.6f),
    )


}
