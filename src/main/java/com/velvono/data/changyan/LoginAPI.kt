/*
 * Keeps one cached user profile for the Changyan comment SDK and logs it in. initUserInfo loads
 * the profile from GlobeSetting.BOOK_LOGIN, or builds one from ANDROID_ID (or a random UUID) with
 * a generated name and a random avatar, and stores it. afterLogin sends the profile through
 * doLogin to CySdk's setAccountInfo, and loginedSucceed lets later calls skip that step. The name
 * and the extra JSON go out through encodeContent and come back through decodeContent, while the
 * CommentInfo helpers match comments to the user by isv_id. initUserInfo should run before the
 * getters, since USER_INFO starts as a default UserInfo.
 */
package com.velvono.data.changyan

import android.annotation.SuppressLint
import android.provider.Settings
import com.velvono.data.GlobeSetting
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.UserInfo
import com.velvono.util.AppConfig
import com.velvono.util.AppGlobals
import com.velvono.util.Hasher
import com.velvono.util.JsonUtil
import com.velvono.util.StringCodec
import com.sohu.cyan.android.sdk.api.CallBack
import com.sohu.cyan.android.sdk.api.CyanSdk
import com.sohu.cyan.android.sdk.entity.AccountInfo
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.util.UnicodeUtil
import com.zyyoona7.extensions.h_2
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

object LoginAPI {
    /**
     * Read by every getter; initUserInfo replaces it, and updateUserInfo changes it in place and
     * saves it.
     */
    private var USER_INFO =  UserInfo()
    /**
     * Set only by afterLogin's wrapper callback, so a direct doLogin call leaves it unchanged.
     */
    var loginedSucceed =  false
    private val NO_NAME_PRE = "+_+"
    private val NO_NAME_PRE_DECODE: String

    init {
        // Kotlin initializes object members in declaration order, so NO_NAME_PRE is already set
        // here. The marker is kept in decoded form because needRename and isDefaultName search
        // decoded names.
        NO_NAME_PRE_DECODE = decodeContent(NO_NAME_PRE)
    }

    /**
     * The decode methods strip a prefix and run StringCodec only when the prefix is present, so
     * decodeUrls("abc") returns "abc". Both prefixes are var, and reassigning one stops older
     * values from being decoded.
     */
    var FlagImg =  "iMgS_"
    var  FlagJson =  "jSoN_"

    fun encodeUrls(urls: String): String {
        return FlagImg + StringCodec.encode(urls)
    }

    fun decodeUrls(encoded: String): String {
        var rt = encoded
        if (encoded.startsWith(FlagImg)) {
            rt = StringCodec.decode(encoded.substring(FlagImg.length))
        }
        return rt
    }

    fun encodeJson(urls: String): String {
        return FlagJson + StringCodec.encode(urls)
    }

    fun decodeJson(encoded: String): String {
        var rt = encoded
        if (encoded.startsWith(FlagJson)) {
            rt = StringCodec.decode(encoded.substring(FlagJson.length))
        }
        return rt
    }

    /**
     * exif holds the extra JSON as stored, so it is decoded before reading.
     */
    private fun getExif(): String {
        return LoginAPI.decodeContent(LoginAPI.USER_INFO.exif)
    }

    /** 读取保存的联系方式 */
    fun getContact(): String {
        val j_data = getExif()
        return getContact(j_data)
    }
    /**
     * Builds the JSON that getContact(json) reads back. The value is inserted as given.
     */
    fun createContactJson(contact: String):String {
        return "{\"contact\":\""+contact+"\"}"
    }


    fun getContact(json: String): String {
        // A missing "contact" key gives whatever JsonUtil.getString returns, and that result still
        // goes through decodeContent.
        return  decodeContent(JsonUtil.getString(JsonUtil.parse(json), "contact"))
    }

    private fun logUserInfo(action: String, info: UserInfo) {
        h_2.a(action + " name=" + info.name + " img=" + info.img + " isv=" + info.isv_id + " end", AppGlobals.LogTag.d())
    }

    /**
     * Picks any entry of the config's "avatars" array with equal chance. A missing or empty array
     * gives an empty avatar.
     */
    private fun radomAvatar(): String {
        val avatars = JsonUtil.getArray(GlobeSetting.CONFIGU_APP.value(), "avatars")
        if (avatars != null && avatars.size() > 0) {
            return avatars.getString(Random().nextInt(avatars.size()))
        }
        return ""
    }



    private fun radomName(id: String): String {
        // The appended marker is what needRename and isDefaultName later look for.
        return AppConfig.RandomNameGenerator(id).generate() + " " + NO_NAME_PRE
    }

