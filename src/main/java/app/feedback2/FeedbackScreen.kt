/*
 * Hosts a feedback website in an embedded WebView and adapts it to the app. FeedbackContent gates
 * the screen behind permissions and opens the product page in FeedbackScreen. Post links the page
 * tries to open are written into a shared state string, and FeedbackSecond shows that string in a
 * second dialog. Back presses walk the web history before leaving. Image uploads go through an
 * activity-result picker whose answer reaches the page through a file-level callback. A profile
 * dialog saves the nickname and avatar locally and posts them to the site's profile endpoint
 * through the same WebView.
 */
package app.feedback2

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.fennotix.compose.ui.R
import com.lanmetec.ui.utils.contentRequiredMultiplePermissions
import app.ads2.Environment
import app.ads2.IntentTools
import app.ads2.findActivity
import app.navigation.AppNavigator
import app.permissions.AppPermissions
import app.theme.AppTheme
import app.theme.getAppColors
import app.ui.appTextButton
import app.ui.dialogs.closeableDlg
import app.ui.dialogs.closeableDlgTopRight
import app.privacy.ui.getPrefs
import app.ads2.AdLogger
import app.ads2.ServiceLocator
import app.ui.spacerFix
import ads.RunLimiter
import java.net.URLEncoder

/**
 * Single-URI upload callback. The picker result answers it together with fileChooserCallback and
 * then clears it.
 */
private var uploadMessage: ValueCallback<Uri?>? = null
private val log: AdLogger by ServiceLocator.getTagged("FeedbackScreen")
/**
 * Holds the one pending file request from the page, set in onShowFileChooser. The picker result
 * answers it once and sets it back to null so a later request starts fresh.
 */
private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
/**
 * Top bar with a back-or-close button on the left and a profile button on the right. The back
 * button's label tracks backAble, which onLoadResource keeps in step with the WebView history.
 */
@Composable
fun FeedBackTopbar(backAble: MutableState<Boolean>,showFeedback: MutableState<Boolean>,onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .background(AppTheme.getAppColors().onPrimary)
            .height(42.dp)
            .padding(6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        spacerFix(16)
        // Shows "上一页" (previous page) while the WebView can go back and "关闭" (close) otherwise.
        // Both labels run the same callback, which is handleWebBack in FeedbackScreen.
        appTextButton("${if (backAble.value) "上一页" else "关闭"}") {
            onBackClick()
        }
        Spacer(modifier = Modifier.weight(1.0f))
        // Either label opens the avatar and nickname dialog by setting showFeedback.
        appTextButton("${if (config.isLogin) "完善资料" else "修改资料"}") {
            showFeedback.value = true
        }
    }
}


