/*
 * Receives the result of a topic id lookup and, when an id was found, posts a comment whose
 * metadata is a JSON payload. A zero topic id fails at once with the given error. Otherwise the
 * code waits for LoginAPI.afterLogin, strips the imgs array from the JSON and uses its first entry
 * as the attachment URL. It then encodes the remaining JSON, enforces a length cap and submits it
 * together with the plain content. Every failure path ends in callback.OnFail, and SDK success
 * ends in callback.OnSucceed.
 */
package com.velvono.data.changyan

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.util.AppGlobals
import com.velvono.util.JsonUtil
import com.sohu.cyan.android.sdk.http.response.SubmitResp
import com.zyyoona7.extensions.h_2

class PostJsonTopicCallback(private val callback: OnSocialCallBack,
                            private val json: String,
                            private val mTopicTitle: String,
                            private val content: String
) : (Long, String) -> Unit {
    override fun invoke(topicID: Long, error: String) {
        // A topic id of 0 means no topic was obtained, and error carries the reason.
        if (topicID == 0L) {
            callback.OnFail(error)
            return
        }

        LoginAPI.afterLogin(object : OnSocialCallBack() {
            override fun OnSucceed() {
                var dstJson = json
                var attachUrl = ""
                val jobj = JsonUtil.toJsonObject(dstJson);
                // imgs is removed even when it is empty, so the submitted metadata never carries
                // image URLs. For example, {"imgs":["a","b"],"t":1} is posted with attachment a
                // and metadata holding only t.
                if (jobj.containsKey("imgs")) {
                    val imgsArr = JsonUtil.getJsonArray(jobj, "imgs")
                    if (imgsArr.size > 0) {
                        attachUrl = imgsArr.getString(0)
                    }
                    jobj.remove("imgs")
                    dstJson = jobj.toString()
                }
                h_2.a("postComment postJsonData " + mTopicTitle + " attach=" + attachUrl + " json=" + dstJson + " ", AppGlobals.LogTag.tag())
                val newJson = LoginAPI.encodeJson(dstJson)
                // The 512 cap applies to the encoded string, not to the original JSON.
                if (newJson.length >= 512) {
                    callback.OnFail(Res.str(R.string.hint_text_limit))
                    return
                }

                val newLen = newJson.length / 2
                h_2.a("postJsonData attach=${attachUrl} ")
                CySdk.INSTENCE!!.submitComment(topicID, content, 0L, attachUrl, 42, 0.0f, newJson, object : CommentAPI.RequsetListener<SubmitResp>() {
                    override fun onRequestSucceeded(resp: SubmitResp?) {
                        h_2.a("postComment succeed", AppGlobals.LogTag.tag())
                        callback.OnSucceed()
                    }

                    override fun onFail(msg: String) {
                        h_2.a("postComment fail", AppGlobals.LogTag.tag())
                        callback.OnFail(msg)
                    }
                })
            }

            override fun OnFail(msg: String) {
                callback.OnFail(msg)
            }
        })
    }

}
