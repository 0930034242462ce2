/*
 * List helpers that drop a head element equal to a given item, wrap a list in ListBase, or return
 * NullList cast to a typed ListBase holder.
 */
package app.util

fun <T> List<T>.removeFirstIfEqual(item: T): List<T> {
    if (isEmpty()) return this
    return if (first() == item) {
        drop(1)
    } else {
        this
    }
}

/**
 * 充当空列表避免null check的操作
 */
@Suppress("UNCHECKED_CAST")
fun <E> emptyHolder(): ListBase<E> = NullList as ListBase<E>

fun <E> List<E>.wrapList(): ListBase<E> = ListBase(this)
