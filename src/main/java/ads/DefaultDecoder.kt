/*
 * Implements Decoder by passing the input unchanged to Base64Gzip.decodeBase64Gzip.
 */
package ads

class DefaultDecoder : Decoder {
    override fun decode(encode: String): String {
        return Base64Gzip.decodeBase64Gzip(encode)
    }
}
