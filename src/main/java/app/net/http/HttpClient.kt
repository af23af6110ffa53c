/*
 * Blocking HTTP helpers over OkHttp that build GET or HEAD requests with caller headers and query
 * parameters, and return a body as text or bytes, or a content type and length. The clients share
 * 10-second connect and read timeouts but differ in retry and caching. The plain client retries on
 * connection failure. The cached client also stores responses in a 50 MiB disk cache, rewritten to
 * stay fresh for 12 hours. The HEAD client never retries. Failures are caught and give empty
 * results ("", length 0 or an empty array), and each call runs on the calling thread.
 */
package app.net.http

import ads.PreferencesMgr
import app.ads2.AdLogger
import app.ads2.Environment
import app.ads2.ServiceLocator
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpClient {
    val prefs: PreferencesMgr by ServiceLocator.getPreferencesMgr()
    private val logger = ServiceLocator.getTagged("HttpUtil")
    private val encoding = "utf-8"
    private val legacyEncoding = "GBK"
    private val headerContentLength = "Content-Length"
    private val headerContentType = "Content-Type"
    private val headerContentDisposition = "Content-Disposition"
    private val headerContentError = "Content-ERROR"
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * The cache is built lazily, but cachedClient forces it when the object initializes; cache
     * must stay declared above cachedClient, or getCache would read a property not yet assigned.
     */
    private val cache = lazy {
        val cacheDir = File(Environment.application.cacheDir, "bbb")

        Cache(cacheDir, 50L * 1024 * 1024)
    }

    private val client    = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    private fun cacheInterceptor(chain: Interceptor.Chain): Response {
        // 获取网络连接返回的response
        val originalResponse = chain.proceed(chain.request())
        // 创建 CacheControl 对象，设置最大过期时间为12小时
        val cacheControl = CacheControl.Builder()
                .maxAge(12, TimeUnit.HOURS)
                .build()
        // 返回新的 response，并设置过期时间
        return originalResponse.newBuilder()
                .removeHeader("Pragma") // 可以根据实际情况决定是否移除 Pragma 头部
                .header("Cache-Control", cacheControl.toString())
                .build()
    }

    private val cachedClient    = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(::cacheInterceptor) // 添加拦截器
            .cache(getCache()) // 配置缓存
            .build()

    private val headerClient    = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .certificatePinner(
                    CertificatePinner.Builder()
                            .add("api2.storage.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
                            .add("api2.storage.example", "sha256/CPy/CT/9m62iZ9ljOLEpKgFMJ4z27aqr6xjpF3ODn6A=")
                            .add("api2.storage.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
                            .build()
            )
            .retryOnConnectionFailure(true)
            .build()

    /**
     * Used only for HEAD requests here; with retry off, a failed connection raises at once.
     */
    private val noCacheClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

    private fun getClient(): OkHttpClient {
        return client
    }

    fun getCache(): Cache {
        return cache.value
    }

    fun logger(): AdLogger = logger.value as AdLogger

    /**
     * The one-entry array fixes the default, and whatever value is read is written back, so the
     * first call stores the default and later calls return the saved value.
     */
    fun loadUserAgent() = prefs.getString(
            "pc_userAgent", arrayOf(
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.107 Safari/537.36"
            ).random()
    ).also {
        prefs.putString("pc_userAgent", it)
    }

    /**
     * A null map adds no headers; otherwise each entry is added and logged.
     */
    private fun createBuilder(url: String, headers: HashMap<String, String>?): Request.Builder {
        val builder = Request.Builder().url(url)

        headers?.let {
            for (header in headers) {
                builder.addHeader(header.key, header.value)
                logger().debug {
                    "createBuilder headers $header"
                }
            }
        }
        return builder
    }

    /**
     * Returns (Content-Type, Content-Length), with a missing type read as "" and a missing length
     * as 0. An exception keeps the values already set, so a type read before a non-numeric length
     * fails toLong is still returned, with length 0.
     */
    fun getContentLength(url: String, headers: HashMap<String, String>): Pair<String, Long> {
        logger().debug {
            "httpContentLength start $url"
        }
        var contentLength = 0L
        var contentType   = ""
        try {
            val builder = Request.Builder().url(url)
            for (header in headers) {
                builder.addHeader(header.key, header.value)
            }
            val request = builder.head().build()
            val response = noCacheClient.newCall(request).execute()
            val lengthHeader = response.header(headerContentLength) ?: "0"
            contentType = response.header(headerContentType) ?: ""
            contentLength = lengthHeader.toLong()
            response.closeResponse()
        } catch (e: Exception) {
        }
        return Pair(contentType, contentLength)
    }

    fun getResultString(inUrl: String, headers: HashMap<String, String>?, params: HashMap<String, String>?, isUseCache: Boolean): String {
        var url = inUrl
        // 添加参数
        if (params != null && !params.isEmpty()) {
            var symbol = "?"
            for ((key, value) in params) {
                url += symbol + key + "=" + URLEncoder.encode(value, "UTF-8")
                symbol = "&"
            }
        }
        logger().debug {
            "get start $url"
        }
        var responseStr = ""
        try {
            val request = createBuilder(url, headers).get().build()
            // isUseCache picks the client with the 12-hour disk cache; otherwise the plain client,
            // which has no cache, is used.
            val response = if (isUseCache) {
                cachedClient.newCall(request).execute()
            } else {
                getClient().newCall(request).execute()
            }
            // Any failure, including a malformed URL rejected by Request.Builder, leaves
            // responseStr as "" without logging.
            responseStr = response.readText()
            response.closeResponse()
        } catch (e: Exception) {
        }
        return responseStr
    }

    fun getResultString(inUrl: String, isUseCache: Boolean): String {
        return getResultString(inUrl, null, null, isUseCache)
    }

    /**
     * Builds the URL and picks the client as getResultString does, but returns the raw body bytes;
     * failures are logged and give an empty array.
     */
    fun getResultBytes(inUrl: String, headers: HashMap<String, String>?, params: HashMap<String, String>?, isUseCache: Boolean): ByteArray {
        var url = inUrl
        // 添加参数
        if (params != null && !params.isEmpty()) {
            var symbol = "?"
            for ((key, value) in params) {
                url += symbol + key + "=" + URLEncoder.encode(value, "UTF-8")
                symbol = "&"
            }
        }
        logger().debug {
            "get start $url"
        }

        var result: ByteArray = "".toByteArray()
        try {
            val request = createBuilder(url, headers).get().build()
            val response = if (isUseCache) {
                cachedClient.newCall(request).execute()
            } else {
                getClient().newCall(request).execute()
            }
            result = response.body?.bytes() ?: "".toByteArray()
            response.closeResponse()
        } catch (e: Exception) {
            logger().debug {
                "get start finish : ${e.message}"
            }
        }
        // result is a ByteArray, so this log line shows the array's identity, not its contents.
        logger().debug {
            "get start finish:result = $result"
        }
        return result
    }

    @Throws(IOException::class)
    fun Response.closeResponse() {
        close()
        val body = this.body
        body?.let {
            logger().debug {
                "releaseAll"
            }
            body.close()
            body.source().close()
            body.charStream().close()
            body.byteStream().close()
        }
    }

    @Throws(IOException::class)
    fun Response.readText(): String {
        val text = body?.string() ?: ""
        body?.close()
        return text
    }
}
