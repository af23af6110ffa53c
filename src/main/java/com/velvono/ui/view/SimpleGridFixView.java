package com.velvono.ui.view;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.velvono.common.R;
import com.velvono.data.Res;
import com.zyyoona7.extensions.h_2;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\n\u0018\u00002\u00020\u0001:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\nJ\u0010\u0010\u001a\u001a\u00020\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\nJ\u0010\u0010\u001b\u001a\u00020\u00182\b\u0010\u001c\u001a\u0004\u0018\u00010\u000fJ\u0006\u0010\u001d\u001a\u00020\u0004J\u0006\u0010\u001e\u001a\u00020\u0018J\u0016\u0010\u001f\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\n2\u0006\u0010 \u001a\u00020\u0004R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\u0006\"\u0004\b\r\u0010\bR\u001c\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0006\"\u0004\b\u0016\u0010\b\u00a8\u0006\"", d2 = { "Lcom/velvono/ui/view/SimpleGridFixView;", "", "()V", "mGap", "", "getMGap", "()I", "setMGap", "(I)V", "mLastView", "Landroid/view/View;", "mParentPadding", "getMParentPadding", "setMParentPadding", "mParentViewGroup", "Landroid/widget/AbsoluteLayout;", "getMParentViewGroup", "()Landroid/widget/AbsoluteLayout;", "setMParentViewGroup", "(Landroid/widget/AbsoluteLayout;)V", "maxCount", "getMaxCount", "setMaxCount", "addView", "", "view", "bingLastBtn", "bingParent", "absoluteLayout", "mDisplayWith", "refresh", "updatePos", "index", "onLayoutDone", "libCommon_release" }, mv = { 1, 1, 13 })
public final class SimpleGridFixView
{
    private int maxCount;
    private int mParentPadding;
    private int mGap;
    private View mLastView;
    
    public final int getMaxCount() {
        return maxCount;
    }
    
    public final void setMaxCount(final int n) {
        maxCount = n;
    }
    
    public final int getMParentPadding() {
        return mParentPadding;
    }
    
    public final void setMParentPadding(final int mParentPadding) {
        this.mParentPadding = mParentPadding;
    }
    
    public final int getMGap() {
        return mGap;
    }
    
    public final void setMGap(final int mGap) {
        this.mGap = mGap;
    }
    
    private AbsoluteLayout mParentViewGroup;
    
    public SimpleGridFixView() {
        super();
        this.maxCount = 6;
        this.mParentPadding = Res.INSTANCE.listPadding();
        this.mGap = Res.INSTANCE.dimen2px(R.dimen.dp_2);
    }
    
    public final AbsoluteLayout getMParentViewGroup() {
        return this.mParentViewGroup;
    }
    
    public final void setMParentViewGroup(@Nullable final AbsoluteLayout mParentViewGroup) {
        this.mParentViewGroup = mParentViewGroup;
    }
    
    public final int mDisplayWith() {
        return Res.INSTANCE.displayWidth() - 2 * this.mParentPadding;
    }
    
    public final void updatePos(@NotNull final View view, final int n) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final Ref.IntRef posX = new Ref.IntRef();
        posX.element = n % this.maxCount;
        final Ref.IntRef posY = new Ref.IntRef();
        posY.element = n / this.maxCount;
        if (view instanceof SimpleGridFixView.onLayoutDone) {
            ((SimpleGridFixView.onLayoutDone)view).setOnLayoutDone(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    view.setX(posX.element * view.getWidth() + posX.element * SimpleGridFixView.this.getMGap());
                    view.setY(posY.element * view.getHeight() + posY.element * SimpleGridFixView.this.getMGap());
                    final View lastView = SimpleGridFixView.this.mLastView;
                    if (lastView != null) {
                        lastView.setX(view.getX() + view.getWidth() + SimpleGridFixView.this.getMGap());
                        lastView.setY(view.getY());
                    }
                    final AbsoluteLayout absoluteLayout = SimpleGridFixView.this.getMParentViewGroup();
                    if (absoluteLayout != null) {
                        final int height = view.getHeight() * (posY.element + 1) + posY.element * SimpleGridFixView.this.getMGap();
                        if (absoluteLayout.getLayoutParams().height != height && n == absoluteLayout.getChildCount() - 1) {
                            h_2.a("set height = " + height, null, 2, null);
                            absoluteLayout.getLayoutParams().height = height;
                            final Ref.ObjectRef holder = new Ref.ObjectRef<View>();
                            holder.element = new View(absoluteLayout.getContext());
                            absoluteLayout.postDelayed(new ForceLayoutRunnable(absoluteLayout, holder), 50L);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
    
    public final void addView(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final AbsoluteLayout parent = this.mParentViewGroup;
        if (parent == null) {
            return;
        }
        parent.addView(view);
        this.updatePos(view, parent.getChildCount() - 1);
    }
    
    public final void refresh() {
        final AbsoluteLayout it = this.mParentViewGroup;
        if (it != null) {
            final int childCount = it.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final int n = childCount - i - 1;
                final View child = it.getChildAt(n);
                Intrinsics.checkExpressionValueIsNotNull(child, "it.getChildAt(index)");
                if (child.getVisibility() != 0) {
                    it.removeViewAt(n);
                }
            }
        }
        if (it != null) {
            final int childCount = it.getChildCount();
            for (int j = 0; j < childCount; ++j) {
                final View child = it.getChildAt(j);
                Intrinsics.checkExpressionValueIsNotNull(child, "it.getChildAt(i)");
                this.updatePos(child, j);
            }
        }
    }
    
    public final void bingLastBtn(@Nullable final View mLastView) {
        this.mLastView = mLastView;
        if (mLastView != null) {
            mLastView.setX(0f);
            mLastView.setY(0f);
        }
    }
    
    public final void bingParent(@Nullable final AbsoluteLayout mParentViewGroup) {
        this.mParentViewGroup = mParentViewGroup;
    }
    
    @Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001R\u001e\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u00a6\u000e\u00a2\u0006\f\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = { "Lcom/velvono/ui/view/SimpleGridFixView$onLayoutDone;", "", "onLayoutDone", "Lkotlin/Function0;", "", "getOnLayoutDone", "()Lkotlin/jvm/functions/Function0;", "setOnLayoutDone", "(Lkotlin/jvm/functions/Function0;)V", "libCommon_release" }, mv = { 1, 1, 13 })
    public interface onLayoutDone
    {
        Function0<Unit> getOnLayoutDone();
        
        void setOnLayoutDone(final Function0<Unit> p0);
    }
}
