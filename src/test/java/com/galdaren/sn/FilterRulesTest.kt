/*
 * Plain JVM tests of SwitchFilterState: toggled chips and tri-state switches are read back through
 * the tail of buildUrl's query and through hasActiveFilter.
 */
package com.galdaren.sn

import app.switchfilter.SwitchFilterState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The game list's query: each filter's selection becomes its part of the list URL. */
class FilterRulesTest {
    @Test
    fun theListUrlCarriesEachFilter() {
        val state = SwitchFilterState()
        // The default state gives type 5, both switches 0 and empty category and feature lists.
        assertTrue(state.buildUrl(1).endsWith("&year=&type=5&isChinese=0&isMonopoly=0&categoryList=&featureList="))
        assertFalse(state.hasActiveFilter())

        state.type.toggle("即将推出")
        state.chineseFilter.triState = true
        state.primaryGroup.toggle("动作")
        state.primaryGroup.toggle("冒险")
        // Toggling 动作 a second time removes it, so only 冒险 is left in categoryList.
        state.primaryGroup.toggle("动作")
        state.secondaryGroup.toggle("折扣")
        assertTrue(state.buildUrl(1).endsWith("&type=1&isChinese=1&isMonopoly=0&categoryList=冒险&featureList=折扣"))
        assertTrue(state.hasActiveFilter())
    }

    @Test
    fun resetClearsTheFiltersButKeepsTheType() {
        val state = SwitchFilterState()
        state.type.toggle("好评新游")
        state.monopolyFilter.triState = true
        state.secondaryGroup.toggle("免费")
        state.reset()
        assertFalse(state.hasActiveFilter())
        // reset cleared the switch and the feature but kept type 6, the one 好评新游 chose.
        assertTrue(state.buildUrl(1).endsWith("&type=6&isChinese=0&isMonopoly=0&categoryList=&featureList="))
    }
}
