/*
 * Builds a tabbed pager whose pages come from a position-to-fragment function, with a back-able
 * toolbar. Every page reads the same string argument, stored under the companion key. Position 1
 * parses that string into a PublishItemInfo and opens the hot comments for its topic key and
 * title. Every other position hands the raw string to the publish list. The view from the base
 * class gets toolbar padding before it is returned.
 */
package com.velvono.ui.fragment.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.data.info.PublishItemInfo
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentHotFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

open class PublishViewPagerFragment : ViewPagerFragment() {
    companion object {
        /**
         * Callers store the page argument under this key, and getKey is the only read path shown
         * here.
         */
        private var key: String = "arg_publish_key"

        fun getKey() = key
    }

    override var getFragments: (pos: Int) -> SupportFragment = TabFragmentFactory()

    // Tab 1 shows the hot comments of the topic, every other tab the publish list.
    private inner class TabFragmentFactory : (Int) -> SupportFragment {
        override fun invoke(pos: Int): SupportFragment {
            return when (pos) {
                // The arguments bundle is read again on each call. A null bundle or an absent key
                // both fall back to an empty string.
                1 -> PublishItemInfo.newInstance(arguments?.getString(PublishViewPagerFragment.getKey()) ?: "").let {
                    CommentHotFragment.newInstance(
                            it.topicKey, it.topicTitle
                    )
                }
                else -> PublishListFragment.newInstance(arguments?.getString(PublishViewPagerFragment.getKey()) ?: "")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return applyToolbarPadding(super.onCreateView(inflater, container, savedInstanceState))
    }

    override var initToolBar: (tablayout: CoordinatorTabLayout) -> Unit = ToolbarInitializer()
    private inner class ToolbarInitializer : (CoordinatorTabLayout) -> Unit {
        override fun invoke(tablayout: CoordinatorTabLayout) {
            // Binds the toolbar owned by the tab layout and passes this fragment as the host for
            // the back action.
            ToolbarDelegate().bind(tablayout.mToolbar)
                    .initBackAbleToolbar(this@PublishViewPagerFragment)
        }

    }
}