// 主界面，嵌入原生 WebView
@Composable
fun FeedbackScreen(
    homepage:String,showTopBar:Boolean = true,postUrl:MutableState<String>?,onBackClick: () -> Unit = { AppNavigator.navigateBack() }
) {
    // These initial values are read once when the screen enters composition. Later edits come only
    // from the profile dialog below.
    val nickName = remember { mutableStateOf(config.nickName.get()) }
    val uuidState = remember { mutableStateOf(getPrefs().uuid()) }
    val avatarState = remember { mutableStateOf(config.avatar.get()) }
    val activity = LocalContext.current.findActivity()
    val showFeedback = remember { mutableStateOf(false)}

// WebView 返回状态管理
    val backAble = remember { mutableStateOf(false) }
    // A plain local rather than state, so changing it never triggers recomposition. The update
    // lambda reassigns it after each composition. The clients built in the factory keep the
    // variable of the composition that first created the view.
    var webViewRef: WebView? = null
    log.debug { "FeedbackScreen redraw" }

    // 创建图片选择器
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        log.debug { "uploadMessage?.onReceiveValue($uri)" }
        // A cancelled pick passes null, which tells the page no file was chosen. A chosen image is
        // wrapped in a one-element array for the multi-file callback.
        if (uri == null){
            fileChooserCallback?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
        }else {
            fileChooserCallback?.onReceiveValue(arrayOf(uri))
            uploadMessage?.onReceiveValue(uri)
        }
        // Clearing both callbacks after answering means each page request is answered at most
        // once.
        fileChooserCallback = null
        uploadMessage = null
    }
    val intent = Intent(Intent.ACTION_GET_CONTENT, null).apply {
        type = "image/*"
    }

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
           // Routes through handleWebBack, so the button steps back in the web history before
           // calling onBackClick.
           if (showTopBar)  FeedBackTopbar(backAble,showFeedback){ handleWebBack(webViewRef, onBackClick) }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AndroidView(
                    factory = { ctx ->

                        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_web_view, null)
                        log.debug { "FeedbackScreen AndroidView redraw" }
                        val wv = view.findViewById<WebView>(R.id.web_view)!!
                        // 配置 WebView
                        wv.settings.apply {
                            // JavaScript is needed for the page itself and for the
                            // evaluateJavascript tweaks made in onLoadResource and onPageFinished.
                            javaScriptEnabled = true // 启用 JavaScript
                            domStorageEnabled = true // 启用 DOM 存储
                        }
                        wv.webViewClient = object : WebViewClient() {
                            //帖子链接写入 postUrl
                            fun handlePostUrl(url: String): Boolean {
                                // Any URL containing "post" goes into postUrl, which
                                // FeedbackSecond shows in a second dialog. For example,
                                // ".../post/123" leaves the current page in place. With a null
                                // postUrl, as in the second-level screen, false is returned and
                                // the link loads normally.
                                if (postUrl != null && url.contains("post")) {
                                    postUrl.value = url
                                    return true // 阻止跳转
                                }
                                return false
                            }

                            override fun onLoadResource(
                                view: WebView?,
                                url: String?
                            ) {
                                log.debug { "onLoadResource canGoBack=${view?.canGoBack() == true} $url" }
                                //忽略此公众号订阅链接
                                if (url?.contains("channel=wx_subscribe_one_time_txc")== true){
                                    return
                                }
                                // Refreshed on every resource load, so the top bar label follows
                                // the history while a page loads.
                                backAble.value =  view?.canGoBack() == true
                                if (isNewPostUrl(url)){
                                    log.debug { "change button text" }
                                    // When a resource URL contains "new-post", the first element
                                    // of class "i-want-tab__item" gets the text "分享" (share). This
                                    // goes through webViewRef, so nothing happens before the first
                                    // update has set it.
                                    webViewRef?.evaluateJavascript("javascript:document.getElementsByClassName(\"i-want-tab__item\")[0].innerHTML = \"分享\"",null)
                                }
                                super.onLoadResource(view, url)
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                                log.debug { "onPageFinished $url " }
                                // Matches only the exact embed page for config.appId. Any other
                                // URL, including one with a query or hash, is skipped.
                                if (url==  "https://support.qq.com/embed/phone/${config.appId}"){
                                    // The click runs through RunLimiter under the key
                                    // "on_feedback_page_finished" with a count of 5.
                                    RunLimiter.runWithFreezeCount("on_feedback_page_finished",5) {
                                        log.debug { "onPageFinished exec js ："+url+" 发言后，默认改成最新" }
                                        wv.evaluateJavascript("javascript:document.getElementsByClassName(\"label_list__item\")[1].click()") {

                                        }
                                    }
                                }

                            }

                            // Checks run in this order. A blank URL is swallowed. When
                            // config.isLogin, new-post and profile links open the profile dialog.
                            // Post links go to postUrl. Links starting with "http" get the default
                            // handling. Anything else, for example "mailto:x", becomes an external
                            // intent. Only the http branch can return false.
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                url: String?
                            ): Boolean {
                                if (url.isNullOrBlank()){
                                    return true
                                }
                                if ( config.isLogin && (isNewPostUrl(url) || isProfileUrl(url))) {
                                    //显示完善资料
                                    showFeedback.value = true
                                    return true
                                }
                                    // 自定义跳转逻辑

                                if (handlePostUrl(url)) return true
                                log.debug { "shouldOverrideUrlLoading1 $url" }
                                if (url.startsWith("http")) {
                                    return super.shouldOverrideUrlLoading(view, url)
                                }
                                log.debug { "FeedbackScreen onLoadResource new intent" }
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // These flags start the handler outside this activity's task.
                                intent?.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent?.addCategory(Intent.CATEGORY_BROWSABLE)
                                // With component and selector cleared, only the action, data and
                                // BROWSABLE category choose the target activity.
                                intent?.component = null
                                intent?.selector = null
                                // The intent is started only when IntentTools resolves it.
                                // Otherwise the link is dropped silently, and true is still
                                // returned so the WebView does not try to load it.
                                val resolveInfo = IntentTools.resolveAppLabelAndIcon(intent)
                                if (resolveInfo != null) {
                                    activity?.startActivity(intent)
                                }
                                return true // 阻止跳转
                            }

                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                log.debug { "shouldOverrideUrlLoading2 ${request?.url} toString=${request?.url}" }
                                // The request-based overload reuses the string overload, so both
                                // paths apply the same rules. Super is asked only when the string
                                // overload returns false.
                                if (shouldOverrideUrlLoading(view,request?.url?.toString()) || super.shouldOverrideUrlLoading(view, request))  return true
                                return false
                            }


                            }
                        // 设置 WebChromeClient 以处理文件上传请求
                        wv.webChromeClient = object : WebChromeClient() {
                            // fileChooserParams is ignored, so every request opens an image
                            // picker. Returning true commits the app to answering
                            // filePathCallback, which the picker result does.
                            override fun onShowFileChooser(
                                webView: WebView,
                                filePathCallback: ValueCallback<Array<Uri>>,
                                fileChooserParams: FileChooserParams
                            ): Boolean {
                                fileChooserCallback = filePathCallback
                                // 启动图片选择器
                                launchImagePicker(imagePicker)
                                return true
                            }
                        }
                        view
                    },
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxSize(),
                    update = {
                        webViewRef = it.findViewById<WebView>(R.id.web_view)
                        // 加载 URL
                        if (homepage.length > 0 && it.tag != homepage) {
                            // An empty homepage leaves the WebView without loading anything. Each
                            // homepage loads once, so a later update keeps the page the user is on.
                            it.tag = homepage
                            // Loading from update rather than the factory lets a later call with a
                            // new homepage, such as a changed second-level URL, replace the page.
                            webViewRef!!.loadUrl(homepage)
                        }


                    }
                )
                //底部广告
                WebBottomAD()
            }
        }
        // Validates before saving. An empty avatar fails. A nickname of 1 character fails as too
        // short, and one of 9 fails as too long, so "ab" through 8 characters pass. An empty error
        // string means success, and then no toast is shown.
        WikiPickAvatarScreen(showFeedback){avatar,nick_name->
            val error =  if (avatar.isEmpty()) "头像选择错误" else if (nick_name.length < 2) "昵称太宽，长度短于3" else if (nick_name.length >8) "昵称太长，长度大于8" else{
                //保存资料
                config.avatar.update(avatar)
                // The local state copies are updated first because the form body below is built
                // from them.
                config.nickName.update(nick_name)
                avatarState.value = avatar
                nickName.value = nick_name
                //更新服务器
                val message= "nickname=" + URLEncoder.encode(nickName.value, "UTF-8") + "&avatar=" + URLEncoder.encode(avatarState.value, "UTF-8") + "&openid=" + URLEncoder.encode(uuidState.value, "UTF-8")
                // Sends a URL-encoded form through the WebView, for example
                // "nickname=a+b&avatar=...&openid=...". The response replaces the current page.
                // With no WebView reference yet, only the local save happens.
                webViewRef?.postUrl(
                    "https://support.qq.com/products/${config.appId}/profile/",
                    message.toByteArray()
                )
                log.debug { "FEEDBACKSCREEN update $homepage $message" }
                ""
            }

            if (error.length >0){
                // The application context is used so the toast does not depend on the current
                // activity.
                Toast.makeText(Environment.application.applicationContext,error, Toast.LENGTH_SHORT).show()
            }
        }

    }
    // System back steps back through the web history first, then acts as the top bar's button.
    BackHandler {
        // Uses the same path as the top bar button, so system back and the on-screen button behave
        // alike.
        handleWebBack(webViewRef, onBackClick)
    }
}

