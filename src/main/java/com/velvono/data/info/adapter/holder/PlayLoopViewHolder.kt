/*
 * Fills a list row with an auto-scrolling LoopView banner. The first bind reads the lazy initBind,
 * which passes a task to ThreadUtil.execute once per holder. That task waits for the AdMgr.initAd
 * callback, then hands the spider's loop items to init, which finds the banner, sets its pages and
 * starts it. init also replaces the shared companion mControler, so outside code can start or
 * pause the most recently initialized banner. Each banner page is a BannerViewHolder that shows
 * either a cached native ad from mADMap or a media item's cover and details.
 */
package com.velvono.data.info.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import b.a.a.a_2
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.NativeAdHolder
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.AdInfo
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderMandi
import com.velvono.glide.GlideLoader
import com.velvono.ui.view.LoopView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import com.zhouwei.mzbanner.holder.MZViewHolder
import com.zyyoona7.extensions.h_2

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Future

class PlayLoopViewHolder(view: View) : AbsImageViewHolder<PlayLoopViewHolder.PlayLoopViewInfo>(view) {
    /**
     * mMZHolderCreator counts created page holders and is written to the log; mViewCount counts
     * inflated page views.
     */
    var mMZHolderCreator = 0
    var mViewCount = 0
    companion object {
        /**
         * Shared by every instance and a no-op at first; each init call overwrites it, so only the
         * last initialized banner responds to start or pause.
         */
        var mControler: (Boolean) -> Unit = {
        }
    }

    override fun bind(element: PlayLoopViewInfo) {
        log("PlayLoopViewHolder bind to list")
        super.bind(element)
        // Reading the lazy property starts the load only on the first bind; later binds of this
        // holder reuse the same Future and do not reload items.
        initBind
    }

    var mzBanner: LoopView? = null

    var mSpider: SpiderMandi = SpiderMandi.newInstance()

    val initBind: Future<Unit> by lazy {
        ThreadUtil.execute {
            AdMgr.initAd {
                // init runs only once the AdMgr.initAd callback fires, so the banner stays empty
                // until then.
                init(mSpider.getLoopNews())
                RecordMgr.STATISTICS_EVENT.ON_SHOW_LOOP_AUTO.count(false)
                RecordMgr.STATISTICS_EVENT.ON_SHOW_LOOP_AUTO_TOTAL.count(false)
            }
        }
    }
    /**
     * Replaced wholesale by init rather than merged.
     */
    var mItems = arrayListOf<IRole>()

    var mNativeAdHolder: NativeAdHolder = NativeAdHolder().cacheCount(4).apply {
        setViewName(this@PlayLoopViewHolder)
    }

    // ads shown at banner positions 1 and 4
    val mADMap: HashMap<Int, AdInfo> by lazy {
        // Built on first access from onBind; if getAd returns null for a slot, that position shows
        // its media item instead. Only two ads are requested, whatever the cache count.
        hashMapOf<Int, AdInfo>().apply {
            mNativeAdHolder.getAd()?.let {
                put(1, it)
            }
            mNativeAdHolder.getAd()?.let {
                put(4, it)
            }
        }
    }

    fun init(items: ArrayList<IRole>) {
        log("PlayLoopViewHolder init")
        mItems = items
        // The view lookup and the 5000 ms delay happen only on the first init; later calls reuse
        // the same banner.
        if (mzBanner == null) {

            mzBanner = itemView.findViewById(R.id.loop_news)
            mzBanner?.setDelayedTime(5000)
        }
        mControler = {
            log("PlayLoopViewHolder auto run = $it")
            if (it) {
                mzBanner?.start()
            } else {
                mzBanner?.pause()
            }
        }

        mzBanner?.let {
            it.setIndicatorRes(R.drawable.loop_un_select, R.drawable.loop_select)
            // An empty list leaves the banner with no pages and not started, though mControler is
            // still replaced.
            if (mItems.isNotEmpty()) {
                it.setPages(
                    arrayListOf<IRole>().apply {
                        addAll(items)
                    },
                    object : MZHolderCreator<BannerViewHolder> {
                        override fun createViewHolder(): BannerViewHolder {
                            ++mMZHolderCreator
                            log("MZHolderCreator$mMZHolderCreator")
                            return BannerViewHolder()
                        }
                    }
                )
                it.start()
            }
        }
    }

