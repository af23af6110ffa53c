/*
 * Holds an HTML string in mHtml and rewrites it through chained calls, each of which replaces
 * mHtml and returns the same instance. Content comes from the constructor or from loadHtml, which
 * fetches a page on the IO dispatcher. The regex and text methods then strip or reshape it, and
 * wrapInBody puts a styled page shell around what is left. Each step works on the previous result,
 * so call order decides the output: removeTags after wrapInBody would also strip the shell.
 */
package html

import app.ads2.ServiceLocator
import app.net.http.ApiSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HtmlProcessor(var mHtml: String = "") {

    companion object {
        /**
         * Opening of a replacement img tag; the rewrite methods append a src attribute and the
         * closing bracket.
         */
        val imgTagFullWidth = "<img style=\"max-width:100%;\" height=\"auto\" "

        private val imgTagSmall = "<img style=\"max-width:20px;\" height=\"20px\" "
    }

    private val log by ServiceLocator.getTagged("HtmlGetter")

    fun wrapInBody(): HtmlProcessor {
        mHtml = """
                <html>
                    <head>
                        <style>
                            a {text-decoration: none;}
                            img {margin-bottom: 5px;}
                            body {line-height: 160%;}
                        </style>
                    </head>
                    <body>
                        $mHtml
                    </body>
                </html>
            """.trimIndent()
        return this
    }

    suspend fun loadHtml(url:String, encoding:String = ApiSupport.encoding):HtmlProcessor {
        withContext(Dispatchers.IO) {
            mHtml = ApiSupport.fetchPage(url= url, encoding = encoding)
        }
        return this
    }

    fun removeRegex(regex: String): HtmlProcessor {
        val pattern = regex.toRegex()
        mHtml = pattern.replace(mHtml) { matchResult ->
            ""
        }
        return this
    }

    fun removeTags(): HtmlProcessor {
        // Matches lazily from < to the nearest >, and since . does not match line breaks, a tag
        // split over lines is left in place.
        return removeRegex("<.*?>")
    }

    fun removeScripts(
    ): HtmlProcessor {
        val regex = "<script>.*?</script>".toRegex()
        mHtml = regex.replace(mHtml) { matchResult ->
            ""
        }
        return this
    }

    fun replaceText(f:String, t: String): HtmlProcessor {
        mHtml = mHtml.replace(f, t, false)
        return this
    }

    fun rewriteImgAttr(propName:String
    ): HtmlProcessor {
        // Group 1 is the quoted value of propName, and the whole tag is replaced, so its other
        // attributes are dropped; before and after keep only the last match for the log line.
        val regex = "<img .*? $propName=(\".*?\").*?>".toRegex()

        var before = ""
        var after = ""
        mHtml = regex.replace(mHtml) { matchResult ->
            before = matchResult.groupValues.get(0)
            after = "$imgTagFullWidth src=${matchResult.groupValues.get(1)} >"
            after
        }
        log.debug {"replace $before to $after"}
        return this
    }

    fun prefixImageUrls(imagePre:String = imgTagFullWidth
    ): HtmlProcessor {
        // Takes the first quoted value that starts with http as the new src.
        val regex = "<img .*?(\"http.*?\").*?>".toRegex()

        var before = ""
        var after = ""
        mHtml = regex.replace(mHtml) { matchResult ->
            before = matchResult.groupValues.get(0)
            after = "$imagePre src=${matchResult.groupValues[1]} >"
            after
        }
        log.debug {"replace $before to $after"}
        return this
    }

    fun substringBetween(
        str: String?,
        start: String,
        end: String,
        includeDelimiters: Boolean
    ): String? {
        if (str == null) {
            return null
        }

        // For str "a[b]c" with start "[" and end "]", startIndex is 1 and endIndex is 3, giving
        // "[b]" with delimiters or "b" without; a missing delimiter gives null.
        val startIndex = str.indexOf(start, 0, false)
        val endIndex = str.indexOf(end, startIndex + start.length)

        if (startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex) {
            return when {
                includeDelimiters -> str.substring(startIndex, endIndex + end.length)
                else -> str.substring(startIndex + start.length, endIndex)
            }
        }
        return null
    }

    fun extractBetween(start: String, end: String, includeDelimiters: Boolean = false): HtmlProcessor {
        mHtml = substringBetween(mHtml, start, end, includeDelimiters) ?: ""
        return this
    }
}
