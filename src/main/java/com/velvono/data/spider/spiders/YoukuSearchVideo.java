package com.velvono.data.spider.spiders;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.IVideoSpider;
import com.velvono.data.spider.ParamsHelper;
import com.velvono.util.AppGlobals;
import com.velvono.util.JsWebviewHelper;
import com.zyyoona7.extensions.h_2;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.URLEncoder;
import java.util.ArrayList;

@Metadata(
  d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J.\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00040\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J0\u0010\r\u001a\u0012\u0012\u0004\u0012\u00020\u000f0\u000ej\b\u0012\u0004\u0012\u00020\u000f`\u00102\u0006\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\n2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0016\u00a8\u0006\u0017"},
  d2 = {"Lcom/velvono/data/spider/spiders/YoukuSearchVideo;", "Lcom/velvono/data/spider/IVideoSpider;", "()V", "playVideo", "", "jsWebviewHelper", "Lcom/velvono/util/JsWebviewHelper;", "loaded", "Lkotlin/Function0;", "params", "", "quality", "", "search", "Ljava/util/ArrayList;", "Lcom/velvono/data/info/base/IRole;", "Lkotlin/collections/ArrayList;", "page", "userid", "sort", "Lcom/velvono/data/spider/ParamsHelper$SORT_TYPE;", "supportHD", "", "libCommon_release"},
  mv = {1, 1, 13}
)
public final class YoukuSearchVideo implements IVideoSpider {
  public void playVideo(JsWebviewHelper jsWebviewHelper, Function0<Unit> loaded, String params, int quality) {
    Intrinsics.checkParameterIsNotNull(jsWebviewHelper, "jsWebviewHelper");
    Intrinsics.checkParameterIsNotNull(loaded, "loaded");
    Intrinsics.checkParameterIsNotNull(params, "params");
    Youku.INSTANCE.playVideo(jsWebviewHelper, loaded, params);
  }

  public boolean supportHD() {
    return false;
  }

  public ArrayList<IRole> search(int page, String userid, ParamsHelper.SORT_TYPE sort) {
    Intrinsics.checkParameterIsNotNull(userid, "userid");
    Intrinsics.checkParameterIsNotNull(sort, "sort");
    String url = StringsKt.replace$default(YoukuSpiderKt.getAPI_SEARCH(), "[key]", URLEncoder.encode(userid), false, 4, (Object)null);
    String query = url + "&count=10&page=" + (page + 1);
    switch (sort) {
      case TIME:
        query = query + "&orderby=published";
      default:
        url = query;
        h_2.c("youku:" + url + " ", AppGlobals.LogTag.getTag());
        return YoukuSpiderKt.featchVideo(url);
    }
  }
}
