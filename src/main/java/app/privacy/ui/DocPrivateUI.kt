/*
 * Shows and records the user's consent to the privacy policy and user agreement, and offers a
 * settings dialog with feedback, both documents and a personalization switch.
 * DocPrivateAgreeScreen and DocPrivateUI each load text into a Compose state on the IO dispatcher,
 * show a loading indicator while it is empty, and then render it. Agreement is stored in
 * preferences under "doc_private" through getPrefs, so isDocPrivateAgreed reads back what
 * agreeDocPrivate wrote. PersonalizedRecommendationsButton and Setting share one personalization
 * state and push its value to AdManager each time either recomposes. Each dialog stays on screen
 * only while its own MutableState<Boolean> flag is true.
 */
package app.privacy.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ads2.ResourceHelper
import app.ads2.ServiceLocator
import app.ads2.findActivity
import app.feedback.FeedbackScreen
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ui.ImageApp
import app.ui.LoadingText
import app.ui.dialogs.alertContent
import app.ui.dialogs.closeableDlg
import app.ui.dialogs.fiveStarState
import ads.AdManager
import ads.AssetReader
import ads.PreferencesMgr
import com.fennotix.domain.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetched once when this file's top-level properties are initialized. getPrefs reads its current
 * value on every call.
 */
private val prefsHolder = ServiceLocator.getPreferencesMgr()
private val privacyPolicyPath: String = "config/doc_private.html"
private val userProtocolPath: String = "config/doc_user_protocol.html"

@Composable
fun DocPrivateAgreeScreen(agreed: MutableState<Boolean>) {
    fiveStarState.register(DocPrivateAgreeRedraw)
    val context = LocalContext.current
    // Starts as empty so the loading indicator shows until the effect finishes.
    val text: MutableState<String> = remember { mutableStateOf("") }
    
    // 使用withContext确保资源访问在IO线程执行
    LaunchedEffect(Unit ) {
        withContext(Dispatchers.IO) {
            text.FetchIntoStateCoroutine()
        }

        // This runs back on the caller's dispatcher after the IO block. If loading left it empty,
        // placeholder text is set so the screen leaves the loading state instead of
        // spinning forever.
        if (text.value.isNullOrEmpty()) {
            // 临时提示
            text.value = "请参考ArkAdUi.kt 实现隐私政策更新的方案"
        }
    }


    // The loading indicator and the agreement UI exclude each other. The agreement UI appears only
    // once text is non-empty, which the fallback above guarantees after the effect runs.
    if (text.value.isNullOrEmpty())
        LoadingText(modifier = Modifier.size(60.dp))
    else {
        // Once agreed becomes true, this branch leaves composition, along with the BackHandler and
        // both dialogs. This composable then draws nothing further.
        if (!agreed.value) {
            // While consent is pending, the back gesture is consumed and a toast appears instead.
            // The only way out without agreeing is the exit button.
            BackHandler {
                Toast.makeText(context, "需要同意该隐私权政策才能继续使用", Toast.LENGTH_SHORT).show()
            }

            // These flags use remember, not rememberSaveable, so an open document dialog closes if
            // the activity is recreated.
            val userProtocol = remember { mutableStateOf(false) }
            val privatePolicy = remember { mutableStateOf(false) }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.primary,
                            MaterialTheme.colorScheme.background
                        )
                    )),
                contentAlignment = Alignment.Center
            ) {
                // The card fills 90% of the height and 80% of the width of the gradient backdrop,
                // centred by the Box.
                Column(
                    modifier = Modifier
                        .background(
                            AppTheme.getAppColors().background.copy(0.8f),
                            AppTheme.getAppShapes().large
                        )
                        .fillMaxHeight(0.9f)
                        .fillMaxWidth(0.8f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the scrollable agreement text all height left after the
                    // spacer and button row. The buttons therefore stay visible at the bottom of
                    // the card.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            , horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        item {
                            with(AgreementItemContent(text, userProtocol, privatePolicy)) { AgreementContent() }
                        }
                    }

                    Spacer(modifier = Modifier.size(12.dp))

                    // 两个按钮各占一半宽度
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Finishes the hosting activity when one is found. If findActivity returns
                        // null, the tap does nothing.
                        OutlinedButton(
                            onClick = {
                                context.findActivity()
                                    ?.finish()
                            },
                            modifier = Modifier.weight(1f).padding(0.dp)
                        ) {
                            Text(
                                text = "不同意并退出应用",
                                color = AppTheme.getAppColors().error
                            )
                        }

                        Spacer(modifier = Modifier.size(12.dp))

                        // The consent is written to preferences before the in-memory flag flips. A
                        // later launch then sees isDocPrivateAgreed() return true even though this
                        // screen is gone.
                        Button(
                            onClick = {
                                agreeDocPrivate()
                                agreed.value = true
                            },
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = "同意并继续",
                                color = AppTheme.getAppColors().onPrimary
                            )
                        }
                    }

                }
            }

            // These dialogs are composed after the Box, so they draw over the agreement card. Each
            // receives its own flag, which closeableDlg can reset to close it.
            if (privatePolicy.value) {
                closeableDlg(privatePolicy) {
                    DocPrivateUI()
                }
            }

            if (userProtocol.value) {
                closeableDlg(userProtocol) {
                    DocUserProtocol()
                }
            }
        }
    }
}

