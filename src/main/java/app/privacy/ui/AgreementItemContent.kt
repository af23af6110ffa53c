/*
 * Builds the consent item for a lazy list: a heading and intro, a row with two underlined links, a
 * closing paragraph, then two HTML blocks. The caller owns all three constructor states. Clicking
 * a link only sets the matching boolean to true, so whoever observes those flags decides what to
 * show. contentText is read during composition, so writing a new string into it, as loadDocText
 * does, redraws the first HTML block.
 */
package app.privacy.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ads.ChannelInfo
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import app.theme.getHorizontalPadding
import app.ui.HtmlText

/**
 * contentText feeds the first HTML block; this class only ever sets the two booleans to true and
 * never resets them.
 */
class AgreementItemContent(
    private val contentText: MutableState<String>,
    private val showUserAgreement: MutableState<Boolean>,
    private val showPrivacyPolicy: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.AgreementContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "个人信息保护指引",
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 32.dp, bottom = 16.dp),
                style = AppTheme.getAppTypography().titleMedium,
                color = AppTheme.getAppColors().onBackground
            )

            Text(
                text = "欢迎使用${ChannelInfo.appName}\n" +
                        "依据最新的法律法规、监管政策要求。\n" +
                        "请您仔细阅读：",
                color = AppTheme.getAppColors().onBackground,
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .fillMaxWidth()
            )
        }

        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keyed on the state object, so the click action is rebuilt only when a different
            // state instance is passed in, which keeps onClick stable across recompositions.
            val onClickUserAgreement = remember(showUserAgreement) { OpenUserAgreementAction(showUserAgreement) }
            Text(
                text = "《用户使用协议》",
                color = AppTheme.getAppColors().primary,
                modifier = Modifier.clickable(onClick = onClickUserAgreement),
                style = TextStyle(
                    textDecoration = TextDecoration.Underline
                )
            )

            Text(
                text = "以及",
                color = AppTheme.getAppColors().onBackground
            )

            // Same keying as the user-agreement action, here for the privacy-policy flag.
            val onClickPrivacyPolicy = remember(showPrivacyPolicy) { OpenPrivacyPolicyAction(showPrivacyPolicy) }
            // weight(1f) gives this link all the width left after the first two texts, so this is
            // the only text in the row that wraps when space runs short.
            Text(
                text = "《隐私政策》",
                color = AppTheme.getAppColors().primary,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onClickPrivacyPolicy),
                style = TextStyle(
                    textDecoration = TextDecoration.Underline
                )

            )
        }

        Text(
            text = "并充分理解相关条款。\n" +
                    "在您同意并接受后，将可以正常使用${ChannelInfo.appName}为您提供的全部功能和服务。",
            color = AppTheme.getAppColors().onBackground,
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxWidth()
        )

        // Reading contentText.value here subscribes this composition to the state, so any later
        // write recomposes the block.
        HtmlText(
            text = contentText.value,
            color = AppTheme.getAppColors().onBackground,
            modifier = Modifier.padding(AppTheme.Padding.getHorizontalPadding())
        )

        // Calls resolveAppName on getUserProtocolPath() again on every recomposition instead of
        // caching the result in state.
        HtmlText(
            text = resolveAppName(getUserProtocolPath()),
            color = AppTheme.getAppColors().onBackground,
            modifier = Modifier.padding(AppTheme.Padding.getHorizontalPadding())
        )
    }
}