/**
 * Full-screen entry point. inputState is shared between the product page, as its postUrl, and
 * FeedbackSecond. rememberSaveable keeps an open post across configuration changes.
 */
@Composable
fun FeedbackContent(permissions: Array<String> = AppPermissions.requiredPermissions()) {
    val inputState  = rememberSaveable { mutableStateOf("") }
    val background = Brush.verticalGradient(colors = listOf(
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.background)
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .padding(0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        //一开始显示关闭按钮
      val showClose = remember { mutableStateOf(true)}
      // Dismissing first closes an open post by clearing inputState. Only when no post is open
      // does it leave the screen.
      closeableDlgTopRight(showClose, onDismissRequest = {
          if (!inputState.value.isBlank()) {
              inputState.value = ""
          } else {
              AppNavigator.navigateBack()
          }
      }) {
          // The WebView is composed only inside contentRequiredMultiplePermissions for the given
          // permission list.
          contentRequiredMultiplePermissions(0L, true, permissions) {
              // The "#label=show" fragment is part of the first page loaded.
              val initUrl =  "https://support.qq.com/products/${config.appId}?#label=show"
              // Back at the root of the web history follows the same rule as dismissing: an open
              // post is closed first.
              FeedbackScreen(initUrl, postUrl = inputState, onBackClick = {
                  log.debug { "onBackClick 1" }
                  if (!inputState.value.isBlank()) {
                      inputState.value = ""
                  } else {
                      AppNavigator.navigateBack()
                  }
              })

          }
      }

        //加载二级网页
        FeedbackSecond(inputState )

    }
}



//--帖子详情----
//二级页面
@Composable
fun FeedbackSecond(
    secondUrl: MutableState<String>
) {
    // Composed only while a URL is set. Clearing it, by dismissing or by backing out of the inner
    // page, removes the dialog. showSecond is recreated as true each time the dialog re-enters.
    if (!secondUrl.value.isBlank()) {
        val showSecond = remember { mutableStateOf(true) }
        closeableDlg(showSecond, keyTag = "feedbackScreen2", onDismissRequest = { secondUrl.value = "" }) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box (
                    modifier = Modifier.weight(1.0f),
                    contentAlignment = Alignment.TopStart
                ){
                    // No top bar and a null postUrl, so post links navigate inside this dialog
                    // instead of nesting another one.
                    FeedbackScreen(secondUrl.value,false,null){secondUrl.value = ""}
                }

            }

        }
    }
}


//底部广告
@Composable
fun WebBottomAD() {
}


//处理返回键
private fun handleWebBack(webViewRef: WebView?, onBackClick: () -> Unit) {
    // With no WebView reference yet, the press does nothing.
    webViewRef?.apply {
        if (canGoBack()) {
            log.debug { "FeedbackScreen goBack" }
            goBack()
        } else {
            // Reached only when the history is empty, so onBackClick runs after all back steps are
            // used up.
            onBackClick.invoke()
            log.debug { "FeedbackScreen destroyWebView" }
        }
    }
}

private fun launchImagePicker(launcher: ManagedActivityResultLauncher<String, Uri?>) {
    launcher.launch("image/*")
}

/**
 * A plain substring test, so "new-post" anywhere in the URL, query included, counts.
 */
fun isNewPostUrl(url: String?): Boolean {
    return url != null && url.contains("new-post")
}

/**
 * Also a plain substring test. A URL like ".../products/1/profile/" matches, and so does any URL
 * with "profile" in its query.
 */
fun isProfileUrl(url: String?): Boolean {
    return url != null && url.contains("profile")
}
