/*
 * Opens the comment thread for a clicked received comment. The untyped invoke unboxes its
 * arguments and calls the typed invoke, which builds a CommentFragment from the comment's topic
 * key. CommentReceiveFragment registers the shared instance for the RECEIVE type.
 */
package com.velvono.ui.fragment.comment;

import android.content.Context;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the comment thread of a clicked received comment.
 */
final class ReceiveClickHandler extends Lambda implements Function3 {
    public static final com.velvono.ui.fragment.comment.ReceiveClickHandler instance = new ReceiveClickHandler();
    
    @java.lang.Override()
    public Object invoke(Object role, Object context, Object position) {
        // Position arrives boxed as a Number. A role that is not a CommentInfo fails the cast in
        // the typed invoke.
        invoke((IRole) role, (Context) context, ((Number) position).intValue());
        return Unit.INSTANCE;
    }
    
    public final void invoke(@org.jetbrains.annotations.NotNull()
    com.velvono.data.info.base.IRole role, @org.jetbrains.annotations.NotNull()
    android.content.Context context, int position) {
        FragmentNavigator.INSTANCE.open(CommentFragment.Companion.newInstance((CommentInfo) role));
    }
    
    ReceiveClickHandler() {
        super(3);
    }
}
