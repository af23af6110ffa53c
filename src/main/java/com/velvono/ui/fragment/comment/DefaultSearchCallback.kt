/*
 * Prefixes a search term with the game search key unless it already contains it, then opens a news
 * fragment with the resulting query.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.GlobeSetting
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment

internal object DefaultSearchCallback : (String) -> Unit {

    override fun invoke(searchKey: String) {
        val gameSearchKey = GlobeSetting.gameSearchKey
        // If the game key is "abc", the term "xyz" becomes "abc xyz", while "abc xyz" is passed
        // through unchanged.
        var key = if (searchKey.contains(gameSearchKey)) {
            searchKey
        } else {
            "$gameSearchKey $searchKey"
        }
        FragmentNavigator.show(MandiNewsFragment.newInstance(key))
    }
}
