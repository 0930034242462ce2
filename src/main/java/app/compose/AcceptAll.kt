/*
 * A string predicate that accepts every input by returning true.
 */
package app.compose

object AcceptAll : (String) -> Boolean {
    override fun invoke(p1: String): Boolean {
        return true
    }
}
