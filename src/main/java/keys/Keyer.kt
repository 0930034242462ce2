/*
 * Contract for turning a data value and request options into a string cache key.
 */
package keys

import coil.request.Options

interface Keyer<T> {
	fun key(data: T, options: Options): String
}
