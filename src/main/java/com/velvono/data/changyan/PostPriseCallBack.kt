/*
 * Runs a comment action after an earlier step succeeds, and reports the outcome to the wrapped
 * socialCallBack. OnSucceed first turns topicKey into a topic ID through CommentAPI.getTopicID. It
 * then sends a DING action for commentId through CySdk.INSTENCE. Every failure path ends in
 * socialCallBack.OnFail.
 */
package com.velvono.data.changyan

import com.velvono.util.LogTag
import com.sohu.cyan.android.sdk.api.CyanSdk
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.CommentActionResp
import com.zyyoona7.extensions.h_2

class PostPriseCallBack(private val socialCallBack: OnSocialCallBack, private val topicKey: String?, private val commentId: Long, private val praise: Boolean) : OnSocialCallBack() {
    override fun OnFail(msg: String) {

        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {
        CommentAPI.getTopicID(topicKey, "", "") { topicID, msg ->
            if (topicID == 0L) {
                socialCallBack.OnFail(msg)
            }
            else {
                CySdk.INSTENCE!!.commentAction(topicID, commentId, CyanSdk.CommentActionType.DING, object : CyanRequestListener<CommentActionResp> {
                    override fun onRequestFailed(e: CyanException?) {
                        h_2.b("start postPrise fail! key=$topicKey comment id $commentId praise=$praise", LogTag.tag())
                        socialCallBack.OnFail(e?.error_msg ?: "")
                    }

                    override fun onRequestSucceeded(resp: CommentActionResp?) {
                        h_2.a("start postPrise succeed! key=$topicKey comment id $commentId praise=$praise", LogTag.tag())
                        // This is set before OnSucceed so the receiver can read the new count
                        // there, and a null response gives 0.
                        socialCallBack.mPraiseCount = resp?.count ?: 0
                        socialCallBack.OnSucceed()
                    }
                })
            }
        }
    }
}
