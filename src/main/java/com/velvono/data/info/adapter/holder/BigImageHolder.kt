/*
 * Shows one large picture with a caption, resizing the image view to the picture's aspect ratio
 * once Glide has loaded it. The companion builds the entries: one BIGPICTURE item per URL for a
 * paged gallery, or a single PICTURE item holding the whole list.
 */
package com.velvono.data.info.adapter.holder

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ImageInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideLoader

class BigImageHolder(view: View) : AbsImageViewHolder<IRole>(view) {

    companion object {
        /**
         * Every item shares the same list and keeps its own pos, and its name becomes a position
         * label, so three URLs give "1 / 3", "2 / 3" and "3 / 3".
         */
        fun getBigImageInfos(arrayList: ArrayList<String>, spanSize: Int = 6): ArrayList<ImageInfo> {
            return arrayList.mapIndexed { index, s ->
                ImageInfo().apply {
                    type = IRole.TYPE.BIGPICTURE
                    layoutSpanSize = spanSize
                    cover = s
                    name = "${index + 1} / ${arrayList.size}"
                    imgs = arrayList
                    pos = index
                }
            }
                    .toCollection(ArrayList())
        }

        fun getImageInfo(arrayList: ArrayList<String>, spanSize: Int = 6): IRole {
            return ImageInfo().apply {
                imgs = arrayList
                imgsSmall = arrayList
                type = IRole.TYPE.PICTURE
                layoutSpanSize = spanSize
            }
        }
    }

    override fun bind(element: IRole) {
        // Views are looked up only on the first bind and reused after that.
        if (mImgView == null) {
            mImgView = itemView.findViewById(R.id.img)
            mName = itemView.findViewById(R.id.name)
        }
        mName?.text = element.name
        mImgView?.let {
            Glide.with(it)
                    .load(GlideLoader.Loader.toUrl(element.cover))
                    .error(com.velvono.data.Res.errorDrawable)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            mImgView?.layoutParams?.let {
                                // Target width is the screen width minus list padding on both
                                // sides; for example, a 1080 px screen with 30 px padding and an
                                // 800 by 600 image gives 1020 * 600 / 800 = 765 px of height.
                                val width = Res.displayWidth() - Res.listPadding() * 2
                                // A null resource falls back to width 1 and height 0, so the
                                // height becomes 0 with no division by zero.
                                val resWidth = resource?.intrinsicWidth ?: 1
                                val resHeight = resource?.intrinsicHeight ?: 0
                                it.height = width * resHeight / resWidth
                            }
                            // Returning false lets Glide still put the drawable into the view.
                            return false
                        }

                    })
                    .into(it)
        }
    }
}
