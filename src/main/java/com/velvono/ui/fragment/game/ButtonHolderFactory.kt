/*
 * Creates a ButtonHolder around the inflated view; SwitchDetailFragment registers it for BUTTON
 * rows.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.ButtonHolder

/** 按钮类型 */
object ButtonHolderFactory : (@ParameterName("") View) -> ButtonHolder {
    override fun invoke(view: View): ButtonHolder {
        return ButtonHolder(view)
    }
}
