/*
 * A chrome client whose progress callback only defers to the default WebChromeClient behavior.
 */
package app.ads3

import android.webkit.WebChromeClient
import android.webkit.WebView

class FeedbackWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}
