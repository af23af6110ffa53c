/*
 * Turns escaped text into plain text. decodeUnicodeEscapes rewrites backslash-u markers followed
 * by four hex digits into characters, and unescapeEntities replaces a fixed set of named HTML
 * entities. toPlainText runs these two in that order. substringBetween extracts the text found
 * between two markers.
 */
package app.ads2

object HtmlUtils
{
    fun unescapeEntities(html: String): String
    {
        // Empty input returns at once; otherwise each entity is replaced over the whole string,
        // one after another.
        return when (html.length)
        {
            0 -> ""
            else ->
            {
                var result = html
                result = result.replace("&lt;", "<")
                result = result.replace("&gt;", ">")
                // Runs after &lt; and &gt;, so "&amp;lt;" ends as the text "&lt;" rather than "<".
                result = result.replace("&amp;", "&")
                result = result.replace("&quot;", "\"")
                result = result.replace("&copy;", Char(0xA9).toString())
                result = result.replace("&reg;", Char(0xAE).toString())
                result = result.replace("&times;", Char(0xD7).toString())
                result = result.replace("&divide;", Char(0xF7).toString())
                // Only this one hex reference is handled; other numeric references stay as
                // written.
                result = result.replace("&#x3D;", "=")
                result = result.replace("&nbsp;"," ")
                result
            }
        }
    }

    fun decodeUnicodeEscapes(html: String): String
    {
        var result = html;
        var startIndex = result.indexOf(UnicodePrefix)
        while (startIndex > -1 && startIndex <= result.length - (UnicodePrefix.length + 4))
        {
            val first = result.substring(0, startIndex)
            val digitIdx = startIndex + UnicodePrefix.length
            val last = result.substring(digitIdx + 4)
            val digits = result.substring(digitIdx, digitIdx + 4)
            // A marker without four hex digits, such as in a path, is kept as text.
            if (!digits.all { Character.digit(it, 16) >= 0 }) {
                startIndex = result.indexOf(UnicodePrefix, digitIdx)
                continue
            }
            val value = digits.toInt(16).toChar()
            result = first + value + last
            // The search restarts from the beginning of the shortened string, so a marker formed
            // by a decoded character is decoded too.
            startIndex = result.indexOf(UnicodePrefix)
        }
        return result
    }

    fun toPlainText(html: String): String
    {
        val result = unescapeEntities(decodeUnicodeEscapes(html))
            .replace("\\n", "\n")
        return result
    }

    fun String?.substringBetween(
        start: String,
        end: String,
        includeWrappers: Boolean): String?
    {
        val self = this
        return when (self)
        {
           null -> null
           else ->
           {
               val startIndex = self.indexOf(start)
               // The end marker is searched for only after the start marker. For "a<b>c" with "<"
               // and ">", the result is "b", or "<b>" when includeWrappers is true. A missing
               // marker gives null.
               val endIndex = self.indexOf(end, startIndex + start.length)
               when
               {
                   startIndex < 0 || endIndex < 0 || startIndex > endIndex -> null
                   includeWrappers -> self.substring(startIndex, endIndex + end.length)
                   else -> self.substring(startIndex + start.length, endIndex)
               }
           }

        }
    }

    // Marker followed by four hex digits
    const val UnicodePrefix = "\\u"
}
