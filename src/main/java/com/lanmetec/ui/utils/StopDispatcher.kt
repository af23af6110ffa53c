package com.lanmetec.ui.utils

/**
 * Only logs the stop event; it changes no state and takes no arguments.
 */
internal object StopDispatcher : () -> Unit {

    override fun invoke() {
        getLogger().log { "onStop" }
    }

}
