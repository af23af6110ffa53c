/*
 * Shows a web page in a WebView hosted inside Compose, and sends the system back button through
 * that WebView. The factory inflates the WebView from a layout once, turns on JavaScript and DOM
 * storage, and wires in FeedbackWebViewClient, which can divert link clicks into the optional
 * state. The update step stores the WebView in a local reference that BackHandler reads, so a back
 * press before update has run does nothing. canHandleUrl reports whether some app can open a URL.
 */
package app.ads3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.fennotix.compose.ui.R
import com.lanmetec.ui.componets.ad.adTracker
import f3.WebViewHelper
import app.ads2.IntentTools
import app.ads2.findActivity

@Composable
fun AdWebViewScreen(homepage: String, state: MutableState<String>? = null) {
    val ctx = LocalContext.current
    val activity = ctx.findActivity()

    // This is logged on every recomposition of the screen, while the factory log fires only when
    // the view is created.
    adTracker().track(RedrawLogAction)
    var webViewRef: WebView? = null

    val takeIntent = Intent(Intent.ACTION_GET_CONTENT, null).setType("image/*")

    Box(contentAlignment = Alignment.TopStart) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context: Context ->
                val webViewWrapper: View = LayoutInflater.from(context).inflate(R.layout.ad_web_view, null)
                adTracker().track(AndroidViewRedrawLog)
                val webView = webViewWrapper.findViewById<WebView>(R.id.web_view)!!
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.webViewClient = FeedbackWebViewClient(state, homepage, activity)
                webView.webChromeClient = FeedbackWebChromeClient()
                webViewWrapper
            },
            update = { webViewWrapper ->
                val wv = webViewWrapper.findViewById<WebView>(R.id.web_view)!!
                webViewRef = wv
                if (homepage.isNotEmpty() && webViewWrapper.tag != homepage) {
                    // Each homepage loads once, so a later update keeps the page the user is on.
                    // An empty homepage loads nothing.
                    webViewWrapper.tag = homepage
                    wv.loadUrl(homepage)
                }
            })
    }

    // The handler is always enabled, so this screen consumes every back press, even when no page
    // history is left.
    BackHandler {
        goBack(webViewRef)
    }
}

/**
 * Steps back through the WebView history when there is any; otherwise it clears WebViewHelper and
 * logs the event. A null reference does nothing.
 */
private fun goBack(ref: WebView?) {
    ref?.let {
        if (it.canGoBack()) {
            adTracker().track(GoBackLog)
            it.goBack()
        } else {
            WebViewHelper.clear()
            adTracker().track(DestroyWebViewLog)
        }
    }
}

/**
 * Returns true only when IntentTools finds an app label and icon for a VIEW intent on the parsed
 * URL.
 */
fun canHandleUrl(url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    return IntentTools.resolveAppLabelAndIcon(intent) != null
}
