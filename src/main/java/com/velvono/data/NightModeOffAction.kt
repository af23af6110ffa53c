/*
 * When invoked, forces AppCompat's app-wide default night mode off.
 */
package com.velvono.data

import android.support.v7.app.AppCompatDelegate

object NightModeOffAction : () -> Unit {
    override fun invoke() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
