package com.velvono.data.spider;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
  d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\f\u001a\u0004\u0018\u00010\u00062\u0006\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\u0005H\u0002J6\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\u00110\u0010j\b\u0012\u0004\u0012\u00020\u0011`\u00122\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\r\u001a\u00020\u00052\u0006\u0010\u0015\u001a\u00020\u00052\u0006\u0010\u0016\u001a\u00020\u0017R6\u0010\u0003\u001a\u001e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004j\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0006`\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0018"},
  d2 = {"Lcom/velvono/data/spider/SpiderMgr;", "", "()V", "mSpiders", "Ljava/util/HashMap;", "", "Lcom/velvono/data/spider/ISpider;", "Lkotlin/collections/HashMap;", "getMSpiders", "()Ljava/util/HashMap;", "setMSpiders", "(Ljava/util/HashMap;)V", "getSpider", "spiderName", "params", "load", "Ljava/util/ArrayList;", "Lcom/velvono/data/info/base/IRole;", "Lkotlin/collections/ArrayList;", "page", "", "param", "sort", "Lcom/velvono/data/spider/ParamsHelper$SORT_TYPE;", "libCommon_release"},
  mv = {1, 1, 13}
)
public final class SpiderMgr {
  private java.util.HashMap<java.lang.String, com.velvono.data.spider.ISpider> mSpiders;

  private final com.velvono.data.spider.ISpider getSpider(java.lang.String spiderName, java.lang.String params) {
    java.lang.String key = (new StringBuilder()).append(spiderName).append(params).toString();
    if (!this.mSpiders.containsKey(key))
      this.mSpiders.put(key, com.velvono.data.spider.SpiderFactory.INSTANCE.createSpider(spiderName));
    return (com.velvono.data.spider.ISpider)this.mSpiders.get(key);
  }

  public final java.util.HashMap<java.lang.String, com.velvono.data.spider.ISpider> getMSpiders() {
    return this.mSpiders;
  }

  public final java.util.ArrayList<com.velvono.data.info.base.IRole> load(int page, java.lang.String spiderName, java.lang.String param, com.velvono.data.spider.ParamsHelper.SORT_TYPE sort) {
    Intrinsics.checkParameterIsNotNull(spiderName, "spiderName");
    Intrinsics.checkParameterIsNotNull(param, "param");
    Intrinsics.checkParameterIsNotNull(sort, "sort");
    java.util.ArrayList<com.velvono.data.info.base.IRole> list = new java.util.ArrayList<>();
    com.velvono.data.spider.ISpider spider = getSpider(spiderName, param);
    java.util.ArrayList<com.velvono.data.info.base.IRole> result = null;
    if (spider != null)
      result = spider.search(page, param, sort);
    if (result != null)
      list = result;
    return list;
  }

  public final void setMSpiders(java.util.HashMap<java.lang.String, com.velvono.data.spider.ISpider> mSpiders) {
    Intrinsics.checkParameterIsNotNull(mSpiders, "<set-?>");
    this.mSpiders = mSpiders;
  }

  public SpiderMgr() { this.mSpiders = new java.util.HashMap(); }
}
