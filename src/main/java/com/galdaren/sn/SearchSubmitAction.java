/*
 * Turns a submitted search string into navigation: the shared instance's generic invoke casts its
 * argument to String and calls the typed invoke, which fills the search URL template with the
 * keyword and starts a new list fragment.
 */
package com.galdaren.sn;

import com.galdaren.sn.fragment.tab_switch.SortConfig;
import com.galdaren.sn.fragment.tab_switch.SwitchListFragment;
import com.velvono.ui.fragment.util.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

// Opens the switch list for the submitted search keyword.
final class SearchSubmitAction extends Lambda implements Function1 {
	public static final SearchSubmitAction instance = new SearchSubmitAction();

	SearchSubmitAction() {
		super(1);
	}

	@Override
	public Object invoke(Object o) {
		invoke((String) o);
		return Unit.INSTANCE;
	}

	public final void invoke(String it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		// Every "[key]" in the template is replaced case-sensitively, so "…?q=[key]" with "mario"
		// becomes "…?q=mario"; the list argument keeps its default.
		FragmentNavigator.INSTANCE.start(SwitchListFragment.Companion.newInstance$default(SwitchListFragment.Companion, StringsKt.replace$default(SortConfig.Companion.getSearchUrl(), "[key]", it, false, 4, (Object) null), null, false, 2, null));
	}
}
