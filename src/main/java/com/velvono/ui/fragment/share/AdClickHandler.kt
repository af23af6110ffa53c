/*
 * Handles clicks on market list rows by launching the row's resolved app entry through
 * MarketHelper, ignoring rows without one.
 */
package com.velvono.ui.fragment.share

import android.content.Context
import com.velvono.data.info.AdInfo
import com.velvono.data.info.base.IRole
import com.velvono.util.MarketHelper

internal val AdClickHandler: (view: IRole, c: Context, pos: Int) -> Unit = { view: IRole, c: Context, pos: Int ->

    val ad = (view as AdInfo).getADView() as MarketHelper.RateResolveInfo
    ad.resolveInfo?.let {
        MarketHelper().launch(c, it)
    }
}
