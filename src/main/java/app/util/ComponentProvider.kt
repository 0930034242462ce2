package app.util

import bl.a_2

/**
 * Implemented by types that can hand out an a_2 instance.
 */
interface ComponentProvider {
    fun component(): a_2
}
