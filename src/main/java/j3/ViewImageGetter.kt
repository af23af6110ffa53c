package j3

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Loads the pictures of an HTML text into its TextView: each starts empty and takes the width of
 * the view once loaded.
 */
class ViewImageGetter(private val view: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        if (source.isNullOrBlank()) return holder
        val request = ImageRequest.Builder(view.context)
            .data(source)
            .target { image ->
                val width = view.width.takeIf { it > 0 } ?: image.intrinsicWidth
                val height = if (image.intrinsicWidth > 0) image.intrinsicHeight * width / image.intrinsicWidth else image.intrinsicHeight
                holder.addLevel(1, 1, image)
                holder.setBounds(0, 0, width, height)
                holder.level = 1
                view.text = view.text
            }
            .build()
        view.context.imageLoader.enqueue(request)
        return holder
    }
}
