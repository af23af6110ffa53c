package com.velvono.data.spider.spiders;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
  d1 = {"\0\u0016\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u000e\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007\"\u0011\u0010\0\u001a\u00020\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\b"},
  d2 = {"mParseType", "Lcom/velvono/data/spider/SpiderTools$PARSER;", "getMParseType", "()Lcom/velvono/data/spider/SpiderTools$PARSER;", "formatRole", "", "mInfo", "Lcom/velvono/data/info/MediaInfo;", "libCommon_release"},
  mv = {1, 1, 13}
)
public final class Abs4399SpiderKt {
  private static final com.velvono.data.spider.SpiderTools.PARSER mParseType = com.velvono.data.spider.SpiderTools.PARSER.MOBA1634399;

  public static final void formatRole(com.velvono.data.info.MediaInfo mInfo) {
    Intrinsics.checkParameterIsNotNull(mInfo, "mInfo");
    mInfo.setUrl(mInfo.getUrl());
  }

  public static final com.velvono.data.spider.SpiderTools.PARSER getMParseType() {
    return mParseType;
  }
}
