package com.galdaren.sn.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import f.k0.c.l;
import f.k0.d.j;
import f.k0.d.k;

/**
 * HomeFragment registers this as the holder factory for SELF_2 rows. Every view gets a new
 * BaseGameItemHolder.
 */
final class ItemHolderFactory extends k<AbsViewHolder<IRole>> implements l<View, AbsViewHolder<IRole>> {
	public static final ItemHolderFactory instance = new ItemHolderFactory();

	ItemHolderFactory() {
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it) {
		j.b(it, "it");
		return (AbsViewHolder<IRole>) (AbsViewHolder) new BaseGameItemHolder(it);
	}
}
