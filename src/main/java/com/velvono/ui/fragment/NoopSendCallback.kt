/*
 * Default send callback that ignores both the text and the image paths.
 */
package com.velvono.ui.fragment

object NoopSendCallback : (String, ArrayList<String>) -> Unit {
    override fun invoke(content: String, urls: ArrayList<String>) {
    }

}
