/*
 * Keys files by path, optionally plus last-modified time, so an edited file gets a new key.
 */
package keys

import java.io.File
import coil.request.Options

class FileKeyer(
	val addLastModifiedToFileCacheKey: Boolean
) : Keyer<File> {
	override fun key(data: File, options: Options): String {
		return if (addLastModifiedToFileCacheKey) {
			"${data.path}:${data.lastModified()}"
		} else {
			data.path
		}
	}
}
