package app.net.http

import android.app.Application
import app.ads2.AdLogger
import app.ads2.ServiceLocator
import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit

object ApiSupport {
val application: Application by ServiceLocator.getApplication()

val encoding = "UTF-8"
val legacyEncoding = "GBK"

/**
 * Every call builds a new client with its own 100 MiB (104,857,600 byte) disk cache in
 * cacheDir/httpCache.
 */
fun createHttpCache(): OkHttpClient {
    // 设置一个缓存目录
    val cacheDir = File(application.applicationContext.cacheDir, "httpCache")
    // 设置缓存大小
    val cacheSize = 100L * 1024 * 1024
    // 创建缓存
    val okhttpCache = Cache(cacheDir, cacheSize)
    // 创建OkHttpClient并设置缓存
    val okHttpClient = OkHttpClient.Builder().cache(okhttpCache).build()
    return okHttpClient
}

val retrofitLog: AdLogger by ServiceLocator.getTagged("retrofit")

fun createRetrofitBuilder(): Retrofit.Builder {
    val builder = Retrofit.Builder()
    builder.client(createHttpCache())
    return builder
}

suspend fun fetchPage(url: String, encoding: String): String {
    val builder = createRetrofitBuilder()
    val index = url.lastIndexOf("/")
    val base = url.substring(0, index + 1)
    val retrofit = builder.baseUrl(base).build()
    val apiService = retrofit.create(ApiService::class.java)
    val call = apiService.get(url.toHttpUrlOrNull()!!)
    return sendRequest(call, encoding)
}

/**
 * Failures never propagate. An exception, an unknown charset name or a null body all give "", and
 * errors are only logged; only the caller's own cancellation goes on to the caller.
 */
suspend fun sendRequest(call: Call<ResponseBody>, encoding: String): String {
    retrofitLog.debug {
        "request start ${call.request().url}"
    }
    var result = ""
    val runResult = runCatching {
        withContext(Dispatchers.IO) {
            result = call.execute().body()?.bytes()?.let { String(it, Charset.forName(encoding)) }
                .orEmpty()
        }
    }
    runResult.onSuccess {
        retrofitLog.debug {
            "request success ${call.request().url}"
        }
    }
    runResult.onFailure {
        // A cancelled caller is not a failed request: the cancellation goes on to the caller.
        if (it is CancellationException) throw it
        retrofitLog.debug {
            "request false ${call.request().url} ${it.message}"
        }
    }
    return result
}
}
