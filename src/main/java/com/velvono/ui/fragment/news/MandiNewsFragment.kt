/*
 * Builds a tabbed news screen from one or more SpiderMandi.Params. createWithParams turns each
 * param into a tab title, adds a comment title when any param has mShowComment set, and stores
 * both titles and params in the arguments bundle. When a page is requested by position,
 * getFragments reads the params back and returns a MandiNewsSingleFragment for a param position or
 * a CommentFragment for the trailing comment tab.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

class MandiNewsFragment : ViewPagerFragment() {

    /**
     * Reparses the params array on every call, and elements that are not SpiderMandi.Params are
     * dropped, so positions count only real params. Example: two params, one with mShowComment,
     * give three titles; positions 0 and 1 map to single fragments and position 2 to the comment
     * page.
     */
    override var getFragments: (Int) -> SupportFragment = { pos ->
        val title = getTitle()

        val paramsList = mutableListOf<SpiderMandi.Params>()
        arguments?.getParcelableArray(argParamsKey)?.forEach {
            when (it) {
                is SpiderMandi.Params -> paramsList.add(it)
            }
        }

        //如果在剔除评论tab之前,则使用mandi.params否则使用全局评论
        if (pos < paramsList.size) {
            MandiNewsSingleFragment.createWithParams(paramsList[pos])
        } else {
            // The title is taken from the first pager page, so it is empty if the view or adapter
            // is not ready when this page is built.
            CommentFragment.newInstance(
                title, title)
                .apply { showBanner = false }
        }
    }

    override var initToolBar: (CoordinatorTabLayout) -> Unit = { tablayout ->
        ToolbarDelegate().bind(tablayout.mToolbar).initBackAbleToolbar(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).applyToolbarPadding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Title of the first page, or an empty string when the pager is not available. */
    fun getTitle(): String {
        return view?.findViewById<ViewPager>(R.id.view_pager)?.adapter?.getPageTitle(0)?.toString() ?: ""
    }

    companion object {

        var argParamsKey = "arg_params"
            private set

        /**
         * Titles keep the order of params, so title i belongs to params[i]; the comment title, if
         * added, is always last, one past the end of params.
         */
        fun createWithParams(vararg params: SpiderMandi.Params): MandiNewsFragment {
            var hasComment = false
            val titles = ArrayList<String>()
            for (param in params) {
                titles.add(param.mShowName)
                if (param.mShowComment) {
                    hasComment = true
                }
            }
            if (hasComment) {
                titles.add(Res.str(R.string.comment))
            }
            return MandiNewsFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ViewPagerFragment.sViewPagerKey, titles)
                    putParcelableArray(argParamsKey, params)
                }
            }
        }

        fun createWithSearchKey(searchKey: String): MandiNewsFragment {
            return createWithParams(ParamsHelper.createDefaultParams(searchKey))
        }
    }
}
