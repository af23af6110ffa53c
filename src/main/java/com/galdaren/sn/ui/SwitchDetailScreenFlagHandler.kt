/*
 * A Boolean callback whose invocation does nothing with its flag.
 */
package com.galdaren.sn.ui

object SwitchDetailScreenFlagHandler : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
    }
}
