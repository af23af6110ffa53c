/*
 * Runs the shop's main screen. It points both the ad environment and the ad manager's runner at
 * this activity before calling super.onCreate. It then turns off bookmark querying and sets the
 * shop navigation host.
 */
package com.galdaren.sn.ui

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import app.ads.AdPreloader
import app.ads2.Environment
import app.ads2.ServiceLocator
import com.lanmetec.ui.AppMainActivity
import switchlist.ShopMainComposables

@ExperimentalFoundationApi
class ShopMainActivity : AppMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        Environment.activity = { this@ShopMainActivity }
        // The ads load and show through this activity.
        ServiceLocator.getAdManager().value.activityRunner.activity = { this@ShopMainActivity }

        super.onCreate(savedInstanceState)
        isQueryBookmark = false
        navHost = ShopMainComposables.navHostComposable
    }

    override fun onAppReady() {
        super.onAppReady()

        // Ads are preloaded only after onAppReady, not during onCreate.
        AdPreloader.preloadAd()
    }
}
