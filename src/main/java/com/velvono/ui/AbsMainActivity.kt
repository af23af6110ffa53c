/*
 * Shows a splash ad behind a loading overlay and then adds the main fragment. The splash work is a
 * replaceable lambda, showSplash. invokeSplash runs it and then clears it. prepareSplash arms it
 * again after a home press, or when onStart finds the activity was stopped for two minutes or
 * more. mNextAction is one-shot: nextJustOnce runs it once and then swaps in a logging no-op.
 * Whichever comes first of the VIP path, splash success, splash failure or the native ad pool
 * response adds the fragment. The back key is swallowed while the loading overlay is visible.
 */
package com.velvono.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.NativeAdPool
import com.velvono.ad.base.OnAdCallback
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.data.changyan.CySdk
import com.velvono.ui.base.BaseActivity
import com.velvono.ui.fragment.BaseMainFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.util.AppGlobals
import com.velvono.util.HomeWatcher
import com.velvono.util.TimerCompute
import com.zyyoona7.extensions.a
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.doAsync

abstract class AbsMainActivity : BaseActivity() {

    var mTimer = TimerCompute()
    /**
     * The first splash action shows the splash ad inside the Umeng.onReady callback and ignores
     * splash failure.
     */
    var showSplash: () -> Unit = {
        mLoadingTimer.start()
        log("splash loading after umeng.onReady")
        Umeng.onReady(this, AdMgr.VIP_WAIT_TIME) {
            showSplashAD {}
        }
    }

    var mNextAction: (log: String) -> Unit = {
        log("next called : $it")
        addMainFragment()
    }
    var mLoadingTimer = TimerCompute()

    private lateinit var mHomeWatcher: HomeWatcher

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null lookup is stored too, but it reads back as null, so findViewById is tried again on
     * the next call.
     */
    protected fun findCachedView(id: Int): View? {

        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById<View?>(id)
            viewCache!![id] = v
        }
        return v
    }

    fun showSplashAD(onSplashFail: () -> Unit) {
        log("showSplash start")
        showLoading(true)
        // Clearing showSplash here keeps a later invokeSplash from starting a second splash while
        // this one runs.
        showSplash = {}
        Umeng.adEvent(Umeng.splash_welcome)
        if (AdMgr.isVip()) {
            nextJustOnce("vip mode")
            showLoading(false)
        } else {
            // The splash result and the native pool response below race to call nextJustOnce, and
            // only the first one adds the main fragment.
            AdMgr.showSplash(this, findCachedView(R.id.splash_container) as ViewGroup, callback = object : OnAdCallback() {
                override fun OnSucceed() {
                    nextJustOnce("splash succeed")
                    showLoading(false)
                }

                override fun Onfail(adname: String, msg: String) {
                    nextJustOnce("splash fail")
                    showLoading(false)
                    onSplashFail()
                }
            })
            NativeAdPool.loadNativeAds {
                log("NativeAdPool.loadNativeAds response = $it")
                nextJustOnce("NativeAdPool.loadNativeAds ：$it")
            }
        }

    }

    fun showLoading(b: Boolean) {
        (findCachedView(R.id.loading_container) as FrameLayout).visibility = if (b) View.VISIBLE else View.GONE

        log(if (b) {
            "splash view showed"
        } else {
            // The timer stops only when the overlay is hidden, so the logged cost is measured from
            // mLoadingTimer.start() in the armed splash lambda.
            mLoadingTimer.stop()
            "splash view  hided, cost ${mLoadingTimer.elapsedSeconds()} s"
        })
    }

    fun log(msg: String) {
        "AbsMainActivity: $msg".a(AppGlobals.logTag())
    }


    /**
     * The current action runs before it is replaced, so only the first caller reaches
     * addMainFragment and later calls just log their reason.
     */
    fun nextJustOnce(log: String) {
        mNextAction(log)
        mNextAction = {
            this.log("next called disabled: $it")
        }
    }


    open fun addMainFragment() {
        log("addMainFragment")
        loadMainFragment()
    }

    private fun loadMainFragment() {
        // This check prevents a second main fragment from being loaded when one already exists.
        if (findFragment(BaseMainFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, newMainFragmentInstance())
        }
    }

    abstract fun newMainFragmentInstance(): SupportFragment

    /**
     * This only arms the splash; it runs at the next invokeSplash, which is normally called from
     * onStart.
     */
    fun prepareSplash() {
        showSplash = {
            log("splash loading after prepare")
            mLoadingTimer.start()
            showSplashAD {
                log("showInterstitial when splash failed")
                // A rearmed splash that fails falls back to an interstitial, unlike the first
                // launch, which ignores failure.
                AdMgr.showInterstitial(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate")
        FragmentNavigator.attach(this)
        super.onCreate(savedInstanceState)
        Umeng.updateOnlineConfig(this)
        setContentView(R.layout.activity_main)
        // result is not used here
        AdMgr.isVip()

        CySdk.init(this)
        // This runs the Umeng-gated first splash. Later invokeSplash calls find an empty lambda
        // unless prepareSplash has armed it again.
        invokeSplash()

        mHomeWatcher = HomeWatcher(this)
        mHomeWatcher.setPressListener(object : HomeWatcher.HomePressListener {
            override fun onHomePressed() {
                log("prepare on onHomePressed")
                prepareSplash()

            }

            override fun onHomeLongPressed() {
                // do nothing
            }
        })

        setHint((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))

    }

    private fun onExit() {
        // Each ad from createAdList is released when the activity is destroyed.
        AdMgr.createAdList().forEach {
            it.releaseOnExist()
        }
        if (RebootActivity.isRebooting()) {
            RebootActivity.setRebooting(false)
        }
    }

    override fun onDestroy() {
        log("onDestroy")
        onExit()
        super.onDestroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isSplashLoading()) {
            // Don't allow back to dismiss.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun invokeSplash() {
        showSplash()
        // Resetting after the run means each armed splash fires only once.
        showSplash = { }
    }


    override fun onPause() {
        mHomeWatcher.stop()
        super.onPause()
    }

    override fun onResume() {
        mHomeWatcher.start()
        super.onResume()
    }

    override fun onStart() {
        log("onStart")

        mTimer.stop()

        // mTimer starts in onStop. For example, a stop of 3 minutes gives 3, which is at least 2,
        // so the splash is armed before the invokeSplash below.
        val showSplashHideMinute = mTimer.elapsedMinutes()
        StringBuilder("showSplash on start, hide for $showSplashHideMinute minute").let {
            // if hide more then 2 minute, prepareSplash again
            if (showSplashHideMinute >= 2) {
                it.append(", prepareSplash when hide more then $showSplashHideMinute minute")
                prepareSplash()
            }
            log(it.toString())
        }
        invokeSplash()
        super.onStart()
    }


    override fun onStop() {
        super.onStop()
        mTimer.start()
        log("onStop")
    }

    fun isSplashLoading(): Boolean {
        return (findCachedView(R.id.loading_container) as FrameLayout).visibility == View.VISIBLE
    }

    fun setHint(view: View?) {
        val hintTV = view?.findViewById<TextView>(R.id.hint_loading) ?: return
        val hints = Res.array(R.array.hints_loading)
        // On a background thread, each hint is posted once per second. The parent check skips
        // updates after the TextView is detached.
        doAsync {
            hints.forEach {
                FragmentNavigator.post {
                    if (hintTV.parent != null) {
                        hintTV.text = it
                    }
                }
                Thread.sleep(1000)
            }
        }
    }
}
