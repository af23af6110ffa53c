/*
 * Holder factory that returns a new ButtonHolder for the given view, typed as ButtonHolder itself.
 */
package com.velvono.data.info.adapter

import android.view.View
import com.velvono.data.info.adapter.holder.ButtonHolder

object RoleFactoryRegistHolders12 : (View) -> ButtonHolder {
    override fun invoke(it: View): ButtonHolder = ButtonHolder(it)
}
