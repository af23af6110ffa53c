/*
 * Builds and launches Android intents for sharing or viewing files, opening store pages, opening
 * this app's settings screen and following deep links. shareFile turns a path into a FileProvider
 * content URI, or uses a supplied one, and adds a MIME type read by MediaMetadataRetriever before
 * showing a chooser; viewFile and viewFilePath route into it with ACTION_VIEW. The store helpers
 * try MarketFinder first, then a market URI aimed at the store package, then any handler. The
 * intent-based startActivity overloads first resolve the handling app through the package manager,
 * so nothing starts when no activity matches.
 */
package app.ads2

import ads.AdManager
import ads.MarketFinder
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object IntentTools {
    /**
     * Takes the package of the first default-matching activity; returns null when none match,
     * which callers treat as "no handler". If the package info can't be loaded, the label becomes
     * "unknown" and the icon null.
     */
    fun resolveAppLabelAndIcon(intent: Intent): Pair<String, Drawable?>? {
        val pm: PackageManager = Environment.application.packageManager
        val listAllApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (listAllApps.isEmpty()) return null

        val packageName = listAllApps.first().activityInfo.packageName
        val appInfo: ApplicationInfo? = try {
            pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Environment.log("APP LABEL $e")
            null
        }
        val appName = if (appInfo != null) pm.getApplicationLabel(appInfo) else "unknown"
        val appIcon = if (appInfo != null) pm.getApplicationIcon(appInfo) else null;
        return Pair(appName.toString(), appIcon)
    }

    /**
     * The authority is the package name plus ".mandiprovider", so package "com.example" gives
     * "com.example.mandiprovider". Returns null when context is null or FileProvider throws, for
     * example for a file outside its configured paths.
     */
    fun getFileUri(context: Context?, file: File): Uri? {
        try {
            if (context != null) {
                return FileProvider.getUriForFile(
                    context,
                    context.packageName.toString() + ".mandiprovider", file
                )
            }
        } catch (_: Exception) {
        }
        return null
    }


    @Suppress("TooGenericExceptionCaught")
    fun getMimeType(path: String?): String {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // The retriever is released here because this early return comes before the try whose
        // finally would release it.
        if (path == null) return "*/*".also { mediaMetadataRetriever.release() }
        return try {
            mediaMetadataRetriever.setDataSource(path)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?: ""
        } catch (_: RuntimeException) {
            "*/*"
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    fun shareFile(
        activity: Activity?,
        filePath: String,
        action: String,
        title: String,
        uri: Uri? = null,
    ) {
        if (activity == null) return
        val file = File(filePath)
        var fileUri = getFileUri(activity, file)
        // A supplied uri replaces the FileProvider URI, which is still computed first.
        if (uri != null) {
            fileUri = uri
        }
        // With no URI at all, nothing is shown and no error is raised.
        if (fileUri != null) {
            val shareIntent = Intent(action);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The MIME type always comes from filePath, even when uri is given. Data and type are
            // set together, since setType alone clears the data.
            shareIntent.setDataAndType(fileUri, getMimeType(filePath))
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the receiving app read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(shareIntent, title))
        }
    }

    /**
     * optionalUri is ignored; the file always opens through a chooser titled "view".
     */
    fun viewFile(
        activity: Activity?,
        file: File,
        @Suppress("UNUSED_PARAMETER") optionalUri: String?,
    ) {
        shareFile(activity, file.absolutePath, Intent.ACTION_VIEW, "view")
    }

    fun viewFilePath(activity: Activity?, filePath: String, optionalUri: String? = null) {
        viewFile(activity, File(filePath), optionalUri)
    }

    fun openStorePage(
        ctx: Context,
        appPackageName: String = ctx.packageName,
    ) {
        Environment.log("openGP appPackageName = $appPackageName")
        val marketApps = MarketFinder.findMarketApp()
        // A market app found by MarketFinder takes priority over the plain market URI.
        if (marketApps != null) {
            MarketFinder.openMarket(ctx, appPackageName, marketApps)
        } else {
            val marketUri = buildMarketUri(
                appPackageName,
            )
            openMarketUri(ctx, marketUri)
        }
    }

    fun openMarketUri(
        ctx: Context,
        uri: String,
        marketPackageName: String = "com.android.vending",
    ) {
        // Records whether the store-targeted attempt worked, so the untargeted fallback runs only
        // after an ActivityNotFoundException.
        var launched = false
        val rawUri = Uri.parse(uri)
        try {
            val intent = Intent(Intent.ACTION_VIEW, rawUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The first try targets the store app; the second lets any app take the URI.
                setPackage(marketPackageName)
            }
            ctx.startActivity(intent)
            launched = true
        } catch (_: ActivityNotFoundException) {
        }
        if (launched) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, rawUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // Shown only when neither the store app nor any other activity accepts the URI.
            Toast.makeText(
                ctx,
                "Couldn't find PlayStore on this device",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * The data URI has the form "package:<packageName>", which opens this app's details screen;
     * ActivityNotFoundException is not caught here.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }

    fun buildMarketUri(
        packageName: String,
    ): String {
        return Uri.decode("market://details?id=" + packageName)
    }

    /**
     * Parse and launch exceptions are swallowed, so a failure is silent and onSucceed may not run.
     */
    fun startActivity(context: Context?, url: String, onSucceed: () -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(context, intent, onSucceed)
        } catch (_: Exception) {
        }

    }

    /**
     * setFlags replaces any flags the caller set with SINGLE_TOP and NEW_TASK. When resolution
     * finds no app, nothing is logged or launched and onSucceed is skipped; otherwise onSucceed
     * runs before the launch, even when context is null.
     */
    fun startActivity(context: Context?, intent: Intent, onSucceed: () -> Unit = {}) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        val appName = resolveAppLabelAndIcon(intent);
        if (appName != null) {
            Environment.log("start_activity ${intent.data} ${appName.first}")
            AdManager.appSettings.logEvent("start_activity", appName.first)
            onSucceed()
            if (context != null)
                context.startActivity(intent)
        }
    }

    fun startActivity(url: String?): Boolean {
        return if (url != null
            && listOf("intent", "weixin").any { url.startsWith(it + "://") }
        ) {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // With component and selector cleared, the intent can start only an activity found
                // by implicit resolution that has the BROWSABLE category.
                intent.component = null
                intent.selector = null
                // Clears the four URI-grant flags and keeps every other flag from the parsed URI.
                intent.flags = intent.flags and (
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    ).inv()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (Environment.activity.invoke() as? Activity)?.startActivity(intent)
                // Returns true once parsing succeeds, even when Environment.activity yields no
                // Activity and nothing launches.
                true
            } catch (e: Exception) {
                Log.e("IntentTools", "startActivity: $e")
                // Parse errors and launch failures are logged and reported as false.
                false
            }
        } else {
            false
        }
    }
}
