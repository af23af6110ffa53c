package com.galdaren.sn;

import android.os.Bundle;
import android.view.View;

import com.velvono.ad.base.AdMgr;
import com.velvono.data.Res;
import com.velvono.data.info.adapter.holder.BaseGameDetailHolder;
import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.glide.GlideLoader;
import com.velvono.ui.AbsMainActivity;
import com.velvono.ui.fragment.comment.SearchFragment;
import com.velvono.ui.fragment.game.GameDetailFragment;
import com.velvono.ui.fragment.share.ShareFragment;

import kotlin.Metadata;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014\u00a8\u0006\t", d2 = {"Lcom/galdaren/sn/MainActivity;", "Lcom/velvono/ui/AbsMainActivity;", "()V", "newMainFragmentInstance", "Lme/yokeyword/fragmentation/SupportFragment;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "appSwitch_huaweiRelease"}, mv = {1, 1, 13})
public final class MainActivity extends AbsMainActivity {
	private HashMap viewCache;

	@Override
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View view2 = findViewById(id);
			viewCache.put(id, view2);
			return view2;
		}
		return view;
	}

	@Override
	public SupportFragment newMainFragmentInstance() {
		return MainFragment.Companion.newInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdMgr.INSTANCE.setVip();
		ShareFragment.Companion.setEnable(false);
		GameDetailFragment.Companion.setEnable(true);
		BaseGameItemHolder.Companion.setRequest(GlideLoader.Loader.createRequest());
		BaseGameDetailHolder.Companion.setGameIconWidth(Res.INSTANCE.dimen2px(2131165371));
		SearchFragment.Companion.setSearchAction(SearchSubmitAction.instance);
		super.onCreate(savedInstanceState);
	}
}
