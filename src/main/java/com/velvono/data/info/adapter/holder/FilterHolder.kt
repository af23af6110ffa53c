/*
 * Binds a filter row: the name is rendered as HTML, and the selection flag picks a matching text
 * and background color pair, with the background set on the name's parent view.
 */
package com.velvono.data.info.adapter.holder

import android.text.Html
import android.view.View
import android.widget.ImageView

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.FilterInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.GlideLoader

class FilterHolder(view: View) : AbsViewHolder<FilterInfo>(view) {

    override fun bind(element: FilterInfo) {
        if (mName == null) {
            mName = itemView.findViewById(R.id.name)
            mImgView = itemView.findViewById(R.id.img)
        }
        mName?.text = Html.fromHtml(element.name)

        val textColor: Int
        // select true gives primary text on the trans action bar color, false gives action bar
        // text on primary, and null leaves text color 0, which is fully transparent, and
        // background resource 0, which clears the background.
        val bg = when (element.select) {
            true -> {
                textColor = Res.color(R.color.colorPrimary)
                R.color.colorActionBarTrans
            }
            false -> {
                textColor = Res.color(R.color.colorActionBar)
                R.color.colorPrimary
            }
            else -> {
                textColor = 0
                0
            }
        }

        if (element.name.isNullOrBlank()) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }

        if (element.name.isEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }

        mName?.setTextColor(textColor)
        (mName?.parent as View?)?.setBackgroundResource(bg)
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        GlideLoader.Loader.loadAvatar(url, imageView)
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
    }
}
