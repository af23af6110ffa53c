/*
 * Steps the web view back through its history, returning true only when a previous page existed.
 */
package com.velvono.ui.fragment.webhost

import android.webkit.WebView

internal class BackActionHandler(private var webView: WebView) : Function0<Boolean> {
    override fun invoke(): Boolean {

        if (webView.canGoBack()) {
            webView?.goBack()
            return true
        }

        return false
    }

}
