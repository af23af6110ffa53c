/*
 * Builds the view holder for block item rows by wrapping the view in a BaseGameBlockInfoHolder,
 * cast to the AbsViewHolder<IRole> type the adapter registers.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameBlockInfoHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

/** 区块类型 */
object BlockInfoHolderFactory : (@ParameterName("") View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameBlockInfoHolder(view) as AbsViewHolder<IRole>
    }
}
