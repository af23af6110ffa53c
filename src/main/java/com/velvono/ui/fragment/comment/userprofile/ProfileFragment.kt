/*
 * Shows a profile screen for the CommentInfo passed in its arguments, listing topics, comments and
 * reward rows in a shared adapter. onActivityCreated registers a layout, holder and click handler
 * for each row type, hooks the reward-comment manager to the presenter and then calls startUpdate.
 * Reward counts move from RewordCommentMgr and RewordManager into the presenter, and item 0 is
 * redrawn after each change. A caller-supplied callback runs after a message is sent.
 */
package com.velvono.ui.fragment.comment.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.RewordCommentMgr
import com.velvono.ad.base.RewordManager
import com.velvono.common.R
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.CommentViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.comment.ReplyFragment
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.ui.fragment.tab_topic.TopicTabHelper

class ProfileFragment : RoleFragment<RoleContract.View, ProfilePresenter>(), RoleContract.View {

    override var mShowBanner: Boolean = true

    override var mPresenter = ProfilePresenter()
    var mRewordCommentMgr = RewordCommentMgr()
    var mRewordManager = RewordManager()

    /**
     * VIP users skip the reward ad entirely. Otherwise, once the ad loads, the count from the
     * comment manager is pushed to the presenter and item 0 is redrawn.
     */
    fun loadReward() {
        if (AdMgr.isVip()) return
        mRewordManager.mName = mPresenter.getComment().nameFormated
        mPresenter.onRewardLoading()
        mRewordManager.load {
            mPresenter.updateRewardCount(mRewordCommentMgr.getCommentCount(), "赠予金币")
            refreshItem(0)
        }
    }

    /**
     * prepareRefresh runs before any reward work, and the list refresh comes last.
     */
    fun startUpdate() {
        prepareRefresh()
        loadReward()
        updateRewardResult()
        refresh()
    }

    fun updateRewardResult() {
        // Sets the shown count to -1 and redraws item 0 before asking the comment manager for
        // fresh reward data.
        mPresenter.updateRewardCount(-1)
        refreshItem(0)
        mRewordCommentMgr.updateReward()
    }

    override fun onBackPressedSupport(): Boolean {
        activity?.run {
            // Show an interstitial on roughly one in four back presses
            if (listOf(true, false, false, false).random()) {
                AdMgr.showInterstitial(this)
            }
        }
        return super.onBackPressedSupport()
    }

    override val layout: Int
        get() = R.layout.fragment_role

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast fails if the fragment was not built through newInstance, since the argument
        // would then be absent.
        mPresenter.setComment(arguments?.getSerializable(commentArgKey) as CommentInfo)
        inputBar().setHint("在【${mPresenter.getComment().nameFormated}】的领地里聊天吧")

        adapter().registLayout(IRole.TYPE.TOPIC, R.layout.item_comment_top)
        // The cast lets the adapter's IRole-typed registry accept the concrete holder.
        adapter().registHolder(IRole.TYPE.TOPIC) { it -> CommentViewHolder(it) as AbsViewHolder<IRole> }
        // Rows of the COMMENT type may hold a TopicInfo. That case opens its cover as a picture.
        // Any other row opens a reply screen that refreshes this list when it finishes.
        adapter().registClick(IRole.TYPE.COMMENT) { role, context, viewID ->
            FragmentNavigator.start(
                if (role is TopicInfo) {
                    PicturesFragment.newInstance(role.cover)
                } else {
                    ReplyFragment.newInstance(role as CommentInfo) { refresh() }
                }
            )
        }

        TopicTabHelper().register(adapter())

        setTitle("个人领地")

        mRewordCommentMgr.init(mPresenter.getComment().isv_id) {
            mPresenter.updateRewardCount(it.mCommentCount)
            // If mNoADCoinCount were 10, a count of 12 hides the ad container and lifts the reward
            // list cap. A count of 3 keeps the list at 2 entries.
            if (it.mCommentCount >= mRewordManager.mNoADCoinCount) {
                this.view?.findViewById<ViewGroup?>(R.id.contain_ad)?.visibility = View.GONE
                mPresenter.rewardList().setMaxCount(Int.MAX_VALUE)
            } else {
                mPresenter.rewardList().setMaxCount(2)
            }

            // The provider reads mRewardUsers each time it is called, so later changes to that
            // list are seen.
            mPresenter.rewardList().setUsersProvider { mRewordCommentMgr.mRewardUsers }
        }

        adapter().registLayout(IRole.TYPE.REWARD_ITEM, R.layout.item_reward)
        adapter().registHolder(IRole.TYPE.REWARD_ITEM) { it -> BaseGameItemHolder(it) as AbsViewHolder<IRole> }
        adapter().registClick(IRole.TYPE.REWARD_ITEM) { role, context, viewID ->
            mRewordManager.show {
                if (it) {
                    mRewordCommentMgr.postReward()
                }
            }
        }

        // Runs after every row type is registered, so loaded data can be bound.
        startUpdate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return wrapContentView(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        private val commentArgKey = "arg_comment"


        fun newInstance(comment: CommentInfo, callBack:() -> Unit ): ProfileFragment {
            // Kept by the fragment it is given to, so each screen runs its own callback.
            val args = Bundle()
            args.putSerializable(commentArgKey, comment)

            val fragment = ProfileFragment()
            fragment.sendSucceedCallback = callBack
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A no-op default lets onSendSucceed run safely even when no callback was set.
     */
    private var sendSucceedCallback : () -> Unit = {  }

    /**
     * Keeps the parent's send handling and then notifies the caller.
     */
    override fun onSendSucceed() {
        super.onSendSucceed()
        sendSucceedCallback()
    }
}
