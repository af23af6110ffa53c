/*
 * Resolves a topic and reports the result through done. A failure is reported as id 0 with its
 * message. A success is reported as the topic id, which is then also stored in the preference
 * named "topic_" plus key.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.util.AppGlobals
import com.velvono.util.Preference
import com.zyyoona7.extensions.h_2
import kotlin.jvm.internal.Ref

open class TopicIdCallback(var title: String, var url: String, var done: (id: Long, error: String) -> Unit, var key: String) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        h_2.b("loadTopic fail $msg", AppGlobals.logTag())
        done(0, msg)
    }

    override fun OnSucceed() {
        h_2.a("loadTopic succeed ${mTopic.id}  title=$title url=$url", AppGlobals.logTag())
        done(mTopic.id, "")
        Preference("topic_$key").commit(mTopic.id)
    }

    /**
     * The done callback of one topic among topicInfos: it stores the topic's id and reports to
     * callback once the last topic is done.
     */
    class Done(
            private val info: CommentInfo,
            private val index: Ref.IntRef,
            private val topicInfos: ArrayList<CommentInfo>,
            private val callback: OnSocialCallBack
    ) : (Long, String) -> Unit {
        /**
         * The index is shared by every Done of one batch and is compared before it is incremented.
         * Starting from 0 with three topics, the third call sees 2 == 3 - 1 and fires OnSucceed.
         * The error argument is not checked, so an id of 0 is stored and still counts toward
         * completion.
         */
        override fun invoke(id: Long, error: String) {
            info.comment_id = id
            if (index.element == topicInfos.size - 1) {
                callback.OnSucceed()
            }
            ++index.element
        }
    }
}
