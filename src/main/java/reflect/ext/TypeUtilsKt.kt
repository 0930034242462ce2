package reflect.ext

import java.lang.reflect.Type

/**
 * Only gives extension syntax; the conversion is done by sf.y_2.g.
 */
fun Type.toRawClass(): Class<*> = sf.y_2.g(this)
