/*
 * Builds the holder for web view rows by reusing WebViewFragment's nested WebViewHolder, cast to
 * the AbsViewHolder<IRole> type the adapter expects.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.news.WebViewFragment

/** 网站类型 */
object WebViewHolderFactory : (@ParameterName("") View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return WebViewFragment.WebViewHolder(view) as AbsViewHolder<IRole>
    }
}
