package com.galdaren.sn.fragment.tab_switch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.util.ClickToClose;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Metadata;

import java.util.ArrayList;
import java.util.HashMap;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0010", d2 = {"Lcom/galdaren/sn/fragment/tab_switch/SwitchSalesViewPagerFragment;", "Lcom/velvono/ui/base/ViewPagerFragment;", "()V", "mClickHelpter", "Lcom/velvono/ui/fragment/util/ClickToClose;", "getMClickHelpter", "()Lcom/velvono/ui/fragment/util/ClickToClose;", "setMClickHelpter", "(Lcom/velvono/ui/fragment/util/ClickToClose;)V", "onBackPressedSupport", "", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "appSwitch_huaweiRelease"}, mv = {1, 1, 13})
public final class SwitchSalesViewPagerFragment extends ViewPagerFragment {
	private HashMap viewCache;

	private ClickToClose clickHelper = new ClickToClose();
	public static final SwitchSalesViewPagerFragment.Companion Companion = new SwitchSalesViewPagerFragment.Companion(null);

	@Override
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View metav = getView();
			if (metav == null) {
				return null;
			}
			view = metav.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

	@Override
	public boolean onBackPressedSupport() {
		ClickToClose clickToClose = clickHelper;
		FragmentActivity fragmentActivity = this._mActivity;
		Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "_mActivity");
		clickToClose.click(fragmentActivity);
		return true;
	}

	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ref.ObjectRef<SortConfig.SortType> ref = new Ref.ObjectRef<>();
		ref.element = new SortConfig.SortType();
		setFragmentFactory(new PageFactory(ref));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	public static final class Companion {
		private Companion() {
			super();
		}

		public final SwitchSalesViewPagerFragment newInstance() {
			SwitchSalesViewPagerFragment fragment = new SwitchSalesViewPagerFragment();
			fragment.setArguments(new Bundle());
			Bundle arguments = fragment.getArguments();
			if (arguments == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			String key = ViewPagerFragment.Companion.getTitlesKey();
			ArrayList<String> tabs = new ArrayList<String>();
			tabs.add("折扣");
			tabs.add("最新");
			arguments.putStringArrayList(key, tabs);
			return fragment;
		}

		public Companion(DefaultConstructorMarker defconstructormarker) {
			this();
		}
	}
}
