package app.ui

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * A singleton TagHandler that performs no operations for any HTML tag.
 * It is used to ignore unknown or unsupported HTML tags
 * when using [HtmlCompat.fromHtml].
 */
internal class NoOpTagHandler private constructor() : Html.TagHandler {
    /**
     * This method is called for every HTML tag encountered during parsing.
     * This implementation intentionally does nothing.
     *
     * @param opening True if the tag is an opening tag, false otherwise.
     * @param tag The name of the tag.
     * @param output The editable text buffer.
     * @param xmlReader The XML reader.
     */
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        // Do nothing.
    }

    /**
     * The handler keeps no state, so this one shared instance serves every fromHtml call.
     */
    companion object {
        // A singleton instance of this handler.
        val instance = NoOpTagHandler()
    }
}
