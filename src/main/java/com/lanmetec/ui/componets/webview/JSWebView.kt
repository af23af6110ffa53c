/*
 * A WebView subclass that passes page events to callbacks its owner can assign, and turns blob-URL
 * downloads into PDF files opened from the app cache. setup installs a chrome client for progress,
 * a view client that logs and forwards resource, finish and navigation events, a download
 * listener, the settings and two JavaScript bridges. It must run before content loads and needs a
 * non-null activity. A download, or a page call to download_pdf_file, injects a script that reads
 * the blob as a data URL and hands it to getBase64FromBlobData, which decodes it, writes a
 * timestamped .pdf and opens it.
 */
package com.lanmetec.ui.componets.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ads2.Environment
import app.ads2.IntentTools
import app.webview.TraceLog
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Date

class JSWebView(context: Context) : WebView(context) {

    /**
     * Owner-assigned hooks. The defaults do nothing, and shouldOverrideUrlLoading returns false so
     * the client's own handling goes on.
     */
    var onLoadResource: (String) -> Unit = {}
    var shouldOverrideUrlLoading: (String) -> Boolean = { false }
    var onPageFinish: (String) -> Unit = {}

    /**
     * Private and not reassigned here, so any source the page sends through SourceBridge reaches
     * this no-op default.
     */
    private var onSource: (String) -> Unit = {}
    var onProgressChange: (Int) -> Unit = {}

    /**
     * Builds headers from the current page. Referer is always set, to an empty string before any
     * page loads, and Cookie is added only when non-blank. If an exception is thrown, the headers
     * filled so far are returned.
     */
    fun getRequestHeaders(): HashMap<String, String> {
        var headers = HashMap<String, String>()
        try {
            headers["User-Agent"] = this.getSettings().userAgentString
            val refer = this.url ?: ""
            headers["Referer"] = refer
            val cookie: String = android.webkit.CookieManager.getInstance().getCookie(this.getUrl()) ?: ""
            if (cookie.isNotBlank()) headers["Cookie"] = cookie
        } catch (e: Exception) {
        }
        return headers
    }

    /**
     * Loading about:blank first replaces the page before the view is paused, cleared and
     * destroyed. The view must not be used after this call.
     */
    fun destroyWebView() {
        this.loadUrl("about:blank")
        this.onPause()
        this.removeAllViews()
        this.destroyDrawingCache()
        this.destroy()
    }

    fun configureSettings() {
        // The cookie settings go to the shared CookieManager singleton, while third-party cookies
        // are enabled only for this view.
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)
        // 允许第三方组件获取cookies
        android.webkit.CookieManager.getInstance()
            .setAcceptThirdPartyCookies(this, true)

        val settings = settings
        if (settings != null) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.saveFormData = true
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.pluginState = WebSettings.PluginState.ON
            settings.domStorageEnabled = true
            settings.useWideViewPort = false
            settings.loadWithOverviewMode = true

            // Optional properties
            settings.databaseEnabled = true
            settings.allowFileAccessFromFileURLs = false
            settings.setGeolocationEnabled(true)
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.setGeolocationEnabled(true)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true

            settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/")

