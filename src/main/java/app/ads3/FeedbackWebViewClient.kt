/*
 * Decides which link loads a WebView may perform itself. When a state holder is given, every URL
 * other than the homepage is written into that state and its load is cancelled, so the caller acts
 * on it. Without state, or for the homepage itself, http and https URLs load in the WebView and
 * any other scheme goes to an outside app.
 */
package app.ads3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import com.lanmetec.ui.componets.ad.adTracker
import app.ads2.IntentTools

class FeedbackWebViewClient(
    private val state: MutableState<String>?,
    private val homepage: String,
    private val activity: Context
) : WebViewClient() {

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        adTracker().track {
            "onLoadResource canGoBack=${view?.canGoBack() == true} $url"
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        adTracker().track { "onPageFinished $url " }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true cancels the WebView load. The homepage is exempt, so it can still load in
        // the view.
        state?.takeIf { url != homepage }
            ?.let {
                it.value = url.orEmpty()
                return true
            }
        adTracker().track { "shouldOverrideUrlLoading 2 $url" }
        // The prefix test also passes https, since it starts with "http".
        if (!url.orEmpty().startsWith("http")) {
            // Non-http schemes are handed to another app through a browsable VIEW intent
            adTracker().track(NewIntentLog)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing component and selector leaves the intent implicit, so the system picks the
            // handler by action, category and data.
            intent.component = null
            intent.selector = null
            IntentTools.launch(activity, intent)
            return true
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        val urlStr = (request?.url?.toString()).orEmpty()
        state?.takeIf { url -> urlStr != homepage }
            ?.let {
                it.value = urlStr
                return true
            }

        adTracker().track {
            "shouldOverrideUrlLoading 1 ${request?.url} toString=${request?.url?.toString()}"
        }
        // After repeating the state check, this falls through to the String overload for the
        // scheme rule. The base class decides only when that overload returns false.
        return shouldOverrideUrlLoading(view, request?.url?.toString()) || super.shouldOverrideUrlLoading(
            view,
            request
        )
    }
}
