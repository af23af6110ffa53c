/*
 * Click action that opens FavAbleFragment for the clicked role; the object serves directly as the
 * (IRole, Context, Int) function.
 */
package com.velvono.data.info.adapter

import android.content.Context
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

/**
 * 跳转到FavAbleFragment
 */
object RoleFactoryRegistClicks4 : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, viewId: Int) {
        // A fresh ParserInfo is initialised from the role on each click.
        FragmentNavigator.startFragment(FavAbleFragment.create(ParserInfo().init(role)))
    }
}