            // Enable HTML5 support
            settings.domStorageEnabled = true
        }
    }

    /**
     * Uses a null base URL and a null history URL. The string is loaded as UTF-8 text/html.
     */
    fun loadHtml(html: String) {
        TraceLog.get().debug { "loadHtml " + html }
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Overridden so every load is logged, including the javascript: URLs injected for downloads.
     */
    override fun loadUrl(url: String) {
        TraceLog.get().debug { "loadUrl $url" }
        super.loadUrl(url)
    }

    /**
     * Clients, listener, settings and bridges are all installed here. The interfaces are
     * registered before any page loads, so scripts on the first page can call them.
     */
    fun setup(
        activity: Activity?,
    ) {
        this.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onProgressChange(newProgress)
            }
        }
        this.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                TraceLog.get().debug { "onLoadResource $url" }
                super.onLoadResource(view, url)
                // Qualified with this@JSWebView because the client's own onLoadResource has the
                // same name and would otherwise be called.
                if (url != null) this@JSWebView.onLoadResource(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                TraceLog.get().debug { "onPageFinished $url" }
                super.onPageFinished(view, url)
                if (url != null) onPageFinish(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                TraceLog.get().debug { "onPageStarted $url" }
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                TraceLog.get().debug { "shouldInterceptRequest $url" }
                val response = super.shouldInterceptRequest(view, url)
                return response
            }

            // The owner's callback is asked first, and a true result ends handling. Any URL not
            // starting with "http" (http and https both pass), for example "mailto:x", is sent as
            // an ACTION_VIEW intent. Such a URL is reported as handled even if starting the intent
            // throws. Everything else falls to the default.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                TraceLog.get().debug { "shouldOverrideUrlLoading $url" }
                val override = this@JSWebView.shouldOverrideUrlLoading(url)
                if (override) return true
                // Non-http schemes are handed to other apps
                if (!url.startsWith("http")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // NEW_TASK allows the start from the view's context, which need not be an
                        // Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        IntentTools.startActivity(context, intent) {}
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                TraceLog.get().debug { "shouldInterceptRequest ${request?.url}" }
                return super.shouldInterceptRequest(view, request)
            }
        }

        // A new bridge is built for each download. A blob URL produces the reading script. Any
        // other URL produces a script that only logs to the console, so nothing is saved for it.
        this.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            TraceLog.get().debug { "setDownloadListener url=$url userAgent=$userAgent contentDisposition=$contentDisposition mimeType=$mimeType contentLength=$contentLength ${File(url).exists()}" }
            val bridge = PdfDownloadBridge(activity!!)
            val downloadScript = bridge.getBase64StringFromBlobUrl(url!!)
            loadUrl(downloadScript)
        }
        configureSettings()
        // The second arguments are the global names scripts call. The download script depends on
        // "androidInterface".
        addJavascriptInterface(SourceBridge(), "java_obj")

        addJavascriptInterface(
            PdfDownloadBridge(activity!!),
            "androidInterface"
        )
    }

    /**
     * Exposed to page scripts as java_obj. getSource forwards the HTML it is given to onSource.
     */
    inner class SourceBridge {
        @JavascriptInterface
        fun getSource(html: String) {
            onSource(html)
        }
    }

    /**
     * Exposed to page scripts as androidInterface. Its methods run on a bridge thread rather than
     * the UI thread.
     */
    inner class PdfDownloadBridge(private val activity: Activity) {

        @JavascriptInterface
        fun accessFromJS(window: Window) {

        }

        @JavascriptInterface
        fun download_pdf_file(url: String, name: String, phone: String) {
            TraceLog.get().debug { "download_pdf_file $url" }
            // Bridge calls come off the UI thread, where the web view must run the script.
            activity.runOnUiThread { loadUrl(getBase64StringFromBlobUrl(url)) }
        }

        @JavascriptInterface
        fun getBase64FromBlobData(base64Data: String?) {
            // A null value becomes an empty string before decoding.
            savePdf(base64Data ?: "")
        }

        // Writes the decoded data URL to a PDF in the cache dir and opens it
        private fun savePdf(_base64PDf: String) {
            val dateFormat: DateFormat = DateFormat.getDateTimeInstance()
            val date = Date()
            dateFormat.format(date)
            // Files go to the app cache dir under the current milliseconds, as in "<millis>.pdf".
            // Opening the stream with false overwrites any file already there.
            val filePath: String = Environment.application.cacheDir.absolutePath
            val dwldsPath = File(
                filePath + "/"
                        + System.currentTimeMillis() + ".pdf"
            )
            // The anchored regex removes only a leading "data:application/pdf;base64,", so
            // "data:application/pdf;base64,XYZ" becomes "XYZ". A data URL of any other type keeps
            // its prefix. Flag 0 is Base64.DEFAULT.
            val pdfAsBytes: ByteArray = Base64.decode(
                _base64PDf.replace("^data:application/pdf;base64,".toRegex(), ""),
                0
            )
            FileOutputStream(dwldsPath, false).use { os ->
                os.write(pdfAsBytes)
                os.flush()
            }
            TraceLog.get()
                .debug { "dwldsPath = ${dwldsPath.exists()} dwldsPath=$dwldsPath base64PDf=$_base64PDf " }
            // The viewer is launched only once the file is on disk.
            if (dwldsPath.exists()) {
                IntentTools.viewFilePath(activity, dwldsPath.absolutePath)
            }
            dwldsPath.exists()
        }

        // Builds a script that reads the blob as a data URL and passes it back to getBase64FromBlobData
        fun getBase64StringFromBlobUrl(blobUrl: String): String {
            TraceLog.get().debug { "getBase64StringFromBlobUrl $blobUrl" }
            // Returns a javascript: URL for loadUrl, with the blob URL placed inside single
            // quotes. The script GETs the blob and, only on status 200, reads it as a data URL and
            // passes it to getBase64FromBlobData.
            return if (blobUrl.startsWith("blob")) {
                "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '" + blobUrl + "', true);" +
                        "xhr.setRequestHeader('Content-type','application/pdf');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobPdf = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobPdf);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            androidInterface.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
            } else "javascript: console.log('It is not a Blob URL');"
        }

    }
}
