/*
 * Shows a list of games driven by a GameListPresenter, either as a standalone screen with its own
 * toolbar or inside a view pager, and optionally as a picker. newInstance stores a Handler in a
 * companion field that every instance shares, and onCreate turns on pick mode when that field is
 * set. In pick mode, tapping a game sends the chosen BaseGameInfo back through the handler and
 * closes the fragment. The Reader argument's JSON supplies the initial filter and the sort
 * choices. Search input, filter rows and the sort selector all follow the same sequence: update
 * the presenter, drop every row except the publish button, then reload.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.ButtonHolder
import com.velvono.data.info.adapter.holder.SortHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.fragment.publish.PublishListFragment
import com.velvono.ui.fragment.util.ClickToClose
import com.velvono.ui.fragment.util.FragmentNavigator
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import com.velvono.util.JsonUtil
import com.velvono.util.TextUtil
import org.jetbrains.anko.selector

open class GameListFragment :
        RoleFragment<RoleContract.View, GameListPresenter>(),
        RoleContract.View {

    /**
     * true: 二级导航下
     * false：独立的fragment
     */
    open var mIsInViewPage = false

    /**
     * true: 需要2次返回键才能退出App时候
     * false: 普通的返回键可以退出App时候
     */
    open var mDoubleClickToExit = false
    override var mShowBanner = false
    override var mSpanCount = 8

    override var mPresenter = GameListPresenter()
        get() = field

    override fun getSendType(): SendMsgFragment.SendType = SendMsgFragment.SendType.FILTER

    override fun showCommentCount() {}

    /**
     * Keeps only SELF_1 rows, which is the publish button added by initPublish, so that row
     * survives each filter, sort or search reload.
     */
    override fun onXRefreshRemove() {
        roleData().removeAllButType(TYPE.SELF_1)
    }

    companion object {

        /**
         * Held in the companion, so one pick requester is shared by all instances; each
         * newInstance call overwrites it, and calling newInstance without a handler clears it.
         */
        private var CALLBACK: Handler? = null

        private val ARG_READER = "arg_reader"
        private val ARG_PICK = "arg_pick"
        private val ARG_PUBLISH_KEY = "arg_publish_key"

        fun getReaderArg() = ARG_READER

        fun getPickArg() = ARG_PICK

        fun getPublishKeyArg() = ARG_PUBLISH_KEY

        fun getCallBackHandler(): Handler? {
            return CALLBACK
        }

        fun setCallBackHandler(handler: Handler?) {
            CALLBACK = handler
        }

        /**
         * onCreate later casts the stored Reader with no null check, so it must be present;
         * publishKey is optional and only enables the publish button.
         */
        fun newInstance(reader: Reader, handler: Handler? = null, publishKey: String? = null): GameListFragment {
            setCallBackHandler(handler)
            val fragment = GameListFragment()
            val bundle = Bundle()
            bundle.putSerializable(getReaderArg(), reader)
            publishKey?.let {
                bundle.putString(getPublishKeyArg(), it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Does nothing unless a publish key was passed; otherwise registers the SELF_1 holder, layout
     * and click, then adds one row showing the key's topic title in the action-bar color.
     */
    fun initPublish() {
        arguments?.getString(ARG_PUBLISH_KEY)?.let { key ->
            roleAdapter().registHolder(TYPE.SELF_1) { itemView ->
                ButtonHolder(itemView)
            }
            roleAdapter().registLayout(TYPE.SELF_1, R.layout.item_button)
            roleAdapter().registClick(TYPE.SELF_1, { role, context, v ->
                FragmentNavigator.start(PublishListFragment.newInstance(key))
            })
            val publishInfo = SimpleRoleInfo().apply {
                type = TYPE.SELF_1
                // Takes all mSpanCount (8) spans so the button fills a whole row.
                layoutSpanSize = mSpanCount
                includeAd = false
                name = TextUtil.toHtml(
                        TextUtil.colorText(
                                PublishItemInfo.newInstance(key).topicTitle,
                                R.color.colorActionBar))
            }
            addRoles(listOf<IRole>(publishInfo))
        }
    }

    /**
     * When double-back-to-exit is on, ClickToClose handles the press and the event is always
     * consumed.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mDoubleClickToExit) {
            mClickHelpter.onBackPressed(_mActivity)
            return true
        }
        return super.onBackPressedSupport()
    }

    var mClickHelpter = ClickToClose()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initInputBar()

        inputBar().setHint(Res.str(R.string.hint_searh_pinyin))
        inputBar().setOnSend { content, _ ->
            mPresenter.setFilterShow(content)
            // UI 重置掉
            onXRefreshRemove()
            mPresenter.reload()
        }
        // Runs after the input bar is set up and after onCreate has registered the item types.
        initPublish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pick mode depends on the handler that newInstance stored before this fragment was
        // created.
        mPresenter.setPick(getCallBackHandler() != null)
        // GAME_ITEM 的布局 及其对应的 ViewHolder
        roleAdapter().registLayout(TYPE.GAME_ITEM, R.layout.item_game)
        roleAdapter().registHolder(TYPE.GAME_ITEM) { itemView ->
            BaseGameItemHolder(itemView) as AbsViewHolder<IRole>
        }
        // 点击游戏：选择模式下回传结果，否则进入详情界面
        roleAdapter().registClick(TYPE.GAME_ITEM, { role, _, _ ->
            // 转发
            if (getCallBackHandler() != null) {
                // The picked game goes back under the ARG_PICK key, then the handler is cleared so
                // a later tap or instance does not report to the old requester.
                val data = Message()
                val bundle = Bundle()
                bundle.putSerializable(getPickArg(), role as BaseGameInfo)
                data.data = bundle
                getCallBackHandler()?.sendMessage(data)
                setCallBackHandler(null)
                pop()
            } else {
                // 详情界面
                FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
            }
        })
        // A long press always opens details, even in pick mode.
        roleAdapter().registLongClick(TYPE.GAME_ITEM, { role, _, _ ->
            FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
        })
        arguments?.let {
            val reader = it.getSerializable(getReaderArg()) as Reader
            mPresenter.setReader(reader)
            // Example: a filter array of ["RPG","Action"] starts on RPG, while an empty array
            // falls back to the filter_all string.
            val filters = JsonUtil.getArray(reader.value(), "filter")
            if (filters.size > 0) {
                mPresenter.setFilterShow(filters[0].toString())
            } else {
                mPresenter.setFilterShow(Res.str(R.string.filter_all))
            }
            JsonUtil.getArray(reader.value(), "sort").forEach {
                // Each sort entry must be a String, or this cast fails.
                mPresenter.mSortProps.add(it as String)
            }
        }

        roleAdapter().registClick(TYPE.FILTER, { role, _, _ ->
            mPresenter.setFilterShow(role.name)
            // UI 重置掉
            onXRefreshRemove()
            mPresenter.reload()
        })

        roleAdapter().registHolder(TYPE.SORT, { itemView ->
            SortHolder(itemView)
        })
        roleAdapter().registLayout(TYPE.SORT, R.layout.item_sort)
        roleAdapter().registClick(TYPE.SORT, { _, context, _ ->
            context.selector("", mPresenter.mSortProps) { dialog, which ->
                val value = mPresenter.mSortProps[which]
                mPresenter.setSort(value)
                // UI 重置掉
                onXRefreshRemove()
                mPresenter.reload()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mIsInViewPage must be set before the view is created; only a standalone fragment gets a
        // toolbar attached.
        val isInViewPage = mIsInViewPage
        val currentView = super.onCreateView(inflater, container, savedInstanceState)
        if (isInViewPage) {
            // 二级导航
            return currentView
        } else {
            return attachToolbar(currentView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isInViewPage = mIsInViewPage
        // Inside a view pager the sub toolbar is hidden; standalone, it is bound as the main
        // toolbar with the database tab title.
        if (isInViewPage) {
            // 二级导航
            (view.findViewById<View>(R.id.sub_toolbar) as ToolbarHint)?.let {
                it.setVisibility(View.GONE)
            }
        } else {
            // 独立Fragment
            ToolbarDelegate()
                    .bind(view.findViewById(R.id.sub_toolbar))
                    .title(Res.str(R.string.main_tab_database))
                    .initMainToolbar()
        }
    }
}
