/*
 * Builds a lazily evaluated log message that names the destroyed ad item.
 */
package com.lanmetec.ui.componets.ad

import ads.core.AdItem

internal class DestroyAdLogMessage(private val adObject: AdItem) : () -> String {
    override fun invoke(): String = "destroy $adObject"

}
