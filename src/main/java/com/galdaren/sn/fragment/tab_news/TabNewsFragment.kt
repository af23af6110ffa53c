/*
 * Backs a view-pager tab whose back press is always consumed and passed to mClickHelpter.close, so
 * it never reaches default back handling.
 */
package com.galdaren.sn.fragment.tab_news

import android.os.Bundle
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderFactory
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment
import com.velvono.ui.fragment.util.ClickToClose

open class TabNewsFragment : ViewPagerFragment() {

    companion object

    var mClickHelpter = ClickToClose()

    override fun onBackPressedSupport(): Boolean {
        mClickHelpter.close(_mActivity)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the first two tabs load fixed pages, the others are built from the tab titles
        setFragmentFactory { pos ->
            when (pos) {
                // Positions 0 and 1 ignore the title list, but every later position reads
                // ARG_TITLES with !!, so that list must be present and hold at least pos + 1
                // entries.
                0 -> MandiNewsSingleFragment.createWithParams(ParamsHelper.createParams(SpiderFactory.DOC4399, "http://news.4399.com/survive/xinde/87119"))
                1 -> MandiNewsSingleFragment.createWithParams(ParamsHelper.createParams(SpiderFactory.DOC4399, "http://news.4399.com/survive/wenda/92327"))
                else -> MandiNewsSingleFragment.createWithSearchKey(arguments?.getStringArrayList(ARG_TITLES)!![pos])
            }
        }
    }
}
