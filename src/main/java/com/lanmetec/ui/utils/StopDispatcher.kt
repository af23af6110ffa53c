/*
 * Action that only writes an onStop debug line to the Permissions logger.
 */
package com.lanmetec.ui.utils

import app.ads2.Environment

internal object StopDispatcher : () -> Unit {

    override fun invoke() {
        Environment.getLogger("Permissions").debug { "onStop" }
    }

}
