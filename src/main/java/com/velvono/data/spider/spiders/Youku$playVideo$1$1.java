package com.velvono.data.spider.spiders;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@Metadata(
  d1 = {"\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004"},
  d2 = {"<anonymous>", "", "url", "", "invoke"},
  mv = {1, 1, 13}
)
final class Youku$playVideo$1$1 extends Lambda implements Function1 {
  public static final Youku$playVideo$1$1 INSTANCE;

  public final boolean invoke(String url) {
    Intrinsics.checkParameterIsNotNull(url, "url");
    return StringsKt.contains$default((CharSequence)url, (CharSequence)"atm.youku.com", false, 2, (Object)null);
  }

  Youku$playVideo$1$1() {
    super(1);
  }

  static {
    Youku$playVideo$1$1 instance = new Youku$playVideo$1$1();
    INSTANCE = instance;
  }

  public Object invoke(Object arg) {
    return this.invoke((String)arg);
  }
}
