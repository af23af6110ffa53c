/*
 * Posts a text comment once a preceding step reports success. Content of 200 characters or more is
 * rejected before any network call. Only the first of the given URLs is sent as the attachment.
 * The SDK's success or failure is relayed to the wrapped callback.
 */
package com.velvono.data.changyan

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.http.response.SubmitResp
import com.zyyoona7.extensions.h_2

class PostCommentCallback(
        private val callback: OnSocialCallBack,
        private val value: String,
        private val urls: ArrayList<String>,
        private val topicid: Long,
        private val replayid: Long
) : OnSocialCallBack() {
    override fun OnSucceed() {
        // The limit is checked on the raw text. For example, a 200-character reply fails with the
        // limit hint, while a 199-character reply passes.
        if (value.length >= 200) {
            callback.OnFail(Res.str(R.string.hint_text_limit))
            return
        }

        // With no URLs the attachment is an empty string. Any URLs after the first appear only in
        // the log line.
        val attachUrl = if (urls.isEmpty()) "" else urls[0]
        h_2.a("postComment content=${value} attachUrl=${attachUrl} topicid=${topicid} replyid=${replayid} value=${value} ${CommentAPI.formatAttachUrls(urls)}", AppGlobals.LogTag.tag())
        // The content is encoded through LoginAPI.encodeContent after the length check, so the
        // encoded length is not capped here.
        CySdk.INSTENCE!!.submitComment(topicid, LoginAPI.encodeContent(value), replayid, attachUrl, 42, 0.0f, "metadata", object : CommentAPI.RequsetListener<SubmitResp>() {
            override fun onRequestSucceeded(resp: SubmitResp?) {
                h_2.a("postComment succeed ${topicid} ${value}", AppGlobals.LogTag.tag())
                callback.OnSucceed()
            }

            override fun onFail(msg: String) {
                h_2.a("postComment fail ${topicid} ${msg}", AppGlobals.LogTag.tag())
                callback.OnFail(msg)
            }
        })

    }

    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }
}
