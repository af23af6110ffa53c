/*
 * Shows cached ads from Compose and asks the cache pool to load more. showAdInLazyColumn picks the
 * cached ad with the lowest showCount for a placeholder group. If none is cached, it watches the
 * cache flow and requests a load; once an ad is picked, it hands it to showAdMultiCount and
 * requests a refill. showAdMultiCount runs the ad's own show behavior in a background task and, on
 * success, marks the ad visible, raises showCount and stamps expiry.
 */
package app.ads3

import android.app.Activity
import android.util.Size
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ads2.AdLogger
import app.ads2.Environment
import app.ui.ComposableWrap
import ads.CoroutineUtil
import ads.ScreenUtil
import ads.TimeUtils
import ads.core.AdItem
import ads.core.AdPlaceholderType
import com.fennotix.ad.network.AdCachePool
import com.lanmetec.ui.componets.lifecycleObserver
import com.lanmetec.ui.componets.ad.adLogger
import adutil.DebugLog
import kotlinx.coroutines.flow.collectLatest

@Composable
fun showAdMultiCount(
    adObject: AdItem,
    clickable: Boolean = false,
    onShowSucceed: () -> Unit,
) {
    // Without an Activity, nothing is composed and no show starts.
    val act = Environment.activity.invoke() as? Activity ?: return
    val showIn: (ViewGroup?) -> Unit = { vg ->
        CoroutineUtil.launchTask("AdUi show") {
            DebugLog.log("AdUI_AdShower", "show callback start")
            val result =
                adObject.adUnitInfo.adBehavior.show(act, adObject, vg)
            DebugLog.log(
                "AdUI_AdShower",
                "show callback",
                "result" to result
            )
            // A null or failed result leaves visibility and counters untouched, and onShowSucceed
            // runs before showCount is raised.
            result?.takeIf { it.succeed }?.apply {
                adObject.visible = true
                onShowSucceed()
                adObject.showCount++
                adObject.expiry = TimeUtils.elapsedRealtime()
            }
        }
    }
    ComposableWrap {
        // Disposal resets visible, which only the success branch sets to true.
        lifecycleObserver(onDispose = {
            adObject.visible = false
            DebugLog.log(
                "AdUI_AdShower",
                "show onDispose",
                "showIng" to adObject.visible,
                "adObject" to adObject
            )
        })
    }
    if (clickable) {
        // The update block passes the FrameLayout to showIn, so each run of update starts another
        // show request into that container.
        AndroidView(
            factory = { FrameLayout(it).apply { adLogger().debug { "adContent factory $this" } } },
            modifier = Modifier.wrapContentSize().clickable(false, onClick = {}),
            update = {
                adLogger().debug { "adContent update" }
                showIn(it)
            }
        )
    } else {
        // Without a container, the show starts once for this ad, not on each recomposition.
        LaunchedEffect(adObject) { showIn(null) }
    }
}

fun loadAd(
    adLog: AdLogger,
    act: Activity,
    adGroup: List<AdItem>,
) {
    loadAdGroup(adLog, act, adGroup)
}

private fun loadAdGroup(
    adLog: AdLogger,
    activity: Activity,
    adGroup: List<AdItem>,
) {
    adLog.debug { "loadAd -> $adGroup" }
    // Only each item's adUnitInfo reaches the pool, and an empty group passes an empty list.
    AdCachePool.loadAds(activity, adGroup.map { it.adUnitInfo })
}

@Composable
fun showAdInLazyColumn(
    adGroupType: AdPlaceholderType,
    size: Size = ScreenUtil.getDisplaySize(),
    onShowSucceed: () -> Unit,
) {
    val activity = Environment.activity.invoke() as? Activity ?: return
    activity.apply {
        val adGroup = Environment.adConfig.getAdGroup(adGroupType, size)
        // 取缓存中展示次数最少的广告
        var adObject by remember {
            // Because remember has no key, this pick survives recompositions even if adGroupType
            // or size change. With cached showCounts of 3, 0 and 2, the ad with 0 is chosen; an
            // empty cache gives null.
            mutableStateOf(
                AdCachePool.getCachedAds(adGroup).minByOrNull { it.showCount }
            )
        }
        val adLog = Environment.getLogger("AdUIInLazyColumn")
        // 处理数据流收集
        if (adObject == null) {
            // Setting adObject from the flow recomposes into the show branch, which drops this
            // effect from composition and cancels the collection.
            LaunchedEffect(Unit) {
                AdCachePool.observeCachedAds(Environment.adConfig.getAdGroup(adGroupType, size))
                    .collectLatest { adGroup ->
                        adObject = adGroup.minByOrNull { it.showCount }
                    }
            }
            // This load is requested on every composition while no ad has been picked.
            AdCachePool.loadAds(this, Environment.adConfig.getAdGroup(adGroupType, size))
            return
        }
        adObject?.apply {
            // Passing true shows the ad inside an AndroidView container rather than without one.
            showAdMultiCount(this, true, onShowSucceed)
            adLog.debug { "AdUIInLazyColumn -> showCount=${this.showCount} adObject=$this" }
        } ?: return
        // After a show is started, the pool is asked to load the group again so another cached ad
        // can be ready.
        AdCachePool.loadAds(this, Environment.adConfig.getAdGroup(adGroupType, size))
    }
}
