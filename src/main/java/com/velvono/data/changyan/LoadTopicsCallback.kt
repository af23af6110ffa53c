/*
 * Runs after an earlier step succeeds. It marks every given CommentInfo as a topic and asks the
 * SDK for the comment counts of all their ids in one batch request. It then copies the reply and
 * like counts back into each matching item. Matched items are appended to the outer callback's
 * mComments before its OnSucceed fires. A failure from either the earlier step or the count
 * request goes to OnFail.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.TopicsCountResp
import com.zyyoona7.extensions.h_2

class LoadTopicsCallback(
        private val topicInfos: ArrayList<CommentInfo>,
        private val callback: OnSocialCallBack
) : OnSocialCallBack() {
    override fun OnSucceed() {
        // The id list keeps the order of topicInfos, and each comment_id is sent as a topic id.
        val topics = ArrayList<Long>().apply {
            topicInfos.forEach {
                it.type = IRole.TYPE.TOPIC
                add(it.comment_id)
            }
        }

        CySdk.INSTENCE!!.getCommentCount(null, null, topics, object : CyanRequestListener<TopicsCountResp> {
            override fun onRequestFailed(e: CyanException?) {
                // A null exception or a null message is reported as an empty string.
                callback.OnFail(e?.error_msg ?: "")
            }

            override fun onRequestSucceeded(topicsCountResp: TopicsCountResp?) {
                topicInfos.forEach {
                    // The result map is keyed by the id as a string. An item with no entry, or any
                    // item when the response is null, is skipped and never reaches
                    // callback.mComments.
                    val tc = topicsCountResp?.result?.get(it.comment_id.toString()) ?: return@forEach
                    it.apply {
                        replyCount = tc.sum.toString()
                        praiseCount = tc.likes.toString()
                    }

                    h_2.a("sid=${tc.sid} sum=${tc.sum} comments=${tc.comments} shares=${tc.shares} "
                            + "likes=${tc.likes} parts=${tc.parts}")
                    callback.mComments.add(it)
                }

                // This fires even when no item matched, so the caller can get an empty list.
                callback.OnSucceed()
            }
        })
    }

    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }
}
