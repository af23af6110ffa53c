/*
 * Handles a click on a home-list item by reading the item's JSON "name" field and opening a new
 * list fragment at the default URL, with that name as its only entry and shown outside any view
 * pager.
 */
package com.galdaren.sn.fragment.tab_home;

import android.content.Context;

import com.galdaren.sn.fragment.tab_switch.SortConfig;
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment;
import com.velvono.data.info.JsonInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.util.FragmentNavigator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Opens the switch list filtered by the clicked item's name.
final class ItemClickAction extends Lambda implements Function3 {
	public static final ItemClickAction instance = new ItemClickAction();

	ItemClickAction() {
		super(3);
	}

	@Override
	public Object invoke(Object o, Object o1, Object o2) {
		// The third argument arrives boxed, so it is unboxed through Number; the typed invoke
		// never uses the position.
		invoke((IRole) o, (Context) o1, ((Number) o2).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(IRole role, Context context, int i) {
		Intrinsics.checkParameterIsNotNull(role, "role");
		Intrinsics.checkParameterIsNotNull(context, "<anonymous parameter 1>");
		FragmentNavigator fragmentNavigator = FragmentNavigator.INSTANCE;
		SwitchListFragment.Companion companion = SwitchListFragment.Companion;
		String url = SortConfig.Companion.getDefaultUrl();
		String[] names = new String[1];
		// The role is cast to JsonInfo, so a clicked role of any other type fails here with
		// ClassCastException.
		String name = ((JsonInfo) role).getMJSONObject().getString("name");
		// A null name is replaced by an empty string, so the one-element list never holds null.
		names[0] = name == null ? "" : name;
		SwitchListFragment switchList = companion.newInstance(url, CollectionsKt.arrayListOf(names), false);
		switchList.setIsInViewPage(false);
		fragmentNavigator.start(switchList);
	}
}
