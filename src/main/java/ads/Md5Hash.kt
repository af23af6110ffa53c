/*
 * Computes the MD5 digest of a string's default-charset bytes once, in the constructor, and keeps
 * hex characters 8 to 23, which are digest bytes 4 to 11. Any exception is swallowed by
 * runCatching and leaves both results empty.
 */
package ads

import java.security.MessageDigest

class Md5Hash(sourceStr: String) {
    private var hexDigest: String = ""
    private var shortHash: String = ""

    init {
        runCatching {
            val arrMD5 = MessageDigest.getInstance("MD5")
            val md5Bytes: ByteArray = arrMD5.digest(sourceStr.toByteArray())
            // 把密文转换成十六进制的字符串形式
            var tmp: Int
            val str = StringBuffer( "")
            var i = 0
            while (i < md5Bytes.size) {
                tmp = md5Bytes[i].toInt()
                // Bytes are signed, so -1 becomes 255. Values below 16 get a leading zero, which
                // keeps each byte at two hex digits.
                if (tmp < 0) tmp += 256
                if (tmp < 16) str.append("0")
                str.append(Integer.toHexString(tmp))
                ++i
            }
            hexDigest = str.toString()
            shortHash = str.toString().substring(8, 24)
        }

    }

    fun getShortHash(): String {
        return shortHash
    }
}
