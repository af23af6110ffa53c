package com.fennotix.ad.network

import ads.TimeUtils
import ads.core.AdItem
import ads.core.AdUnitInfo
import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Loaded and rendered ads waiting to be shown, kept per ad unit's cacheKey. An ad leaves the pool
 * when it is taken for a show or when it expires.
 */
object AdCachePool {
    private val cache = MutableStateFlow<Map<String, List<AdItem>>>(emptyMap())
    private val loading = Collections.synchronizedSet(HashSet<String>())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * An ad's expiry holds when it was loaded or last shown; with a cacheTime its unit keeps it that
     * long after.
     */
    private fun unexpired(items: List<AdItem>?): List<AdItem> {
        val now = TimeUtils.elapsedRealtime()
        return items.orEmpty().filter { it.adUnitInfo.cacheTime <= 0 || now - (it.expiry ?: now) < it.adUnitInfo.cacheTime }
    }

    fun getCachedAds(group: List<AdUnitInfo>): List<AdItem> =
        group.flatMap { unexpired(cache.value[it.cacheKey]) }

    fun observeCachedAds(group: List<AdUnitInfo>): Flow<List<AdItem>> = cache.map { getCachedAds(group) }

    fun observeCached(group: List<AdUnitInfo>): Flow<List<AdItem>> = observeCachedAds(group)

    fun isCached(group: List<AdUnitInfo>): Boolean = getCachedAds(group).isNotEmpty()

    /**
     * Loads and renders ads for every unit of the group that has none cached and none loading.
     */
    suspend fun load(activity: Activity, group: List<AdUnitInfo>) {
        for (unit in group) {
            if (unexpired(cache.value[unit.cacheKey]).isNotEmpty() || !loading.add(unit.cacheKey)) continue
            try {
                val loaded = (unit.adBehavior.load(activity, unit) as? List<*>).orEmpty().filterIsInstance<AdItem>()
                val rendered = loaded.filter { unit.adBehavior.render(activity, it) != false }
                rendered.forEach { it.expiry = TimeUtils.elapsedRealtime() }
                cache.update { it + (unit.cacheKey to unexpired(it[unit.cacheKey]) + rendered) }
            } finally {
                loading.remove(unit.cacheKey)
            }
        }
    }

    suspend fun preloadAds(activity: Activity, group: List<AdUnitInfo>) = load(activity, group)

    fun loadAds(activity: Activity, group: List<AdUnitInfo>) {
        scope.launch { load(activity, group) }
    }

    /**
     * Takes the first cached ad of the group out of the pool and counts its show.
     */
    fun popFirstCacheAd(group: List<AdUnitInfo>): AdItem? {
        val item = getCachedAds(group).firstOrNull() ?: return null
        cache.update { map -> map + (item.adUnitInfo.cacheKey to map[item.adUnitInfo.cacheKey].orEmpty().filter { it !== item }) }
        item.showCount++
        return item
    }
}
