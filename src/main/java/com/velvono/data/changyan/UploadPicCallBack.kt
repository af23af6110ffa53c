/*
 * Turns an OnSocialCallBack outcome into the result of a single image upload, delivered to a
 * CyanRequestListener. On success, the image at filePath is compressed with Res.compressImg in the
 * current activity, with 720 as its third argument. The compressed file is then passed to
 * attachUpload on CySdk.INSTENCE, and both of its results go straight to listener.
 */
package com.velvono.data.changyan

import com.velvono.data.Res
import com.velvono.ui.fragment.base.FragmentNavigator
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.extensions.h_2
import java.io.File

class UploadPicCallBack(private val listener: CyanRequestListener<AttachementResp>, private val filePath: String) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        // A failure from the earlier step is wrapped in a new CyanException that carries only the
        // message, so listener handles a single error type.
        val e = CyanException()
        e.error_msg = msg
        listener.onRequestFailed(e)
    }

    override fun OnSucceed() {
        try {
            h_2.c("uploadPic OnSucceed start")
            Res.compressImg(FragmentNavigator.currentActivity()!!, filePath, 720) {
                h_2.c("uploadPic OnSucceed compressImg $filePath $it")
                CySdk.INSTENCE!!.attachUpload(File(it), object : CyanRequestListener<AttachementResp> {
                    override fun onRequestFailed(e: CyanException) {
                        listener.onRequestFailed(e)
                    }

                    override fun onRequestSucceeded(resp: AttachementResp) {
                        h_2.c("uploadPic OnSucceed compressImg $it")
                        listener.onRequestSucceeded(resp)
                    }
                })
            }
        }
        catch (e: CyanException) {
            listener.onRequestFailed(e)
        }
    }

}
