/*
 * Binds a section header row. The title is rendered from HTML, and the whole row is hidden when
 * the title is empty. A non-empty cover is loaded through Glide into the image view. Image-list
 * loading does nothing for this holder.
 */
package com.velvono.data.info.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.GlideLoader;

/**
 * 分割的头
 */
public final class BlockTitleHolder extends AbsViewHolder<IRole> {
   @Override
   public void bind(IRole element) {
      // The views are looked up only on the first bind and then cached. A null name view marks a
      // holder that has not been set up yet.
      if (this.getMName() == null) {
         this.setMName((TextView)this.itemView.findViewById(R.id.name));
         this.setMImgView((ImageView)this.itemView.findViewById(R.id.img));
      }

      TextView mName = this.getMName();
      if (mName != null) {
         mName.setText(Html.fromHtml(element.getName()));
      }

      // The empty check uses the raw name, not the rendered text. For example, "<b></b>" has
      // length 7, so the row stays visible even though it shows no text.
      int nameLength = element.getName().length();
      boolean nameEmpty;
      if (nameLength == 0) {
         nameEmpty = true;
      } else {
         nameEmpty = false;
      }

      // hide the header when it has no title
      if (nameEmpty) {
         View itemView = this.itemView;
         if (itemView != null) {
            // 8 is `View.GONE`, which collapses the header so it takes no space; 0 below is
            // `View.VISIBLE`.
            itemView.setVisibility(8);
         }
      } else {
         View itemView = this.itemView;
         if (itemView != null) {
            itemView.setVisibility(0);
         }
      }

      boolean hasCover;
      if (element.getCover().length() > 0) {
         hasCover = true;
      } else {
         hasCover = false;
      }

      // When there is no cover or no image view, no load is started.
      if (hasCover && this.getMImgView() != null) {
         String cover = element.getCover();
         ImageView mImgView = this.getMImgView();
         this.onLoadAvater(cover, mImgView);
      }

   }

   @Override
   public void onLoadAvater(String url, ImageView imageView) {
      GlideLoader.INSTANCE.load(url, imageView);
   }

   @Override
   public void onLoadImgs(String url, ImageView imageView) {
   }

   public BlockTitleHolder(View view) {
      super(view);
   }
}
