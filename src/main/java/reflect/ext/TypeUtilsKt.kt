package reflect.ext

import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Only gives extension syntax; the conversion is done by Moshi's Types.getRawType.
 */
fun Type.toRawClass(): Class<*> = Types.getRawType(this)
