/*
 * Handles the result of one upload in a series of image uploads, with uploadUrls shared across the
 * steps. Each success adds the returned URL to uploadUrls and reports the new total to progress.
 * It then calls CommentAPI.uploadPics again with the same lists and callback. A failure ends the
 * series through onSocialCallBack.OnFail.
 */
package com.velvono.data.changyan

import com.velvono.util.LogTag
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.extensions.h_2
import kotlin.jvm.internal.Ref

class UploadPicsListener(private val onSocialCallBack: OnSocialCallBack, private val uploadUrls: ArrayList<String>, private val path: Ref.ObjectRef<String>, private val progress: UploadPicsProgress, filePaths: ArrayList<String>): CyanRequestListener<AttachementResp> {
    private val filePaths = filePaths

    override fun onRequestFailed(e: CyanException?) {
        // 上传失败
        onSocialCallBack.OnFail(e?.error_msg ?: "")
    }

    override fun onRequestSucceeded(resp: AttachementResp?) {
        // A null response adds no URL and does not call uploadPics again.
        if (resp != null) {
            uploadUrls.add(resp.url)
            // 上传成功后的回调函数
            h_2.a("upload path succeed ${path.element} ${resp.url}", LogTag.tag())
            // 将上传成功的图片数量传递给调用者
            progress.invoke(uploadUrls.size)
            // 上传下一个图片
            CommentAPI.uploadPics(filePaths, onSocialCallBack, uploadUrls, progress)
        }
    }
}
