/*
 * Three constants: Tabs, Indicator and Divider, with no data attached.
 */
package app.compose

enum class TabPart { Tabs, Indicator, Divider }
