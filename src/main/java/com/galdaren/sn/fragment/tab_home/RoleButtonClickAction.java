/*
 * Handles a click on a home button: it picks a sort key by matching the button's name against
 * fixed substrings, then opens a new list fragment at the default URL with that key as its single
 * entry and the third flag set to true.
 */
package com.galdaren.sn.fragment.tab_home;

import android.content.Context;

import com.galdaren.sn.fragment.tab_switch.SortConfig;
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.util.FragmentNavigator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

// Opens the sorted switch list that matches the clicked button's name.
final class RoleButtonClickAction extends Lambda implements Function3 {
	public static final RoleButtonClickAction instance = new RoleButtonClickAction();

	RoleButtonClickAction() {
		super(3);
	}

	@Override
	public Object invoke(Object o, Object o1, Object o2) {
		invoke((IRole) o, (Context) o1, ((Number) o2).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(IRole role, Context context, int i) {
		Intrinsics.checkParameterIsNotNull(role, "role");
		Intrinsics.checkParameterIsNotNull(context, "context");
		// The checks run in order, so a name containing both "发布" and "高分" gets the release key,
		// and a name with neither falls back to the default key. Each branch builds a fresh
		// SortType only to read one option's key.
		String string = StringsKt.contains$default((CharSequence) role.getName(), (CharSequence) "发布", false, 2, (java.lang.Object) null) ? new SortConfig.SortType().getReleaseOption().getKey() : (StringsKt.contains$default((CharSequence) role.getName(), (CharSequence) "高分", false, 2, (java.lang.Object) null)) ? new SortConfig.SortType().getScoreOption().getKey() : new SortConfig.SortType().getDefaultOption().getKey();
		FragmentNavigator.INSTANCE.start(SwitchListFragment.Companion.newInstance(SortConfig.Companion.getDefaultUrl(), CollectionsKt.arrayListOf(new String[]{string}), true));
	}
}
