/*
 * Handles a tap on a button row by opening the news fragment with the role's content as its search
 * key; only the role argument is read.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment

/** 新闻点击 */
object NewsClickHandler : (@ParameterName("") IRole, @ParameterName("") Context, @ParameterName("") Int) -> Unit {
    override fun invoke(role: IRole, context: Context, position: Int) {
        FragmentNavigator.navigate(MandiNewsFragment.createWithSearchKey(role.content))
    }
}
