/*
 * Passes filter text to the current send callback with no image paths.
 */
package com.velvono.ui.fragment

object FilterCallback:(String)->Unit{
    override fun invoke(content: String) {
        SendMsgFragment.sendCallback.invoke(content, ArrayList())
    }

}
