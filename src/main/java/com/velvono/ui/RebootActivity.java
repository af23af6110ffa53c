package com.velvono.ui;

import android.content.Intent;

import com.velvono.common.R;
import com.velvono.util.MLog;

import java.io.Serializable;

@kotlin.Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\nH\u0016J\u0012\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0011", d2 = {"Lcom/velvono/ui/RebootActivity;",
        "Lcom/velvono/ui/base/BaseActivity;", "()V", "mL", "Lcom/velvono/util/MLog;", "getML", "()Lcom/velvono/util/MLog;",
        "setML", "(Lcom/velvono/util/MLog;)V", "getTargetClass", "Ljava/lang/Class;", "", "onCreate", "",
        "savedInstanceState", "Landroid/os/Bundle;", "Companion", "libCommon_release"}, mv = {1, 1, 13})
public final class RebootActivity extends com.velvono.ui.base.BaseActivity {
    private static boolean rebooting = false;
    @org.jetbrains.annotations.NotNull()
    public static final com.velvono.ui.RebootActivity.Companion Companion = new com.velvono.ui.RebootActivity.Companion();
    
    /**
     * Activity class to relaunch, taken from the "target" extra.
     */
    @SuppressWarnings("unchecked")
    @org.jetbrains.annotations.Nullable()
    public java.lang.Class<java.lang.Object> getTargetClass() {
        Serializable target = getIntent().getSerializableExtra("target");
        if (target != null) {
            return (Class<Object>) target;
        }
        return null;
    }
    
    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Class<Object> target = getTargetClass();
        if (target != null) {
            Intent intent = new Intent(this, target);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
    
    public RebootActivity() {
        super();
        new MLog().tag("RebootActivity");
    }
    
    public static final class Companion {
        
        public final boolean getRebooting() {
            return rebooting;
        }
        
        public final void setRebooting(boolean rebooting) {
            RebootActivity.rebooting = rebooting;
        }
        
        /**
         * Finishes the given activity and relaunches it through this screen.
         */
        public final void restart(@org.jetbrains.annotations.Nullable()
        android.app.Activity activity) {
            if (activity == null) {
                return;
            }
            setRebooting(true);
            Intent intent = new Intent(activity, RebootActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("target", activity.getClass());
            activity.startActivity(intent);
            activity.finish();
        }
        
        private Companion() {
            super();
        }
    }
}
