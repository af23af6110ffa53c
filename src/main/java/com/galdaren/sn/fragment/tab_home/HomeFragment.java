package com.galdaren.sn.fragment.tab_home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galdaren.sn.RoleBinder;
import com.velvono.data.Umeng;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleContractView;
import com.velvono.ui.base.RoleFragment;
import com.velvono.util.FragmentHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.util.HashMap;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00162\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\u0012\u0010\u0014\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\b\u0010\u0015\u001a\u00020\u0011H\u0016R\u001a\u0010\u0005\u001a\u00020\u0003X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0017", d2 = {"Lcom/galdaren/sn/fragment/tab_home/HomeFragment;", "Lcom/velvono/ui/base/RoleFragment;", "Lcom/velvono/ui/base/RoleContract$View;", "Lcom/galdaren/sn/fragment/tab_home/HomePresenter;", "()V", "mPresenter", "getMPresenter", "()Lcom/galdaren/sn/fragment/tab_home/HomePresenter;", "setMPresenter", "(Lcom/galdaren/sn/fragment/tab_home/HomePresenter;)V", "mSpanCount", "", "getMSpanCount", "()I", "setMSpanCount", "(I)V", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreate", "onXRefresh", "Companion", "appSwitch_huaweiRelease"}, mv = {1, 1, 13})
public final class HomeFragment extends RoleFragment<RoleContractView, HomePresenter> implements RoleContractView {
	private int spanCount = 9;
	private HomePresenter presenter = new HomePresenter();
	public static final HomeFragment.Companion Companion = new HomeFragment.Companion(null);
	private HashMap viewCache;

	@Override
	public void onXRefresh() {
		super.onXRefresh();
		Umeng umeng = Umeng.INSTANCE;
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity!!");
		umeng.checkUpdate(fragmentActivity, false);
	}

	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	@Override
	public HomePresenter getMPresenter() {
		return presenter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoad();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentHelper.Companion.initAdapter(getAdapter());
		FragmentHelper.setupAdapter$default(FragmentHelper.Companion, getAdapter(), null, 2, null);
		RoleBinder.INSTANCE.bind(getAdapter(), this);
		getAdapter().registLayout(IRole.TYPE.BUTTON, 2131492996);
		getAdapter().registClick(IRole.TYPE.BUTTON, RoleButtonClickAction.instance);
		getAdapter().registLayout(IRole.TYPE.SELF_2, 2131492955);
		getAdapter().registHolder(IRole.TYPE.SELF_2, ItemHolderFactory.instance);
		getAdapter().registClick(IRole.TYPE.SELF_2, ItemClickAction.instance);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	@Override
	public int getMSpanCount() {
		return spanCount;
	}

	public static final class Companion {
		private Companion() {
			super();
		}

		public final HomeFragment newInstance() {
			HomeFragment fragment = new HomeFragment();
			fragment.setArguments(new Bundle());
			return fragment;
		}

		public Companion(DefaultConstructorMarker defconstructormarker) {
			this();
		}
	}
}
