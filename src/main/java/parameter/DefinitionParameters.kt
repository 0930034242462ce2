package parameter

import kotlin.reflect.KClass

/**
 * Definition parameters holder
 *  - can be created via parametersOf(params)
 *  - HOLDS elements in a list
 */
open class DefinitionParameters(val _values: MutableList<Any> = mutableListOf()) {

    /**
     * Add a new element to this parameters list
     */
    fun add(value: Any): DefinitionParameters {
        _values.add(value)
        return this
    }

    /**
     * Returns the first element that is an instance of the given class, or null if there is none
     */
    open fun <T> findByClass(clazz: KClass<*>): T? {
        // Insertion order decides: the earliest matching element wins, and an empty list gives
        // null.
        for (o in _values) {
            if (clazz.isInstance(o)) {
                // T is erased, so a T unlike clazz fails at the caller, not here.
                return o as T
            }
        }
        return null
    }

    override fun toString(): String {
        return "DefinitionParameters" + _values.toList().toString()
    }

    companion object {}
}
