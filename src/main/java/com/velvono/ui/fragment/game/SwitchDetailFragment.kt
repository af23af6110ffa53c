/*
 * Shows a game's topic as a list of typed rows. newInstance stores a BaseGameInfo in the
 * arguments. onActivityCreated registers per-type layouts, holder factories and click handlers,
 * then reads that info back. It has bindTopic give the presenter the resolved title and span
 * count, then calls loadData.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.galdaren.sn.RoleBinder
import com.velvono.ad.base.AdMgr
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.util.JsonUtil

class SwitchDetailFragment : RoleFragment<RoleContract.View, SwitchDetailPresenter>(), RoleContract.View{

    override var mPresenter = SwitchDetailPresenter()

    private var cache: HashMap<*, *>? = null

    override var mSpanCount = 36

    override var mShowBanner = true

    override fun clearCache() {
        cache?.clear()
    }

    companion object {

        /**
         * When true, resolveTitle returns the bare name and bindTopic sets no prefix.
         */
        private var sHideTitlePrefix = false
        /**
         * When true, an interstitial ad is shown while the view is being set up.
         */
        private var sShowInterstitial = false
        private var sArgGameInfoKey = "arg_game_info"

        fun getArgGameInfoKey() = sArgGameInfoKey
        fun isHideTitlePrefix() = sHideTitlePrefix

        fun newInstance(gameInfo: BaseGameInfo): SwitchDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable(getArgGameInfoKey(), gameInfo)
            val fragment = SwitchDetailFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Falls back in order: the JSON's reader field, then the reader field of QueryReader.query
         * on the JSON's key, then name. For example, a blank reader, key k and a query result
         * whose reader is X give X. A missing key skips the lookup, and the hide flag overrides
         * every case with name.
         */
        fun resolveTitle(jsonObject: JSONObject, name: String): String {
            var title = JsonUtil.getString(jsonObject, "reader")
            if(title.isBlank()) {
                val key: String? = jsonObject.getString("key")
                key?.let { s: String -> title = JsonUtil.getString(QueryReader.query(s), "reader") }
                if (title.isBlank()) {
                    title = name
                }
            }
            if(SwitchDetailFragment.isHideTitlePrefix()) {
                title = name
            }
            return title
        }
    }

    /**
     * Must run before loadData so the presenter already holds the topic key, the title and the
     * span count.
     */
    fun bindTopic(jsonObject: JSONObject, name: String) {
        val title = resolveTitle(jsonObject, name)
        if(!sHideTitlePrefix) {
            // For the name Foo, the prefix is the topic string followed by " Foo: ", and it is
            // used as both title and subtitle.
            val prefix = "${Res.str(R.string.topic)} $name: "
            roleView.setTitle(prefix)
            roleView.setSubtitle(prefix)
        }

        mPresenter.mTopicUrl = ""
        mPresenter.mTopicKey = title
        mPresenter.mTopicTitle = title
        mPresenter.setSpanCount(mSpanCount)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each row type gets a layout and a holder factory; among these, only parent and button
        // rows also get click handlers.
        roleAdapter.registLayout(IRole.TYPE.SKILL, R.layout.item_role_image)
        roleAdapter.registHolder(IRole.TYPE.SKILL, RoleHolderFactory)
        roleAdapter.registLayout(IRole.TYPE.BLOCK_ITEM, R.layout.item_block_game_info)
        roleAdapter.registHolder(IRole.TYPE.BLOCK_ITEM, BlockInfoHolderFactory)
        roleAdapter.registLayout(IRole.TYPE.GAME_DETAIL, R.layout.item_video_detail)
        roleAdapter.registHolder(IRole.TYPE.GAME_DETAIL, VideoDetailHolderFactory)
        roleAdapter.registLayout(IRole.TYPE.GAME_ITEM_PARENT, R.layout.item_parent)
        roleAdapter.registHolder(IRole.TYPE.GAME_ITEM_PARENT, ParentHolderFactory)
        roleAdapter.registClick(IRole.TYPE.GAME_ITEM_PARENT, GameDetailClickHandler)
        roleAdapter.registLayout(IRole.TYPE.WEBVIEW, R.layout.item_webview)
        roleAdapter.registHolder(IRole.TYPE.WEBVIEW, WebViewHolderFactory)
        roleAdapter.registLayout(IRole.TYPE.BUTTON, R.layout.item_button)
        roleAdapter.registHolder(IRole.TYPE.BUTTON, ButtonHolderFactory)
        roleAdapter.registClick(IRole.TYPE.BUTTON, NewsClickHandler)
        RoleBinder.bind(roleAdapter, this)

        arguments?.let {
            val info = it.getSerializable(sArgGameInfoKey) as BaseGameInfo
            bindTopic(info.mJSONObject, info.name)
            // The presenter gets a new BaseGameInfo that carries only the JSON object, not the
            // instance read from the arguments.
            mPresenter.setGameInfo(BaseGameInfo().apply {
                mJSONObject = info.mJSONObject
            })
        }
        if (sShowInterstitial) {
            AdMgr.showInterstitial(_mActivity)
        }

        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache when the view is torn down; clearCache does nothing while cache is
        // null.
        clearCache()
    }
}
