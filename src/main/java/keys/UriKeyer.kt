/*
 * Keys URIs by their string form; android.resource URIs also append the context configuration's
 * key, so their keys differ between configurations.
 */
package keys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import util.configurationKey

class UriKeyer : Keyer<Uri> {
	override fun key(data: Uri, options: Options): String {
		return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
			"$data-${options.context.resources.configuration.configurationKey()}"
		} else {
			data.toString()
		}
	}
}