    /**
     * A cached profile with a non-empty isv_id wins. A read error falls back to a fresh UserInfo
     * and then to a generated profile that is saved with empty exif.
     */
    @SuppressLint("HardwareIds")
    fun initUserInfo() {
        try {
            USER_INFO = GlobeSetting.BOOK_LOGIN.read("userinfo", UserInfo())
        } catch (e: Exception) {
            h_2.b("read userinfo error" + e.message)
            USER_INFO = UserInfo()
        }
        if (USER_INFO.isv_id != null && USER_INFO.isv_id.length > 0) {
            logUserInfo("get user info from cache ", USER_INFO)
            return
        }
        // Needs CySdk.ACTIVITY to be set before this call.
        var n_isv = Settings.Secure.getString(CySdk.ACTIVITY.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        if (n_isv == null || n_isv.length <= 0) {
            n_isv = UUID.randomUUID().toString()
        }
        h_2.b("create random user info!!!!!")
        updateUserInfo(radomName(n_isv), radomAvatar(), n_isv, "")
    }

    fun getUID(): String {
        return USER_INFO.isv_id
    }


    fun getUserName(): String {
        return decodeContent(USER_INFO.name)
    }

    fun getUserAvatar(): String {
        return (USER_INFO.img)
    }

    fun getUserIsvId(): String {
        return USER_INFO.isv_id
    }

    fun isMe(info: CommentInfo): Boolean {
        return info.isv_id.equals(USER_INFO.isv_id)
    }

    /**
     * True only for the user's own comment whose name still carries the generated marker.
     */
    fun needRename(info: CommentInfo): Boolean {
        if (isMe(info)) {
            return info.name.contains(NO_NAME_PRE_DECODE)
        }
        return false
    }

    fun isDefaultName(info: CommentInfo): Boolean {
        return info.name.contains(NO_NAME_PRE_DECODE)
    }

    /**
     * Changes the given object and returns it. Only the user's own entries get the local name,
     * avatar and contact.
     */
    fun formatUserInfo(info: CommentInfo): CommentInfo {
        if (isMe(info)) {
            info.name = getUserName()
            info.cover = USER_INFO.img
            info.contact = getContact()
        }
        return info
    }

    private fun updateUserInfo(inName: String, inImage: String, inIsv_id: String, inExifJson: String) {
        val book_login = GlobeSetting.BOOK_LOGIN
        USER_INFO.name = (inName)
        USER_INFO.img = (inImage)
        USER_INFO.isv_id = (inIsv_id)
        USER_INFO.exif = (inExifJson)
        logUserInfo("updateUserInfo ", USER_INFO)
        // Saves under "userinfo", the same key initUserInfo reads.
        book_login.write("userinfo", USER_INFO)
    }

    /**
     * Both directions pass through Hasher.hash. Decoding then restores [emoji:…] tokens, and
     * encoding masks emoji through UnicodeUtil.
     */
    fun decodeContent(content: String): String {
        return     unmaskEmoji(Hasher.hash(content))
    }

    fun encodeContent(content: String): String {
        val result = UnicodeUtil.maskEmoji(Hasher.hash(content))
        return result
    }

    fun afterLogin(onSocialCallBack: OnSocialCallBack) {
        if (loginedSucceed) {
            h_2.a("has token ! no need to login name=" + USER_INFO.name + " isv_id=" + USER_INFO.isv_id, AppGlobals.LogTag.d())
            onSocialCallBack.OnSucceed()
            return
        }

        // Reuses the cached fields as stored. doLogin encodes name and exif again before sending
        // them.
        doLogin(USER_INFO.name, USER_INFO.img, USER_INFO.isv_id, USER_INFO.exif, object : OnSocialCallBack() {
            override fun OnSucceed() {
                loginedSucceed = true
                onSocialCallBack.OnSucceed()
            }

            override fun OnFail(msg: String) {
                loginedSucceed = false
                onSocialCallBack.OnFail(msg)
            }

        })
    }

    fun doLogin(name: String, img: String, isv_id: String, exif: String, onSocialCallBack: OnSocialCallBack) {
        val loginUser = AccountInfo()
        loginUser.isv_refer_id = (isv_id)
        loginUser.nickname = (encodeContent(name))
        loginUser.img_url = (img)
        // The SDK's profile_url field carries the encoded exif JSON.
        loginUser.profile_url = (encodeContent(exif))

        CySdk.INSTENCE!!.setAccountInfo(loginUser, object : CallBack {
            override fun error(e: CyanException?) {
                h_2.a("doLogin fail " + name + " " + isv_id + " " + img + " " + e?.error_msg, AppGlobals.LogTag.d())
                h_2.b(e?.error_msg + " + " + e?.toString(), AppGlobals.LogTag.d())
                // A null exception is reported to the caller as an empty message.
                onSocialCallBack.OnFail(e?.error_msg ?: "")

            }

            override fun success() {
                h_2.a("doLogin succeed name=" + name + " isv=" + isv_id + " img=" + img, AppGlobals.LogTag.d())
                val act = CySdk.INSTENCE!!.accountInfo
                h_2.a("nickname=" + act.nickname + " img=" + act.img_url + " isv=" + act.isv_refer_id + " profile_url=" + act.profile_url, AppGlobals.LogTag.d())
                // The caller's OnSucceed runs before updateUserInfo, so inside that callback
                // USER_INFO still holds the previous values.
                onSocialCallBack.OnSucceed()
                updateUserInfo(name, img, isv_id, exif )
            }
        })
    }

    /**
     * Handles tokens with 4 to 8 word characters between "[emoji:" (7 chars) and "]". An 8-char
     * body goes to convertString2Unicode. A 4-char body is read as hex, so "[emoji:0041]" becomes
     * 65, which gives "A". Lengths 5 to 7 are replaced by the bare body. A 4-char body that is not
     * hex makes Integer.decode throw.
     */
    fun unmaskEmoji(input: String): String {
        var text = input
        val pattern = Pattern.compile("\\[emoji:\\w{4,8}\\]")
        val matcher = pattern.matcher(text)
        val result = StringBuffer()
        while (matcher.find()) {
            var replace = matcher.group().substring(7, matcher.group().length - 1)
            when (replace.length) {
                8 -> replace = CyanSdk.convertString2Unicode(replace)
                4 -> {
                    val unicodeInt = Integer.decode("0x" + replace)!!.toInt()
                    replace = unicodeInt.toChar().toString()
                }
            }
            matcher.appendReplacement(result, replace)
        }
        matcher.appendTail(result)
        text = result.toString()
        return text
    }

}
