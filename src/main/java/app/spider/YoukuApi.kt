/*
 * Builds Youku open API request URLs for keyword search and for one user's videos, and turns a
 * seconds value into an mm:ss string.
 */
package app.spider

import app.privacy.ui.getPrefs
import java.net.URLEncoder

/**
 * Read from preferences once, on first use, falling back to the given default when the key is
 * unset.
 */
val clientId by lazy {
    getPrefs().getString(
        "youku_client_id",
        "YOUKU_CLIENT_ID"
    )
}

fun searchUrl(keyword: String): String =
    "https://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=$clientId&keyword=${URLEncoder.encode(keyword, "utf-8")}"

fun userVideosUrl(userID: String): String =
    "https://openapi.youku.com/v2/videos/by_user.json?client_id=$clientId&user_id=$userID&orderby=published"


/**
 * Non-numeric input gives an empty string; for example "125.7" gives min 2 and sec 125 - 120 = 5,
 * so "02:05".
 */
fun formatDuration(durationStr: String, pre: String = "", end: String = ""): String = try {
    val duration = durationStr.toFloatOrNull()
    if (duration == null)
        ""
    else {
        val min = (duration / 60).toInt()
        val sec = (duration).toInt() - min * 60
        pre + "${if (min < 10) "0$min" else min}:${if (sec < 10) "0$sec" else sec}" + end
    }
} catch (e: Exception) {
    ""
}
