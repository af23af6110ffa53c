/*
 * Builds each pager page on demand through a factory set in onCreate. Positions 0 and 1 get a
 * HotFoodFragment keyed by a two-character title prefix. Later positions get a news fragment that
 * searches by the title stored in the arguments. Back presses go to a ClickToClose helper.
 */
package com.velvono.ui.safement.hotfood

import android.os.Bundle
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.util.ClickToClose
import com.velvono.ui.fragment.news.MandiNewsSingleFragment

class HotFoodViewPagerFragment : ViewPagerFragment() {

    companion object {

    }

    var mClickHelpter = ClickToClose()

    override fun onBackPressedSupport(): Boolean {
        mClickHelpter.close(_mActivity)
        // Returning true marks the back press as handled, so the default back handling does not
        // run.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentFactory = { position ->
            when (position) {
                0 -> {
                    var title = getFragmentTitles[position]
                    // substring(0, 2) throws if the title is shorter than two characters.
                    HotFoodFragment.companion.newInstance(title.substring(0, 2))
                }
                1 -> {
                    var title = getFragmentTitles[position]
                    HotFoodFragment.companion.newInstance(title.substring(0, 2))
                }
                else -> {
                    // The !! throws if the arguments carry no ARG_TITLES list.
                    MandiNewsSingleFragment.createWithSearchKey(arguments?.getStringArrayList(ViewPagerFragment.ARG_TITLES)!![position])
                }
            }
        }
    }
}
