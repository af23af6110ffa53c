/*
 * Wraps a caller's OnSocialCallBack so that one page of replies sent to the user is fetched once
 * the step this object is registered with succeeds. The replies are appended to that caller's
 * mComments, and the caller's total count is set from total_num, defaulting to 0. The caller is
 * then told OnSucceed, and a failure at either step reaches the caller's OnFail.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.util.AppGlobals
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.UserReplyResp
import com.zyyoona7.extensions.h_2

class ReceiveCommentsCallback(var socialCallBack: OnSocialCallBack, var page: Int) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {
        CySdk.INSTENCE!!.getUserNewReply(page, CommentAPI.PARM_PAGE_SIZE, object : CyanRequestListener<UserReplyResp> {
            override fun onRequestFailed(e: CyanException?) {
                h_2.b("start getReceiveComments", AppGlobals.logTag())
                // A null exception yields an empty message.
                socialCallBack.OnFail(e?.error_msg ?: "")
            }

            override fun onRequestSucceeded(resp: UserReplyResp?) {
                socialCallBack.mCommentsTotalCount = resp?.total_num ?: 0
                val list = resp?.replies ?: ArrayList()
                for (s in list) {
                    socialCallBack.mComments.add(CommentInfo().apply {
                        topicKey = key
                    }.initRecive(s))
                }
                h_2.a("start getReceiveComments total num = ${resp?.total_num}  size =${resp?.replies?.size} total=${socialCallBack.mCommentsTotalCount}", AppGlobals.logTag())
                socialCallBack.OnSucceed()
            }
        })
    }
}
