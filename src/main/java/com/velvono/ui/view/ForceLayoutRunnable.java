package com.velvono.ui.view;

import android.view.View;
import android.widget.AbsoluteLayout;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = { "<anonymous>", "", "run" }, mv = { 1, 1, 13 })
final class ForceLayoutRunnable implements Runnable
{
    ForceLayoutRunnable(final AbsoluteLayout $layout, final Ref.ObjectRef holder) {
        this.$layout = $layout;
        this.$holder = holder;
    }

    // Adding and removing a throwaway child makes the layout pick up its new height.
    @Override
    public final void run() {
        $layout.addView((View)$holder.element);
        $layout.removeView((View)$holder.element);
    }

    final AbsoluteLayout $layout;
    final Ref.ObjectRef $holder;
}
