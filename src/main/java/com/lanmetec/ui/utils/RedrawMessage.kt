/*
 * Message supplier that returns the same fixed redraw text every time it is invoked.
 */
package com.lanmetec.ui.utils

internal object RedrawMessage : () -> String {
    override fun invoke(): String = "ContentRequiredMultiplePermissions redraw"
}
