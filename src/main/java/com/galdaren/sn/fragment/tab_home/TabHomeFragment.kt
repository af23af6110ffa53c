/*
 * Hosts a two-page pager whose pages getFragments builds on demand and stores in mFMap by
 * position. onPageSelected looks pages up in that map to notify the one just shown, so only pages
 * that getFragments has already built are notified.
 */
package com.galdaren.sn.fragment.tab_home

import android.os.Bundle
import com.galdaren.sn.R
import com.velvono.data.Res
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.SwitchFavFragment
import com.velvono.ui.fragment.util.ClickToClose
import me.yokeyword.fragmentation.SupportFragment

class TabHomeFragment : ViewPagerFragment() {

    var mFMap: HashMap<Int, SupportFragment> = HashMap()

    override var getFragments: (pos: Int) -> SupportFragment = { position: Int ->
        val fragment: RoleFragment<*, *> = when (position) {
            0 -> HomeFragment.Companion.newInstance()
            else -> SwitchFavFragment()
        }
        mFMap[position] = fragment
        fragment
    }

    var mClickHelpter = ClickToClose()

    // The back press is always consumed; the helper decides whether to close.
    override fun onBackPressedSupport(): Boolean {
        mClickHelpter.close(_mActivity)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val fragment = mFMap[position]
        // A page that getFragments has not built yet is skipped.
        if (fragment != null) {
            val roleFragment = fragment as RoleFragment<*, *>
            if (position == 0) {
                roleFragment.onSelected(0)
            } else {
                roleFragment.refresh()
            }
        }
    }

    companion object {
        fun newInstance() = TabHomeFragment().apply {
            arguments = Bundle().apply {
                // There are two titles for two pages, and any position other than 0 gets a
                // SwitchFavFragment, so the second title labels that page.
                putStringArrayList(ViewPagerFragment.titlesKey(), arrayListOf(Res.str(R.string.tab_home_recommend), "收藏的卡带"))
            }
        }
    }
}
