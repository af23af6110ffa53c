/*
 * Builds the holder for parent rows by wrapping the view in a BaseGameParentHolder, cast to
 * AbsViewHolder<IRole>; SwitchDetailFragment pairs these rows with GameDetailClickHandler.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameParentHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

/** 父类型 */
object ParentHolderFactory : (@ParameterName("") View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameParentHolder(view) as AbsViewHolder<IRole>
    }
}
