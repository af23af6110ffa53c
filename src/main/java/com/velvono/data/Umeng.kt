/*
 * Wraps the analytics and online-config agents in one object; init stores the Context that
 * onEvent, value, onReady and deleteUmengCache reuse, so init must run before any of them. value
 * reads a remote config parameter with a fallback, and checkUpdate uses it to compare the
 * installed version against the published one. onReady refreshes the online config, first clearing
 * its cached preferences for VIP or safe-mode users, then polls until it can call its callback or
 * its wait time runs out. updateCfgWhenVip repeats that clear-and-refresh at most once every 30
 * seconds.
 */
package com.velvono.data

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.ui.fragment.base.FragmentNavigator
import com.velvono.util.AppConfig
import com.velvono.util.JsonUtil
import com.velvono.util.PermissionDialog
import com.umeng.analytics.MobclickAgent
import com.umeng.onlineconfig.OnlineConfigAgent
import com.zyyoona7.extensions.h_2
import h.a.a.c_2
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object Umeng {

    val splash_welcome = "splash_welcome"
    val splash_welcome_home = "splash_welcome_home"

    val EVENT_SHARE = "share"
    val EVENT_AD = "ad_pos_count"
    val EVENT_ERROR = "log_error"

    val cp_video_pause = "cp_video_pause"
    val cp_video_compelete = "cp_video_compelete"

    val banner_total = "banner_total"

    val expess_big_img = "expess_big_img"
    val expess_back = "expess_back"
    val expess_back_stay = "back_stay"
    val expess_back_exit = "back_exit"
    val expess_total = "expess_total"

    /**
     * Being lateinit, reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var CONTEXT: Context

    fun init(context: Context) {
        CONTEXT = context
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    fun onEvent(event_id: String, content: String) {
        MobclickAgent.onEvent(CONTEXT, event_id, content)
    }

    fun onEvent(event_id: String, hashMap: HashMap<String, String>) {
        MobclickAgent.onEvent(CONTEXT, event_id, hashMap)
    }

    /**
     * Returns at once when AppConfig.isGoogle() is true; otherwise the toast appears only when no
     * newer version is found and toast is true.
     */
    fun checkUpdate(context: Context, toast: Boolean = true) {
        if (AppConfig.isGoogle()) {
            return
        }
        var obj = JsonUtil.parse(value("update_info_newest", ""))
        val pkgInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        val currentVersion: String = pkgInfo.versionName

        val newVersion: String = JsonUtil.getString(obj, "version")

        // Compared part by part as numbers, so "1.10" is newer than "1.9"; a missing part counts as 0.
        val current = currentVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val newest = newVersion.split(".").map { it.toIntOrNull() ?: 0 }
        // Shorter lists are padded with zeros, so "2.0" against "2" gives [2,0] and [2,0], every
        // comparison is 0, order stays 0, and no update is offered.
        val order = (0 until maxOf(current.size, newest.size))
            .map { current.getOrElse(it) { 0 }.compareTo(newest.getOrElse(it) { 0 }) }
            .firstOrNull { it != 0 } ?: 0
        if (order < 0) {
            /*app_name,v*/
            val fileName: String = Res.str(R.string.app_name) + "v" + newVersion
            val fileUrl: String = JsonUtil.getString(obj, "path")
            // Each '*' in the remote text becomes a line break.
            val content: String = JsonUtil.getString(obj, "content").replace("*", "\n")

            // The copy-labelled action puts the download URL on the clipboard; the update-labelled
            // one starts the download only from PermissionDialog's callback.
            c_2.a(context, content, fileName) {
                a(Res.str(R.string.btn_copy)) {
                    AppConfig.copy(fileUrl)
                }
                b(Res.str(R.string.btn_update)) {
                    PermissionDialog.show(context, R.string.permission_update) {
                        AppConfig.downloadUpdate(context, fileUrl, fileName, content)
                    }
                }
            }.show()
        } else if (toast) {
            Toast.makeText(context, Res.str(R.string.hint_version_newest), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns default when offline or when the server value is null or empty, so callers cannot
     * tell a missing parameter from one set to the default.
     */
    fun value(configeName: String, default: String): String {
        if (AppConfig.isOffline()) {
            return default
        }

        val instance = OnlineConfigAgent.getInstance()
        val valueFromServer = instance.getConfigParams(CONTEXT, configeName)

        return if (valueFromServer == null || valueFromServer.isEmpty()) {
            default
        } else {
            valueFromServer
        }
    }

    fun adEvent(des: String) {
        Umeng.onEvent(Umeng.EVENT_AD, des)
    }

    /**
     * A negative value means unset; the first updateCfgWhenVip call sets it to now, so the gap is
     * 0 and no refresh happens on that call.
     */
    var mUpdateTime = -1L

    fun onReady(activity: Activity, waitTime: Long, ready: () -> Unit) {
        val vip = AdMgr.isVip()
        val safeMode = AdMgr.isSafeMode()
        if (vip || safeMode) {
            h_2.c("onReady : delete Umeng Cache vip=$vip safeMode=$safeMode")
            Umeng.deleteUmengCache()
        }
        updateOnlineConfig(activity)
        if (AppConfig.isGoogle()) {
            ready()
            h_2.c("onReady : succeed when google")
            return
        }
        var startTime = System.currentTimeMillis()
        var tryGap = 200L
        // Polls every tryGap ms until ready is called or waitTime has passed
        var task: () -> Unit = {}
        // The lambda calls task() on itself, which is why task is declared first with an empty
        // body. Each run measures time since startTime: a non-VIP check calls ready, a VIP check
        // schedules another run, and passing waitTime calls ready with an error log. With waitTime
        // 1000 and 200 ms gaps, about five checks run before the timeout. The fetched config is
        // only logged.
        task = {
            FragmentNavigator.runDelayed(tryGap) {
                val gap = System.currentTimeMillis() - startTime
                var error = ""
                if (gap > waitTime) {
                    error = "out time $waitTime"
                } else {
                    val config = OnlineConfigAgent.getInstance().getConfigParams(Umeng.CONTEXT, "app_ad_configure")
                    if (!AdMgr.isVip()) {
                        ready()
                        h_2.c("onReady : succeed , has vip ed ,$config $gap")
                    } else {
                        h_2.c("onReady : try again,  , $gap $config")
                        task()
                    }
                }
                if (!error.isBlank()) {
                    h_2.c("onReady : fail $error")
                    ready()
                }
            }
        }
        task()
    }

    fun updateCfgWhenVip(act: Activity) {
        if (!AdMgr.isVip()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (mUpdateTime < 0L) {
            mUpdateTime = currentTime
        }
        val gap = currentTime - mUpdateTime
        // 30000 ms, so calls within 30 seconds of the last refresh are only logged.
        if (gap > 30000) {
            h_2.c("onReady : delete Umeng Cache gap=$gap")
            Umeng.deleteUmengCache()
            updateOnlineConfig(act)
            mUpdateTime = currentTime
        } else {
            h_2.c("onReady : ignore update, gap=$gap")
        }
    }

    fun updateOnlineConfig(act: Activity) {
        h_2.c("onReady : updateOnlineConfig")
        OnlineConfigAgent.getInstance().updateOnlineConfig(act)
    }

    fun deleteUmengCache() {
        // Clears the agent's preference file named after the package; apply() writes the change
        // asynchronously.
        CONTEXT.getSharedPreferences("onlineconfig_agent_online_setting_" + CONTEXT.getPackageName(), Context.MODE_PRIVATE).edit().clear().apply()
    }
}
