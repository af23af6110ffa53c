/*
 * Shows a game's details as a list of role items in a fragment. onActivityCreated first registers
 * a layout, a holder factory and sometimes a click handler for each item type on the adapter. It
 * then reads the serialized game info from the arguments, sets the presenter's topic and the
 * comment bar, and only after that calls loadData. The companion's flags are static, so every
 * instance shares them; setCommentHidden changes both the comment-bar setup and how
 * resolveGameName picks the topic.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.adapter.holder.BaseGameBlockInfoHolder
import com.velvono.data.info.adapter.holder.BaseGameDetailHolder
import com.velvono.data.info.adapter.holder.BaseGameParentHolder
import com.velvono.data.info.adapter.holder.ButtonHolder
import com.velvono.data.info.adapter.holder.RoleHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment
import com.velvono.ui.fragment.news.WebViewFragment
import com.velvono.util.JsonUtil

class GameDetailFragment : RoleFragment<RoleContract.View, GameDetailPresenter>(),
    RoleContract.View {

    override var mSpanCount = 36
    override var mShowBanner = true
    override var mPresenter: GameDetailPresenter = GameDetailPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        with(getAdapter()) {
            // skill
            registLayout(IRole.TYPE.SKILL, R.layout.item_game_skill)
            (::RoleHolder).let { registHolder(IRole.TYPE.SKILL, it) }
            // block item
            registLayout(IRole.TYPE.BLOCK_ITEM, R.layout.item_comment_rich_block)
            // The unchecked cast lets a holder typed to a narrower item fit the
            // AbsViewHolder<IRole> factory that registHolder expects.
            registHolder(IRole.TYPE.BLOCK_ITEM, { BaseGameBlockInfoHolder(it) as AbsViewHolder<IRole> })
            // game detail
            registLayout(IRole.TYPE.GAME_DETAIL, R.layout.item_game_detail)
            registHolder(IRole.TYPE.GAME_DETAIL, { BaseGameDetailHolder(it) as AbsViewHolder<IRole> })
            // game parent
            registLayout(IRole.TYPE.GAME_ITEM_PARENT, R.layout.item_game_parent)
            registHolder(IRole.TYPE.GAME_ITEM_PARENT, { BaseGameParentHolder(it) as AbsViewHolder<IRole> })
            (::getCJGameClick).let { registClick(IRole.TYPE.GAME_ITEM_PARENT, it) }
            // web view
            registLayout(IRole.TYPE.WEBVIEW, R.layout.item_webview)
            (::getWebViewHolder).let { registHolder(IRole.TYPE.WEBVIEW, it) }
            // button
            registLayout(IRole.TYPE.BUTTON, R.layout.item_button)
            (::ButtonHolder).let { registHolder(IRole.TYPE.BUTTON, it) }
            (::ButtonClick).let { registClick(IRole.TYPE.BUTTON, it) }
        }
        // If the fragment has no arguments, the presenter gets no topic or game info, but loadData
        // below still runs.
        arguments?.apply {
            // Arguments built by newInstance always hold the game info under this key; if the key
            // is missing, the non-null cast throws.
            val ci: BaseGameInfo = (getSerializable(sGameInfoArgKey) as BaseGameInfo)
            // initialize the presenter for this game
            initGameDetailPresenter(ci.mJSONObject, ci.name)
            // The presenter receives a new BaseGameInfo that carries only the JSON object, not the
            // name.
            mPresenter.setGameInfo(BaseGameInfo().apply { mJSONObject = ci.mJSONObject })
        }
        if (sShowInterstitial) {
            AdMgr.showInterstitial(_mActivity)
        }
        // Runs last so that every item type has a holder and the presenter has its topic before
        // any data arrives.
        loadData()
    }

    private fun getWebViewHolder(itemView: View): AbsViewHolder<IRole> {
        return WebViewFragment.WebViewHolder(itemView) as AbsViewHolder<IRole>
    }

    private fun getCJGameClick(ci: IRole, context: Context, i: Int) {
        // Assumes every GAME_ITEM_PARENT item is a BaseGameInfo; any other item would throw here.
        FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(ci as BaseGameInfo))
    }

    // button
    private fun ButtonClick(
        role: IRole,
        context: Context,
        i: Int
    ) {
        // The button item's content becomes the argument of the opened news fragment.
        FragmentNavigator.start(MandiNewsFragment.newInstance(role.content))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initGameDetailPresenter(jsonObject: JSONObject, name: String) {
        var topic = resolveGameName(jsonObject, name)
        if (!sCommentHidden) {
            // For the name "Chess" the title is the comment string followed by " Chess: "; it
            // serves as both the bar's title and its hint.
            val title = "${Res.str(R.string.comment)} $name: "
            getCommentBar().setTitle(title)
            getCommentBar().setHint(title)
        }
        // The URL is cleared, and the key and the title both take the resolved name.
        mPresenter.mTopicUrl = ""
        mPresenter.mTopicKey = topic
        mPresenter.mTopicTitle = topic
        mPresenter.setCount(mSpanCount)
    }

    companion object {
        private var sGameInfoArgKey = "arg_game_info"
        fun getGameInfoArgKey() = sGameInfoArgKey

        /**
         * Uses the "reader" value of the game, else the one of the queried "key", else [name].
         */
        fun resolveGameName(jsonObject: JSONObject, name: String): String {
            // Worked case: with {"key":"k1"} and no "reader", the lookup of k1 gives reader "R",
            // so "R" is returned; if both are blank, the name is used.
            var readerName = JsonUtil.getString(jsonObject, "reader")
            if (readerName.isBlank()) {
                val key = jsonObject.getString("key")
                if (key != null) {
                    readerName = JsonUtil.getString(QueryReader.query(key), "reader")
                }
                if (readerName.isBlank()) {
                    readerName = name
                }
            }
            // While comments are hidden, the name is always returned, whatever the JSON holds.
            if (sCommentHidden) {
                readerName = name
            }
            return readerName
        }

        private var sShowInterstitial = false

        private var sCommentHidden = false
        /**
         * @return true if the comment is hidden
         */
        fun isCommentHidden() = sCommentHidden

        fun setCommentHidden(hidden: Boolean) {
            sCommentHidden = hidden
        }

        /**
         * The game info goes into the arguments under the shared key that onActivityCreated reads
         * back.
         */
        fun newInstance(gameInfo: BaseGameInfo): GameDetailFragment {
            val args = Bundle().apply {
                putSerializable(getGameInfoArgKey(), gameInfo)
            }
            val fragment = GameDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
