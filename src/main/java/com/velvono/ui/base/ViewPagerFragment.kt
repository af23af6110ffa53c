/*
 * A tabbed pager fragment. onActivityCreated reads page titles from the arguments, builds a
 * FragmentPagerAdapter with one page per title, and connects it to the tab layout. Pages come from
 * the overridable getFragments factory. The adapter records each page it creates or restores in
 * mFragmentMap by position, and refreshSubFragment, clearSubFragmentAD and the page-change
 * listener reach child pages only through that map. Subclasses change the open properties before
 * onActivityCreated runs, because they are read there.
 */
package com.velvono.ui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import kotlinx.android.synthetic.main.fragment_viewpager.*
import me.yokeyword.fragmentation.SupportFragment

open class ViewPagerFragment : BaseFragment() , IRefreshAbleViewGroup {

    /**
     * Acts only on position 0, and only once that page exists and is a RoleFragment; otherwise
     * nothing happens.
     */
    fun refreshSubFragment() {
        (mFragmentMap[0] as? RoleFragment)?.refresh()
    }

    override fun clearAllAD() {
        clearSubFragmentAD()
    }


    companion object {
        private var titlesArgKey = "titles"

        /**
         *  titles 的key
         */
        fun getTitlesKey():String{
            return titlesArgKey
        }
    }

    open fun onPageSelected(position: Int) {

    }

    open fun setToolbarPadding() {
        if (mSetToolbarPadding) {
            // Called from onActivityCreated after the tabs are set up, so the padding follows
            // whatever mEnablePullRefresh holds at that moment.
            coordinatortablayout.setToolbarPadding(mEnablePullRefresh)
        }
    }

    var mHeaderView: View? = null

    open var mSetToolbarPadding = true

    open var mEnablePullRefresh = true

    /**
     * Filled by the adapter as pages are made, so a position has no entry until its page exists
     * and lookups may return null.
     */
    open var mFragmentMap = hashMapOf<Int, Fragment>()

    /**
     * Holds the page titles; replaced in onActivityCreated, and its size is the page count.
     */
    var getFragmentTitles = arrayListOf<String>()

    /**
     * initNoneToolbar and initBackToolbar are alternatives a subclass can assign here; it runs
     * last in onActivityCreated.
     */
    open var initToolBar: (tablayout: CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).initMainToolbar()
    }
    var initNoneToolbar: (tablayout: CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).apply {
            setMToolBarLeftDrawable(0)
            initToolBar()
        }
    }

    var initBackToolbar: (tablayout: CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).initBackAbleToolbar(this)
    }

    /**
     * Called by getItem only when the manager has no fragment for that position.
     */
    open var getFragments: (pos: Int) -> SupportFragment = { CommentFragment() }


    fun clearSubFragmentAD() {
        mFragmentMap.forEach {
            (it.value as? IRefreshAbleViewGroup)?.clearAllAD()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        coordinatortablayout.addHeaderView(mHeaderView)

        // Missing arguments or a missing key give an empty list, and the pager then shows no
        // pages.
        getFragmentTitles = arguments?.getStringArrayList(titlesArgKey) ?: arrayListOf()

        view_pager.offscreenPageLimit = 1

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                // 每次回到页面时刷新
                val f = mFragmentMap[position]
                // Position 0 is skipped here; selecting tab 2 that holds a RoleFragment refreshes
                // it, selecting tab 0 does not.
                if (f != null && position > 0 && f is RoleFragment) {
                    f.refresh()
                }
                this@ViewPagerFragment.onPageSelected(position)
            }
        })

        view_pager.adapter = object : ViewPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return getFragmentTitles.size
            }

            override fun getItem(position: Int): Fragment {
                val f = getFragments(position)
                mFragmentMap[position] = f
                return f
            }

            // Pages the manager restored without getItem are recorded here, so refreshes and ad
            // clearing reach them too.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return super.instantiateItem(container, position).also { mFragmentMap[position] = it as Fragment }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Safe indexing relies on positions staying below getCount, which uses this same
                // list.
                return getFragmentTitles[position]
            }
        }


        // Comes after the adapter is set so the tabs take their labels from getPageTitle.
        coordinatortablayout.setupWithViewPager(view_pager)

        setToolbarPadding()

        initToolBar(coordinatortablayout)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_viewpager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    abstract class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm)

}
