package com.galdaren.sn

import android.app.Application
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import app.modules.bindClass
import app.modules.createModule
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

class ShopApp : Application(), r5.a_2 {
    override fun a(): q5.a_2 {
        return r5.a_2.a_3.a(this)
    }

    // Singletons in the root scope, each also bound to its interface type
    val koinModule = createModule {

        // The lambda returns the existing AdGoMoreFactory object; the other three construct a new
        // instance.
        val adGoMoreFactory = u5.d_2(
            t5.a_2(z5.c_2.e.a(), AdGoMoreFactory::class, null, { AdGoMoreFactory }, t5.d_2.Singleton, emptyList())
        )
        f(adGoMoreFactory)
        // f is called with every definition, g only while e() is true.
        if (e()) {
            g(adGoMoreFactory)
        }
        // bindClass then indexes this definition under AdConfig too.
        Pair(this, adGoMoreFactory)
            .bindClass(AdConfig::class)

        val adManager = u5.d_2(
            t5.a_2(z5.c_2.e.a(), AdManager::class, null, { AdManager() }, t5.d_2.Singleton, emptyList())
        )
        f(adManager)
        if (e()) {
            g(adManager)
        }
        Pair(this, adManager)
            .bindClass(AdManagerApi::class)

        val statsSink = u5.d_2(
            t5.a_2(z5.c_2.e.a(), StatsSink::class, null, { StatsSink() }, t5.d_2.Singleton, emptyList())
        )
        f(statsSink)
        if (e()) {
            g(statsSink)
        }
        Pair(this, statsSink)
            .bindClass(AnalyticsSink::class)

        val adNetworkClient = u5.d_2(
            t5.a_2(z5.c_2.e.a(), AdNetworkClient::class, null, { AdNetworkClient() }, t5.d_2.Singleton, emptyList())
        )
        f(adNetworkClient)
        if (e()) {
            g(adNetworkClient)
        }
        Pair(this, adNetworkClient)
            .bindClass(AdNetwork::class)
    }

    /**
     * koinModule is a property initializer, so its declarations already ran during construction,
     * before onCreate passes it to f.
     */
    override fun onCreate() {
        s5.a_2.a {
            // this@ShopApp names the application, since inside the block a bare this may refer to
            // its receiver.
            n5.a_2.a(this, this@ShopApp)
            f(
                DiModule.createModule(),
                koinModule,
            )
        }

        // Runs after the s5.a_2.a block; super.onCreate() runs only after both.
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
