/*
 * Holds reusable composable blocks as static fields: four box blocks render the user protocol or
 * the privacy screen, two row blocks label the decline and agree buttons, and one lazy-list item
 * shows a status line. That item keeps a remembered flag that a tap sets, after which
 * recompositions pull text from AdEnableManager.statusSupplier.
 */
package app.privacy.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads3.AdEnableManager
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography

object DocPrivateLambdas {

    @JvmField
    val boxLambdaOne: @Composable (BoxScope) -> Unit = { _ ->
        DocUserProtocol()
    }

    @JvmField
    val boxLambdaTwo: @Composable (BoxScope) -> Unit = { _ ->
        DocPrivateUI()
    }

    @JvmField
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Text("暂不使用")
    }

    /**
     * The colour comes from the theme's onPrimary.
     */
    @JvmField
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text("同意", color = AppTheme.getAppColors().onPrimary)
    }

    @JvmField
    val boxLambdaThree: @Composable (BoxScope) -> Unit = { _ ->
        DocUserProtocol()
    }

    /**
     * Unlike boxLambdaTwo, this passes getPrivacyPolicyPath() to the privacy screen.
     */
    @JvmField
    val boxLambdaFour: @Composable (BoxScope) -> Unit = { _ ->
        DocPrivateUI(getPrivacyPolicyPath())
    }

    // The status text stays empty until the item has been tapped once.
    @JvmField
    val lazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        val openState = remember { mutableStateOf(false) }
        val text = if (openState.value) AdEnableManager.statusSupplier.invoke() else ""
        val tapToOpen = Modifier.clickable {
            // Setting the flag triggers recomposition. Each later recomposition calls
            // statusSupplier again, and the flag lasts only while this item stays composed.
            openState.value = true
        }.fillMaxWidth()
        Text(
            text = text,
            modifier = tapToOpen
                .padding(start = 6.dp, end = 6.dp, bottom = 64.dp)
                .wrapContentHeight(),
            style = AppTheme.getAppTypography().bodySmall
        )
    }
}
