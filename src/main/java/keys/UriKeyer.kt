package keys

import android.content.ContentResolver
import android.net.Uri
import imaging.RecordViewModel
import util.configurationKey

class UriKeyer : Keyer<Uri> {
	override fun key(data: Uri, options: RecordViewModel): String {
		// Resource URIs resolve per configuration, so the configuration key is appended.
		return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
			"$data-${options.context.resources.configuration.configurationKey()}"
		} else {
			data.toString()
		}
	}
}
