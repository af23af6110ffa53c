/*
 * Requests that AdUIViewModel.handleIntent accepts: load ads, with an optional delay and time-out
 * in milliseconds, or show one in an optional ViewGroup.
 */
package com.lanmetec.ui.componets.ad

import android.app.Activity
import android.view.ViewGroup

sealed class AdIntent {
    data class LoadAd(
        val activity: Activity,
        val delay: Long?, //毫秒
        val timeOut: Long?, //毫秒
    ) : AdIntent()

    data class ShowAd(
        val activity: Activity,
        val viewGroup: ViewGroup?
    ) : AdIntent()
}
