/*
 * Binds a JSON-backed game block row: bind copies the name, description and item keys out of the
 * element's JSON into a fresh PublishBlockInfo and hands it to a RichBlockDelegate, which is given
 * this row's own itemView to draw into. Avatars load through one Glide request shared by every
 * instance, while onLoadImgs loads nothing.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.GlideLoader
import com.velvono.util.JsonUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

open class BaseGameBlockInfoHolder(view: View) : AbsViewHolder<JsonInfo>(view) {

    companion object {
        /**
         * Built once, when the companion is first used; reassigning corner later does not rebuild
         * multi or request.
         */
        var corner = Res.corner()
        var multi = MultiTransformation(CenterCrop(), RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL))
        var request: RequestOptions = RequestOptions().transform(multi)
    }

    var mBlockDelegate = CommentViewHolder.RichBlockDelegate().apply {
        setCreateView { itemView }
    }

    var padding = Res.dimen2px(R.dimen.list_padding)

    override fun bind(element: JsonInfo) {
        val info = PublishItemInfo.PublishBlockInfo()
        val mjsonObject = element.mJSONObject
        info.mName = JsonUtil.getString(mjsonObject, "name")
        info.mDes = JsonUtil.getString(mjsonObject, "des")
        info.mItems.clear()
        JsonUtil.getArray(mjsonObject, "items").forEach {
            // Each items entry must be a JSON object; any other value makes this cast throw.
            it as JSONObject
            val key = JsonUtil.getString(it, "key")
            info.mItems.add(key)
        }
        // Only left and bottom get the list padding; top and right are set to zero.
        itemView.setPadding(padding, 0, 0, padding)

        mBlockDelegate.init(info, itemView.context, itemView)
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        GlideLoader.Loader.loadImage(url, imageView, request)
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
    }
}
