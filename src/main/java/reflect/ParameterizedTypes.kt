package reflect

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object ParameterizedTypes {

    /**
     * A type such as Map<String, PoiBean>, built by Moshi's Types.newParameterizedType.
     */
    fun create(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        Types.newParameterizedType(rawType, *typeArguments)
}
