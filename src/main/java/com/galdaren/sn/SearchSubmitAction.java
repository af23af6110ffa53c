package com.galdaren.sn;

import com.galdaren.sn.fragment.tab_switch.SortConfig;
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment;
import com.velvono.ui.fragment.util.FragmentNavigator;

import f.b0;
import f.k0.c.l;
import f.k0.d.j;
import f.k0.d.k;
import f.q0.p;

// Opens the switch list for the submitted search keyword.
final class SearchSubmitAction extends k implements l {
	/**
	 * One shared instance serves every search, since invoke keeps no state of its own.
	 */
	public static final SearchSubmitAction instance = new SearchSubmitAction();

	SearchSubmitAction() {
		super(1);
	}

	@Override
	public Object invoke(Object o) {
		// A non-String argument fails the cast here, before any navigation starts.
		invoke((String) o);
		return b0.a;
	}

	public final void invoke(String it) {
		j.b(it, "it");
		FragmentNavigator.INSTANCE.start(SwitchListFragment.Companion.newInstance$default(SwitchListFragment.Companion, p.a(SortConfig.Companion.getSearchUrl(), "[key]", it, false, 4, (Object) null), null, false, 2, null));
	}
}
