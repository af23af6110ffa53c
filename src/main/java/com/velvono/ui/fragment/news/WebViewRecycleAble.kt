/*
 * A WebView that never navigates by itself: init sets up JavaScript handling, and each link the
 * page opens becomes a new FavAbleFragment. The parser settings must be set before init, because
 * init reads the parser type at once and the clients read it again in each callback. The page can
 * call back through the "js_runner" bridge to open an image viewer over mFoundImgs. releaseWebView
 * detaches and destroys any WebView.
 */
package com.velvono.ui.fragment.news

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.SpiderTools
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.util.JsWebviewHelper
import com.zyyoona7.extensions.h_2

class WebViewRecycleAble(context: Context?) : WebView(context) {
    /**
     * Gives the URL that link clicks are compared with, and the fallback parser type for new
     * links.
     */
    var mCurrentWebViewInfo: WebViewFragment.WebViewInfo? = null
    /**
     * This same instance is changed on every intercepted link and passed to the new fragment.
     */
    var mWebViewParserToJump = ParserInfo()
    /**
     * Image URLs handed to the picture viewer, together with the clicked one, when the page calls
     * viewImage.
     */
    var mFoundImgs = ArrayList<String>()
    fun init(onPageFinish: () -> Unit) {
        isFocusable = false
        addJavascriptInterface(LocalJSRunner(), "js_runner");
        settings.javaScriptEnabled = true
        if (WebViewFragment.needsJavaScript(mWebViewParserToJump.parserType)) {
            JsWebviewHelper.setJsEnabled(this, false)
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                h_2.c("$newProgress progress ddd")
                // Once loading reaches 95 percent, the auto-stop parser type has JavaScript turned
                // off on the UI thread, so scripts stop running after the page is mostly loaded.
                if (newProgress >= 95) {
                    FragmentNavigator.runOnUiThread {
                        if (mWebViewParserToJump.parserType == SpiderTools.PARSER.WEBVIEW_ORIGIN_AUTO_STOP_JS) {
                            settings.javaScriptEnabled = false
                        }
                    }
                }
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinish runs on the UI thread half a second after the page reports
                // finished.
                FragmentNavigator.runOnUiThreadDelayed(500) {
                    onPageFinish()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // JavaScript is turned back on at the start of each page load for parser types
                // that need it.
                if (WebViewFragment.needsJavaScript(mWebViewParserToJump.parserType)) {
                    settings.javaScriptEnabled = true
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // A null url is treated as an empty string in the comparison.
                var oldUrl = mCurrentWebViewInfo?.url ?: ""
                var toLog = if ((url ?: "") == oldUrl) {
                    "forbid WebVewRecycleAble shouldOverrideUrlLoading\n$url\n${mWebViewParserToJump.topicUrl}"
                } else {
                    mWebViewParserToJump.topicUrl = url ?: ""
                    // The shared parser object is mutated and reused: a 4399 link gets that site's
                    // parser, any other link the parser of the page it is on.
                    FragmentNavigator.showFragment(FavAbleFragment.newInstance(mWebViewParserToJump.apply {
                        url?.apply {
                            parserType = if (contains(".4399.")) {
                                SpiderTools.PARSER.MOBA1634399
                            } else mCurrentWebViewInfo?.parserType ?: parserType
                        }
                    }))
                    "forbid fail WebVewRecycleAble shouldOverrideUrlLoading \n$url\n$oldUrl"
                }
                h_2.c(toLog)
                // Returning true stops the WebView from loading the link itself, both when it is
                // the current URL and when it opens as a new fragment.
                return true
            }
        }
    }

    companion object {
        /**
         * A null argument does nothing.
         */
        fun releaseWebView(webView: WebView?) {
            webView?.apply {
                // Child views and the parent link, if any, are removed before destroy.
                removeAllViews()
                (parent as? ViewGroup)?.removeView(this)
                tag = null
                clearHistory()
                destroy()
            }
        }
    }

    inner class LocalJSRunner {
        @JavascriptInterface
        fun viewImage(imgUrl: String) {
            FragmentNavigator.runOnUiThread {
                FragmentNavigator.showFragment(PicturesFragment.newInstance(mFoundImgs, imgUrl))
            }
        }
    }
}
