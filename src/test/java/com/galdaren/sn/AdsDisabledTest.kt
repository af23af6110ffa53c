/*
 * End-to-end check that no ads appear when the app's channel metadata names a phone maker. The
 * value is written before consent is given, then the usual consent, list and detail round trips
 * run.
 */
package com.galdaren.sn

import android.app.Application
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class AdsDisabledTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aFreshBuildOnAPhoneMakersChannelShowsNoAds() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's package manager shadow puts the channel into the application's meta-data,
        // where the app reads it as if it came from the manifest.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName)
            .applicationInfo!!.metaData.putString("MANDI_CHANNEL", "huawei")
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")

        // Four round trips are what let an interstitial through in AdsTest, and -1 means the
        // policy's counter was never written.
        repeat(4) { compose.openAndLeaveADetail() }
        compose.waitForIdle()
        assertFalse(compose.viewTexts().contains("Ad"))
        assertEquals(-1, interstitials())
    }
}
