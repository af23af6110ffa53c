/*
 * Binds a MediaInfo element into a video-detail row. It sets the base holder's grid spacing and
 * gallery flag, then calls the base bind. After that it shows the play button only for a non-blank
 * url, and makes the image open a FavAbleFragment built from a video-typed ParserInfo. Avatar and
 * image loads go through GlideLoader.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideLoader
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

// 视频详情使用的
open class VideoDetailHolder<T>(view: View) : AbsViewHolder<T>(view) {

    /**
     * The element is cast to MediaInfo, so any other T throws ClassCastException here.
     */
    override fun bind(element: T) {
        mSimpleGridView.mPaddingLeft = 0
        mSimpleGridView.mPaddingRight = 0
        mSimpleGridView.mParentPadding = 0
        mSimpleGridView.mGap = 4
        mViewGallery = true
        // The grid and gallery values are assigned before this call so they are already set when
        // the base bind runs.
        super.bind(element)
        if ((element as MediaInfo).url.isNullOrBlank()) {
            itemView.findViewById<ImageView>(R.id.btn_play_video).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.btn_play_video).visibility = View.VISIBLE
        }
        mImgView?.setOnClickListener {
            // 只有存在视频地址时才打开播放页
            if (!(element as MediaInfo).url.isNullOrBlank()) {
                // The tap does nothing when url is null or blank, matching the hidden play button.
                FragmentNavigator.startFragment(
                    FavAbleFragment.newInstance(ParserInfo().init(element as MediaInfo).apply {
                        type = IRole.TYPE.VIDEO
                        parsedVideoUrl = (element as MediaInfo).url
                    })
                )
            }
        }
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        GlideLoader.load(url, imageView)
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
        GlideLoader.load(url, imageView)
    }

}
