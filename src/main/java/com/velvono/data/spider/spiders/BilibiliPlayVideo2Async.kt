/*
 * Opens a bilibili video in a webview-driven mobile player from a background context. It downloads
 * the video page for the aid, pulls the cid out of the HTML and points the helper at the mobile
 * player URL. It then registers a capture callback that carries the two click scripts, and starts
 * the helper on the UI thread.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.spider.SpiderTools
import com.velvono.util.JsWebviewHelper
import com.velvono.util.TextUtil
import com.zyyoona7.extensions.c
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class BilibiliPlayVideo2Async(
    private val aid: String,
    private val jsWebviewHelper: JsWebviewHelper,
    private val loaded: (() -> Unit)
) : (AnkoAsyncContext<BilibiliSearchSpider>) -> Unit {

    /**
     * If no cid is found between the markers, the player URL carries an empty cid= value. The
     * capture key and listener are set before start(), which is posted through uiThread.
     */
    override fun invoke(context: AnkoAsyncContext<BilibiliSearchSpider>) {
        val url = "https://www.bilibili.com/video/av$aid"
        val html: String = SpiderTools.load(url, true)
        val cid = TextUtil.Hasher.getBetween(html, "\"cid\":", ",", false)
        val v2url = "https://www.bilibili.com/blackboard/html5mobileplayer.html?cid=${cid ?: ""}&aid=$aid"
        c("bilibili target url = $v2url")
        jsWebviewHelper.setOpenPreHandleUrl(openPreHandleUrl = false)
        jsWebviewHelper.loadUrl(v2url)
        val jsStartVideo = JsWebviewHelper.toJsUrl(
            "document.getElementsByClassName(\"player-icon icon-preview\")[0].click()"
        )
        val jsCloseChat = JsWebviewHelper.toJsUrl(
            "document.getElementsByClassName(\"control-btn btn-comment\")[0].click()"
        )
        jsWebviewHelper.setCaptureKey("")
        jsWebviewHelper.setOnCaptureListener(
            BilibiliPlayVideo2Callback(
                this@BilibiliPlayVideo2Async,
                v2url,
                jsStartVideo,
                jsCloseChat
            )
        )

        context.uiThread {
            jsWebviewHelper.start()
        }

    }

}
