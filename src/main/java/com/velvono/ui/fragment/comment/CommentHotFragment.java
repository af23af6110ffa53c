package com.velvono.ui.fragment.comment;

import android.os.Bundle;

@kotlin.Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00142\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u001a\u0010\u0005\u001a\u00020\u0003X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0015", d2 = {"Lcom/velvono/ui/fragment/comment/CommentHotFragment;",
        "Lcom/velvono/ui/base/RoleFragment;", "Lcom/velvono/ui/base/RoleContract$View;",
        "Lcom/velvono/ui/fragment/comment/CommentHotPresenter;", "()V", "mPresenter", "getMPresenter",
        "()Lcom/velvono/ui/fragment/comment/CommentHotPresenter;", "setMPresenter",
        "(Lcom/velvono/ui/fragment/comment/CommentHotPresenter;)V", "mShowBanner", "", "getMShowBanner", "()Z",
        "setMShowBanner", "(Z)V", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion",
        "libCommon_release"}, mv = {1, 1, 13})
public final class CommentHotFragment extends com.velvono.ui.base.RoleFragment<com.velvono.ui.base.RoleContract.View, com.velvono.ui.fragment.comment.CommentHotPresenter> implements com.velvono.ui.base.RoleContract.View {
    @org.jetbrains.annotations.NotNull()
    private com.velvono.ui.fragment.comment.CommentHotPresenter mPresenter = new com.velvono.ui.fragment.comment.CommentHotPresenter();
    private boolean mShowBanner = true;
    private static java.lang.String ARG_KEY = "arg_topic_key";
    private static java.lang.String ARG_TITLE = "arg_topic_title";
    private static java.lang.String ARG_URL = "arg_topic_url";
    @org.jetbrains.annotations.NotNull()
    public static final com.velvono.ui.fragment.comment.CommentHotFragment.Companion Companion = new com.velvono.ui.fragment.comment.CommentHotFragment.Companion();
    private java.util.HashMap viewCache;
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.velvono.ui.fragment.comment.CommentHotPresenter getMPresenter() {
        return mPresenter;
    }
    
    @java.lang.Override()
    public void onActivityCreated(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            getMPresenter().setMTopicTitle(arguments.getString(ARG_TITLE));
            getMPresenter().setMTopicKey(arguments.getString(ARG_KEY));
            getMPresenter().setMTopicUrl(arguments.getString(ARG_URL));
            refresh();
        }
    }
    
    @java.lang.Override()
    public boolean getMShowBanner() {
        return mShowBanner;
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
    
    public CommentHotFragment() {
        super();
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.velvono.ui.fragment.comment.CommentHotFragment newInstance(@org.jetbrains.annotations.NotNull()
        java.lang.String key, @org.jetbrains.annotations.NotNull()
        java.lang.String title, @org.jetbrains.annotations.NotNull()
        java.lang.String url) {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_KEY, key);
            bundle.putString(ARG_TITLE, title);
            bundle.putString(ARG_URL, url);
            CommentHotFragment fragment = new CommentHotFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        
        private Companion() {
            super();
        }
    }
}
