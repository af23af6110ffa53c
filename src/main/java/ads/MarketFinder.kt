package ads

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import app.ads2.Environment

object MarketFinder {
    inline fun openMarket(ctx: Context, packageName: String, info: ResolveInfo) {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.setPackage(info.activityInfo.packageName)
        goToMarket.setClassName(
            info.activityInfo.packageName, info.activityInfo.name
        )
        goToMarket.run {
            // NEW_TASK lets ctx be a non-activity context such as the application.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_VIEW
        }
        ctx.startActivity(goToMarket)

    }

    fun findMarketApp(): ResolveInfo? {
        val market = run {
            val markets = HashMap<String, String>().apply {
                putMarket(BrandType.OPPO, "com.oppo.market")
                putMarket(BrandType.GOOGLE, "com.android.vending")
                putMarket(BrandType.HUAWEI, "com.huawei.appmarket")
                putMarket(BrandType.HONOR, "com.hihonor.appmarket")
                putMarket(BrandType.VIVO, "com.bbk.appstore")
                putMarket(BrandType.QQ, "com.tencent.android.qqdownloader")
                putMarket(BrandType.BAIDU, "com.baidu.appsearch")
                putMarket(BrandType.MIUI, "m.xiaomi.market")
            }
             // Both the keys and the channel name are upper-cased, so the match ignores case. An
             // unknown channel gives null, and no query is made.
             ChannelInfo.channelName.uppercase().let {
                 val marketPackageName = markets[it]?.also {
                     RunLimiter.logger.debug { "market = $it" }
                 }
                marketPackageName
            }

        }
        var resultInfo: ResolveInfo? = null
        if (!market.isNullOrBlank()) {
            // The query uses this app's own package name, not the packageName that is later given
            // to openMarket.
            val uri = Uri.parse("market://details?id=${Environment.application.applicationContext.packageName}")
            val queryIntentActivities =
                Environment.application.applicationContext.packageManager.queryIntentActivities(
                    Intent(
                        Intent.ACTION_VIEW, uri
                    ), PackageManager.MATCH_DEFAULT_ONLY
                )

            if (queryIntentActivities.isNotEmpty()) {
                for (info in queryIntentActivities) {
                    // Only an activity from the channel's own store is accepted, so the result
                    // stays null if that store is not installed.
                    if (market == info.activityInfo.packageName) {
                        resultInfo = info
                        break
                    }
                }
            }


        }
        return resultInfo

    }

    private inline fun HashMap<String, String>.putMarket(brandType: BrandType, packageName: String) {
        this[brandType.toString().uppercase()] = packageName

    }
}
