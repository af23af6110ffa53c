/*
 * Hosts a compose box for messages, search or filtering, with optional image attachments.
 * newInstance stores the default text, hint and mode in the arguments, and keeps the callback in a
 * companion field shared by all instances. onCreateView must find the views before
 * onActivityCreated hands them to a SendMsgUtil. Sends reach the stored callback through
 * SendCallback, and images picked elsewhere come back through onActivityResult.
 */
package com.velvono.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.ui.base.BaseFragment
import com.velvono.util.SendMsgUtil

open class SendMsgFragment :BaseFragment() {

    companion object {

        private const val defaultContentKey = "arg_default_content"
        private const val hintKey = "arg_hint"
        private const val sendTypeKey = "arg_send_type"

        // Text kept across instances until it has been sent
        var pendingContent = ""

        /**
         * Sets the shared callback as a side effect, so the newest instance created replaces the
         * callback for every existing one.
         */
        fun newInstance(type: SendType,callback: (content: String, urls: ArrayList<String>) -> Unit,defultContent: String, hint: String)= SendMsgFragment().apply {
         arguments= Bundle().apply {
             putString(defaultContentKey,defultContent)
             putString(hintKey,hint)
             putSerializable(sendTypeKey,type)
         }
            sendCallback=callback
        }

        /**
         * Starts as the no-op, so a send made before any newInstance call does nothing.
         */
        internal var sendCallback: (content: String, urls: ArrayList<String>) -> Unit=NoopSendCallback

    }

    enum class SendType{
        MESSAGE,SEARCH,FILTER
    }

    lateinit var mEditText: EditText
    lateinit var mSend: TextView
    lateinit var mAddImgBtn: View
    lateinit var mContainImgs: ViewGroup
    lateinit var mWrap: View
    var mSendMsgUtil=SendMsgUtil()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps the window layout unchanged when the soft keyboard opens.
        _mActivity.window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (activity==null)return
        mSendMsgUtil.attach(this)
            mSendMsgUtil
                    .bindEditText(mEditText)
            arguments?.getString(defaultContentKey)?.let {
                mSendMsgUtil.setDefaultContent(it)
            }
            arguments?.getString(hintKey)?.let {
                mSendMsgUtil.setHint(it)
            }
            // Applied after the argument default, so a non-blank draft from an earlier instance is
            // the last content set.
            if (pendingContent.isNotBlank()){
                mSendMsgUtil.setDefaultContent(pendingContent)
            }
            mSendMsgUtil
                    .load()
            mSendMsgUtil.bindSendButton(mSend)
            mSendMsgUtil.bindAddImgButton(mAddImgBtn)
            (mAddImgBtn as? ImageView)?.setImageDrawable(Res.drawable(R.drawable.icon_album, R.color.colorActionBar))
            mSendMsgUtil
                    .bindContainImgs(mContainImgs)
            mSendMsgUtil
                    .setOnSend(SendCallback)
            mWrap.setOnClickListener {
                // clickAction returns a function that is invoked at once, and the current text is
                // then saved as the pending draft.
                mSendMsgUtil.clickAction()()
                pendingContent = mSendMsgUtil.content()
            }
        // FILTER enables search and also routes filter text through FilterCallback, which sends it
        // with an empty image list. SEARCH only enables search, and a missing type enables neither
        // mode.
        arguments?.getSerializable(sendTypeKey)?.let {
                if (it==SendType.FILTER){
                    mSendMsgUtil.enableSearch()
                    mSendMsgUtil.setOnFilter(FilterCallback)
                }else if (it==SendType.SEARCH){
                    mSendMsgUtil.enableSearch()
                }else if (it == SendType.MESSAGE){
                    mSendMsgUtil.enableMessage()
                }
            }
            mSendMsgUtil.refresh()
        // Throws if the fragment has no view at this point, and the layout must contain
        // contain_ad.
        val adCont = view!!.findViewById<LinearLayout>(R.id.contain_ad)
        AdMgr.showBanner(_mActivity, adCont)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick that returns data adds the paths from the result extra.
        if (requestCode== RequestCode.PICK_IMGS&& resultCode== Activity.RESULT_OK&&data!=null){
            val pathList=data.getStringArrayListExtra("result")
            mSendMsgUtil
                  .addImages(pathList)
                  }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       // Inflates without a parent, so the XML root's layout params are not applied against a
       // container.
       return inflater.inflate(R.layout.fragment_send_msg,null,false).apply {
            mEditText=findViewById<View>(R.id.edit) as EditText
           mSend=findViewById<View>(R.id.send) as TextView
           mAddImgBtn=findViewById<View>(R.id.btn_add_img) as View
           mContainImgs=findViewById<View>(R.id.contain_upload_imgs) as ViewGroup
           mWrap=findViewById<View>(R.id.contain_all) as View
       }
    }



}
