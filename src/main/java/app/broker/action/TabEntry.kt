/*
 * Contract the tab enums implement: a numeric index plus a label string.
 */
package app.broker.action

interface TabEntry {
    val index: Int
    val desc: String
}
