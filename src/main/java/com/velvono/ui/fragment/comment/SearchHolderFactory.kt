/*
 * Builds SearchFragment.SearchHolder for result rows, cast to the IRole holder type the adapter
 * registry takes.
 */
package com.velvono.ui.fragment.comment

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

internal object SearchHolderFactory : (View) -> AbsViewHolder<IRole> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(view: View) =
        SearchFragment.SearchHolder(view) as AbsViewHolder<IRole>
}
