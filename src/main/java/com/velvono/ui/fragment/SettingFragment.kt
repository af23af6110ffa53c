/*
 * Builds the settings screen as a list of row items shown by the inherited role adapter, and acts
 * on taps on those rows. The inner presenter assembles the rows and `onViewCreated` wires layouts,
 * holders and one click handler that dispatches on `SettingType`; several branches end by
 * rebooting the activity so a changed mode applies. The account row binds its views into fragment
 * fields that `submit` and `onActivityResult` later read. Changing the avatar runs pick, then
 * UCrop, then upload, then `submit`, with each step's result returning through `onActivityResult`.
 */
package com.velvono.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideLoader
import com.velvono.mvp.BaseMvpPresenterImpl
import com.velvono.ui.RebootActivity
import com.velvono.ui.base.RoleContractView
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.DocFragment
import com.velvono.util.AppConfig
import com.velvono.util.AppInitializer
import com.velvono.util.AdPlatformRegistry
import com.velvono.util.ImagePickerHelper
import com.velvono.util.JsonUtil
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.yalantis.ucrop.UCrop
import com.zyyoona7.extensions.a
import com.zyyoona7.extensions.c
import kotlinx.android.synthetic.main.item_setting_account.*
import java.io.File

class SettingFragment : RoleFragment<RoleContractView, SettingFragment.SettingPresenter>(), RoleContractView {

    /**
     * The click handler in `onViewCreated` switches on this value: NightMode, ImmerseMode and
     * SlideBackMode end in a reboot, while the other values return early or clear the reboot flag.
     */
    enum class SettingType {
        Account,
        NightMode,  //夜间模式
        ImmerseMode,  //全屏模式
        SlideBackMode, //右滑返回
        Share,  //分享
        Feedback,  //反馈
        ClearCache, //清理缓存
        CheckUpdate, //检验更新
        STAR, //5星好评
        Private



    }

    private object FlagKeyFormatter
    {
        // Appends "_1" for on and "_0" for off, so ("ad", true) gives "ad_1"; `buildRoles` joins
        // such keys into the version hint.
        fun formatFlagKey(inKey:String, bOn:Boolean):String {
            return inKey + "_" + if(bOn) {
                "1"
            } else {
                "0"
            }
        }
    }
    /**
     * Row model that carries the setting kind; `type` defaults to SETTING so the SETTING layout,
     * holder and click handler apply, and the Account row overrides it to SETTINGACCOUNT.
     */
    class SettingInfo(val sType: SettingType) : SimpleRoleInfo() {
        override var type: IRole.TYPE = IRole.TYPE.SETTING

        /**
         * Stores the name and the hint in the inherited `name` and `content` fields and returns
         * the same object so a call can be chained; the hint defaults to empty.
         */
        fun setNameAndHint(inName: String, inHint: String = ""): SettingInfo {
            name = inName
            content = inHint
            return this
        }
    }

    /**
     * Counts Share taps for this fragment instance; it is never reset, so every tap after the
     * third rebuilds the list again.
     */
    private var clickCount = 0

    private var mPresenter = SettingPresenter()

    override fun getMPresenter(): SettingFragment.SettingPresenter {
        return mPresenter
    }


    override fun onNoop() {
    }


    inner class SettingHolder(v: View) : AbsViewHolder<SettingInfo>(v) {

        /**
         * Views are looked up only on the first bind because a recycled holder keeps them; both
         * texts go through `Html.fromHtml`, which is why the bold tags added in `buildRoles`
         * render as bold.
         */
        override fun bind(element: SettingInfo) {

            if (mName == null) {
                mName = itemView.findViewById(R.id.name)
                mDes = itemView.findViewById(R.id.hint)
            }
            mName?.text = Html.fromHtml(element.name)
            mDes?.text = Html.fromHtml(element.content)


        }

        override fun onLoadAvater(url: String, iv: ImageView) {

        }

        override fun onLoadImgs(url: String, iv: ImageView) {

        }

    }

    /**
     * Set only by `SettingAccountHolder.bind`; the upload callback in `onActivityResult` uses
     * `mAccountImg`, so the account row must have been bound before a crop result arrives.
     */
    lateinit var mAccountImg: ImageView
    lateinit var mAccountEdit: EditText
    lateinit var mContactEdit: EditText
    lateinit var mAccountSubmit: TextView

    /**
     * Account state loaded from `LoginAPI` in `initAccount` and sent by `submit`; a successful
     * upload replaces `mAvatarUrl`.
     */
    var mAvatarUrl: String = ""
    private var mContact: String = ""
    private var mName: String = ""
    private var mISV_ID = ""

