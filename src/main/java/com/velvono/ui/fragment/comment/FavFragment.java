package com.velvono.ui.fragment.comment;

@kotlin.Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016R\u001a\u0010\u0005\u001a\u00020\u0003X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u000e", d2 = {"Lcom/velvono/ui/fragment/comment/FavFragment;",
        "Lcom/velvono/ui/base/RoleFragment;", "Lcom/velvono/ui/base/RoleContract$View;",
        "Lcom/velvono/ui/fragment/comment/FavPresenter;", "()V", "mPresenter", "getMPresenter",
        "()Lcom/velvono/ui/fragment/comment/FavPresenter;", "setMPresenter",
        "(Lcom/velvono/ui/fragment/comment/FavPresenter;)V", "onActivityCreated", "", "savedInstanceState",
        "Landroid/os/Bundle;", "libCommon_release"}, mv = {1, 1, 13})
public final class FavFragment extends com.velvono.ui.base.RoleFragment<com.velvono.ui.base.RoleContract.View, com.velvono.ui.fragment.comment.FavPresenter> implements com.velvono.ui.base.RoleContract.View {
    @org.jetbrains.annotations.NotNull()
    private com.velvono.ui.fragment.comment.FavPresenter mPresenter = new com.velvono.ui.fragment.comment.FavPresenter();
    private java.util.HashMap viewCache;
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.velvono.ui.fragment.comment.FavPresenter getMPresenter() {
        return mPresenter;
    }
    
    @java.lang.Override()
    public void onActivityCreated(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public FavFragment() {
        super();
    }
}
