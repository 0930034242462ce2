/*
 * Builds an ArrayList sized to the arguments, keeping their order.
 */
package util.lists


fun <T> arrayListOf(vararg values: T): ArrayList<T> {
    val arrayList = ArrayList<T>(values.size)
    values.forEach { arrayList.add(it) }
    return arrayList
}
