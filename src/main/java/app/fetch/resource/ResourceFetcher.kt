/*
 * Loads an image named by an android.resource URI whose authority is a package name and whose
 * first path segment is a numeric resource id. The factory hands out a fetcher only for that
 * scheme. fetch then takes the resources of this app or of another installed package and guesses a
 * MIME type from the resource's file path. XML resources are inflated as drawables, with vectors
 * rasterized to the requested size. Everything else is streamed raw as a SourceResult whose
 * metadata carries the package, id and density.
 */
package app.fetch.resource

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import app.image.core.DataSource
import app.image.core.ImageSources
import app.image.core.ResourceMetadata
import app.loader.ImageLoader
import app.request.RequestContext
import app.util.DrawableBitmaps
import app.util.DrawableLoader
import app.util.MediaUtils
import okio.buffer
import okio.source

/**
 * A [Fetcher] that fetches images from [Resources] via an [Uri].
 *
 * The resource package and id are parsed from the [Uri] directly.
 */
public class ResourceFetcher(
  private val uri: Uri,
  private val options: RequestContext
) : Fetcher {

  override suspend fun fetch(): FetchResult {
    val packageName = uri.authority?.takeIf(String::isNotBlank) ?: throwInvalidUriException(uri)
    val id = uri.pathSegments.firstOrNull()?.toIntOrNull() ?: throwInvalidUriException(uri)

    val context = options.context
    // Another package's resources come from the package manager, which throws if that package is
    // not installed.
    val resources = if (packageName == context.packageName) {
      context.resources
    } else {
      context.packageManager.getResourcesForApplication(packageName)
    }

    val value = TypedValue()
    resources.getValue(id, value, true)
    // Resolving with true puts the resource's file path in value.string; keeping from the last '/'
    // on, "res/drawable/icon.xml" gives "/icon.xml", enough for the extension-based lookup.
    val path = value.string.subSequence(value.string.lastIndexOf('/'), value.string.length).toString()
    val mimeType = MediaUtils.getMimeType(MimeTypeMap.getSingleton(), path)

    return if (mimeType == "text/xml") {
      var drawable = if (packageName == context.packageName) {
        DrawableLoader.loadDrawable(context, id)
      } else {
        DrawableLoader.loadDrawableFromResources(context, resources, id)
      }

      val isVector = MediaUtils.isVector(drawable)
      // Vector drawables are rasterized into a bitmap.
      if (isVector) {
        // The bitmap uses the request's size, scale and config, and is wrapped with this app's
        // resources, not the source package's.
        val bitmap = DrawableBitmaps.convert(drawable, options.width, options.height, options.scale, options.config)
        drawable = BitmapDrawable(context.resources, bitmap)
      }
      DrawableResult(drawable, isVector, DataSource.DISK)
    } else {
      val typedValue = TypedValue()
      // openRawResource fills typedValue, and the density it reports goes into the metadata.
      val source = resources
        .openRawResource(id, typedValue)
        .source()
        .buffer()
      val metadata = ResourceMetadata(
        packageName = packageName,
        resourceId = id,
        density = typedValue.density,
      )
      SourceResult(
        source = ImageSources.create(source, options.context, metadata),
        key = mimeType,
        dataSource = DataSource.DISK,
      )
    }
  }

  private fun throwInvalidUriException(uri: Uri): Nothing {
    throw IllegalStateException("Invalid android.resource URI: $uri")
  }

  public class ResourceFetcherFactory() : Fetcher.Factory<Uri> {

    private fun isAndroidResource(data: Uri) = data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE

    /**
     * Returns null for any scheme other than android.resource, so this factory declines that data.
     */
    override fun create(data: Uri, options: RequestContext, imageLoader: ImageLoader): Fetcher? {
      return if (isAndroidResource(data)) ResourceFetcher(data, options) else null
    }
  }

  public companion object
}
