/*
 * Turns one page of a topic's comments from the Changyan SDK into CommentInfo items on the
 * OnSocialCallBack held by a CommentsTopicCallback. The listener reads key, page and
 * socialCallBack from that outer object. It sets the total count, appends each top-level comment
 * to mComments, numbers that comment's nested replies, and then signals OnSucceed. A failed
 * request is forwarded to OnFail with its message.
 */
package com.velvono.data.changyan

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp
import com.zyyoona7.extensions.h_2

open class CommentsSdkListener(var outer: CommentsTopicCallback)
    : CommentAPI.RequsetListener<TopicCommentsResp>() {
    override fun onFail(msg: String) {
        h_2.b("getComments fail ${outer.key} ${outer.page} ", AppGlobals.logTag())
        outer.socialCallBack.OnFail(msg)
    }

    override fun onRequestSucceeded(resp: TopicCommentsResp?) {
        // A null response leaves the total at 0 and makes the loop below run over an empty list,
        // so OnSucceed still fires with nothing added.
        outer.socialCallBack.mCommentsTotalCount = resp?.cmt_sum ?: 0
        val list = resp?.comments ?: ArrayList()
        for (s in list) {
            val info = CommentInfo().apply { init(s) }
            info.topicKey = outer.key
            // The cache is keyed by isv_id, so a later comment with the same isv_id replaces the
            // cover stored earlier.
            CommentAPI.mAvatarCache.put(info.isv_id, info.cover)
            outer.socialCallBack.mComments.add(info)
            val replays = info.replays
            if (replays.isNotEmpty()) {
                // The replies are copied into a new list and numbered from 1 in the order they
                // arrived, so three replies get mReplayIndex 1, 2 and 3. Each reply also points
                // back to its parent's comment_id and stays nested under that parent.
                val allreplays = replays.toMutableList()
                val allReplys = arrayListOf<CommentInfo>()
                var index = 1;
                for (anotherlist in allreplays) {
                    anotherlist.mReplayIndex = index++
                    anotherlist.top_floor_comment_id = info.comment_id
                    anotherlist.topicKey = outer.key
                    allReplys.add(anotherlist)
                }
                info.replays = allReplys
                // Folds the middle replies into a "see all" entry; declared but never called
                fun discard() {
                    if (allreplays.size > 2) {
                        val first = allReplys[0];
                        val subList = allReplys.subList(allreplays.size - 2 + 1, allreplays.size)
                        val subReply = allReplys.subList(1, allreplays.size - 2 + 1)
                        outer.socialCallBack.mComments.add(first)
                        outer.socialCallBack.mComments.add(CommentInfo().apply {
                            this.replays.addAll(subReply)
                            this.name = Res.str(R.string.hint_see_all).replace("x", subReply.size.toString())
                            this.type = IRole.TYPE.COMMENT_SEE_ALL
                        })
                        outer.socialCallBack.mComments.addAll(subList)
                    } else {
                        outer.socialCallBack.mComments.addAll(allReplys)
                    }
                }
            }
        }
        h_2.a("getComments succeed key=${outer.key} page=${outer.page} result=${resp?.comments?.size} total=${outer.socialCallBack.mCommentsTotalCount}", AppGlobals.logTag())
        outer.socialCallBack.OnSucceed()
    }
}
