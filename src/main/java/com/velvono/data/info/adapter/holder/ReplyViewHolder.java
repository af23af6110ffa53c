/*
 * Shows one of the user's own replies: the base comment row, plus a line naming the topic that was
 * replied to.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.data.Res;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.info.CommentInfo;

/**
 * 我回复的
 */
public final class ReplyViewHolder extends CommentViewHolder {
   public ReplyViewHolder(View view) {
      super(view);
   }

   @Override
   public void bind(CommentInfo element) {
      // The base comment binding runs first; this holder then only adjusts the extra source line.
      super.bind(element);
      TextView view = (TextView)this.itemView.findViewById(R.id.reply_source);
      String topicTitle = CommentAPI.INSTANCE.getTopicTitle(element);
      if (view != null) {
         int titleEmpty;
         // An empty topic title hides the source line (8, GONE). Otherwise the line shows the
         // label, " : ", the title, a space and the replied content, for example "label : My topic
         // hello".
         if (topicTitle.length() == 0) {
            titleEmpty = 1;
         } else {
            titleEmpty = 0;
         }

         if (titleEmpty == 1) {
            view.setVisibility(8);
         } else if (titleEmpty == 0) {
            view.setVisibility(0);
            view.setText(Res.INSTANCE.str(R.string.comment_source) + " : " + topicTitle + " " + element.getReplied_content());
         }
      }

   }
}
