package util.lists

import util.lists.b_2

fun <T> arrayListOf(vararg values: T): b_2<T> {
    val arrayList = b_2<T>(values.size)
    // Elements are added in argument order; no arguments leaves it empty.
    values.forEach { arrayList.add(it) }
    return arrayList
}
