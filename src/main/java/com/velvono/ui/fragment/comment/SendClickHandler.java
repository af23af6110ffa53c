/*
 * Opens the comment thread for a clicked sent comment. The untyped invoke unboxes its arguments
 * and calls the typed invoke, which opens a CommentFragment for the comment's topic key.
 * CommentSendFragment registers the shared instance for the SEND type.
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
 * Opens the comment thread of a clicked sent comment.
 */
final class SendClickHandler extends Lambda implements Function3 {
    public static final com.velvono.ui.fragment.comment.SendClickHandler instance = new SendClickHandler();
    
    @java.lang.Override()
    public Object invoke(Object role, Object context, Object position) {
        invoke((IRole) role, (Context) context, ((Number) position).intValue());
        return Unit.INSTANCE;
    }
    
    public final void invoke(@org.jetbrains.annotations.NotNull()
    com.velvono.data.info.base.IRole role, @org.jetbrains.annotations.NotNull()
    android.content.Context context, int position) {
        // Context and position go unused, and the one-argument newInstance leaves title and url
        // empty.
        FragmentNavigator.INSTANCE.open(CommentFragment.Companion.newInstance((CommentInfo) role));
    }
    
    SendClickHandler() {
        super(3);
    }
}
