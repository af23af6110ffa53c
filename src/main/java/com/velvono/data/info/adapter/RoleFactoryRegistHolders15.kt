/*
 * Holder factory returning a fresh ReplyViewHolder for each view, identical in behaviour to
 * RoleFactoryRegistHolders13 and RoleFactoryRegistHolders14.
 */
package com.velvono.data.info.adapter

import android.view.View
import com.velvono.data.info.adapter.holder.ReplyViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object RoleFactoryRegistHolders15 : (View) -> AbsViewHolder<IRole> {
    /**
     * The IRole type argument is erased, so this unchecked cast always succeeds here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: View): AbsViewHolder<IRole> = ReplyViewHolder(it) as AbsViewHolder<IRole>
}
