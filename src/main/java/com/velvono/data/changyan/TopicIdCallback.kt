package com.velvono.data.changyan

import com.velvono.util.AppGlobals
import com.velvono.util.Preference
import com.zyyoona7.extensions.h_2

open class TopicIdCallback(var title: String, var url: String, var done: (id: Long, error: String) -> Unit, var key: String) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        h_2.b("loadTopic fail $msg", AppGlobals.logTag())
        // An id of 0 tells done that the lookup failed.
        done(0, msg)
    }

    override fun OnSucceed() {
        h_2.a("loadTopic succeed ${mTopic.id}  title=$title url=$url", AppGlobals.logTag())
        done(mTopic.id, "")
        // The id is stored under "topic_" plus key only after done returns, so a throwing done
        // skips the store.
        Preference("topic_$key").commit(mTopic.id)
    }
}
