/*
 * Single callback that receives a Throwable when an error occurs.
 */
package ui.base

interface ErrorListener {
    fun onError(throwable: Throwable)
}
