/*
 * Shows the roles written by one Toutiao author, fetched by a spider that needs a web view. When
 * the activity is created, the author id comes from the arguments and the spider's web view helper
 * is attached to an enlarged container before the first load. The inner presenter drives paging
 * through the spider, retries an empty first page, and passes results to the view. The helper is
 * released in onDestroy.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import com.velvono.mvp.BaseMvpPresenterImpl
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TouTiaoAuthorFragment : RoleFragment<RoleContract.View, TouTiaoAuthorFragment.ToutiaoAuthorPresenter>(), RoleContract.View {
    var mToutiaoAuthorSpider = ToutiaoAuthorSpider()
    override var mPresenter: ToutiaoAuthorPresenter = ToutiaoAuthorPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument leaves the author id as an empty string rather than null.
        mPresenter.mAuthorID = arguments?.getString(authorIdKey) ?: ""
        view?.let {
            (it.findViewById<View>(R.id.contian_none) as ViewGroup).apply {
                // The container is resized before attachTo, so the helper is attached to a host
                // already twice the display width and height.
                layoutParams.width = Res.displayWidth() * 2
                layoutParams.height = Res.displayHeigh() * 2
                mToutiaoAuthorSpider.mJsWebviewHelper.attachTo(this)
            }
        }
        startLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        mToutiaoAuthorSpider.mJsWebviewHelper.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var authorIdKey = "author_id"
    }

    inner class ToutiaoAuthorPresenter : BaseMvpPresenterImpl<RoleContract.View>() {
        var mAuthorID: String = ""
        private var mRetries = 0

        override fun load(done: (Boolean) -> Unit) {
            super.load(done)
            if (currentPage() == 0) {
                // Page 0 means a fresh load, so the spider's state is reset before the first page
                // is requested.
                mToutiaoAuthorSpider.setRefresh()
            }
            mToutiaoAuthorSpider.load(mAuthorID) { result ->
                if (currentPage() == 0 && result.size == 0 && isAdded && mRetries++ < 3) {
                    // first page came back empty: wait briefly and load again, three times at
                    // most and only while this fragment is shown
                    doAsync {
                        Thread.sleep(500)
                        uiThread {
                            // This re-enters load with the same callback, so done is called only
                            // once, after the final result is shown.
                            load(done)
                        }
                    }
                } else {
                    // The reset gives the next fresh load its own three retries.
                    mRetries = 0
                    mView?.showRoles(result)
                    done(true)
                }
            }
        }
    }
}
