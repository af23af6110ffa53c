package com.lanmetec.ui.componets.ad

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads3.AdEnableManager

/**
 * A list's big ad card (the app's primary ad policy), while ads are enabled; place names the list.
 */
@Composable
fun AdBanner(place: String, modifier: Modifier = Modifier) {
    if (!AdEnableManager.isAdEnabled()) return
    adLogger().debug { "AdBanner $place" }
    Box(modifier) {
        AdEnableManager.selectPrimaryPolicy().invoke()
    }
}

/**
 * A grid's small ad card (the app's secondary ad policy), while ads are enabled.
 */
@Composable
fun AdItem(place: String, modifier: Modifier = Modifier) {
    if (!AdEnableManager.isAdEnabled()) return
    adLogger().debug { "AdItem $place" }
    Box(modifier) {
        AdEnableManager.selectSecondaryPolicy().invoke()
    }
}
