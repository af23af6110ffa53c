/*
 * Shows an image full screen with zoom, over a gradient and with a close button, plus a local-file
 * variant that adds share and delete buttons. ImageDetailScreen passes the image loader a File or
 * the raw string, depending on isLocalFile. The system back gesture and the close button both call
 * the same onBack, which defaults to BackClickAction. The local-file variant shares through a
 * FileProvider content URI, and it navigates back once deletion leaves no file behind.
 */
package app.imagedetail

import ads.AdManager
import app.ads2.Environment
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.navigation.AppNavigator
import app.theme.AppTheme
import app.theme.getAppColors
import app.ui.appButton
import app.ui.dialogs.closeButton
import app.ui.ImageApp
import java.io.File


@Composable
fun ImageDetailScreen(
    src: String,
    isLocalFile: Boolean = false,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = BackClickAction
) {
    Environment.log("ImageDetailScreen redraw ")
    // Back presses are routed to onBack, so the default navigation and ad request run whether the
    // user presses back or taps close.
    BackHandler { onBack() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary,   // 渐变色顶部
                        MaterialTheme.colorScheme.background // 渐变色底部
                    )
                )
            ),
        contentAlignment = Alignment.TopEnd
    ) {
        ImageApp(
            model = if (isLocalFile) File(src) else src, // 本地文件或网络路径
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillWidth,
            enableZoom = true,
            alignment = Alignment.Center
        )

        // Declared after the image, so it draws on top of it, anchored to the Box's TopEnd corner.
        closeButton (
            modifier = Modifier
                .clickable { onBack() },
        )
    }
}

@Composable
fun ImageDetailScreenLocalFile(path: String) {
    val context = LocalContext.current
    // BottomCenter alignment places the button Row over the bottom edge of the full-screen image.
    Box(
        modifier = Modifier
            .background(AppTheme.getAppColors().background),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Passing true makes path be read as a file path; onBack keeps its BackClickAction
        // default.
        ImageDetailScreen(path, true)

        Row(
            modifier = Modifier
                .background(AppTheme.getAppColors().background)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            appButton (
                "分享作品",
                onClick = {
                    shareImage(path, context)
                },
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(10.dp))

            appButton (
                "删除",
                modifier = Modifier,
                onClick = {
                    File(path).apply {
                        // If the file still exists after the first delete, a second delete is
                        // tried and the screen stays open; it navigates back only when the file is
                        // gone.
                        delete()
                        if (exists()) {
                            delete()
                        } else {
                            AppNavigator.navigateBack()
                        }
                    }
                },
            )
        }
    }
}


private fun shareImage(localPath: String, context: Context) {
    shareImageFile(localPath, context)
}

private fun shareImageFile(localPath: String, context: Context) {
    try {
        val file = File(localPath)
        // getUriForFile throws when no provider matches this authority or the file lies outside
        // its configured paths, and the catch below then drops the share silently.
        val fileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.mandiprovider",
            file
        )
        Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            // Needed because startActivity may be called from a non-Activity Context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }.let(context::startActivity)
    } catch (_: Exception) {}
}


/**
 * A singleton function object used as the default onBack, so each default caller shares one
 * instance.
 */
private object BackClickAction : () -> Unit {
    override fun invoke() {
        Environment.log("ImageDetailScreen onBackClick navBack")
        AppNavigator.navigateBack()
        // The ad is requested after navigation has been triggered, and its completion callback
        // does nothing.
        AdManager.showAd("ImageDetailScreen", 1) {}
    }
}
