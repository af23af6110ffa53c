/*
 * Supplies the holder factory for item rows: given an inflated row view, it wraps it in a
 * BaseGameItemHolder typed as the generic holder the adapter expects.
 */
package com.galdaren.sn.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
	public static final ItemHolderFactory instance = new ItemHolderFactory();

	ItemHolderFactory() {
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		// The double cast only satisfies generics and is unchecked at runtime because of erasure.
		return (AbsViewHolder<IRole>) (AbsViewHolder) new BaseGameItemHolder(it);
	}
}
