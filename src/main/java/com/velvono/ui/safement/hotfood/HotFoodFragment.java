package com.velvono.ui.safement.hotfood;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.Umeng;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.base.RoleContractView;
import com.velvono.util.FragmentHelper;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00162\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\u0012\u0010\u0014\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\b\u0010\u0015\u001a\u00020\u0011H\u0016R\u001a\u0010\u0005\u001a\u00020\u0003X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0017", d2 = {"Lcom/velvono/ui/safement/hotfood/HotFoodFragment;", "Lcom/velvono/ui/base/RoleFragment;", "Lcom/velvono/ui/base/RoleContract$View;", "Lcom/velvono/ui/safement/hotfood/HotFoodPresenter;", "()V", "mPresenter", "getMPresenter", "()Lcom/velvono/ui/safement/hotfood/HotFoodPresenter;", "setMPresenter", "(Lcom/velvono/ui/safement/hotfood/HotFoodPresenter;)V", "mSpanCount", "", "getMSpanCount", "()I", "setMSpanCount", "(I)V", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreate", "onXRefresh", "Companion", "libCommon_release"}, mv = {1, 1, 13})
public final class HotFoodFragment extends RoleFragment<RoleContractView, HotFoodPresenter> implements RoleContractView {
    private int spanCount = 8;
    private HotFoodPresenter presenter = new HotFoodPresenter();
    
    @Override
    public int getSpanCount() {
        return spanCount;
    }
    
    public HotFoodFragment() {
        super();
    }
    
    @Override
    public void onActivityCreated(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
    
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.Companion.initAdapter(getAdapter());
        FragmentHelper.setupAdapter(FragmentHelper.Companion, getAdapter(), null, 2, null);
        HotFoodPresenter hotFoodPresenter = getPresenter();
        Bundle arguments = getArguments();
        String keyWord = null;
        if (arguments != null) {
            keyWord = arguments.getString(keyArg);
        }
        if (keyWord == null) {
            keyWord = "";
        }
        hotFoodPresenter.setKeyWord(keyWord);
        getAdapter().registClick(IRole.TYPE.FILTER, new Function3<IRole, Context, Integer, Unit>() {
            @Override
            public Unit invoke(IRole role, Context context, Integer position) {
                getPresenter().setFilter(role.getName());
                loadData();
                return Unit.INSTANCE;
            }
        });
    }
    
    @Override
    public void checkAppUpdate() {
        super.checkAppUpdate();
        Umeng umeng = Umeng.INSTANCE;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        umeng.checkUpdate(activity, false);
    }
    
    @Override
    public HotFoodPresenter getPresenter() {
        return presenter;
    }
    
    private static java.lang.String keyArg = "arg_key_word";
    public static final com.velvono.ui.safement.hotfood.HotFoodFragment.Companion companion = new Companion(null);
    private java.util.HashMap cache;
    
    public static final String accessKeyArg() {
        return keyArg;
    }
    
    @Override
    public void clearCache() {
        HashMap map = cache;
        if (map != null) {
            map.clear();
        }
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
    
    public static final class Companion {
        private Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final HotFoodFragment newInstance(String keyword) {
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            HotFoodFragment fragment = new HotFoodFragment();
            Bundle bundle = new Bundle();
            bundle.putString(HotFoodFragment.companion.getKeyArg(), keyword);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public final String getKeyArg() {
            return HotFoodFragment.accessKeyArg();
        }
    }
}
