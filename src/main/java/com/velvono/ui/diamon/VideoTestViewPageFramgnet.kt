/*
 * Builds a view pager with one news page per sample source. Page index i maps to samples[i], and
 * PageFactory turns that pair into params for MandiNewsSingleFragment. onCreate registers the
 * factory with the pager.
 */
package com.velvono.ui.diamon

import android.os.Bundle
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderFactory
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment

class VideoTestViewPageFramgnet : ViewPagerFragment() {

    companion object {
        /**
         * Each pair holds a SpiderFactory source type and its argument (a page URL, an id or a
         * search term), and list order sets the page order.
         */
        val samples: ArrayList<Pair<String, String>>

        init {
            samples = arrayListOf(
                    SpiderFactory.DOC4399 to "http://news.4399.com/survive/xinde/87119",
                    SpiderFactory.AUTHOR_TOUTIAO to "50090345016",
                    SpiderFactory.SEARCH_TOUTIAO to "第五人格",
                    SpiderFactory.SEARCH_TOUTIAO to "美女",
                    SpiderFactory.SEARCH_BILIBILI to "第五人格",
                    SpiderFactory.SEARCH_YOUKU to "第五人格",
                    SpiderFactory.AUTHOR_YOUKU to "UMzI1MzU2MDQ1Mg==",
                    SpiderFactory.SEARCH_FENG to "美女"
            )
        }
    }

    private object PageFactory : Function1<Int, MandiNewsSingleFragment> {
        /**
         * An index outside samples throws IndexOutOfBoundsException.
         */
        override fun invoke(index: Int): MandiNewsSingleFragment {
            return MandiNewsSingleFragment.newInstance(
                    ParamsHelper.createParams(samples[index].first, samples[index].second)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentFactory(PageFactory)
    }
}
