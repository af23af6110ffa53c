/*
 * Posts a fixed coin-reward comment to several topics and then reloads the reward topic's data.
 * init must run first: it builds the shared mRewardCommentAble, whose key every later post and
 * reload uses, and stores the mOnUpdate callback. postReward posts to that topic, to the current
 * user's reward topic and to the main page. Successful reward-topic or main-page posts call
 * updateReward, which rebinds mRewardBind, reloads it and fills mRewardUsers before notifying
 * mOnUpdate.
 */
package com.velvono.ad.base

import android.widget.Toast
import com.velvono.data.RequestCode
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.CommentAble
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.util.CommentBind
import com.velvono.util.MLog
import java.util.ArrayList
import kotlin.math.min

class RewordCommentMgr {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRewardCommentAble: CommentAble
    var mL = MLog("RewordCommentMgr")
    var mRewardBind = CommentBind()
    var mOnUpdate: (CommentAble) -> Unit = {}
    var mRewardUsers = ArrayList<IRole>()

    /**
     * The key, title and url all become the reward ID; for example, "abc" gives "abc_reward". The
     * comment count starts at -1.
     */
    fun init(isvID: String, onUpdate: (CommentAble) -> Unit) {
        mRewardCommentAble = object : CommentAble {
            override var mTopicKey: String = getRewardCountID(isvID)
            override var mTopicTitle: String = getRewardCountID(isvID)
            override var mTopicUrl: String = getRewardCountID(isvID)
            override var mCommentCount: Int = -1
        }
        mOnUpdate = onUpdate
    }

    fun postReward() {
        // This post and the main-page one below refresh the reward data and show a toast when
        // they fail; the user's own topic only logs. The main page gets one post.
        postRewrodTo(mRewardCommentAble.mTopicKey, true, true)
        // Compares the current user's reward topic with the one from init, so the same topic is
        // never posted to twice in one call.
        val url = getRewardCountID(LoginAPI.getUserIsvId())
        if (url != mRewardCommentAble.mTopicKey) {
            postRewrodTo(url)
        }
        CommentAPI.postCommentWithLocalImg(
            RequestCode.TOPIC_CHAT_MAINPAGE,
            RequestCode.TOPIC_CHAT_MAINPAGE,
            RequestCode.TOPIC_CHAT_MAINPAGE,
            0L,
            "金币+1",
            ArrayList(),
            object : OnSocialCallBack() {
                override fun OnFail(msg: String) {
                    val top = FragmentNavigator.instance.currentActivity()
                    top?.run {
                        Toast.makeText(top, "奖励失败$msg", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun OnSucceed() {
                    updateReward()
                }
            }
        )
    }

    fun postRewrodTo(topicKey: String, update: Boolean = false, notifyWhenFail: Boolean = false) {
        CommentAPI.postCommentWithLocalImg(
            topicKey,
            topicKey,
            topicKey,
            0L,
            "金币+1",
            ArrayList(),
            object : OnSocialCallBack() {
                override fun OnSucceed() {
                    if (update) {
                        updateReward()
                    }
                    mL.log("onSucceed $topicKey")
                }

                override fun OnFail(msg: String) {
                    if (notifyWhenFail) {
                        val top = FragmentNavigator.instance.currentActivity()
                        top?.run {
                            Toast.makeText(top, "奖励失败$msg", Toast.LENGTH_SHORT).show()
                        }
                    }
                    mL.log("OnFail $topicKey")
                }
            }
        )
    }

    fun updateReward() {
        // The bind callback and the users callback below both call mOnUpdate, so one reload can
        // notify twice.
        mRewardBind.bind(mRewardCommentAble, null) {
            mOnUpdate(mRewardCommentAble)
        }
        mRewardBind.reset()
        mRewardBind.refresh()
        mRewardBind.loadUsers {
            // Cleared first, so a list with fewer than two users leaves mRewardUsers empty.
            mRewardUsers.clear()
            // For example, 10 users give subList(0, 6), which keeps indexes 0–5; 3 users give
            // subList(0, 2).
            if (it.size >= 2) {
                // Keeps at most six users and leaves out the last entry of the list
                mRewardUsers.addAll(it.subList(0, min(it.size, 7) - 1))
                mRewardUsers.forEach {
                    it.type = IRole.TYPE.TOPIC_USER
                    it.setLayoutSpanSize(1)
                    it.content = "帮您${it.content}"
                }
            }
            mOnUpdate(mRewardCommentAble)
        }
    }

    /**
     * Returns -1 until the count is changed elsewhere.
     */
    fun getCommentCount(): Int {
        return mRewardCommentAble.mCommentCount
    }

    companion object {
        /**
         * Returns the ID unchanged.
         */
        fun getProfileID(isvID: String): String {
            return "$isvID"
        }

        /**
         * Appends "_reward", which gives the topic key that init and postReward use.
         */
        fun getRewardCountID(isvID: String): String {
            return "${isvID}_reward"
        }
    }
}
