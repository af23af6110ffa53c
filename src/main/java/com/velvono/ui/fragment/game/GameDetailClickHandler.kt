/*
 * Handles a tap on a game row by casting the tapped role to BaseGameInfo and navigating to its
 * detail pager fragment; only the role argument is read.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator

/** 游戏展示项点击事件 */
object GameDetailClickHandler : (@ParameterName("") IRole, @ParameterName("") Context, @ParameterName("") Int) -> Unit {
    override fun invoke(role: IRole, context: Context, position: Int) {
        FragmentNavigator
            .navigate(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
    }
}
