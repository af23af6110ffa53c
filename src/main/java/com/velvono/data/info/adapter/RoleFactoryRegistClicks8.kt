/*
 * Click action that passes only the supplied context to ShareHelper.share; the role and view id
 * play no part.
 */
package com.velvono.data.info.adapter

import android.content.Context
import com.velvono.data.info.base.IRole
import com.velvono.util.ShareHelper

object RoleFactoryRegistClicks8 : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, viewId: Int) {
        ShareHelper.share(context)
    }
}
