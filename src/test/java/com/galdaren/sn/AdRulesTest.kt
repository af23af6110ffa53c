/*
 * Unit checks of the ad layer, run under Robolectric so that real Activity objects exist. They
 * cover a keyed freeze in RunLimiter, the AdCachePool's load-once and render filter,
 * InitDelegate's timeout, and placement loading through AdManager and CachingViewAd. Each test
 * builds its own stubs, and tearDown stops the Koin context after every test.
 */
package com.galdaren.sn

import adcore.AdFormat
import adresult.AdShowResult
import ads.InitDelegate
import ads.RunLimiter
import ads.core.AdBehavior
import ads.core.AdItem
import ads.core.AdUnitInfo
import android.app.Activity
import android.view.ViewGroup
import app.ads2.AdManager
import app.ads2.CachingViewAd
import app.ads2.ServiceLocator
import com.fennotix.ad.network.AdCachePool
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules under the ads: the interstitial's freeze gap, the pool of loaded native ads, the SDK's init wait and a placement's load and show. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aFreezeHoldsRunsWithinItsGapUntilReset() {
        val runs = ArrayList<Int>()
        // The first run under key "rules" goes through and hands the lambda 0. The second run,
        // still inside the 60 gap, returns null without running.
        RunLimiter.runWithFreezeCount("rules", 60) { runs.add(it) }
        assertNull(RunLimiter.runWithFreezeCount("rules", 60) { runs.add(it) })
        RunLimiter.resetFreeze("rules")
        RunLimiter.runWithFreezeCount("rules", 60) { runs.add(it) }
        // The blocked run added nothing, and the count survived resetFreeze: the run after the
        // reset received 1, not 0.
        assertEquals(listOf(0, 1), runs)
    }

    @Test
    fun thePoolLoadsAUnitOnceWhileItHoldsAdsAndKeepsOnlyRenderedOnes() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        var loads = 0
        // Stub behaviour: each load returns one good item and one broken item and counts the call,
        // and render fails only for the broken one.
        val behavior = object : AdBehavior {
            override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                listOf(AdItem(adInfo, "ad"), AdItem(adInfo, "broken")).also { loads++ }

            override suspend fun render(activity: Activity, adObj: AdItem) = adObj.ad != "broken"

            override suspend fun show(activity: Activity, ad: AdItem, container: ViewGroup?) = AdShowResult(true)
        }
        val group = listOf(AdUnitInfo("1", AdFormat.BANNER, "rules", 0, behavior))
        AdCachePool.load(activity, group)
        // The second load of the same group, while the pool still holds its ad, must not call load
        // again, so loads stays at 1.
        AdCachePool.load(activity, group)
        assertEquals(1, loads)
        // Only the item whose render returned true is kept in the cache.
        assertEquals(listOf("ad"), AdCachePool.getCachedAds(group).map { it.ad })
    }

    @Test
    fun everyWaitForAPendingInitEndsAtItsTimeout() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // No init is ever started on this delegate, so with a 100 ms timeout both waits below must
        // run into it.
        val delegate = InitDelegate().apply { timeoutMillis = 100 }
        // A second, concurrent waiter checks that the timeout ends every waiter, not just the
        // first.
        val other = async { delegate.waitWhenInit(activity) }
        assertTrue(delegate.waitWhenInit(activity).isFailure)
        // The 3 s bound turns a hung waiter into null, which fails the assertion instead of
        // blocking the test.
        val result = withTimeoutOrNull(3_000) { other.await() }
        other.cancel()
        assertTrue(result?.isFailure == true)
    }

    @Test
    fun aPlacementLoadsWhenItHoldsNoAdAndAgainWhenItsShowAsksForIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The ad manager's runner is given this activity to hand out to its placements.
        ServiceLocator.getAdManager().value.activityRunner.activity = { activity }
        var noOpLoaded: Boolean? = null
        // The check comes straight after, so the no-op placement must answer false synchronously.
        AdManager.NoOpPlacement().load("rules") { noOpLoaded = it }
        assertEquals(false, noOpLoaded)

        var loads = 0
        // Stub placement: any non-null ad counts as ready, the loader counts each call and
        // delivers "ad", and the shower always reports success.
        val placement = object : CachingViewAd() {
            override fun isReady(ad: Any?) = ad != null
            override fun getLoader(): (Activity, (Any?) -> Unit) -> Unit = { _, done -> loads++; done("ad") }
            override fun getShower(): (Activity, Any, (Boolean) -> Unit) -> Unit = { _, _, done -> done(true) }
            override fun getDestroyer(): (Any) -> Unit = {}
        }
        placement.load("rules") {}
        // The show callback asks for a reload, which makes the second load; isLoaded afterwards
        // shows that the reload's ad is held.
        placement.show("rules") { placement.load("rules") {} }
        assertEquals(2, loads)
        assertTrue(placement.isLoaded())
    }
}
