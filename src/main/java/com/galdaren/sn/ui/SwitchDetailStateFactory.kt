/*
 * Creates a Boolean state set to whether a big-rect ad is cached at call time. Later cache changes
 * do not update it.
 */
package com.galdaren.sn.ui

import app.ads.AdPreloader
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SwitchDetailStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        val hasCache = AdPreloader.hasBigRectCache()
        return mutableStateOf(hasCache)
    }
}
