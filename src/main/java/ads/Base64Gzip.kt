/*
 * Turns URL-safe Base64 text that holds gzip data back into a string, and URL-encodes strings as
 * UTF-8.
 */
package ads

import android.util.Base64
import java.io.ByteArrayInputStream
import java.net.URLEncoder
import java.util.zip.GZIPInputStream

object Base64Gzip {
    fun decodeBase64Gzip(content: String, base64Flags: Int = Base64.URL_SAFE): String {
        // Malformed Base64 or a payload that isn't gzip makes this return an empty string instead
        // of throwing.
        return try {
            val decode = Base64.decode(content, base64Flags)
            gunzip(decode)
        } catch (ignore: Exception) {
            ""
        }
    }

    private val decodeBuffer = ByteArray(1000000)
    fun gunzip(content: ByteArray): String {
        // bufferedReader reads the inflated bytes as UTF-8 text.
        return GZIPInputStream(ByteArrayInputStream(content)).bufferedReader().use { it.readText() }
    }

    fun urlEncode(content: String): String {
        return URLEncoder.encode(content, Charsets.UTF_8.name())
    }
}
