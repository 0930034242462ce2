package app.util

/**
 * A read-only list wrapper: every List call goes to the wrapped list.
 */
open class ListBase<E>(list: List<E>) : List<E> by list
