/*
 * Shows a transparent list of app market entries under a back-enabled toolbar and a hint. The
 * content string given to newInstance travels through the fragment arguments into MarketPresenter
 * before the first load. Button rows compare their name with the presenter's target name to pick
 * one of two AppConfig handlers. SELF_1 rows are built by HolderFactory as MarketHolder and
 * clicked through AdClickHandler.
 */
package com.velvono.ui.fragment.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.AdInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import com.velvono.util.AppConfig
import com.velvono.util.MarketHelper

/**
 * 应用市场列表
 */
class MarketFragment : RoleFragment<RoleContract.View, MarketPresenter>(), RoleContract.View {

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the content, and onActivityCreated, which
         * reads it back.
         */
        private var contentArgKey = "arg_content"

        fun newInstance(content: String = ""): MarketFragment {

            val b = Bundle().apply {
                putString(contentArgKey, content)
            }

            return MarketFragment().apply {
                arguments = b
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_role_transparent
    }

    override fun showCommentCount() {
    }

    override var mShowBanner: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getHintHelper().showHint(Res.str(R.string.hint_create_app))
        // The content must reach the presenter before loadData runs; a missing argument becomes an
        // empty string.
        mPresenter.setContent(arguments?.getString(contentArgKey) ?: "")
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return wrapContentView(super.onCreateView(inflater, container, savedInstanceState))
    }

    override var mPresenter: MarketPresenter = MarketPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //title

        ToolbarDelegate().bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar)).title(Res.str(R.string.title_support).toString()).initBackAbleToolbar(this)


        //item

        getViewFactory().registClick(IRole.TYPE.BUTTON, { view: IRole, c: Context, _: Int ->
            if (view.name == mPresenter.getTargetName()) {
                // Only an exact name match with the presenter's target takes the matched handler;
                // every other button name goes to handleOtherClick.
                AppConfig.handleMatchedClick()
            } else {
                AppConfig.handleOtherClick()
            }
        })

        getViewFactory().registLayout(IRole.TYPE.TITLE, R.layout.item_title_center)
        getViewFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_game)
        // SELF_1 rows get the game item layout, MarketHolder binding and AdClickHandler clicks,
        // all registered under the same type key.
        getViewFactory().registHolder(IRole.TYPE.SELF_1, HolderFactory)
        getViewFactory().registClick(IRole.TYPE.SELF_1, AdClickHandler)
    }

    /**
     * Binds an AdInfo whose ad view is a MarketHelper.RateResolveInfo, showing the resolved app's
     * icon and label from the package manager; the avatar and image hooks do nothing.
     */
    class MarketHolder(v: View) : AbsViewHolder<AdInfo>(v) {
        override fun onLoadAvater(role: String, view: ImageView) {

        }

        override fun onLoadImgs(icon: String, view: ImageView) {
        }

        override fun bind(element: AdInfo) {
            super.bind(element)

            val ctx = itemView.context

            val ad = element.getADView() as MarketHelper.RateResolveInfo
            val pkg = ad.resolveInfo!!
            val drawable = pkg.loadIcon(ctx.packageManager)
            mImgView?.setImageDrawable(drawable)
            mName?.text = pkg.loadLabel(ctx.packageManager)

        }
    }

}
