/*
 * Plays a video inside a web page. The fragment inflates its layout, attaches a JsWebviewHelper to
 * a frame and loads the topic URL of the ParserInfo passed in its arguments. Once the activity
 * exists, it shows the cover with a loading view and asks the optional IVideoSpider to play in
 * that web view, and the spider's callback hides the loading view. The HD choice is kept as the
 * string "true" or "false" in a PlayerSetting keyed "play_hd". Full screen switches orientation
 * and resizes the container to 16:9, and back press leaves full screen first.
 */
package com.velvono.ui.diamon

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.IVideoSpider
import com.velvono.glide.GlideLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.view.LoadingView
import com.velvono.util.JsWebviewHelper
import com.velvono.util.PlayerSetting
import java.util.HashMap

class WebPlayerFragment : BaseFragment() {
    /**
     * Maps view ids to looked-up views and is cleared in onDestroyView, so views from a destroyed
     * layout are not handed out.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var loadingView: LoadingView? = null
    private var container: ViewGroup? = null
    private var fullScreen: Boolean = false
    private var parserInfo: ParserInfo = ParserInfo()
    private val jsWebviewHelper: JsWebviewHelper = JsWebviewHelper().apply {
        reuse = false
    }
    private var videoSpider: IVideoSpider? = null

    /**
     * Returns null without caching while the fragment has no view. A cached null is searched again
     * on the next call. The cast is unchecked, so a wrong T fails at the caller.
     */
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<T>(id)
            viewCache!!.put(id, view)
        }
        return view as T?
    }

    fun setVideoSpider(spider: IVideoSpider?) {
        videoSpider = spider
    }

    fun setFullScreen(full: Boolean) {
        fullScreen = full
        // Needs the view to exist, since the !! below throws otherwise.
        val btnZoom = findViewCached<ImageView>(R.id.btn_zoom)
        val zoomRes = if (full) R.drawable.btn_shrink else R.drawable.btn_zoom
        btnZoom!!.setImageDrawable(Res.drawable(zoomRes, R.color.colorMaskContent))
        // Uses the shorter display side so the size does not depend on the current orientation: on
        // 1080x1920, full gives 1920x1080 and small gives 1080 wide by 607 high (1080*9/16,
        // integer division).
        var parentWidth = Res.displayWidth()
        val parentHeight = Res.displayHeigh()
        if (parentWidth > parentHeight) {
            parentWidth = parentHeight
        }
        // Before onActivityCreated sets container, only the zoom icon changes.
        val layoutParams = container?.let {
            it.layoutParams
        } ?: return
        when {
            full -> {
                layoutParams.height = parentWidth
                layoutParams.width = parentWidth * 16 / 9
            }
            !full -> {
                layoutParams.width = parentWidth
                layoutParams.height = parentWidth * 9 / 16
            }
        }
    }

    /**
     * While in full screen, back returns to the small player and is consumed.
     */
    override fun onBackPressedSupport(): Boolean {
        if (fullScreen) {
            toggleFullScreen()
            return true
        }
        return super.onBackPressedSupport()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun toggleFullScreen() {
        when {
            fullScreen -> goSmall()
            !fullScreen -> goFull()
        }
    }

    fun getLoadingView(): LoadingView? {
        return loadingView
    }

    fun goFull() {
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setFullScreen(true)
    }

    fun goSmall() {
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setFullScreen(false)
    }

    /**
     * A missing setting reads as "false", and anything other than "true" counts as not HD.
     */
    fun isHD(): Boolean {
        val playerSetting = PlayerSetting("play_hd")
        val value = playerSetting.getValue("false")
        return value == "true"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        container = view?.findViewById<ViewGroup>(R.id.container)
        // Runs after container is assigned, so the small 16:9 size applies from the start.
        goSmall()

        val cover = findViewCached<ImageView>(R.id.video_cover)!!
        val coverUrl = parserInfo.cover
        GlideLoader.loadImage(coverUrl, cover)
        this.loadingView = LoadingView.findLoadingView(view, cover)
        loadingView?.showLoading(10000)
        playVideo()
        updateHDBtn()
        // HD Button
        val btnHd = findViewCached<ImageView>(R.id.btn_hd)
        // The setting is flipped before the icon is redrawn and the video replayed, so both read
        // the new value.
        btnHd!!.setOnClickListener {
            switchHD()
            updateHDBtn()
            playVideo()
        }
        val btnZoom = findViewCached<ImageView>(R.id.btn_zoom)
        btnZoom!!.setOnClickListener {
            toggleFullScreen()
        }
        // Cleared again in onDestroy.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must come from newInstance, because without the argument the cast to
        // non-null ParserInfo throws.
        parserInfo = arguments?.getSerializable(argParserKey) as ParserInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_web_video, container, false)
        // The page starts loading at view creation, before playVideo runs in onActivityCreated.
        val webViewHolder = rootView.findViewById<FrameLayout>(R.id.contain_webview)
        jsWebviewHelper.attach(webViewHolder)
        jsWebviewHelper.loadUrl(parserInfo.topicUrl)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        jsWebviewHelper.release()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun playVideo() {

        // Does nothing until setVideoSpider is called. The HD button is hidden when the spider
        // reports no HD support, and quality passes as hdQuality (1) or defaultQuality (0).
        videoSpider?.let {
            val btnHd = findViewCached<ImageView>(R.id.btn_hd)
            btnHd!!.visibility = if (it.supportHD()) View.VISIBLE else View.GONE
            it.playVideo(
                    this.jsWebviewHelper,
                    { getLoadingView()?.hideLoading() },
                    parserInfo.topicUrl,
                    if (isHD()) hdQuality else defaultQuality)
        }

    }

    fun switchHD() {
        val playerSetting = PlayerSetting("play_hd")
        // Stores the opposite of the current value.
        val hd = if (isHD()) "false" else "true"
        playerSetting.setValue(hd)
    }

    fun updateHDBtn() {
        val btnHd = findViewCached<ImageView>(R.id.btn_hd)
        // The disabled-looking icon is shown while HD is on.
        val hdRes = if (isHD()) R.drawable.btn_hd_disable else R.drawable.btn_hd
        btnHd!!.setImageDrawable(Res.drawable(hdRes, R.color.colorMaskContent))
    }

    companion object {

        /**
         * The single key shared by newInstance and onCreate.
         */
        var argParserKey = "arg_parser"

        fun newInstance(parserInfo: ParserInfo): WebPlayerFragment {
            val webPlayerFragment = WebPlayerFragment()
            val args = Bundle()
            args.putSerializable(argParserKey, parserInfo)
            webPlayerFragment.arguments = args
            return webPlayerFragment
        }

        fun getHdQuality(): Int {
            return hdQuality
        }

        val defaultQuality: Int= 0

        private var hdQuality: Int=1

    }


}
