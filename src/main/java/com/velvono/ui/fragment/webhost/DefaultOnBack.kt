/*
 * Fallback back handler that never consumes the back press.
 */
package com.velvono.ui.fragment.webhost

internal val DefaultOnBack: () -> Boolean = { ->
    false
}
