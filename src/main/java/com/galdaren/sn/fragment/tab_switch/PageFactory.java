/*
 * Builds the page fragment for a tab position: invoke receives the index, and each case configures
 * a list fragment differently. The captured reference holds a SortType that is read only in case
 * 1, for its newest-option key.
 */
package com.galdaren.sn.fragment.tab_switch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

// Builds the list page shown for each tab index.
final class PageFactory extends Lambda implements Function1 {
	final Ref.ObjectRef ref;

	PageFactory(Ref.ObjectRef ref2) {
		super(1);
		ref = ref2;
	}

	@Override
	public Object invoke(Object o) {
		return invoke(((Number) o).intValue());
	}

	public final SupportFragment invoke(int it) {
		SwitchListFragment switchSalesFragment;
		// Index 0 and any index above 2 both give the default-URL list filtered by "折扣".
		switch (it) {
			case 0:
				switchSalesFragment = SwitchListFragment.Companion.newInstance$default(SwitchListFragment.Companion, SortConfig.Companion.getDefaultUrl(), CollectionsKt.arrayListOf(new String[]{"折扣"}), false, 4, null);
				break;
			case 1: {
				SwitchListFragment.Companion companion = SwitchListFragment.Companion;
				SortConfig.SortType type = new SortConfig.SortType();
				type.getReleaseOption().setChecked(false);
				type.getFilterOption().setChecked(true);
				// Release is unchecked and filter is checked before the URL is built from an empty
				// list. The fragment gets no entries and is then given the newest key as its sort
				// key.
				switchSalesFragment = SwitchListFragment.Companion.newInstance$default(companion, type.buildUrl(new ArrayList<String>()), new ArrayList(), false, 4, null);
				switchSalesFragment.getMPresenter().setSortKey(((SortConfig.SortType) ref.element).getNewestOption().getKey());
				break;
			}
			case 2: {
				SwitchListFragment.Companion companion = SwitchListFragment.Companion;
				SortConfig.SortType type = new SortConfig.SortType();
				type.getReleaseOption().setChecked(true);
				type.getFilterOption().setChecked(true);
				// This is like case 1, but with release checked, and the release key is passed as
				// the single list entry instead of being set as a sort key.
				switchSalesFragment = companion.newInstance(type.buildUrl(new ArrayList<String>()), CollectionsKt.arrayListOf(new String[]{new SortConfig.SortType().getReleaseOption().getKey()}), false);
				break;
			}
			default:
				switchSalesFragment = SwitchListFragment.Companion.newInstance$default(SwitchListFragment.Companion, SortConfig.Companion.getDefaultUrl(), CollectionsKt.arrayListOf(new String[]{"折扣"}), false, 4, null);
		}
		return switchSalesFragment;
	}
}