    fun log(msg: String) {
        h_2.a("PlayLoopViewHolder $msg")
    }

    inner class BannerViewHolder : MZViewHolder<IRole> {
        var bannerCover: ImageView? = null
        var itemView: View? = null
        var textView: TextView? = null
        var imgPlay: View? = null
        var videoHint: TextView? = null
        var adWrap: ViewGroup? = null

        override fun createView(context: Context): View {
            // Inflated with no parent and not attached; the banner adds the view itself.
            val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.item_circle, null, false)
            ++mViewCount
            bannerCover = view.findViewById<View>(R.id.image) as? ImageView
            textView = view.findViewById<View>(R.id.image_desc) as? TextView
            videoHint = view.findViewById<View>(R.id.video_duration) as? TextView
            adWrap = view.findViewById<View>(R.id.ad_wrap) as? ViewGroup
            imgPlay = view.findViewById(R.id.img_ic_play)
            this.itemView = view
            return view
        }

        @SuppressLint("SetTextI18n")
        override fun onBind(context: Context, position: Int, data: IRole) {
            log("onBind $position")
            // For example, position 1 with a cached ad takes this branch and returns, while
            // position 2 falls through to the media path. Both checks require createView to have
            // run first.
            if (position in mADMap.keys && itemView != null) {
                val ad = mADMap[position]
                if (ad != null) {
                    log("onBind showAdAt $position")
                    adWrap?.removeAllViews()
                    AdMgr.showAdAt(adWrap, ad)
                    adWrap?.let { a_2.a(it, true) }
                    textView?.let { a_2.a(it, false) }
                    imgPlay?.let { a_2.a(it, ad.mIsVideo) }
                    return
                }
            }
            // Reverses the flags set in the ad branch, so a page that last showed an ad is reset
            // for media.
            textView?.let { a_2.a(it, true) }
            imgPlay?.let { a_2.a(it, true) }
            adWrap?.let { a_2.a(it, false) }
            (data as? MediaInfo)?.let {
                videoHint?.let { _ ->
                    if (it.isVideo()) {
                        videoHint?.visibility = View.VISIBLE
                        // For duration "03:20" this yields the duration label, ":03:20" and two
                        // spaces; an empty duration drops that part, leaving only the date line.
                        var durationText = Res.str(R.string.hint_duration) + ":" + it.duration + "  "
                        if (it.duration.isEmpty()) {
                            durationText = ""
                        }
                        videoHint?.text = (Res.str(R.string.hint_date)
                                + ":" + data.time + "\n" + durationText)

                    } else {
                        videoHint?.visibility = View.GONE
                    }
                }
                // The name is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                textView?.text = Html.fromHtml(it.name)
                GlideLoader.loadAutoFitImageSize(
                    it.coverBig,
                    bannerCover ?: throw NullPointerException(), GlideLoader.getOption()
                )
                // The click handler only records statistics.
                bannerCover?.setOnClickListener {
                    ss(" Banner bannerCover onClick  " + data.name)
                    // A page with this special name counts as the load-more entry; any other name
                    // counts as an item click.
                    if (data.name == RecordMgr.NAME_START_MORE_NEWS_ADAPTER) {
                        //is load more
                        RecordMgr.STATISTICS_EVENT.ON_SHOW_LOOP_MORE.count()
                        RecordMgr.statistics("start_news_pic")
                    } else {
                        RecordMgr.STATISTICS_EVENT.ON_SHOW_LOOP_ITEM_CLICK.count()
                    }
                }
            }
        }
    }

    class PlayLoopViewInfo : SimpleRoleInfo() {
        /**
         * Marks this row as the loop-news type.
         */
        override var type: IRole.TYPE = IRole.TYPE.LOOP_NEWS
    }
}
