package keys

import java.io.File
import imaging.RecordViewModel

class FileKeyer(
	val addLastModifiedToFileCacheKey: Boolean
) : Keyer<File> {
	override fun key(data: File, options: RecordViewModel): String {
		// With the flag, editing the file changes its key, e.g. "/a.png:1700000000000".
		return if (addLastModifiedToFileCacheKey) {
			"${data.path}:${data.lastModified()}"
		} else {
			data.path
		}
	}
}
