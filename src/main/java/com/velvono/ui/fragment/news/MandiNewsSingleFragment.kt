/*
 * Shows news for a single SpiderMandi.Params. createWithParams stores the params in the arguments,
 * onCreate hands them to the presenter, and onActivityCreated, which the fragment lifecycle runs
 * after onCreate, then calls initData with the params already set.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class MandiNewsSingleFragment : RoleFragment<RoleContract.View, MandiNewsSinglePresenter>(), RoleContract.View {

    override var mPresenter: MandiNewsSinglePresenter = MandiNewsSinglePresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no stored params this returns early, and the presenter gets no
        // params from this fragment.
        val params = arguments?.getParcelable<SpiderMandi.Params>(argParamsKey) ?: return
        if (params is SpiderMandi.Params) {
            mPresenter.setParams(params)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        var argParamsKey = "arg_params"
            private set

        fun createWithParams(params: SpiderMandi.Params): MandiNewsSingleFragment {
            return MandiNewsSingleFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(argParamsKey, params)
                arguments = bundle
            }
        }

        /**
         * Builds default params from the search key through ParamsHelper, then reuses
         * createWithParams.
         */
        fun createWithSearchKey(searchKey: String): MandiNewsSingleFragment {
            return createWithParams(ParamsHelper.createDefaultParams(searchKey))
        }
    }
}
