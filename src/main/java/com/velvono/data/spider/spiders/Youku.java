package com.velvono.data.spider.spiders;

import android.webkit.WebView;

import com.velvono.data.Umeng;
import com.velvono.util.JsWebviewHelper;
import com.velvono.util.JsonUtil;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

@Metadata(
  d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u00c2\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00040\b2\u0006\u0010\t\u001a\u00020\n\u00a8\u0006\u000b"},
  d2 = {"Lcom/velvono/data/spider/spiders/Youku;", "", "()V", "playVideo", "", "jsWebviewHelper", "Lcom/velvono/util/JsWebviewHelper;", "loaded", "Lkotlin/Function0;", "params", "", "libCommon_release"},
  mv = {1, 1, 13}
)
final class Youku {
  public static final Youku INSTANCE = new Youku();

  public final void playVideo(com.velvono.util.JsWebviewHelper jsWebviewHelper, Function0<Unit> loaded, java.lang.String params) {
    Intrinsics.checkParameterIsNotNull(jsWebviewHelper, "jsWebviewHelper");
    Intrinsics.checkParameterIsNotNull(loaded, "loaded");
    Intrinsics.checkParameterIsNotNull(params, "params");
    Ref.ObjectRef aid = new Ref.ObjectRef();
    aid.element = params;
    String config = Umeng.INSTANCE.value("video_configure", "");
    if (StringsKt.contains$default((CharSequence)config, (CharSequence)"youku_error", false, 2, (Object)null)) {
      String detailUrl = JsonUtil.INSTANCE.obj(config, new String[0]).getString("youku_video_detail_url");
      Intrinsics.checkExpressionValueIsNotNull(detailUrl, "JsonUtil.obj(umeng).getS…\"youku_video_detail_url\")");
      String url = StringsKt.replace$default(detailUrl, "@aid@", (String)aid.element, false, 4, (Object)null);
      jsWebviewHelper.setUrl(url);
      jsWebviewHelper.setCaptureScript("");
      jsWebviewHelper.start();
    } else {
      AsyncKt.doAsync$default((Object)this, (Function1)null, (Function1)(new Function1() {
        public Object invoke(Object arg) {
          this.invoke((AnkoAsyncContext)arg);
          return Unit.INSTANCE;
        }

        public final void invoke(AnkoAsyncContext receiver) {
          Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
          String url = "http://player.youku.com/embed/" + (String)aid.element;
          jsWebviewHelper.setVisible(false);
          jsWebviewHelper.setUrl(url);
          final Ref.ObjectRef jsStartVideo = new Ref.ObjectRef();
          //note 强制触发播放按钮
          jsStartVideo.element = JsWebviewHelper.Companion.toJsUrl("document.getElementsByClassName(\"x-video-button\")[0].click()");
          jsWebviewHelper.setUrlFilter(AdUrlFilter.INSTANCE);
          jsWebviewHelper.setOnCaptureListener((JsWebviewHelper.OnCaptureListener)(new JsWebviewHelper.OnCaptureListener() {
            public void onCapture(String content) {
              Intrinsics.checkParameterIsNotNull(content, "content");
              WebView view = jsWebviewHelper.getWebView();
              if (view != null) {
                view.loadUrl((String)jsStartVideo.element);
              }

              jsWebviewHelper.stopCapture();
              loaded.invoke();
            }
          }));
          AsyncKt.uiThread(receiver, (Function1)(new Function1() {
            public Object invoke(Object arg) {
              this.invoke((Youku)arg);
              return Unit.INSTANCE;
            }

            public final void invoke(Youku it) {
              Intrinsics.checkParameterIsNotNull(it, "it");
              jsWebviewHelper.start();
            }
          }));
        }
      }), 1, (Object)null);
    }

  }

  private Youku() {
  }

  // Matches the URLs of the player's ad server.
  @Metadata(
    d1 = {"\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004"},
    d2 = {"<anonymous>", "", "url", "", "invoke"},
    mv = {1, 1, 13}
  )
  static final class AdUrlFilter extends Lambda implements Function1 {
    public static final AdUrlFilter INSTANCE;

    public final boolean invoke(String url) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      return StringsKt.contains$default((CharSequence)url, (CharSequence)"atm.youku.com", false, 2, (Object)null);
    }

    AdUrlFilter() {
      super(1);
    }

    static {
      AdUrlFilter instance = new AdUrlFilter();
      INSTANCE = instance;
    }

    public Object invoke(Object arg) {
      return this.invoke((String)arg);
    }
  }
}
