/*
 * Handles the close button by calling i() on the current fragment, finishing the current activity
 * and logging an expess_back_exit event.
 */
package com.velvono.ui.fragment.comment

import android.view.View
import com.velvono.data.Umeng
import com.velvono.ui.fragment.navigation.FragmentNavigator

internal object CloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentNavigator.currentFragment()?.i()
        FragmentNavigator.currentActivity()?.finish()
        Umeng.adEvent(Umeng.expess_back_exit)
    }
}
