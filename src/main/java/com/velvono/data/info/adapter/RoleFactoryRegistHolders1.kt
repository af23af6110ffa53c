/*
 * Holder factory that wraps a given item view in a new BigImageHolder, whose type already fits
 * AbsViewHolder<IRole> without a cast.
 */
package com.velvono.data.info.adapter

import android.view.View
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object RoleFactoryRegistHolders1 : (View) -> AbsViewHolder<IRole> {
    override fun invoke(it: View): AbsViewHolder<IRole> = BigImageHolder(it)
}
