/*
 * Handles taps on the publish screen's submit button. It refuses to send while an image upload is
 * running or while the form holder reports an error message. Otherwise it locks the button, shows
 * a sending overlay and passes the post JSON and text to the fragment's presenter. On failure the
 * callback restores the button and hides the overlay; on success it closes the fragment and
 * signals the shared handler.
 */
package com.velvono.ui.fragment.publish

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.OnSocialCallBack
import com.zyyoona7.extensions.toast

class PublishClickListener(private val submitView: View?, private val sendingView: View?, private val fragment: PublishFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mAvatarUploading) {
            fragment.context?.toast(Res.str(R.string.hint_update_wait))
            return
        }
        // A missing holder yields an empty string, which counts as no error and lets the send go
        // ahead.
        val error = fragment.mPublishItemHolder?.getErrorMsg(fragment.mAvatarUrl) ?: ""
        if (error.isNotBlank()) {
            fragment.context?.toast(error)
            return
        }
        // The button is disabled before the asynchronous publish so a second tap cannot start
        // another send; every failure path below re-enables it.
        submitView?.isEnabled = false
        sendingView?.visibility = View.VISIBLE
        // Tapping the overlay only hides it; the button stays disabled until the request fails.
        sendingView?.setOnClickListener {
            sendingView?.visibility = View.GONE
        }
        // An uploaded image URL is sent as a one-element array, and null is passed when no image
        // was uploaded.
        val images = if (fragment.mAvatarUrl.isNotBlank()) {
            JSONArray().apply { add(fragment.mAvatarUrl) }
        } else null
        val json = fragment.mPublishItemHolder?.getPostJson(images) ?: ""
        val content = fragment.mPublishItemHolder?.getPostContent() ?: ""
        if (json.isNotBlank()) {
            fragment.mPresenter.publish(json, content, object : OnSocialCallBack() {
                override fun OnFail(msg: String) {
                    fragment.context?.toast(msg)
                    submitView?.isEnabled = true
                    sendingView?.visibility = View.GONE
                }

                override fun OnSucceed() {
                    fragment.context?.toast(Res.str(R.string.hint_send_succeed))
                    fragment.pop()
                    // Notifies whoever passed this handler to newInstance; the message carries no
                    // data.
                    PublishFragment.publishHandler?.sendEmptyMessage(0)
                }
            })
        } else {
            fragment.context?.toast("unknown error")
            submitView?.isEnabled = true
            sendingView?.visibility = View.GONE
        }
    }

}
