/*
 * Gives the 16-character middle slice of the receiver's MD5 hex digest.
 */
package ads

fun String.md5Short(): String {
    return Md5Hash(this).getShortHash()
}
