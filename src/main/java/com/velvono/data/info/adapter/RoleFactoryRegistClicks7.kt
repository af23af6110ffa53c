/*
 * Click action that ignores the role and view id and calls AppConfig.open with the supplied
 * context.
 */
package com.velvono.data.info.adapter

import android.content.Context
import com.velvono.data.info.base.IRole
import com.velvono.util.AppConfig

object RoleFactoryRegistClicks7 : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, viewId: Int) {
        AppConfig.open(context)
    }
}
