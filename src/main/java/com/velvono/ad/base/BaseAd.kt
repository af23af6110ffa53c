/*
 * Base class for one ad network's adapter: subclasses supply set-up, banner, splash, interstitial,
 * reward and native-ad calls plus registration in a RoleFactory, while app-wall and video default
 * to reporting failure. KEYINFO decides availability, so show methods can call noKeysInfo first
 * and stop when it returns true. getId lets a debug flag swap in a test id, and mlog tags each log
 * line with getAdName().
 */
package com.velvono.ad.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.adapter.RoleFactory
import com.zyyoona7.extensions.c

abstract class BaseAd {

    /**
     * Adapters that do not override this report failure with NAME and FAIL_NO_ACTION; with a null
     * callback nothing happens.
     */
    open fun showAppWall(act: Activity, callback: OnAdCallback?) {
        callback?.Onfail(NAME, FAIL_NO_ACTION)
    }

    open fun showVideo(act: Activity, callback: OnAdCallback?) {
        callback?.Onfail(NAME, FAIL_NO_ACTION)
    }

    abstract fun getNativeADS(act: Activity, callback: OnAdCallback, count: Int)

    open fun releaseOnExist() {}

    /**
     * Returns debugId whenever mDebug is true, even if id is set; otherwise returns id, which may
     * be null.
     */
    open fun getId(id: String?, debugId: String): String? {
        return if (mDebug) debugId else id
    }

    open fun getAdName(): String = javaClass.simpleName + " 需要重写getAdName()"

    val FAIL_NO_ACTION = "no ad action"
    abstract val NAME: String
    var KEYINFO: AdKeyInfo? = null
    var priority = 0
    var mDebug: Boolean = false

    /**
     * True only when KEYINFO is set and its id is non-null and non-empty; a null KEYINFO or id
     * gives false.
     */
    fun available(): Boolean {
        return KEYINFO?.id?.isNotEmpty() ?: false
    }

    /**
     * Returns true, meaning the caller should stop, after sending "request <methon> no kesinfo" to
     * the callback; returns false without touching the callback when available() holds.
     */
    fun noKeysInfo(name: String, methon: String, callback: OnAdCallback?): Boolean {
        if (!available()) {
            callback?.Onfail(name, "request $methon no kesinfo")
            return true
        }
        return false
    }

    abstract fun updateReword(act: Activity, callback: OnAdCallback?)

    abstract fun getRewordCountdownTime(): Long
    abstract fun init(ctx: Context, info: AdKeyInfo)
    abstract fun showBanner(act: Activity, viewGroup: ViewGroup, callback: OnAdCallback?)
    abstract fun showReword(act: Activity, callback: OnAdCallback?)
    abstract fun showInterstitial(act: Activity, callback: OnAdCallback?)
    abstract fun showSplash(act: Activity, viewGroup: ViewGroup, callback: OnAdCallback?)
    abstract fun registerInFactory(factory: RoleFactory)

    companion object {

        // With the default removeall set to true, every child of the parent goes, siblings
        // included; a null view or a parent that is not a ViewGroup leaves everything unchanged.
        fun removeFromParent(view: View?, removeall: Boolean = true) {
            view?.let {
                val parent = it.parent
                if (null != parent && parent is ViewGroup) {
                    if (removeall) {
                        parent.removeAllViews()
                    } else {
                        parent.removeView(view)
                    }
                }

            }
        }

    }

    fun mlog(log: String, msg: String = "") {
        "MAd: ${getAdName()} $log $msg".c()
    }

}
