/*
 * Builds a three-tab bottom bar and shows the fragment for the chosen tab. The item order in
 * initView and the indices in initFragment must match: 0 is the sales pager, 1 the home tab and 2
 * the topic tab. newInstance stores the starting index in the arguments under the base class's
 * position key.
 */
package com.galdaren.sn

import android.os.Bundle
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.galdaren.sn.fragment.tab_home.TabHomeFragment
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment
import com.galdaren.sn.fragment.tab_switch.SwitchSalesViewPagerFragment
import com.velvono.data.Res
import com.velvono.ui.fragment.BaseMainFragment
import com.velvono.ui.fragment.tab_topic.TabTopicFragment

class MainFragment : BaseMainFragment() {
    override fun initFragment(position: Int) {
        when (position) {
            // Each branch passes whatever instance findFragment already holds, together with a
            // lambda that builds a new one.
            0 -> showTabFragment(findFragment(SwitchSalesViewPagerFragment::class.java)) { SwitchSalesViewPagerFragment.newInstance() }
            1 -> showTabFragment(findFragment(TabHomeFragment::class.java)) { TabHomeFragment.newInstance() }
            2 -> showTabFragment(findFragment(TabTopicFragment::class.java)) { TabTopicFragment.newInstance() }
        }
    }

    override fun initView(view: View): View {
        bottomBar = view.findViewById<BottomNavigationBar>(R.id.bottom_bar_home_tab)
        bottomBar?.addItem(BottomNavigationItem(Res.drawable(R.mipmap.main_nav_deals), "折扣|最新"))
        bottomBar?.addItem(BottomNavigationItem(Res.drawable(R.mipmap.main_nav_home_unselected), "主页"))
        bottomBar?.addItem(BottomNavigationItem(Res.drawable(R.mipmap.main_nav_topic), "任粉"))

        bottomBar?.setTabSelectedListener(tabSelectedListener)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        // Starts on the home tab
        fun newInstance(): MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            // Index 1 is the second item added in initView and the TabHomeFragment branch of
            // initFragment.
            bundle.putInt(BaseMainFragment.positionKey(), 1)
            fragment.arguments = bundle
            return fragment
        }
    }
}
