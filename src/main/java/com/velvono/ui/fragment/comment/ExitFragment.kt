/*
 * Shows the transparent role layout with close and stay buttons wired to shared singleton
 * listeners, and logs expess_back. onActivityCreated builds the role view before revealing and
 * labelling the buttons, since the fragment's view exists by then.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class ExitFragment : RoleFragment<RoleContract.View, ExitPresenter>(), RoleContract.View {

    override var mPresenter: ExitPresenter = ExitPresenter()

    companion object {
        fun newInstance() = ExitFragment()
    }

    override fun getLayout(): Int = R.layout.fragment_role_transparent

    override var mShowBanner = false

    fun initExitBtn() {
        val v = view
        // Without a view, such as before creation or after destruction, the buttons are left
        // untouched.
        if (v != null) {
            // 具体看 fragment_role_transparent 这个界面的布局
            val close = v.findViewById<View>(R.id.btn_exit) as TextView
            close.visibility = View.VISIBLE
            close.text = Res.str(R.string.btn_close)
            // These listeners act on whichever fragment FragmentNavigator reports as current, not
            // necessarily this instance.
            close.setOnClickListener(CloseClickListener)

            val stay = v.findViewById<View>(R.id.btn_submit) as TextView
            stay.visibility = View.VISIBLE
            stay.text = Res.str(R.string.btn_walk)
            stay.setOnClickListener(StayClickListener)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRoleView()
        // 显示关闭、继续逛按钮
        initExitBtn()
        Umeng.adEvent(Umeng.expess_back)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
