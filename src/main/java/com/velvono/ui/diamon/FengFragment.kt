/*
 * Shows and plays one video described by a ParserInfo handed in through the fragment arguments.
 * create stores that ParserInfo, onCreate reads it back, and onViewCreated binds the player and
 * cover views, shows the loading view and then calls doParse. doParse finds a playable URL in one
 * of three ways: a URL already parsed, a regex pattern run on the page HTML on a background
 * thread, or a web view whose .mp4 request is captured. Every route ends in playVideo, which stops
 * the web view, hides the loading view and starts the player. onStop releases the players and
 * closes the web view.
 */
package com.velvono.ui.diamon

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.velvono.common.R
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.SpiderTools
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import com.velvono.glide.GlideLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.view.LoadingView
import com.velvono.util.HttpUtil
import com.velvono.util.JsWebviewHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FengFragment : BaseFragment() {
    companion object {

        /**
         * Key under which create stores the ParserInfo and onCreate reads it back.
         */
        var parserArgKey = "arg_parser"
            private set

        fun create(parserInfo: ParserInfo): FengFragment {
            val data = Bundle()
            data.putSerializable(parserArgKey, parserInfo)
            val frag = FengFragment()
            frag.arguments = data
            return frag
        }
    }

    private lateinit var player: JzvdStd
    private var loadingView: LoadingView? = null
    private lateinit var diamondContainer: ViewGroup

    private var parserInfo: ParserInfo = ParserInfo()

    private var webHelper: JsWebviewHelper = JsWebviewHelper()

    /**
     * The player gets the back press first, and only if it declines does normal back handling run.
     */
    override fun onBackPressedSupport(): Boolean {
        if (Jzvd.backPress()) {
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * Runs on the UI thread; the orientation values are static Jzvd fields, so they apply to every
     * Jzvd player and not just this one.
     */
    fun playVideo(url: String) {
        // Closing the helper first stops any web view capture from sending a second URL.
        webHelper.close()
        loadingView?.hideLoading()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        player.visibility = View.VISIBLE
        player.setUp(url, parserInfo.topicName, 0)
        player.updateStartImage()
        // A click on the thumbnail starts playback right away
        player.onClick(View(context).apply {
            id = R.id.thumb
        })
    }

    /**
     * Matches ".mp4" anywhere in the URL, including the query string.
     */
    private object Mp4Filter : Function1<String, Boolean> {
        override fun invoke(url: String) = url.contains(".mp4")
    }

    /**
     * Needs player and diamondContainer already set, so it is only called after onViewCreated has
     * bound them.
     */
    fun doParse() {
        if (parserInfo.parsedVideoUrl.isNotBlank()) {
            playVideo(parserInfo.parsedVideoUrl)
            return
        }
        val videoUrl = SpiderTools.readVideoUrlPattern(parserInfo)
        // A null or blank pattern falls through to the web view route.
        if (videoUrl?.isNotBlank() == true) {
            doAsync {
                val html = SpiderTools.load(parserInfo.topicUrl, true, HttpUtil.defaultLoadOption())
                val res = Regex(videoUrl).findAll(html).toList()
                // With no match nothing is played and the loading view stays shown.
                if (res.isNotEmpty()) {
                    uiThread {
                        // Group 1 of the first match is the URL, and a null group becomes an empty
                        // string.
                        val url = res[0].groups[1]?.value ?: ""
                        playVideo(url)
                    }
                }
            }
            // Returning here keeps the web view route from also starting.
            return;
        }
        // Without a pattern, load the page in a web view, press its play button and capture the .mp4 request
        webHelper.apply {
            attach(diamondContainer)
            setUrl(parserInfo.topicUrl)
            setScript(
                    JsWebviewHelper.createScript(
                            """document.getElementsByClassName("vifeng_video_Btnplaye")[1].click()"""
                    )
            )
            setCaptureFilter(Mp4Filter)
            setCaptureListener(object : JsWebviewHelper.CaptureListener {
                override fun onCapture(content: String) {
                    // If the fragment has no activity by then, the captured URL is dropped.
                    activity?.runOnUiThread {
                        playVideo(content)
                    }
                }
            })
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails when the arguments lack a ParserInfo, so the fragment must be built through
        // create.
        parserInfo = arguments?.getSerializable(parserArgKey) as ParserInfo
        SpiderTools.readVideoCapturePattern(parserInfo)
        SpiderTools.readVideoCaptureIgnore(parserInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.activity_dp, container, false)

    override fun onStop() {
        super.onStop()
        Jzvd.releaseAllVideos()
        webHelper.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = view.findViewById(R.id.videoplayer)
        // Stays hidden until playVideo has a URL.
        player.visibility = View.GONE
        diamondContainer = view.findViewById(R.id.contain_diamond)
        // The cover is swapped for its large form before it is loaded into both the player
        // thumbnail and the optional cover image.
        parserInfo.cover = ToutiaoAuthorSpider.toLargeCover(parserInfo.cover)
        GlideLoader.load(parserInfo.cover, player.thumbImageView)
        loadingView = LoadingView.findLoadingView(view)
        view.findViewById<ImageView>(R.id.video_cover)?.let {
            GlideLoader.load(parserInfo.cover, it)
            // Binds the loading view to the cover and blocks touches on it while loading.
            loadingView?.run {
                addBingdingView(it)
                forbidTouch()
            }
        }
        // Shown before parsing starts and hidden again by playVideo.
        loadingView?.showLoading()
        doParse()
    }
}
