/*
 * Holds one app-wide mutable switch, on by default, that any code can read or change.
 */
package app.glue

object FeatureFlag {
    var enabled: Boolean = true
}
