/*
 * Shows a swipeable series of pictures, one PictureFragment per URL, opening at a chosen page. The
 * companion factories build the argument Bundle. For non-VIP users they splice ad entries into the
 * URL list, then find the start index in that final list. onCreate reads the list and index back,
 * and onActivityCreated wires the ViewPager to the adapter. The back key first returns the pager
 * to page 0 before leaving.
 */
package com.velvono.ui.fragment.picture

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.ui.base.BaseFragment
import com.zyyoona7.extensions.a

class PicturesFragment : BaseFragment(), View.OnClickListener {
  private var startPosition = 0
  private var horizontalPager: ViewPager? = null

  private var urls = java.util.ArrayList<String>()

  /**
   * FragmentStatePagerAdapter calls getItem only when a page must be created, so fragmentHolder
   * keeps the fragment last built for each index.
   */
  private inner class ScreenSlidePagerAdapter internal constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
      return urls.size
    }

    override fun getItem(position: Int): Fragment {
      val pictureFragment = PictureFragment()
      fragmentHolder[position] = pictureFragment
      val assetName = urls[position] ?: ""
      pictureFragment.setAsset(assetName, position, urls.size)
      return pictureFragment
    }

  }

  private val fragmentHolder = HashMap<Int, Fragment>()

  /**
   * On page 0 the press goes to the base class. On any other page the pager scrolls to page 0 with
   * animation and the press is consumed. It is also consumed while the pager is not yet set.
   */
  override fun onBackPressedSupport(): Boolean {
    if (horizontalPager != null && horizontalPager!!.currentItem == 0) {
      return super.onBackPressedSupport()
    } else if (horizontalPager != null) {
      horizontalPager!!.setCurrentItem(0, true)
    }
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = arguments
    if (bundle != null) {
      startPosition = bundle.getInt(ARG_POS, 0)
      // When arguments exist they must hold the URL list, or the !! throws.
      urls = bundle.getStringArrayList(ARG_URLS)!!
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = bindView(inflater.inflate(R.layout.fragment_pictures, container, false))
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val pager = view?.let { it.findViewById<View>(R.id.horizontal_pager) as ViewPager }
    if (pager != null) {
      horizontalPager = pager

      // Instantiate a ViewPager and a PagerAdapter.
      val pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
      pager.adapter = pagerAdapter
      // Keeps up to two pages on each side of the current one alive.
      pager.offscreenPageLimit = 2
      // Must come after the adapter is set, since ViewPager ignores setCurrentItem while it has no
      // adapter.
      pager.setCurrentItem(startPosition, true)
      pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
          val fragment = fragmentHolder[position]
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
      })
    }

  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(ARG_POS, startPosition)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.imageView -> {
        a("Clicked")
      }
    }
  }

  companion object {

    private var ARG_URLS = "arg_urls"
    private var ARG_POS = "arg_pos"
    private var ARG_CONTENTS = "arg_contents"

    fun getArgUrlsKey() = PicturesFragment.ARG_URLS

    fun getArgPosKey() = PicturesFragment.ARG_POS

    fun getArgContentsKey() = PicturesFragment.ARG_CONTENTS

    /**
     * An out-of-range index leaves the display URL blank, and newInstance then treats it as the
     * first URL.
     */
    fun newInstanceAt(urls: java.util.ArrayList<String>, position: Int, titles: java.util.ArrayList<String> = arrayListOf()): PicturesFragment {
      var display = ""
      if (urls.size > position) {
        display = urls[position]
      }
      return newInstance(urls, display, titles)
    }

    /**
     * A blank inUrl means the first URL is shown. The stored position is the index of the first
     * entry equal to that URL in the final list, ads included. If nothing matches, it ends equal
     * to the list size.
     */
    fun newInstance(urls: java.util.ArrayList<String>, inUrl: String = "", titles: java.util.ArrayList<String> = arrayListOf()): PicturesFragment {
      var inUrls: java.util.ArrayList<String> = urls
      var inDisplay: String = inUrl
      if (urls.size > 0 && inUrl.isBlank()) {
        inDisplay = urls[0]
      }
      // Non-VIP users get ad pages at the front and in between the pictures
      if (!AdMgr.isVip) {
        val list = arrayListOf<String>()
        for (u in urls) {
          list.add(u)
          // The check counts ads already added, so the first ad follows three pictures and later
          // ones follow every two: A,B,C,D,E becomes A,B,C,ad,D,E,ad.
          if (list.size % 3 == 0) {
            list.add(PictureFragment.getAdUrl())
          }
        }
        // Another ad goes in front, giving ad,A,B,C,ad,D,E,ad, so showing C opens at index 3.
        list.add(0, PictureFragment.getAdUrl())
        inUrls = list
      }
      var pos = 0
      for (u in inUrls) {
        if (u == inDisplay) {
          break
        }
        ++pos
      }
      val args = Bundle()
      args.putStringArrayList(getArgUrlsKey(), inUrls)
      args.putInt(getArgPosKey(), pos)
      args.putStringArrayList(getArgContentsKey(), titles)
      val fragment = PicturesFragment()
      fragment.arguments = args
      return fragment
    }

    /**
     * Non-VIP users still get a leading ad here, so the list is [ad, url] and the start index is
     * 1.
     */
    fun newSingleUrlInstance(url: String): PicturesFragment {
      val list = arrayListOf(url)
      return newInstance(list)
    }
  }
}
