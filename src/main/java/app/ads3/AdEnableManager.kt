package app.ads3

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import adutil.DebugLog
import ads.BrandType
import ads.BuildInfo
import ads.ChannelInfo
import ads.RunLimiter
import ads.TimeUtils
import i3.NetworkChecker
import app.ads2.Environment
import unnamed.CoroutineTask
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * 广告启用管理器
 */
object AdEnableManager {

    private var adEnabled = false
    private var updateTime: Long? = null

    private val emptyText = ""

    private var primaryPolicy: @Composable () -> Unit = AdMgrSingletons.primaryPolicy
    private var secondaryPolicy: @Composable () -> Unit = AdMgrSingletons.secondaryPolicy
    private val defaultPolicy: @Composable () -> Unit = AdMgrSingletons.defaultPolicy
    private val defaultCallback: () -> Unit = {}
    private val enabledCallback: () -> Unit = {}

    // 返回当前广告状态说明文本
    val statusSupplier: () -> String = { updateAdEnable() }

    /**
     * 根据当前时间、APK 构建时间、渠道和网络等条件，更新广告启用状态，并返回状态说明文本。
     */
    private fun updateAdEnable(): String {
        val activity = Environment.activity() as ComponentActivity?
        if (activity == null) {
            val msg = "updateAdEnable failed -> activity is null"
            DebugLog.log("AdUIMgr", msg)
            return msg
        }

        // 获取远程时间
        if (updateTime == null) {
            CoroutineTask("updateTime").withSupervisorJob().launch {
                updateTime = TimeUtils.fetchNetworkTime()
            }
        }

        // 检查是否满足条件
        val breakdownList = mutableListOf(
            "hasEnabled" to hasEnabled(),
            "isChannelEnable" to listOf(
                BrandType.HONOR,
                BrandType.HUAWEI,
                BrandType.OPPO,
                BrandType.VIVO
            ).none { ChannelInfo.isChannel(it) }
        )

        val buildTime = BuildInfo.getBuildTimestamp(activity) ?: 0L
        val localTime = System.currentTimeMillis()
        val nowTime = updateTime ?: localTime
        val useTimeMillis = nowTime - buildTime  // 计算构建后经过的时间（毫秒）
        val useTimeSeconds = useTimeMillis / 1000L  // 毫秒转秒（整数）
        val weekAndHour = weekAndHourOf(nowTime)
        val twoDays = (2 * 24 * 60 * 60).toLong()

        if (useTimeSeconds > twoDays) {
            breakdownList.add("showAd" to true )
            breakdownList.add("isWeekend" to listOf(DayOfWeek.SUNDAY).contains(weekAndHour.first))
            breakdownList.add("isOffDutyTime" to (weekAndHour.second <= 6 || weekAndHour.second >= 22))
            breakdownList.add("is publishTime&useTime > ${TimeUtils.formatDuration(300L)}" to RunLimiter.isFirstRun("ad_enable_duration", 300L))
            breakdownList.add("isMobileNetWork" to !NetworkChecker.isWifi(activity))
        } else {
            breakdownList.add("is publishTime&live > ${TimeUtils.formatDuration(twoDays)}" to RunLimiter.isFirstRun("ad_enable_duration", twoDays))
        }

        adEnabled = breakdownList.any { it.second }

        if (adEnabled) {
            RunLimiter.prefStore.putBoolean("ad_enable_new", true)
        }

        val timeAfterBuild = TimeUtils.formatDuration(useTimeSeconds)
        val apkBuildTime = TimeUtils.formatDateTime(buildTime)
        val remoteTime = updateTime?.let { TimeUtils.formatDateTime(it) }
        val localTimeString = TimeUtils.formatDateTime(localTime)

        val sb = StringBuilder("")
        sb.append(ChannelInfo.versionTag)
        sb.append(", status = $adEnabled")
        breakdownList.sortedWith(EntryComparator()).forEach {
            sb.append("\n${it.second} -> ${it.first}")
        }
        sb.append(")\n\n")
        sb.append("timeAfterBuild=$timeAfterBuild(${useTimeSeconds})\n")
        sb.append("apkBuildTime\n$apkBuildTime($buildTime)\n")
        sb.append("remoteTime\n$remoteTime($updateTime)\n")
        sb.append("localTime\n$localTimeString($localTime)\n")
        sb.append("week=${weekAndHour.first}, hour=${weekAndHour.second}")
        val result = sb.toString()

        Environment.log("fullUpdateAdEnable -> $result")
        return result
    }

    private fun weekAndHourOf(timestamp: Long): Pair<DayOfWeek, Int> {
        val zoneId = ZoneId.of("Asia/Shanghai")
        val localDateTime = Instant.ofEpochMilli(timestamp).let { instant -> LocalDateTime.ofInstant(instant, zoneId) }
        return Pair(localDateTime.dayOfWeek, localDateTime.hour)
    }

    // 是否曾经启用过广告
    private fun hasEnabled(): Boolean {
        return RunLimiter.prefStore.getBoolean("ad_enable_new", false) || RunLimiter.prefStore.getBoolean("ad_enable", false)
    }

    class EntryComparator :Comparator<Pair<String, Boolean>>{
        override fun compare(
            o1: Pair<String, Boolean>?,
            o2: Pair<String, Boolean>?
        ): Int  =  o2!!.second.compareTo(o1!!.second)
    }

    fun selectPrimaryPolicy(): @Composable () -> Unit {
        return if (isAdEnabled()) primaryPolicy else defaultPolicy
    }

    fun selectSecondaryPolicy(): @Composable () -> Unit {
        return if (isAdEnabled()) secondaryPolicy else defaultPolicy
    }

    fun selectCallback(): () -> Unit {
        return if (isAdEnabled()) enabledCallback else defaultCallback
    }

    fun setPrimaryPolicy(policy: @Composable () -> Unit) {
        primaryPolicy = policy
    }

    fun setSecondaryPolicy(policy: @Composable () -> Unit) {
        secondaryPolicy = policy
    }

    fun isAdEnabled(): Boolean {
        if (adEnabled) return true
        if (hasEnabled())  {
            adEnabled = true
            return true
        }

        return updateAdEnable().let { adEnabled }
    }
}
