package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import kotlin.jvm.internal.Ref

class TopicIdCallback(
        private val info: CommentInfo,
        private val index: Ref.IntRef,
        private val topicInfos: ArrayList<CommentInfo>,
        private val callback: OnSocialCallBack
) : (Long, String) -> Unit {
    /**
     * Stores the id even when an error is given. OnSucceed fires on whichever call finds the
     * shared counter at size - 1.
     */
    override fun invoke(id: Long, error: String) {
        info.comment_id = id
        if (index.element == topicInfos.size - 1) {
            callback.OnSucceed()
        }
        ++index.element
    }
}
