package com.galdaren.sn.fragment.tab_home;

import android.content.Context;

import com.galdaren.sn.fragment.tab_switch.SortConfig;
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.util.FragmentNavigator;

import f.b0;
import f.f0.l;
import f.k0.c.q;
import f.k0.d.j;
import f.k0.d.k;
import f.q0.p;

// Opens the sorted switch list that matches the clicked button's name.
final class RoleButtonClickAction extends k implements q {
	public static final RoleButtonClickAction instance = new RoleButtonClickAction();

	RoleButtonClickAction() {
		super(3);
	}

	@Override
	public Object invoke(Object o, Object o1, Object o2) {
		// A role that is not an IRole, or a position that is not a Number, fails the cast before
		// navigation.
		invoke((IRole) o, (Context) o1, ((Number) o2).intValue());
		return b0.a;
	}

	public final void invoke(IRole role, Context context, int i) {
		j.b(role, "role");
		j.b(context, "context");
		// The "发布" test runs first, so a name matching both tests gets the release key. A name
		// matching neither gets the default key.
		String string = p.a((CharSequence) role.getName(), (CharSequence) "发布", false, 2, (java.lang.Object) null) ? new SortConfig.SortType().getReleaseOption().getKey() : (p.a((CharSequence) role.getName(), (CharSequence) "高分", false, 2, (java.lang.Object) null)) ? new SortConfig.SortType().getScoreOption().getKey() : new SortConfig.SortType().getDefaultOption().getKey();
		FragmentNavigator.INSTANCE.start(SwitchListFragment.Companion.newInstance(SortConfig.Companion.getDefaultUrl(), l.a(new String[]{string}), true));
	}
}
