/*
 * Runs after an earlier step succeeds. It resolves the topic id for the key, title and URL, then
 * posts the reply text with mUploadUrls as attachments. A zero id or an earlier failure goes to
 * the wrapped callback.
 */
package com.velvono.data.changyan

class PostLocalImgCallback(
    private val mTopckey: String, private val mTopicTitle: String, private val mTopicUrl: String,
    private val callback: OnSocialCallBack, private val replayid: Long, private val value: String
) : OnSocialCallBack() {
    override fun OnSucceed() {
        CommentAPI.getTopicID(mTopckey, mTopicTitle, mTopicUrl, fun(topicID: Long, error: String): Unit {
            // A value of 0 means no topic id was obtained.
            if (topicID == 0L) {
                callback.OnFail(error)
                return
            }
            CommentAPI.postComment(topicID, replayid, value, mUploadUrls, callback)
        })
    }

    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }
}
