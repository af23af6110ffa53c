/*
 * Stores the labels, icons and click callbacks for a bound ToolbarHint and pushes them into it.
 * Callers bind a bar first, set fields directly or through one of the back-able setups, and then
 * initToolBar hands everything to the bar in one call. The single listener looks up onClickLeft
 * and onClickRight only when a click happens, so reassigning them later still takes effect. bind
 * and title return the delegate so calls can be chained.
 */
package com.velvono.ui.view

import android.view.View
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationTab
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.comment.SearchFragment
import com.velvono.util.TabBadgeHelper
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class ToolbarDelegate {
    var mBar: ToolbarHint? = null
    var mToolbarLeftText = ""
    var mToolbarRightText = ""
    var mToolBarLeftDrawable = R.drawable.ic_arrow
    var mToolBarRightDrawable: Int = 0
    var onClickLeft: () -> Unit = {}
    var onClickRight: () -> Unit = {}

    fun bind(bar: ToolbarHint): ToolbarDelegate {
        this.mBar = bar
        return this
    }

    fun getLeft(): BottomNavigationTab? {
        return mBar?.mLeft ?: return null
    }

    fun getRight(): BottomNavigationTab? {
        return mBar?.mRight ?: return null
    }

    fun getTitleView(): TextView? {
        return mBar?.findViewById<TextView>(R.id.toolbar_title)
    }

    fun initMainToolbar() {
        initToolBar()
        // With no top fragment the method returns right after the toolbar setup, so no badges are
        // shown.
        val topFragment = FragmentNavigator.getTopFragment() ?: return
        // This needs a bound bar with both tabs present and a fragment that is attached to a
        // context; otherwise the non-null assertions throw.
        TabBadgeHelper.showBadge(topFragment.context!!, RequestCode.NOTIFY_COMMENT_ID, mBar!!.mLeft!!)
        // The right tab opens the search screen when clicked
        TabBadgeHelper.showBadge(topFragment.context!!, RequestCode.TOPIC_SEARCH_KEY, mBar!!.mRight!!) {
            topFragment.b(SearchFragment.newInstance(RequestCode.TOPIC_SEARCH_KEY))
        }
    }

    fun initToolBar() {
        mBar?.init(mToolbarLeftText, mToolbarRightText,
                mToolBarLeftDrawable, mToolBarRightDrawable, View.OnClickListener { v ->
            when (v.id) {
                R.id.tab_left -> onClickLeft()
                R.id.tab_right -> onClickRight()
                else -> {
                    // Clicks from any other view id are ignored.
                    return@OnClickListener
                }
            }
        })
    }

    fun initBackAbleToolbar(fragment: SupportFragment, rightDrawable: Int = 0, rightText: String = "") {
        // The left side is reset to the arrow with no text, which overwrites any earlier left
        // setup; the right side defaults to no drawable and empty text.
        mToolBarLeftDrawable = R.drawable.ic_arrow
        mToolbarLeftText = ""
        // The type check guards the cast, so if the activity is null or of another type, a left
        // click does nothing.
        onClickLeft = {
            if (fragment.activity is SupportActivity) {
                (fragment.activity as SupportActivity).a()
            }
        }
        mToolBarRightDrawable = rightDrawable
        mToolbarRightText = rightText
        initToolBar()
    }


    fun initBackAbleToolbar(activity: SupportActivity, rightDrawable: Int = 0, rightText: String = "",
                            finishActivity: Boolean = false) {
        mToolBarLeftDrawable = R.drawable.ic_arrow
        mToolbarLeftText = ""
        // finishActivity, read when the click happens, chooses between finish() and a().
        onClickLeft = {
            if (finishActivity) {
                activity.finish()
            } else {
                activity.a()
            }
        }
        mToolBarRightDrawable = rightDrawable
        mToolbarRightText = rightText
        initToolBar()
    }

    fun title(title: String): ToolbarDelegate {
        val viewGroup = mBar
        if (viewGroup != null) {
            // The title is silently skipped when no bar is bound or it has no toolbar_title view.
            viewGroup.findViewById<TextView>(R.id.toolbar_title)?.let { it.text = title }
        }
        return this
    }
}
