/*
 * Hosts the main screen: a three-item bottom navigation bar whose selection swaps tab fragments
 * inside one container, plus a bottom ad banner. onCreate restores the selected position from
 * arguments, onCreateView builds the bar, and onActivityCreated initialises it and replays the
 * selection through the same listener that taps use. That listener records the position, then
 * initFragment shows or creates the tab fragment through showFragment, which remembers the
 * previous tab so its ads can be released. View lookups go through a per-instance cache that
 * onDestroyView empties.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.IRefreshAbleViewGroup
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.fragment.news.PrivateFragment
import com.velvono.ui.fragment.tab_topic.TabTopicFragment
import com.velvono.ui.fragment.tab_topic.TopicFragment
import com.velvono.util.AppGlobals
import com.zyyoona7.extensions.h_2
import me.yokeyword.fragmentation.SupportFragment

open class BaseMainFragment : BaseFragment() {


	/**
	 * Selected tab index, restored from arguments in onCreate and updated on every tab selection.
	 */
	private var mPos: Int = 0
	// 底部导航栏
	protected var mBottomBar: BottomNavigationBar? = null
	var mPreFragment: SupportFragment? = null
	/**
	 * Lazily created map from view id to found view; it must be cleared when the view hierarchy is
	 * destroyed.
	 */
	private var mViewCache: HashMap<Int, View?>? = null
	private var mSyncCallback: () -> Unit = {}

	/**
	 * A null entry is looked up again on the next call, so only views that were actually found
	 * stay cached.
	 */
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

	open fun onBottomTabReselected(i: Int) {

	}


	/**
	 * Reuses an existing fragment by showing it (and refreshing a ViewPagerFragment's pages),
	 * otherwise builds it with create and loads it as the container root. For example, switching
	 * from tab 1 to tab 2 for the first time creates TabTopicFragment and schedules ad cleanup on
	 * the CommentFragment held in mPreFragment.
	 */
	fun showFragment(supportFragment: SupportFragment?, create: () -> SupportFragment) {
		var tabFragment: SupportFragment? = supportFragment
		if (tabFragment == null) {
			tabFragment = create()
			loadRootFragment(R.id.fl_tab_container, 0, tabFragment)
		} else {
			showHideFragment(tabFragment)
			if (tabFragment is ViewPagerFragment) {
				tabFragment.refreshSubFragment()
			}
		}
		// Captured before mPreFragment is reassigned, so the delayed block targets the old tab
		// rather than the new one.
		val preFragment = mPreFragment
		// release the ads of the previously shown tab shortly after switching
		FragmentNavigator.runDelayed(100) {
			if (preFragment is IRefreshAbleViewGroup) {
				preFragment.clearAllAD()
			}
		}
		mPreFragment = tabFragment
	}

	/**
	 * Only positions 1 and 2 have a branch; position 0 or any other value shows nothing here
	 * unless a subclass overrides this.
	 */
	open fun initFragment(i: Int) {
		when (i) {
			1 -> {
				val commentFragment = this@BaseMainFragment.findFragment(CommentFragment::class.java)
				showFragment(commentFragment) {
					CommentFragment.newInstance("test1")
				}
			}
			2 -> {
				var topicFragment = this@BaseMainFragment.findFragment(TabTopicFragment::class.java)
				this@BaseMainFragment.showFragment(topicFragment) {
					TabTopicFragment.newInstance()
				}
			}
		}
	}

	open fun onBottomTabSelected(i: Int): SupportFragment? {
		return null
	}


	var mTabSelectedListener: BottomNavigationBar.OnTabSelectedListener = object : BottomNavigationBar.OnTabSelectedListener {
		override fun onTabUnselected(position: Int) {

		}

		override fun onTabReselected(position: Int) {
			onBottomTabReselected(position)
		}

		// Stores the position in the arguments so that onCreate can restore it when the fragment
		// is recreated; the value returned by the onBottomTabSelected hook is ignored.
		override fun onTabSelected(position: Int) {
			mPos = position
			arguments?.also {
				it.putInt(getArgKey(), position)
			}
			initFragment(position)
			onBottomTabSelected(position)
		}

	}

	/**
	 * The order of the three addItem calls fixes the positions (0, 1, 2) that initFragment and the
	 * listener receive.
	 */
	open fun initView(view: View): View {
		mBottomBar = view.findViewById(R.id.bottom_navigation_bar)
		mBottomBar?.addItem(BottomNavigationItem(Res.drawable(R.drawable.main_tab_discover), R.string.main_tab_video))
		mBottomBar?.addItem(BottomNavigationItem(Res.drawable(R.drawable.main_tab_home), R.string.main_tab_home))
		mBottomBar?.addItem(BottomNavigationItem(Res.drawable(R.drawable.mantab_social), R.string.main_tab_social))
		mBottomBar?.setTabSelectedListener( mTabSelectedListener )
		return view
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_main, container, false)
		return initView(view);

	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
		// The shared callback holds this fragment's views; it goes with them unless a later one
		// replaced it.
		if (syncCallback === mSyncCallback) {
			syncCallback = {}
		}
	}

	fun showBanner() {
		// Nothing is attached when the ad manager declines; the banner also needs the container
		// view, which is absent before the view exists.
		if (!AdMgr.showBottmBanner()) {
			h_2.c("showBottmBanner false", AppGlobals.LogTag.getTag())
			return;
		}

		h_2.c("showBottmBanner true", AppGlobals.LogTag.getTag())
		val containBanner = findCachedView(R.id.contain_main_banner) as LinearLayout?

		if (null != containBanner) {
			AdMgr.showBanner( this._mActivity, containBanner)
		}
	}

	override fun onSupportVisible() {
		super.onSupportVisible()
		showBanner()
	}


	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The listener is invoked directly afterwards so that the content for mPos is shown and
		// its position is written back to the arguments.
		mBottomBar?.setFirstSelectedPosition(mPos)?.initialise()
		mTabSelectedListener.onTabSelected(mPos)
		// brings the bottom bar back to the stored tab when it has drifted
		syncCallback = {
			if (mBottomBar != null &&
					mBottomBar!!.currentSelectedPosition != mPos ) {
				mBottomBar?.selectTab( mPos)
			}
		}
		mSyncCallback = syncCallback
	}

	companion object {
		private var argPosKey = "arg_pos"

		fun getArgKey() = argPosKey

		/**
		 * This is shared by all instances, so only the callback from the last onActivityCreated
		 * stays installed, until that fragment's view is destroyed.
		 */
		var syncCallback = {};
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (null != arguments) {
			// Bundle.getInt falls back to 0 when the key is missing.
			mPos = arguments?.getInt(BaseMainFragment.argPosKey)?: 0
		}
		FragmentNavigator.register( this );
	}

	override fun onResume() {
		super.onResume()
		PrivateFragment.clearCache();
	}
}
