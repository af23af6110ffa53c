/*
 * Turns a topic id into a request for one page of that topic's comments, and passes an id of 0 on
 * as a failure with its error text.
 */
package com.velvono.data.changyan

open class CommentsTopicCallback(var socialCallBack: OnSocialCallBack, var page: Int, var key: String)
    : ((Long, String) -> Unit) {
    override fun invoke(id: Long, error: String) {
        if (id == 0L) {
            socialCallBack.OnFail(error)
        } else {
            CySdk.INSTENCE!!.getTopicComments(id
                , CommentAPI.PARM_PAGE_SIZE, page
                , CommentAPI.PARM_STYLE, ""
                , CommentAPI.PARM_DEPTH, CommentAPI.PARM_SUB_SIZE,
                CommentsSdkListener(this))
        }
    }

}
