/*
 * Turns epoch milliseconds and second counts into display strings, and can read the current time
 * from a remote server's HTTP Date header instead of the device clock.
 */
package ads

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 时间工具类
 */
object TimeUtils {

    /**
     * 格式化时间（yyyy年MM月dd日 HH:mm:ss）
     */
    fun formatDateTime(timeMillis: Long): String {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
            .format(timeMillis)
    }

    /**
     * 格式化日期（yyyy-MM-dd）
     */
    fun formatDate(timeMillis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            .format(timeMillis)
    }

    /**
     * 获取系统开机以来的时间（毫秒，不受时区影响）
     * 注意：不受用户修改系统时间影响
     */
    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * How long ago a time was: "3天前", "2个月前", "1年前", or "今天"; a later time gives its date.
     */
    fun age(timeMillis: Long): String {
        // Whole days are truncated: 47 hours ago gives 1, so "1天前". Months count as 30 days and
        // years as 365, so 400 days gives "1年前".
        val days = (System.currentTimeMillis() - timeMillis) / (24 * 60 * 60 * 1000L)
        return when {
            // Only a time at least a full day ahead makes days negative. A few hours ahead
            // truncates to 0 and reads "今天".
            days < 0 -> formatDate(timeMillis)
            days >= 365 -> "${days / 365}年前"
            days >= 30 -> "${days / 30}个月前"
            days >= 1 -> "${days}天前"
            else -> "今天"
        }
    }

    /**
     * 格式化时长（秒）为：天 时:分:秒
     */
    fun formatDuration(seconds: Long): String {
        // Example: 90061 seconds gives "1 day 01:01:01".
        val day = seconds / (24 * 60 * 60)
        val hour = (seconds % (24 * 60 * 60)) / (60 * 60)
        val minute = (seconds % (60 * 60)) / 60
        val second = seconds % 60
        return String.format("%d day %02d:%02d:%02d", day, hour, minute, second)
    }

    /**
     * 从百度服务器获取网络时间（需联网）
     */
    suspend fun fetchNetworkTime(): Long? = withContext(Dispatchers.IO) {
        try {
            val url = URL("https://www.baidu.com")
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.connect()
            // getHeaderFieldDate returns -1 when the Date header is missing or cannot be parsed,
            // and that maps to null. Network errors also give null.
            val timestamp = connection.getHeaderFieldDate("Date", -1L)
            if (timestamp > 0) timestamp else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
