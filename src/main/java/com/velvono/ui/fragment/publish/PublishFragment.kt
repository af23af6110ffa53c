/*
 * Shows a post compose screen as a list with two row types, a text-entry item and an image-picker
 * item. The fragment keeps references to their holders when the adapter creates them. Picking an
 * image opens the picker, and the chosen file is uploaded at once. During the upload
 * mAvatarUploading blocks submission, and the returned URL is stored in mAvatarUrl and shown in
 * the picker row. The submit button is wired to PublishClickListener, which reads these fields and
 * the text holder to build the post. The exit button and the back key both ask for confirmation
 * before popping.
 */
package com.velvono.ui.fragment.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.adapter.holder.PublishItemHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideLoader
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.comment.PublishPresenter
import com.velvono.util.ImagePickerHelper
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.extensions.toast
import kotlinx.android.synthetic.main.fragment_role_transparent.view.*
import org.jetbrains.anko.alert

class PublishFragment : RoleFragment<RoleContract.View, PublishPresenter>(), RoleContract.View {

    /**
     * Row model whose only role is to tag a list item with the image-picker type, so the adapter
     * builds a SelectImgHolder for it.
     */
    class SelectImgInfo : SimpleRoleInfo() {
        override var type: IRole.TYPE = IRole.TYPE.PUBLISH_SELECT_IMG
    }

    companion object {
        /**
         * Argument keys; their setters are private, so other classes can read them but not change
         * them.
         */
        var argPublishKey = "arg_publish_key"
            private set
        var argPublishGameInfo = "arg_publish_game_info"
            private set
        // Receives an empty message once a post has been sent successfully
        var publishHandler: Handler? = null

        /**
         * The handler is kept in the companion, so it is shared by all instances and the latest
         * call replaces it. Game info is only put in the bundle when non-null, and
         * onActivityCreated skips it when absent.
         */
        fun newInstance(publishKey: String, handler: Handler, info: BaseGameInfo? = null): PublishFragment {
            publishHandler = handler
            val bundle = Bundle()
            bundle.putString(argPublishKey, publishKey)
            if (info != null) {
                bundle.putSerializable(argPublishGameInfo, info)
            }

            val fragment = PublishFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_role_transparent
    override var mPresenter: PublishPresenter = PublishPresenter()
    /**
     * Both holder fields stay null until the adapter builds their rows; the click listener copes
     * with that through safe calls.
     */
    var mPublishItemHolder: PublishItemHolder? = null
    var mSelectImgHolder: SelectImgHolder? = null
    /**
     * Empty means no image is attached; the click listener only adds an image when this is not
     * blank.
     */
    var mAvatarUrl = ""
    var mAvatarUploading = false

    override fun onXLoadMore() {
        loadData()
    }

    override fun onXRefresh() {
        refreshData()
    }

    override fun onXRefreshRemove() {
        refreshData()
    }

    /**
     * The method needs the fragment's view, so it returns quietly when there is none;
     * onActivityCreated calls it once the view exists.
     */
    fun initPostView() {
        val fragment = view ?: return
        fragment.btn_exit.visibility = View.VISIBLE
        fragment.btn_submit.visibility = View.VISIBLE


        val publishSending = fragment.publish_sending
        fragment.btn_exit.setOnClickListener { showExit() }
        fragment.btn_submit.setOnClickListener(PublishClickListener(fragment.btn_submit, publishSending, this))
    }

    fun showExit() {
        _mActivity.alert {
            a(Res.str(R.string.setting_close_dialog) + "?")
            positiveButton(android.R.string.yes) { pop() }
            negativeButton(android.R.string.no) { }
        }.show()
    }

    /**
     * Returning true consumes the back press, so the fragment closes only through the dialog's
     * positive button.
     */
    override fun onBackPressedSupport(): Boolean {
        showExit()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing key becomes an empty string.
        this.mPresenter.setPublishKey(arguments?.getString(argPublishKey) ?: "")
        arguments?.getSerializable(argPublishGameInfo)?.let {
            this.mPresenter.setGameInfo(it as BaseGameInfo)
        }
        // These factories run when the adapter creates a row. Each one stores the new holder in a
        // field, replacing the previous one, so the click listener and the upload callback can
        // reach it.
        getAdapter().registHolder(IRole.TYPE.PUBLISH_ITEM, {
            mPublishItemHolder = PublishItemHolder(it)
            mPublishItemHolder as AbsViewHolder<IRole>
        })
        getAdapter().registLayout(IRole.TYPE.PUBLISH_ITEM, R.layout.item_publish)
        getAdapter().registLayout(IRole.TYPE.PUBLISH_SELECT_IMG, R.layout.item_select_img)
        getAdapter().registHolder(IRole.TYPE.PUBLISH_SELECT_IMG, {
            mSelectImgHolder = SelectImgHolder(it).apply {
                // The picker is opened with this fragment, so its result arrives in
                // onActivityResult.
                onImageClick = {
                    ImagePickerHelper.openPickerImg(this@PublishFragment)
                }
            }
            mSelectImgHolder as AbsViewHolder<IRole>
        })

        initPostView()
        mPresenter.start {
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successful pick that carries data is handled here, and it returns early;
        // everything else goes to the base class.
        if (requestCode == RequestCode.PICK_AVATAR && resultCode == Activity.RESULT_OK && intent != null) {
            val list = intent.getStringArrayListExtra("result")
            // Only a selection of exactly one non-empty path is uploaded; any other selection is
            // ignored and leaves the current image unchanged.
            if (list.size == 1 && list[0].isNotEmpty()) {
                // Set before the request so a submit during the upload is rejected by the click
                // listener; both callbacks clear it.
                mAvatarUploading = true
                CommentAPI.uploadPic(list[0], object : CyanRequestListener<AttachementResp> {
                    override fun onRequestSucceeded(resp: AttachementResp?) {
                        mAvatarUploading = false
                        // A response without a URL keeps the previous image.
                        mAvatarUrl = resp?.url ?: mAvatarUrl
                        mSelectImgHolder?.mImgView?.let {
                            GlideLoader.load(mAvatarUrl, it)
                        }
                    }

                    override fun onRequestFailed(e: CyanException?) {
                        mAvatarUploading = false
                        // mAvatarUrl is left untouched on failure, so an image uploaded earlier is
                        // still submitted.
                        context?.toast(e?.error_msg ?: "")
                    }
                })
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    class SelectImgHolder(itemView: View) : AbsViewHolder<SelectImgInfo>(itemView) {
        var onImageClick: (view: View) -> Unit = {}

        /**
         * The options are built once and cached in the companion, so every SelectImgHolder shares
         * them.
         */
        override fun onLoadImgs(url: String, imageView: ImageView) {
            if (requestOptions == null) {
                requestOptions = GlideLoader.buildOptions(0, 0)
            }
            GlideLoader.load(url, imageView, requestOptions)
        }

        /**
         * Avatar loading does nothing for this row.
         */
        override fun onLoadAvater(url: String, imageView: ImageView) {

        }

        override fun bind(element: SelectImgInfo) {
            super.bind(element)
            // The click handler is reattached on every bind, using whatever onImageClick holds at
            // that moment.
            mImgView?.setOnClickListener(onImageClick)
        }

        companion object {
            private var requestOptions: RequestOptions? = null
        }
    }
}
