/*
 * Shows a role list whose presenter is configured from the fragment arguments: switch type,
 * default tags and the filter flag. onCreate registers layouts, a holder and click handling for
 * filter rows. onActivityCreated copies the arguments into the presenter, hides or titles the sub
 * toolbar, and then loads the list. Tapping a filter row changes the presenter's sort type or tag
 * set and reloads.
 */
package com.galdaren.sn.fragment.tab_switch

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.galdaren.sn.R
import com.galdaren.sn.RoleBinder
import com.galdaren.sn.holder.RoleViewHolder
import com.velvono.data.Umeng
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import org.jetbrains.anko.selector

class SwitchListFragment : RoleFragment<RoleContract.View, SwitchListPresenter>(), RoleContract.View {

    companion object {
        /**
         * The three values are stored under the key constants below, and the defaults give an
         * empty tag list with filtering on.
         */
        fun newInstance(
            switchType: String,
            defaultTags: ArrayList<String> = arrayListOf(),
            enableFilter: Boolean = true
        ): SwitchListFragment {
            val fragment = SwitchListFragment()

            val arguments = Bundle()
            arguments.putString(switchTypeArg, switchType)
            arguments.putStringArrayList(defaultTagsArg, defaultTags)
            arguments.putBoolean(enableFilterArg, enableFilter)
            fragment.arguments = arguments

            return fragment
        }

        val switchTypeArg = "arg_switch_type"
        val defaultTagsArg = "arg_default_tags"
        val enableFilterArg = "arg_enable_filter"
    }

    override var mSpanCount = 9
    /**
     * When true, the sub toolbar is hidden. When false, it is titled from the default tags, so
     * this must be set before onActivityCreated runs.
     */
    var mIsInViewPage = true

    override var mPresenter = SwitchListPresenter()

    override fun onXRefresh() {
        super.onXRefresh()
        Umeng.checkUpdate(activity!!, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The tags are copied first, since the toolbar title below is the first of them.
        arguments?.getStringArrayList(defaultTagsArg)?.apply {
            mPresenter.setDefaultTags(this)
        }

        view?.apply {
            if (mIsInViewPage) {
                (findViewById<View>(com.velvono.common.R.id.sub_toolbar) as ToolbarHint).visibility = View.GONE
            } else {
                // For tags ["A", "B"] the title is "A", and for an empty list it is "".
                val title = if (mPresenter.mDefaultTags.size > 0) {
                    mPresenter.mDefaultTags[0]
                } else {
                    ""
                }
                ToolbarDelegate()
                    .bind(findViewById<ToolbarHint>(com.velvono.common.R.id.sub_toolbar))
                    .title(title)
                    .initMainToolbar()
            }
        }
        arguments?.getString(switchTypeArg)?.apply {
            mPresenter.setSwitchType(this)
        }

        // Bundle.getBoolean returns false for a missing key, so arguments built without
        // newInstance turn filtering off rather than on.
        arguments?.getBoolean(enableFilterArg)?.apply {
            mPresenter.setEnableFilter(this)
        }

        // This runs only after every presenter setter, so the first load already uses the
        // configured type, tags and filter.
        refreshList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binder().apply {
            registLayout(IRole.TYPE.GDT_EXPRESS_AD2, R.layout.p_gdt_express_ad2)

            registLayout(IRole.TYPE.FILTER, R.layout.p_filter)
            registHolder(IRole.TYPE.FILTER) { RoleViewHolder(it) as AbsViewHolder<IRole> }

            registClick(IRole.TYPE.FILTER) { role, context, _ ->
                if (role.name == "排序") {
                    val sortType = SortConfig.SortType()
                    // Index 0 of datas is the fixed first label, and the selector's index i refers
                    // back into this list.
                    val datas = arrayListOf("综合", sortType.firstOption().label(), sortType.secondOption().label(), sortType.thirdOption().label())

                    context.selector("", datas) { dialogInterface: DialogInterface, i: Int ->
                        val sort = if (i == 0) {
                            ""
                        } else {
                            // Picking index 0 sets the sort to an empty string, while i = 2, for
                            // example, passes secondOption's label.
                            datas[i]
                        }
                        mPresenter.setSortType(sort)
                        refreshList()
                    }
                } else {
                    // Tapping toggles the name, so tapping the same filter twice leaves the tag
                    // set as it was.
                    if (mPresenter.filterTags().contains(role.name)) {
                        mPresenter.filterTags().remove(role.name)
                    } else {
                        mPresenter.filterTags().add(role.name)
                    }
                    refreshList()
                }
            }

            RoleBinder.bind(this, this@SwitchListFragment)
        }
    }
}
