/*
 * Shows a three-page pager of settings, received comments and sent comments under a back-able
 * toolbar. newInstance puts the page titles into the arguments under the parent's titles key,
 * getFragments maps each pager position to a new page, and onCreateView hands the parent's view to
 * initViewPager. A per-instance view cache, emptied in onDestroyView, serves view lookups.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.LoginAPI
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentReceiveFragment
import com.velvono.ui.fragment.comment.CommentSendFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

class MainSettingFragment : ViewPagerFragment() {
    private var mViewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!![id]
        if (view == null && this.view != null) {
            view = this.view?.findViewById(id)
            mViewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (mViewCache != null) {
            mViewCache?.clear()
        }
    }
    companion object Companion {
        private var argHasReplyKey = "arg_has_reply"
        fun newInstance(hasReply: Boolean = false ) : MainSettingFragment {
            val bundle = Bundle()
            bundle.putBoolean(argHasReplyKey, hasReply);
            // With hasReply true the reply title gets the decoded content as a prefix; with false
            // it becomes "" + " " + title, so it begins with a space.
            val tin : (hasreply : Boolean) -> String = {
                hasReply -> if ( hasReply ) LoginAPI.decodeContent("[emoji:d83ddd25]") else ""
            }
            // Title order must match the positions in getFragments: settings, reply, send.
            bundle.putStringArrayList( getTitlesKey() , ArrayList(
                   listOf(Res.str(R.string.title_setting),
                                    tin(hasReply) + " " + Res.str(R.string.title_comment_reply),
                                    Res.str(R.string.title_comment_send)
                    )));
            val f = MainSettingFragment();
            f.arguments = bundle
            return f

        }

    }

    /**
     * Each call builds a new page; position 0 is settings, 1 is received comments, and any other
     * position, including 2, is sent comments.
     */
    override var getFragments: (pos: Int) -> SupportFragment =
            {
                pos -> when (pos) {
                    0 -> SettingFragment()
                    1-> CommentReceiveFragment()
                    else -> CommentSendFragment()
                }
            }



    override var initToolBar: (tablayout: CoordinatorTabLayout) -> Unit =
            { tablayout ->
                ToolbarDelegate().bind(tablayout.mToolbar)
                        .initBackAbleToolbar(this)
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // initViewPager receives the view created by ViewPagerFragment, so the parent's layout
        // must be inflated first.
        return initViewPager(super.onCreateView(inflater, container, savedInstanceState));
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
