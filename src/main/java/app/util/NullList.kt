/*
 * A single shared ListBase of Void built over an empty list.
 */
package app.util

object NullList : ListBase<Void>(emptyList())
