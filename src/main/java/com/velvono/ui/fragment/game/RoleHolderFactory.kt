/*
 * Wraps an inflated view in a RoleHolder; SwitchDetailFragment uses it for SKILL rows.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.RoleHolder

/** 技能展示 */
object RoleHolderFactory : (@ParameterName("") View) -> RoleHolder {
    override fun invoke(view: View): RoleHolder {
        return RoleHolder(view)
    }
}