    inner class SettingAccountHolder(v: View) : AbsViewHolder<SettingInfo>(v) {

        /**
         * Every bind fetches the views again and reloads the user info, so the fragment fields
         * always point at the most recently bound account row.
         */
        override fun bind(element: SettingInfo) {
            mAccountImg = itemView.findViewById(R.id.img_avatar)
            mAccountEdit = itemView.findViewById(R.id.edit_name)
            mContactEdit = itemView.findViewById(R.id.edit_contact)
            mAccountSubmit = itemView.findViewById(R.id.btn_done)
            initAccount(mAccountImg, mAccountEdit, mContactEdit, mAccountSubmit)
        }

        override fun onLoadAvater(url: String, iv: ImageView) {

        }

        override fun onLoadImgs(url: String, iv: ImageView) {

        }

    }

    /**
     * Reads the fields through the synthetic view ids rather than the holder's fields. If the
     * contact still shows the placeholder hint it counts as empty, and a contact containing "|" is
     * refused before anything is sent. A name shorter than two characters only shows a toast: "A"
     * is refused, while "Al" goes to `LoginAPI.doLogin`.
     */
    fun submit() {
        mName = edit_name.text.toString()
        mContact = edit_contact.text.toString()
        if(mContact == Res.str(R.string.hint_contact_edit)) {
            mContact = ""
        } else {
            //不能包含 |
            if(mContact.contains("|")) {
                a(Res.str(R.string.hint_contact_error))
                return
            }
        }
        if (mName.length < 2) {
            context?.let {
                Toast.makeText(it, R.string.hint_name_un_finish, Toast.LENGTH_SHORT).show()
            }
        } else {
            // The contact goes through `createContactJson` first; both callbacks check `context`,
            // so a fragment that has been detached shows no message.
            LoginAPI.doLogin(mName, mAvatarUrl, mISV_ID, LoginAPI.createContactJson(mContact), object : OnSocialCallBack() {
                override fun OnFail(msg: String) {
                    context?.let {
                        it.a(msg)
                    }
                }

                override fun OnSucceed() {
                    context?.let {
                        Toast.makeText(it, R.string.hint_submit_ucceed, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Pulls the cached user info, loads the avatar and fills the fields. A blank contact shows the
     * placeholder text, which `submit` maps back to "". Tapping the avatar opens the picker with
     * this fragment, so the result comes back to `onActivityResult`.
     */
    fun initAccount(img_avatar: ImageView, edit_name: EditText, edit_contact: EditText, btn_done: TextView) {

        LoginAPI.initUserInfo()
        mAvatarUrl = LoginAPI.getUserAvatar()
        mName = LoginAPI.getUserName()
        mContact = LoginAPI.getContact()
        mISV_ID = LoginAPI.getUserIsvId()
        GlideLoader.load(mAvatarUrl, img_avatar)
        edit_name.setText(mName)
        edit_contact.setText(if(mContact.isBlank()) Res.str(R.string.hint_contact_edit) else mContact)
        // When the name field gains focus, the cursor moves to the end of the existing name.
        edit_name.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                edit_name.setSelection(edit_name.text.length)
            }
        }
        btn_done.setOnClickListener {
            submit()
        }
        img_avatar.setOnClickListener {
            ImagePickerHelper.pickImage(this)
        }
    }

    /**
     * Handles two steps of the avatar flow. A PICK_AVATAR result starts a square crop, and because
     * the crop is started from this fragment its REQUEST_CROP result also lands here. That crop
     * result is uploaded, and on success the avatar is shown and saved through `submit`. Both
     * handled branches return before `super` is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ("onActivityResult " + resultCode + " " + requestCode).c()
        //相册选择图片
        if (requestCode == RequestCode.PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            //图片路径
            val path = data.getStringArrayListExtra("result")
            // Only exactly one selected path with a non-empty value is cropped; any other result
            // is dropped quietly, but the branch still returns.
            if (path.size == 1) {
                if (path[0].isNotEmpty()) {
                    val uritmp = Uri.fromFile(File(path[0]));
                    // The crop output always goes to the same avatar.jpg in the public Downloads
                    // folder, so each crop overwrites the last one, and UCrop caps it at 480 by
                    // 480.
                    val file_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    val destination = "${file_dir.absolutePath}/avatar.jpg"
                    UCrop.of(uritmp, Uri.fromFile(File(destination)))
                            .withAspectRatio(1f, 1f)
                            .withMaxResultSize(480, 480)
                            .start(context, this);
                }
            }
            return
        } else if ((requestCode == UCrop.REQUEST_CROP) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                var uri = UCrop.getOutput(data)
                var path = uri?.path ?: ""
                "onActivityResult ${path}".c()
                CommentAPI.uploadPic(path, object : CyanRequestListener<AttachementResp> {
                    override fun onRequestSucceeded(resp: AttachementResp?) {
                        ("onActivityResult onRequestSucceeded " + (resp?.url ?: "") + " avatar=" + mAvatarUrl).c()
                        // If the response has no URL, the previous avatar URL is kept and shown
                        // again.
                        mAvatarUrl = resp?.url ?: mAvatarUrl
                        GlideLoader.load(mAvatarUrl, mAccountImg)
                        // Saving the new avatar relies on `submit`, so its rules still apply: with
                        // a name shorter than two characters the uploaded URL is never sent to
                        // `doLogin`.
                        submit()
                    }

                    override fun onRequestFailed(e: CyanException?) {
                        context?.let {
                            // Shows the SDK's error message, or an empty text when the exception
                            // or its message is null.
                            it.a(e?.error_msg ?: "")
                        }
                    }

                })
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * Shared by every instance; when true, `buildRoles` leaves out the account, share and
         * feedback sections.
         */
        private var sHideMore = false

        fun isHideMore(): Boolean {
            return sHideMore
        }
    }

    /**
     * When media scanning is enabled on API 19 or later, this hands every top-level entry of the
     * public DCIM folder to `MediaScannerConnection` without descending into folders, and it
     * ignores the completion callback. `listFiles` returning null for a missing folder skips the
     * scan.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(AppConfig.isMediaScanEnabled() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            val file_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            file_dir?.listFiles()?.apply {
                var listTmp = ArrayList<String>()
                forEach {
                    listTmp.add(it.absolutePath)
                }

                MediaScannerConnection.scanFile(context, listTmp.toTypedArray(), null) { _, _ ->
                }

            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layouts and holders are registered for both row types, but the click handler below is
        // registered only for SETTING.
        roleAdapter.registLayout(IRole.TYPE.SETTING, R.layout.item_setting)
        roleAdapter.registHolder(IRole.TYPE.SETTING) { SettingHolder(it) as AbsViewHolder<IRole> }

        roleAdapter.registLayout(IRole.TYPE.SETTINGACCOUNT, R.layout.item_setting_account)
        roleAdapter.registHolder(IRole.TYPE.SETTINGACCOUNT) { SettingAccountHolder(it) as AbsViewHolder<IRole> }
        roleAdapter.registClick(IRole.TYPE.SETTING) { r, ctx, viewId ->
            var sr = r as SettingInfo
            // Defaults to rebooting, so the mode toggles restart the activity to apply the new
            // value. STAR, Private and Feedback return early, and Share, ClearCache, Account and
            // CheckUpdate turn the flag off.
            var reBoot = true
            when (sr.sType) {
                SettingType.STAR ->//5星好评
                {
                    AppConfig.showStarMarket()
                    return@registClick
                }
                SettingType.NightMode//夜间模式
                -> {
                    // Night mode is toggled and then saved explicitly before the reboot.
                    GlobeSetting.mNightMode.apply {
                        toggle()
                        save()
                    }

                }
                SettingType.Private -> {
                    FragmentNavigator.start(DocFragment())
                    return@registClick
                }
                SettingType.Share//分享
                -> {
                    reBoot = false
                    // Takes the download link from the Umeng value, falling back to the
                    // "download_url" field of the app config JSON.
                    var url = Umeng.value("download_url", JsonUtil.getString(GlobeSetting.CONFIGU_APP.value(), "download_url"))
                    AppConfig.openLink(url)
                    Umeng.onReady(_mActivity, 3000L) {

                    }
                    clickCount++
                    // after more than three share clicks, show only the block-ad button
                    if (clickCount > 3) {
                        AppInitializer.init()
                        var item = BlockTitleInfo.newInstance(AdPlatformRegistry.getBlockAd())
                        item.type = IRole.TYPE.BUTTON
                        setRoles(arrayListOf<IRole>(item))
                    }
                }
                SettingType.Feedback//反馈
                -> {
                    AppConfig.openLink("App_Lite")
                    return@registClick
                }
                SettingType.ClearCache//清楚缓存
                -> {
                    reBoot = false
                    // Clears the book data, then clears the image cache asynchronously and reloads
                    // in its callback so the cache-size hint is rebuilt afterwards.
                    GlobeSetting.clearBook()
                    GlideLoader.clear(ctx) {
                        reload()
                    }
                }

                SettingType.Account -> {
                    reBoot = false
                }
                SettingType.CheckUpdate -> {
                    reBoot = false
                    // `activity!!` requires the fragment to still be attached when the row is
                    // tapped.
                    Umeng.checkUpdate(activity!!)
                }
                SettingType.ImmerseMode -> {
                    GlobeSetting.mImmerseMode.toggle()
                }
                SettingType.SlideBackMode -> {
                    GlobeSetting.mSlideBack.toggle()
                }

            }
            if (reBoot)
                RebootActivity.reboot(activity)
        }
        // The built rows are set first, then anything delivered by `getMandiApps` is passed to
        // `setRoles` as well.
        setRoles(getMPresenter().buildRoles())
        GlobeSetting.getMandiApps {
            setRoles(it)
        }
    }



    inner class SettingPresenter : BaseMvpPresenterImpl<RoleContractView>() {
        /**
         * Runs the base load, pushes freshly built rows only when `state` is 0, and reports
         * `done(true)` in every case.
         */
        override fun load(done: (Boolean) -> Unit) {

            super.load(done)
            if (state == 0)
                view?.setRoles(buildRoles())
            done(true)
        }

        /**
         * Rows in order: private policy (bold), star section title, star item, then the optional
         * account block and share/feedback block, then the system title, cache clearing and
         * version/update. The star_market array gives the section title at index 1 and the item
         * name at index 0.
         */
        fun buildRoles(): ArrayList<IRole> {
            val roles = ArrayList<IRole>()


            val privateItem = SettingInfo(SettingType.Private)
            privateItem.setNameAndHint("<b>" + Res.str(R.string.setting_private) + "</b>")
            roles.add(privateItem)

            roles.add(BlockTitleInfo().init(Res.array(R.array.star_market)[1] as String))

            val starItem = SettingInfo(SettingType.STAR)
            starItem.name = Res.array(R.array.star_market)[0] as String
            roles.add(starItem)

            if (!isHideMore()) {
                roles.add(BlockTitleInfo().init(Res.str(R.string.setting_account)))
                val accountItem = SettingInfo(SettingType.Account)
                accountItem.type = IRole.TYPE.SETTINGACCOUNT
                roles.add(accountItem)
            }



            if (!isHideMore()) {
                // 分享与反馈
                roles.add(BlockTitleInfo().init(Res.str(R.string.setting_share)))
                val shareItem = SettingInfo(SettingType.Share)
                shareItem.setNameAndHint(Res.str(R.string.setting_share_to_friend))
                roles.add(shareItem)
                roles.add(BlockTitleInfo().init(Res.str(R.string.setting_feedback)))
                val feedbackItem = SettingInfo(SettingType.Feedback)
                feedbackItem.setNameAndHint(Res.str(R.string.btn_feedback))

                roles.add(feedbackItem)
            }

            roles.add(BlockTitleInfo().init(Res.str(R.string.setting_system)))



            val humanReadableCacheSize = GlideLoader.getCacheSize()
            val humanReadableCacheLimit = GlideLoader.getCacheLimit()
            // The hint joins the two labels with the sizes Glide reports, with a space between the
            // two parts.
            val hintCacheSize = Res.str(R.string.name_picture) + humanReadableCacheSize + " " + Res.str(R.string.name_browser) + humanReadableCacheLimit
            val clearItem = SettingInfo(SettingType.ClearCache)
            clearItem.setNameAndHint(Res.str(R.string.btn_clear), hintCacheSize)
            roles.add(clearItem)


            // the view must still be attached
            view?.getContext()!!
            // For a non-VIP user without the bottom banner this gives "ad_1|banner_0|t_" followed
            // by the remote config timestamp.
            val debugInfo = FlagKeyFormatter.formatFlagKey("ad", !AdMgr.isVip() ) + "|" +
                    FlagKeyFormatter.formatFlagKey("banner", AdMgr.showBottmBanner()) +
                    "|t_" + AdMgr.mTimeRemote.remoteConfig().timestamp()
            var curVer = Res.str(R.string.setting_version_current) + AppConfig.getVersionMajor() + "." + AppConfig.getVersionMinor() + AppConfig.getVersionSuffix()
            // The "<br>" puts the flag line under the version, because the holder renders the hint
            // as HTML.
            curVer += "<br>" + debugInfo
            val updateItem = SettingInfo(SettingType.CheckUpdate)
            updateItem.setNameAndHint(Res.str(R.string.setting_update), curVer)
            roles.add(updateItem)

            return roles
        }

    }


}
