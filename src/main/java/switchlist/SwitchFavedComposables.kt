package switchlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ads.SwitchNativeBig
import app.ui.spacerFix
import com.lanmetec.ui.componets.ad.AdBanner

object SwitchFavedComposables {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        spacerFix(6)
    }

    /**
     * The body only shows the big native ad block.
     */
    val titleLambda: @Composable LazyItemScope.() -> Unit = {
        SwitchNativeBig()
    }

    // The placement string "favourite" names the list.
    val adLambda: @Composable LazyItemScope.() -> Unit = {
        AdBanner("favourite")
    }
}
