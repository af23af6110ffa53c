/*
 * Hosts a WebViewFragment for the ParserInfo passed in its arguments and wires that page's
 * favorite button to FavoriteMgr. For video entries it also loads a video pane into a second
 * container. newInstance builds the bundle that onViewCreated reads back. onViewCreated must set
 * isVideo before it calls showFragment and showInterstitial, since both branch on it. Back presses
 * go to the video pane first.
 */
package com.velvono.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.FavoriteMgr
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderFactory
import com.velvono.data.spider.SpiderTools
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.WebViewFragment
import com.velvono.util.AppConfig
import com.zyyoona7.extensions.h_2
import me.yokeyword.fragmentation.ISupportFragment

class FavAbleFragment : BaseFragment() {

    /**
     * Kept so back presses can reach the video pane; it comes either from SpiderFactory or from
     * the restored child found in fl_video_container.
     */
    private var videoFragment: ISupportFragment? = null
    /**
     * Set in onViewCreated from the ParserInfo type; while false, no video pane is loaded or shown
     * and no interstitial is requested.
     */
    private var isVideo = false

    fun showFragment(parserInfo: ParserInfo) {
        // Loads the page only when no WebViewFragment child exists yet, so a re-created view does
        // not stack a second one; a restored child gets the fav listener and video pane again.
        var frag = findChildFragment(WebViewFragment::class.java)
        if (frag == null) {
            val topicKey = arguments?.getString(WebViewFragment.HELPER.getArgTopicKey()) ?: ""
            val fragment = WebViewFragment.newInstance(parserInfo, topicKey)
            // Replaces the bundle newInstance just built with this fragment's own arguments, so
            // the child gets the parser, titles and topic key set in FavAbleFragment.newInstance.
            fragment.arguments = this@FavAbleFragment.arguments
            loadRootFragment(R.id.fl_container, fragment)
            frag = fragment
            if (isVideo) {
                videoFragment = SpiderFactory.createVideoFragment(parserInfo)
                videoFragment?.let { loadRootFragment(R.id.fl_video_container, it, false, false) }
            }
        } else if (isVideo) {
            videoFragment = childFragmentManager.findFragmentById(R.id.fl_video_container) as? ISupportFragment
        }
        val webFragment: WebViewFragment = frag
        webFragment.setFavIcon(FavoriteMgr.getFavoritedDrawableID(parserInfo))
        // Each click toggles the favorite state and then reads the drawable again, so the icon
        // shows the new state.
        webFragment.setOnFavClickListener {
            FavoriteMgr.onClickFav(parserInfo)
            webFragment.setFavIcon(FavoriteMgr.getFavoritedDrawableID(parserInfo))
        }
        if (isVideo) {
            // The video container is made visible only here; for other types it keeps whatever
            // visibility the layout gives it.
            view?.findViewById<View>(R.id.fl_video_container)?.visibility = View.VISIBLE
        }

    }

    /**
     * A video pane that handles back stops the event here; otherwise the default handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        videoFragment?.let {
            if (it.onBackPressedSupport()) {
                return true
            }
        }
        return super.onBackPressedSupport()
    }

    /**
     * YouTube entries never get an interstitial; other entries get one only when they are videos
     * and ads are enabled or forced.
     */
    fun showInterstitial(parserInfo: ParserInfo) {
        if (parserInfo.parserType === SpiderTools.PARSER.YOUTUBE) {
            return
        }
        if (isVideo && (AppConfig.isAdEnabled() || AppConfig.isAdForced())) {
            AdMgr.showInterstitial(_mActivity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setupView(inflater.inflate(R.layout.activity_fav_able, container, false))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        h_2.c("ftest! FavAbleFragment onPause")
    }

    override fun onResume() {
        super.onResume()
        h_2.c("ftest! FavAbleFragment onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        val btnFav = view.findViewById<ImageView>(R.id.btn_fav)
        // The cast is non-null, so this fragment must carry the parser argument that newInstance
        // puts in.
        val parserInfo = bundle?.getSerializable(parserKey) as ParserInfo

        isVideo = parserInfo.type == IRole.TYPE.VIDEO
        showFragment(parserInfo)

        showInterstitial(parserInfo)
    }

    companion object {
        private val argParserKey = "arg_parser"
        val parserKey: String
            get() = argParserKey

        fun newInstance(parserInfo: ParserInfo, topicKey: String = ""): FavAbleFragment =
            FavAbleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(parserKey, parserInfo)
                    // Supplies a one-item title list under the ViewPagerFragment titles key.
                    putStringArrayList(ViewPagerFragment.titlesKey, arrayListOf<String>().apply {
                        add(Res.str(R.string.comment_new))
                    })
                    // topicKey defaults to "", the same fallback showFragment uses when it reads
                    // this key.
                    putString(WebViewFragment.HELPER.getArgTopicKey(), topicKey)
                }
            }
    }


}
