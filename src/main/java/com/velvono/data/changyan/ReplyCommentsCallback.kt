/*
 * Turns a topic id into a request for one page of replies under the comment commentID. Each reply
 * is converted with init, marked IRole.TYPE.REPLY and appended to the caller's mComments before
 * OnSucceed is called. An id of 0, or a failed request, reaches OnFail instead.
 */
package com.velvono.data.changyan

import com.velvono.data.info.base.IRole
import com.velvono.data.info.CommentInfo
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.CommentReplyResp
import com.zyyoona7.extensions.h_2

class ReplyCommentsCallback(var socialCallBack: OnSocialCallBack, var commentID: Long, var page: Int, var key: String)
    : ((Long, String) -> Unit) {
    override fun invoke(id: Long, reason: String) {
        if (id == 0L) {
            socialCallBack.OnFail(reason)
        } else {
            CySdk.INSTENCE!!.commentReplies(id, commentID, CommentAPI.PARM_PAGE_SIZE, page, CommentAPI.PARM_STYLE
                , object : CyanRequestListener<CommentReplyResp> {
                override fun onRequestSucceeded(resp: CommentReplyResp?) {
                    h_2.a("getReplys succeed key=$key comment id $commentID page=$page result=${resp?.comments?.size}", AppGlobals.logTag())
                    val list = resp?.comments ?: ArrayList()
                    for (s in list) {
                        // Unlike the topic listing, this path sets no total count and assigns no
                        // topicKey, so the caller keeps whatever values it already held.
                        socialCallBack.mComments.add(CommentInfo().init(s).apply {
                            type = IRole.TYPE.REPLY
                        })
                    }

                    socialCallBack.OnSucceed()
                }

                override fun onRequestFailed(e: CyanException?) {
                    h_2.b("getReplys fail $key $page ", AppGlobals.logTag())
                    // A null exception is reported as an empty message.
                    socialCallBack.OnFail(e?.error_msg ?: "")
                }

            })
        }
    }
}
