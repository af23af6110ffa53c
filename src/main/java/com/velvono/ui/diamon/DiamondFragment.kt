/*
 * Resolves a playable video address for the ParserInfo passed through newInstance and plays it in
 * a DiamondPlayer. onCreate restores the parser from the arguments. onViewCreated sets up the
 * views and the loading overlay, then calls doParse, which tries its routes in a fixed order.
 * Every successful route ends in go, which shuts down the web helper, reveals the player and
 * starts playback after a delay. The shared mAutoPlay flag is cleared on stop and on back so that
 * a pending start is dropped.
 */
package com.velvono.ui.diamon

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.Jzvd
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.SpiderTools
import com.velvono.glide.GlideLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.view.LoadingView
import com.velvono.util.HttpUtil
import com.velvono.util.JsWebviewHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DiamondFragment : BaseFragment() {
  private lateinit var mPlayer: DiamondPlayer

  private var mParserInfo: ParserInfo = ParserInfo() // 解析器
  private var mHintLoading: LoadingView? = null

  private lateinit var mContainDiamon: ViewGroup
  private val mHelpter = JsWebviewHelper().apply {
    setForceDefaultUserAgent(SpiderTools.isPCMode(mParserInfo))
  }
  /**
   * This flag is re-read by the delayed start in go. Only a value that is still true when the
   * delay ends starts playback.
   */
  var mAutoPlay = true

  companion object {
    private var ARG_PARSER = "arg_parser" // 解析规则

    /**
     * Use this factory to create the fragment. onCreate casts the argument to a non-null
     * ParserInfo, so the cast fails when the arguments are missing.
     */
    fun newInstance(parserInfo: ParserInfo): DiamondFragment {
      return DiamondFragment().apply {
        val args = Bundle().apply {
          putSerializable(ARG_PARSER, parserInfo)
        }
        this.arguments = args
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mParserInfo = arguments?.getSerializable(ARG_PARSER) as ParserInfo
    // The user agent follows the parser given, not the blank one the helper was built with.
    mHelpter.setForceDefaultUserAgent(SpiderTools.isPCMode(mParserInfo))
    SpiderTools.readVideoCapturePattern(mParserInfo)
    SpiderTools.readVideoCaptureIgnore(mParserInfo)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.activity_dp, container, false)
  }

  /**
   * Clearing mAutoPlay here stops a pending delayed start from playing after the fragment is no
   * longer visible.
   */
  override fun onStop() {
    super.onStop()
    mAutoPlay = false
    Jzvd.releaseAllVideos()
    mHelpter.release()
  }

  override fun onBackPressedSupport(): Boolean {
    // When the player consumes the back press, the fragment stays and autoplay is left unchanged.
    if (Jzvd.backPress()) {
      return true
    }
    mAutoPlay = false
    return super.onBackPressedSupport()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mPlayer = view.findViewById<View>(R.id.videoplayer) as DiamondPlayer
    mPlayer.visibility = View.GONE
    mContainDiamon = view.findViewById(R.id.contain_diamond)
    GlideLoader.displayImage(mParserInfo.cover, mPlayer.thumbImageView)

    val container = view.findViewById<ConstraintLayout>(R.id.container)
    // 16:9 player height
    container?.layoutParams?.height = Res.displayWidth() * 9 / 16

    mHintLoading = LoadingView.findLoadingView(view)
    view.findViewById<ImageView>(R.id.video_cover)?.let { imageView ->
      GlideLoader.displayImage(mParserInfo.cover, imageView)
      // The overlay is bound to the cover and blocks touches until go hides it.
      mHintLoading?.let {
        it.addBingdingView(imageView)
        it.forbidTouch()
      }
    }
    mHintLoading?.showLoading()

    doParse()
  }

  fun doParse() {
    // For Toutiao parsers, the address is fetched off the main thread and then handed to go on the
    // UI thread.
    if (mParserInfo.parserType == SpiderTools.PARSER.TOUTIAO) {
      doAsync {
        val url = SpiderTools.getToutiaoVideo(mParserInfo.topicUrl)
        uiThread {
          go(url)
        }
      }
      return
    }
    // 若有解析好的视频则直接播放
    val parsedUrl = mParserInfo.parsedVideoUrl
    if (parsedUrl.isNotBlank()) {
      go(parsedUrl)
      return
    }

    val videoUrlPattern = SpiderTools.readVideoUrlPattern(mParserInfo)
    // 解析视频 1：若能找到匹配的视频则直接播放
    if (!videoUrlPattern.isNullOrBlank()) {
      doAsync {
        val response = SpiderTools.load(mParserInfo.topicUrl, true, HttpUtil.newHttpClient())
        // Only the first match's group 1 is used, and a missing group passes an empty string to
        // go. With no match, go is never called and the loading overlay stays.
        val listResult = Regex(videoUrlPattern).findAll(response).toList()
        if (listResult.isNotEmpty()) {
          uiThread {
            val findPart = listResult[0].groups[1]?.value ?: ""
            go(findPart)
          }
        }
      }

      return
    }
    // Otherwise load the page in a web view and capture the video url
    mHelpter.attachToLayout(mContainDiamon)
    mHelpter.loadUrl(mParserInfo.topicUrl)
    val js = SpiderTools.readVideoPlayJs(mParserInfo)
    mHelpter.registerJsRoutine(JsWebviewHelper.buildJsRoutine(js))
    // Content is captured only when it contains the capture pattern, compared case-sensitively.
    mHelpter.registerWatcher {
      it.contains(SpiderTools.readVideoCapturePattern(mParserInfo), false)
    }
    mHelpter.registerCallback(object : JsWebviewHelper.OnCaptureListener {
      override fun onCapture(content: String) {
        // Capture may arrive off the main thread. If the fragment has no activity by then, the
        // result is dropped.
        activity?.runOnUiThread {
          go(content)
        }
      }
    })
    mHelpter.start()
  }

  fun go(url: String) {
    // Each route passes through here, so releasing the helper first stops any web view capture
    // that is still running.
    mHelpter.release()
    mHintLoading?.hideLoading()

    // These orientations are static fields on Jzvd, so they apply to every player.
    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

    mPlayer.visibility = View.VISIBLE

    mPlayer.setUp(url, mParserInfo.topicName)
    mPlayer.updateStartImage()
    mAutoPlay = true
    // The start waits 1000 ms and happens only if mAutoPlay is still true at that point.
    FragmentNavigator.runDelayed(1000L) {
      if (mAutoPlay) mPlayer.startVideo()
    }
  }
}
