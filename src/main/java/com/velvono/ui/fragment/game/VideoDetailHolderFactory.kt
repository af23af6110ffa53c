/*
 * Creates a VideoDetailHolder typed for IRole around the inflated view; SwitchDetailFragment
 * registers it for GAME_DETAIL rows.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.VideoDetailHolder
import com.velvono.data.info.base.IRole

/** 视频类型 */
object VideoDetailHolderFactory : (@ParameterName("") View) -> VideoDetailHolder<IRole> {
    override fun invoke(view: View): VideoDetailHolder<IRole> {
        return VideoDetailHolder(view)
    }
}
