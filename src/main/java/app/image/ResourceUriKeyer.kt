/*
 * Builds cache keys for Uri models. Resource-scheme uris get the current configuration's key
 * appended, so the same resource yields a different key under each configuration.
 */
package app.image

import android.content.ContentResolver
import android.net.Uri
import request.RequestContext
import util.ConfigKeys

class ResourceUriKeyer : ModelKeyer<Uri> {
    override fun key(model: Uri, options: RequestContext): String {
        return buildKey(model, options)
    }

    fun buildKey(model: Uri, options: RequestContext): String {
        // Resource uris also carry a key of the current configuration
        return if (model.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "${model}-${ConfigKeys.keyOf(options.context.resources.configuration)}"
        } else {
            // All other uris are keyed by their string form alone.
            model.toString()
        }
    }

}
