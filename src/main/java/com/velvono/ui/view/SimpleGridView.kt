/*
 * Lays out ImageViews as a grid of equal cells inside a bound AbsoluteLayout, reusing existing
 * children and hiding unused ones. bingParent must be called first. addImgs then sizes each cell
 * from the display width, padding, gap and the per-row count from getRowCount. getImg hands back a
 * child so an image can be loaded into it. Only the size of urls is used here.
 */
package com.velvono.ui.view

import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res

/**
 * 简单的ImageView构造类
 */
class SimpleGridView {
    var mFixedRow = -1

    var mParentPadding = Res.listPadding()

    var mRate = 1F

    var mGap = Res.dimen2px(R.dimen.dp_2)

    var mParentViewGroup: AbsoluteLayout? = null

    var mPaddingLeft = 0

    var mPaddingRight = 0

    fun bingParent(absoluteLayout: AbsoluteLayout?) {
        mParentViewGroup = absoluteLayout
    }

    fun getRowCount(imageCount: Int): Int {
        // A positive mFixedRow overrides the count-based choice.
        if (mFixedRow > 0) {
            return mFixedRow
        }
        // The value is the number of cells per row, so four images form a 2x2 grid and five or
        // more wrap in rows of three.
        var rowCount = when (imageCount) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 2
            else -> 3
        }
        return rowCount
    }

    /**
     * 屏幕宽度减去父布局左右内边距后的宽度
     */
    fun mDisplayWith(): Int {
        return Res.displayWidth() - mParentPadding * 2
    }

    fun addImgs(
        urls: ArrayList<String>
    ) {
        val parent = mParentViewGroup
        // Without a bound parent nothing is laid out.
        if (parent == null) {
            return
        }
        var cc = parent.childCount
        if (cc <= urls.size) {
            (cc..(urls.size)).forEach {
                var imgView = ImageView(parent.context)
                parent.addView(imgView)
            }
        }
        var rowCount = getRowCount(urls.size).toFloat()
        // The cell width shares the usable width among rowCount cells separated by gaps. For
        // example, with 1000 px, a gap of 10 and no padding, (1000 + 10) / 3 - 10 ≈ 326, and three
        // cells plus two gaps fill 1000.
        var xFields = (mDisplayWith() + mGap - mPaddingLeft - mPaddingRight) / rowCount - mGap

        (0 until urls.size).forEach {
            val imageView = (parent.getChildAt(it)) as ImageView
            val params = (imageView.layoutParams) as AbsoluteLayout.LayoutParams
            params.width = xFields.toInt()
            // mRate scales the height from the width; 1 gives square cells.
            params.height = (params.width * mRate).toInt()

            val xPos = it % rowCount.toInt()
            // With three per row, index 4 lands at column 1, row 1.
            val yPos = kotlin.math.floor(it / rowCount.toDouble()).toInt()

            params.x = xPos * params.width + xPos * mGap + mPaddingLeft
            params.y = yPos * params.height + yPos * mGap

            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.visibility = View.VISIBLE
        }

        (urls.size until cc).forEach {
            val childLayout = parent.getChildAt(it)
            childLayout.visibility = View.GONE
        }

    }

    fun getImg(pos: Int): ImageView {
        var view = mParentViewGroup?.getChildAt(pos)
        return view as ImageView
    }

}
