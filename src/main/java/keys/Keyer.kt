package keys

import imaging.RecordViewModel

/**
 * Builds a string cache key for data; options supply context like resources.
 */
interface Keyer<T> {
	fun key(data: T, options: RecordViewModel): String
}