@Composable
fun DocPrivateDisplayScreen(display: MutableState<Boolean>) {
    // A thin wrapper that shows the privacy policy in a closeable dialog controlled by display.
    closeableDlg(display) {
        DocPrivateUI()
    }
}

@Composable
fun DocPrivateUI(path: String = privacyPolicyPath, modifier: Modifier = Modifier) {
    val text: MutableState<String> = remember { mutableStateOf("") }
    
    // 使用withContext确保资源访问在IO线程执行
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            loadDocText(path, text)
        }

        // Same fallback as the agreement screen: a non-empty placeholder ends the loading state
        // when loading produced nothing.
        if (text.value.isNullOrEmpty()) {
            // 临时提示
            text.value = "请参考ArkAdUi.kt 实现隐私政策更新的方案"
        }
    }


    if (text.value.isNullOrEmpty())
        LoadingText(modifier = Modifier.size(60.dp))
    else {
        Box(
            modifier = modifier.fillMaxSize().clip(AppTheme.getAppShapes().large),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.getAppColors().background.copy(0.9f))
                    , verticalArrangement = Arrangement.Top
                    , horizontalAlignment = Alignment.Start
            ) {
                LazyColumn(modifier = Modifier.weight(1f)) {
                    item {
                        with(PrivacyTextItemContent(text)) { PrivacyTextContent() }
                    }

                    // The red no-copying notice is added only when the path equals
                    // userProtocolPath by string comparison. The privacy policy shows no such
                    // notice.
                    if (path == userProtocolPath) {
                        item {
                            Text(modifier = Modifier.padding(vertical = 12.dp),
                                text = "以上内容未经授权，禁止复制、修改、再分发",
                                color = AppTheme.getAppColors().error
                            )
                        }
                    }
                }
            }

        }
    }
}

@Composable
fun DocUserProtocalScreen(display: MutableState<Boolean>) {
    closeableDlg(display) {
        DocUserProtocol()
    }
}

@Composable
fun DocUserProtocol() {
    DocPrivateUI(userProtocolPath)
}

@Composable
fun PersonalizedRecommendationsButton(color: Color = AppTheme.getAppColors().primary, content: @Composable (currentDataArea:Boolean) -> Unit) {
    val visible = rememberSaveable {
        mutableStateOf(false)
    }
    // Initialized from preferences only on first composition. After that, the saved state survives
    // recreation and is not re-read from preferences.
    val isPersonalized = rememberSaveable  { mutableStateOf(PreferencesMgr.getPersonalEnabled(getPrefs() )) }
    // Runs on every recomposition of this composable. A change made through the switch in Setting
    // recomposes here and pushes the new value to AdManager.
    AdManager.setPersonalEnabled(isPersonalized.value)
    content(isPersonalized.value)

    ImageApp(model = "res/ic_settings.png", modifier = Modifier
        .clickable {
            // 启动设置弹窗
            visible.value = true
        }
        .size(32.dp)
        .padding(2.dp),
        colorFilter = color.copy(0.8f))

    // Called unconditionally. Setting returns at once while visible is false, so nothing is shown
    // until the icon is tapped.
    Setting(visible, isPersonalized)
}

