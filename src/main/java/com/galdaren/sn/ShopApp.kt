package com.galdaren.sn

import android.app.Application
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import ads.PreferencesMgr
import ads.PreferencesMgrImpl
import com.velvono.common.ad.AdGoMoreFactory
import app.theme.setDarkColorScheme
import app.theme.setLightColorScheme
import i2.AdNetworkClient
import app.ads.AdPreloader
import t2.StatsSink
import app.ads2.AdConfig
import app.ads2.AdManager
import app.ads2.AdManagerApi
import app.ads2.AdNetwork
import app.ads2.AnalyticsSink
import app.ads2.DiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.bind
import org.koin.dsl.module

class ShopApp : Application(), KoinComponent {
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    // Singletons in the root scope, each also bound to its interface type
    val koinModule = module {
        // The lambda returns the existing AdGoMoreFactory object; the others construct a new
        // instance.
        single { AdGoMoreFactory } bind AdConfig::class
        single { AdManager() } bind AdManagerApi::class
        single { StatsSink() } bind AnalyticsSink::class
        single { AdNetworkClient() } bind AdNetwork::class
        single { PreferencesMgrImpl() } bind PreferencesMgr::class
    }

    /**
     * koinModule is a property initializer, so its declarations already ran during construction,
     * before onCreate passes it to modules.
     */
    override fun onCreate() {
        startKoin {
            // this@ShopApp names the application, since inside the block a bare this may refer to
            // its receiver.
            androidContext(this@ShopApp)
            modules(
                DiModule.createModule(),
                koinModule,
            )
        }

        // Runs after the startKoin block; super.onCreate() runs only after both.
        AdPreloader.initAds()

        super.onCreate()

        // Material3 light and dark color schemes
        setLightColorScheme(
            lightColorScheme(
                primary = Color(0xFFE60012),
                onPrimary = Color.White,

                secondary = Color(0xFFE60012),
                onSecondary = Color.White,

                background = Color(0xFFFFFFFF),
                onBackground = Color.Black,

                surface = Color.White,
                onSurface = Color.Black,

                error = Color(0xEFE60012),
            )
        )
        // Both schemes use error 0xEFE60012: the primary red at alpha 0xEF, 239/255, about 94%
        // opaque.
        setDarkColorScheme(
            darkColorScheme(
                primary = Color(0xFFE60012),
                onPrimary = Color(0xFF333333),

                secondary = Color(0xFFE60012),
                onSecondary = Color.Black,

                background = Color(0xFF333333),
                onBackground = Color(0xFFFFFFFF),

                surface = Color.Black,
                onSurface = Color.White,

                // 报错色
                error = Color(0xEFE60012),
            )
        )
    }
}
