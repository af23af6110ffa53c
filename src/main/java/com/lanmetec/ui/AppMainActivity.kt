package com.lanmetec.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.privacy.ui.DocPrivateAgreeScreen
import app.privacy.ui.isDocPrivateAgreed
import app.theme.AppTheme

/**
 * The app's one activity: the privacy consent until the user agrees, then navHost in the app's
 * theme.
 */
open class AppMainActivity : ComponentActivity() {
    var navHost: @Composable () -> Unit = {}

    var isQueryBookmark = true

    private var ready = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val agreed = remember { mutableStateOf(isDocPrivateAgreed()) }
                if (!agreed.value) {
                    DocPrivateAgreeScreen(agreed)
                } else {
                    navHost()
                    LaunchedEffect(Unit) {
                        if (!ready) {
                            ready = true
                            onAppReady()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once, when the app's content first shows after the consent.
     */
    open fun onAppReady() {
    }
}
