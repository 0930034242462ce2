package app.math

import java.util.Comparator

/**
 * A comparator that orders comparable objects in reversed natural order.
 */
public object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