@Composable
fun Setting(
    display: MutableState<Boolean>,
    isPersonalized: MutableState<Boolean> = rememberSaveable { mutableStateOf(PreferencesMgr.getPersonalEnabled(getPrefs())) }
) {
    // When hidden, nothing below is composed.
    if (!display.value)
        return;

    // PersonalizedRecommendationsButton passes its own state, so both show the same value.
    // 同步数据
    AdManager.setPersonalEnabled(isPersonalized.value)

    // Each flag opens one nested screen from the list below. Plain remember means they reset
    // whenever Setting leaves composition.
    val personalizationPrivate = remember { mutableStateOf(false) }
    val docUserProtocol = remember { mutableStateOf(false) }
    val userFeedBackScreen = remember { mutableStateOf(false) }

    alertContent(display) {
            // Dismissing through closeableDlg clears display, which makes Setting return early on
            // the next composition and removes the whole dialog.
            closeableDlg(display, modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = 12.dp),
                onDismiss = { display.value = false }){
                Column (modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment .CenterHorizontally
                ) {
                    // clickable follows padding in the modifier chain, so only the area inside the
                    // 6dp/2dp padding reacts to taps. The same holds for the two rows below.
                    Text(text = "客服反馈",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                AppTheme.getAppColors().onPrimary.copy(0.6f),
                                AppTheme.getAppShapes().extraSmall
                            )
                            .padding(vertical = 6.dp, horizontal = 2.dp)
                            .clickable { userFeedBackScreen.value = true })

                    Text(text = "隐私政策",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                AppTheme.getAppColors().onPrimary.copy(0.6f),
                                AppTheme.getAppShapes().extraSmall
                            )
                            .padding(vertical = 6.dp, horizontal = 2.dp)
                            .clickable { personalizationPrivate.value = true })

                    Text(text = "用户与隐私政策",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                AppTheme.getAppColors().onPrimary.copy(0.6f),
                                AppTheme.getAppShapes().extraSmall
                            )
                            .padding(vertical = 6.dp, horizontal = 2.dp)
                            .clickable { docUserProtocol.value = true })

                    Spacer(modifier = Modifier.size(12.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.size(2.dp))
                        Text(text = "个性化内容")
                        Spacer(modifier = Modifier.size(2.dp))
                        // The switch only changes the shared in-memory state. Forwarding to
                        // AdManager happens through the recompositions described above.
                        Switch(
                            isPersonalized.value,
                            onCheckedChange = {
                                isPersonalized.value = it
                            },
                            colors = SwitchDefaults.colors(
                                uncheckedThumbColor = AppTheme.getAppColors().error,
                                checkedThumbColor = AppTheme.getAppColors().primary,
                                uncheckedTrackColor = AppTheme.getAppColors().onPrimary,
                                checkedTrackColor = AppTheme.getAppColors().background,
                                uncheckedBorderColor = AppTheme.getAppColors().error,
                                checkedBorderColor = AppTheme.getAppColors().primary
                            )
                        )
                    }
                }
            }

        // 对话框
        if (personalizationPrivate.value){
            // Nested dialogs are composed inside alertContent's content, after the closeable list.
            // Each closes by resetting its own flag.
            DocPrivateDisplayScreen(personalizationPrivate)
        }
        if (docUserProtocol.value){
            DocUserProtocalScreen(docUserProtocol)
        }

        if (userFeedBackScreen.value){
            FeedbackScreen(userFeedBackScreen)
        }

    }
}

fun getPrivacyPolicyPath(): String {
    return privacyPolicyPath
}

fun getUserProtocolPath(): String {
    return userProtocolPath
}

/**
 * Returns whatever prefsHolder holds at call time, not a cached copy taken at file load.
 */
fun getPrefs() = prefsHolder.value

/**
 * 用户是否同意过隐私协议
 */
fun isDocPrivateAgreed(): Boolean {
    // Reads the same "doc_private" key that agreeDocPrivate writes. The result when the key has
    // never been written depends on PreferencesMgr.getBoolean's default.
    return getPrefs().getBoolean("doc_private")
}

/**
 * 用户同意过隐私协议
 */
fun agreeDocPrivate() {
    // Only ever stores true. Nothing in this file clears the flag.
    getPrefs().putBoolean("doc_private", true)
}

fun resolveAppName(path : String ) : String {
     // The asset is read synchronously, so callers that care about the UI thread must invoke this
     // from a background dispatcher.
     val docPrivacy = AssetReader().withPath(path).readText(null)
     val appName = ResourceHelper.getStringRes(R.string.app_name)
     // Every literal "APPNAME" in the asset is replaced with the app_name string resource. For
     // example, "Welcome to APPNAME" with app_name "Notes" becomes "Welcome to Notes".
     return docPrivacy.replace("APPNAME", appName)
}
