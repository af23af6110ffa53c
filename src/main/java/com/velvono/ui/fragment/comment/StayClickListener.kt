/*
 * Handles the stay button: calls i() on the current fragment and logs expess_back_stay, leaving
 * the activity open.
 */
package com.velvono.ui.fragment.comment

import android.view.View
import com.velvono.data.Umeng
import com.velvono.ui.fragment.navigation.FragmentNavigator

internal object StayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentNavigator.currentFragment()?.i()
        Umeng.adEvent(Umeng.expess_back_stay)
    }
}
