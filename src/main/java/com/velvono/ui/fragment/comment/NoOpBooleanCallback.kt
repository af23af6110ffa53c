/*
 * Boolean callback that ignores its result, for callers that need no completion handling.
 */
package com.velvono.ui.fragment.comment

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
