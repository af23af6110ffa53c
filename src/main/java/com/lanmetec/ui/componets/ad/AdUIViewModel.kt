/*
 * Runs ad loading and showing for a screen and publishes each step as an AdUiState through
 * uiState. handleIntent is the only entry point: it checks AdRepo.enabledProvider, then starts the
 * load or show in a viewModelScope coroutine. Loading asks AdCachePool to fill the cache for
 * adInfoList, then either reports Loaded or waits on the pool while a timer runs. Showing takes a
 * cached item from the pool and turns the show result into ShowSucceed or ShowFailed, so it
 * reports "no ad" unless the pool already holds an item.
 */
package com.lanmetec.ui.componets.ad

import ads.core.AdRepo
import ads.core.AdUnitInfo
import adresult.AdShowResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotix.ad.network.AdCachePool
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ads2.AdLogger
import kotlin.math.max

class AdUIViewModel(
    private val adInfoList: List<AdUnitInfo>,
    private val log: AdLogger,
) : ViewModel() {
    /**
     * Starts as Loading; every update replaces the whole value, so collectors see only the latest
     * step.
     */
    val uiState = MutableStateFlow<AdUiState>(AdUiState.Loading)

    private fun loadAd(intent: AdIntent.LoadAd) {
        viewModelScope.launch {
            AdCachePool.load(intent.activity, adInfoList)
            // A null delay means the first cache check runs at once.
            delay(intent.delay ?: 0L)
            if (!AdCachePool.isCached(adInfoList)) {
                var timeOutJob: Job? = null
                // Reports a load failure once the time-out (counted from the start) has passed.
                timeOutJob = launch {
                    // With no time-out, LoadFailed is never reported, and only the cache can end
                    // the wait.
                    val timeOut = intent.timeOut ?: return@launch
                    // The delay already spent is subtracted: delay 500 and timeOut 3000 wait 2500
                    // more, and a delay above the time-out waits 0.
                    delay(max(timeOut - (intent.delay ?: 0L), 0L))
                    log.debug { "loadAd failed time out-> $adInfoList" }
                    uiState.update {
                        AdUiState.LoadFailed(
                            failMsg = "time out"
                        )
                    }
                }
                AdCachePool.observeCached(adInfoList).collect {
                    if (it.isNotEmpty()) {
                        log.debug { "loadAd -> Loaded,$it" }
                        // Stops a pending LoadFailed; if the timer already fired, Loaded replaces
                        // it here.
                        timeOutJob.cancel()
                        uiState.update { AdUiState.Loaded }
                    }
                }
            } else {
                log.debug { "loadAd -> isCached already" }
                uiState.update { AdUiState.Loaded }
            }
        }
    }


    private fun showAd(intent: AdIntent.ShowAd): Job =
        viewModelScope.launch {
            val adItem = AdCachePool.popFirstCacheAd(adInfoList)
            if (adItem == null) {
                log.debug { "showAd -> no ad" }
                uiState.update { AdUiState.ShowFailed(failMsg = "no ad") }
                return@launch
            }
            log.debug { "showAd start -> $adInfoList" }
            uiState.update { AdUiState.ShowStart }
            val result = adItem.adUnitInfo.adBehavior.show(intent.activity, adItem, intent.viewGroup)
                ?: AdShowResult(false)
            log.debug { "showAd result -> $result" }
            uiState.update {
                if (result.succeed) {
                    AdUiState.ShowSucceed(gainReward = result.rewarded, adObject = adItem)
                } else {
                    AdUiState.ShowFailed(failMsg = "show ad failed")
                }
            }
        }

    fun handleIntent(intent: AdIntent) {
        // While ads are disabled, every intent only sets NoAdMode.
        if (!AdRepo.enabledProvider.invoke()) {
            uiState.update { AdUiState.NoAdMode }
            return
        }
        when (intent) {
            is AdIntent.LoadAd -> {
                loadAd(intent)
            }

            is AdIntent.ShowAd -> {
                showAd(intent)
            }
        }
    }

}
