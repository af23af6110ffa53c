package ads

fun interface Decoder {
    /**
     * Null leaves the text as read.
     */
    fun decode(encode: String): String?
}
