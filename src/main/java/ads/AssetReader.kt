package ads

import app.ads2.AdLogger
import app.ads2.Environment
import app.ads2.ServiceLocator
import java.io.InputStreamReader

class AssetReader {

    private var directory = ""
    private var fileName = ""
    private var explicitPath = ""

    fun withPath(v: String): AssetReader = this.also { explicitPath = v }

    private fun resolvePath(): String {
        // A non-blank explicit path wins; otherwise directory and file name are joined with a
        // slash.
        return explicitPath.takeIf { it.isNotBlank() }
            ?: "$directory/$fileName"
    }

    fun readText(decoder: Decoder? = defaultDecoder): String {
        return try {
            logger.debug { "readAssets ${resolvePath()} start" }

            val input = Environment.application.assets.open(resolvePath())
            val text = InputStreamReader(input, Charsets.UTF_8).use { it.readText() }

            // Texts over 10 characters are logged as their length plus the first 9 characters.
            logger.debug { "readAssets ${resolvePath()} origin = ${if (text.length > 10) "len = ${text.length}${text.substring(0, 9)}" else text}" }

            // A null decoder or a null decode result returns the raw text.
            decoder?.decode(text) ?: text
        } catch (e: Exception) {
            // Any failure, such as a missing asset, yields an empty string.
            logger.debug { "readAssets error : $e" }
            ""
        }
    }

    companion object {
        private val loggerLazy: Lazy<AdLogger> = ServiceLocator.getTagged("AssertUtil")
        val logger: AdLogger
            get() = loggerLazy.value

        private var defaultDecoder: DefaultDecoder = DefaultDecoder()

        private val assetPrefix = "file:///android_asset/"

        fun normalizeAssetPath(raw: String): String {
            val trimmed = raw.takeIf { it.isNotBlank() } ?: return ""
            return when {
                trimmed.startsWith(assetPrefix) -> trimmed
                trimmed.startsWith("http") -> trimmed
                else -> "$assetPrefix$trimmed"
            }
        }
    }
}
