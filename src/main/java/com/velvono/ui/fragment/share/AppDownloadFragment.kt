/*
 * Shows a role list of title rows, filter rows and game items whose data comes from a presenter
 * loader. createInstance sets that loader before the fragment exists and returns the fragment with
 * an empty arguments bundle. Once the activity is created, onActivityCreated initialises the
 * roles. It then registers, for each item type, a layout and, where needed, a view holder factory
 * or click handler. onViewCreated binds the sub toolbar with the download title and a back action.
 */
package com.velvono.ui.fragment.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.FilterHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContractView
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class AppDownloadFragment : RoleFragment<RoleContractView, AppDownloadPresenter>(), RoleContractView {
    /**
     * No banner is shown above the list.
     */
    override var mShowBanner: Boolean = false
    companion object {
        fun createInstance(loader: () -> JSONObject, title: String = ""): AppDownloadFragment {
            // The loader goes to AppDownloadPresenter through a class-level call, not to the
            // presenter instance created below.
            AppDownloadPresenter.setLoader(loader)
            return AppDownloadFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Left empty, so nothing is done when the base class asks for the comment count.
     */
    override fun showCommentCount() {
    }

    override var mPresenter: AppDownloadPresenter = AppDownloadPresenter()
    override fun getLayout(): Int  = R.layout.fragment_role_transparent

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRoles()
        roleAdapter().registLayout(IRole.TYPE.TITLE, R.layout.item_des_list_padding)
        // A filter row with key "copy" selects the presenter's copy action, and any other key
        // selects the default action. The selected value is a function, and the trailing invoke()
        // runs it at once.
        roleAdapter().registClick(IRole.TYPE.FILTER, { role, context, pos ->
            when(role.key) {
                "copy" -> mPresenter.copyAction()
                else -> mPresenter.defaultAction()
            }.invoke()
        })
        // The holder factories are singleton objects, so each registration reuses one stateless
        // instance that wraps the row view.
        roleAdapter().registHolder(IRole.TYPE.FILTER, FilterHolderFactory)
        roleAdapter().registLayout(IRole.TYPE.FILTER, R.layout.item_filter)
        roleAdapter().registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game)
        roleAdapter().registHolder(IRole.TYPE.GAME_ITEM, GameItemHolderFactory)
    }
    private object FilterHolderFactory : (View) -> AbsViewHolder<IRole> {
        override fun invoke(it: View): AbsViewHolder<IRole> {
            return FilterHolder(it)
        }
    }
    private object GameItemHolderFactory : (View) -> AbsViewHolder<IRole> {
        override fun invoke(it: View): AbsViewHolder<IRole> = BaseGameItemHolder(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Toolbar padding is applied to the view inflated by the base class, in the same way as in
        // the publish pager.
        return applyToolbarPadding(super.onCreateView(inflater, container, savedInstanceState))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is looked up by the sub_toolbar id inside the inflated layout and titled
        // from the btn_download string resource.
        ToolbarDelegate()
                .bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar))
                .title(Res.str(R.string.btn_download).toString())
                .initBackAbleToolbar(this)
    }

}
