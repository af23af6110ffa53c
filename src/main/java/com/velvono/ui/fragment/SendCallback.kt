/*
 * Passes sent text and image paths on, then clears the shared pending draft.
 */
package com.velvono.ui.fragment

object SendCallback:(String, ArrayList<String>)->Unit{
    override fun invoke(content: String, urls: ArrayList<String>) {
         SendMsgFragment.sendCallback.invoke(content,urls)
        SendMsgFragment.pendingContent = ""
    }

}
