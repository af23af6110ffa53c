/*
 * Steps an ad screen goes through: Loading, then Loaded or LoadFailed, then ShowStart, then
 * ShowSucceed or ShowFailed. ShowFailed also comes without ShowStart when no ad is cached, and
 * NoAdMode appears when ads are disabled.
 */
package com.lanmetec.ui.componets.ad

import ads.core.AdItem

sealed class AdUiState {
    data object Loading : AdUiState()

    data class LoadFailed(
        val failMsg: String,
    ) : AdUiState()

    data object Loaded : AdUiState()

    data object ShowStart : AdUiState() {}

    data class ShowFailed(
        val failMsg: String,
    ) : AdUiState() {}

    /**
     * gainReward comes from AdShowResult.rewarded.
     */
    data class ShowSucceed(
        val adObject: AdItem,
        val gainReward: Boolean,
    ) : AdUiState()


    data object NoAdMode : AdUiState()
}
