/*
 * Binds a game entry by first copying the "name" and "cover" values from the element's JSON object
 * into the element itself, then delegating to the base holder's binding.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvono.data.info.BaseGameInfo;
import com.velvono.util.JsonUtil;

public final class BaseGameParentHolder extends BaseGameItemHolder {
   @Override
   public void bind(BaseGameInfo element) {
      JSONObject mjsonObject = element.getMJSONObject();
      element.setName(JsonUtil.INSTANCE.getString(mjsonObject, "name"));
      element.setCover(JsonUtil.INSTANCE.getString(mjsonObject, "cover"));
      // This must run after the two setters so that the base binding sees the values taken from
      // the JSON.
      super.bind(element);
   }

   public BaseGameParentHolder(View view) {
      super(view);
   }
}
