package com.velvono.ui.fragment.share

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

/**
 * 创建应用市场条目的holder
 */
internal val HolderFactory: (View) -> AbsViewHolder<IRole> = { MarketFragment.MarketHolder(it) as AbsViewHolder<IRole> }
