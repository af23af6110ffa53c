/*
 * Hosts a web view loaded through JsWebviewHelper; back presses first walk the page history and
 * otherwise fall through to a ClickToClose helper.
 */
package com.velvono.ui.fragment.webhost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.velvono.common.R
import com.velvono.data.Umeng
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.util.ClickToClose
import com.velvono.util.JsWebviewHelper
import com.zyyoona7.extensions.h_2

class WebHostFragment : BaseFragment() {

    /**
     * Stays DefaultOnBack, which never consumes, until onActivityCreated finds the view and swaps
     * in a BackActionHandler.
     */
    var onBack:() -> Boolean= DefaultOnBack


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        h_2.c("WebHostFragment onActivityCreated")

        val v = getView() ?: return

        val mWebView = v.findViewById<View>(R.id.js_webview) as WebView

        onBack = BackActionHandler(mWebView)

        val helper = JsWebviewHelper()
        // The config string for the helper comes from Umeng.value under this key; the literal
        // names a bundled asset page.
        helper.bind(mWebView, Umeng.value("bangbangtang", "{\"url\":\"file:///android_asset/dist/index.html\",\"js\":\"\"}"))
        helper.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_js_webview, null, false)

        return v

    }

    /**
     * Always reports the press handled: history navigation when possible, otherwise ClickToClose
     * acts with the host activity.
     */
    override fun onBackPressedSupport(): Boolean {
        if (onBack()) {
            return true
        }

        mClickHelpter.onClick(_mActivity)

        return true
    }


    var mClickHelpter = ClickToClose()

}
