/*
 * Action that finishes the activity found from the context, and does nothing when none is found.
 */
package com.lanmetec.ui.utils

import android.content.Context
import app.ads2.findActivity

internal class FinishAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.findActivity()?.finish()
    }
}
