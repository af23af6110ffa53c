/*
 * Handles the response to a topic load request. It fills the shared OnSocialCallBack proxy with
 * the topic id, the hot comments and the regular comments, and then signals success. Failures go
 * to the same callback.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.entity.Comment
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp
import com.zyyoona7.extensions.h_2

class LoadTopicListener(
        private val callback: OnSocialCallBack,
        private val key: String,
        private val title: String,
        private val url: String
) : CommentAPI.RequsetListener<TopicLoadResp>() {

    override fun onRequestSucceeded(resp: TopicLoadResp?) {
        h_2.a("loadTopic key=${key} title=${title} url=${url}", AppGlobals.LogTag.tag())
        val mProxy = callback
        mProxy.mTopic.id = if (resp == null) 0L else resp.topic_id
        // A null response and a null hots list both fall back to an empty list, so the loop adds
        // nothing in either case.
        val hotcomments: ArrayList<Comment> = (if (resp == null) arrayListOf() else resp.hots) ?: arrayListOf<Comment>()
        for (comment in hotcomments) {
            mProxy.mHotComments.add(CommentInfo().init(comment))
        }
        val comments: ArrayList<Comment> = (if (resp == null) arrayListOf() else resp.comments) ?: arrayListOf<Comment>()
        for (comment in comments) {
            mProxy.mComments.add(CommentInfo().init(comment))
        }
        // This runs only after both lists are appended. Entries are added to whatever the proxy
        // already holds rather than replacing it.
        mProxy.OnSucceed()
    }

    override fun onFail(msg: String) {
        callback.OnFail(msg)
        h_2.a("loadTopic onfail msg=${msg}", AppGlobals.LogTag.tag())
    }
}
