/*
 * Wraps a caller's OnSocialCallBack so that one page of the user's own comments is fetched once
 * the step this object is registered with succeeds. Each comment is turned into a CommentInfo with
 * initSend and appended to the caller's mComments. The total comes from total_number, or 0 when
 * the response is null, and both failure paths end in the caller's OnFail.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.UserCommentResp
import com.zyyoona7.extensions.h_2

class SendCommentsCallback(var socialCallBack: OnSocialCallBack, var page: Int): OnSocialCallBack() {
    override fun OnFail(msg: String) {
        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {

        CySdk.INSTENCE!!.getUserComments(page, CommentAPI.PARM_PAGE_SIZE, object : CyanRequestListener<UserCommentResp> {
            override fun onRequestFailed(e: CyanException?) {
                h_2.b("start getSendComments", AppGlobals.logTag())
                // A null exception is forwarded as an empty message.
                socialCallBack.OnFail(e?.error_msg ?: "")
            }

            override fun onRequestSucceeded(resp: UserCommentResp?) {
                socialCallBack.mCommentsTotalCount = resp?.total_number ?: 0
                val list = resp?.comments ?: ArrayList()
                for (s in list) {
                    socialCallBack.mComments.add(CommentInfo().apply {
                        topicKey = key
                    }.initSend(s))
                }
                h_2.a("start getSendComments size = ${resp?.comments?.size}  total=${socialCallBack.mCommentsTotalCount}", AppGlobals.logTag())
                socialCallBack.OnSucceed()
            }
        })
    }
}
