/*
 * Provides a shared (Int) -> Unit callback whose invoke ignores its argument.
 */
package com.velvono.data.changyan

object EmptyIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
