package com.velvono.data.spider;

import com.velvono.util.JsWebviewHelper;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(
  d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J.\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00030\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH&J\b\u0010\f\u001a\u00020\rH&\u00a8\u0006\u000e"},
  d2 = {"Lcom/velvono/data/spider/IVideoSpider;", "Lcom/velvono/data/spider/ISpider;", "playVideo", "", "jsWebviewHelper", "Lcom/velvono/util/JsWebviewHelper;", "loaded", "Lkotlin/Function0;", "params", "", "quality", "", "supportHD", "", "libCommon_release"},
  mv = {1, 1, 13}
)
public abstract interface IVideoSpider extends com.velvono.data.spider.ISpider {

  public abstract void playVideo(JsWebviewHelper jsWebviewHelper, Function0<Unit> loaded, java.lang.String params, int quality);

  public abstract boolean supportHD();
}
