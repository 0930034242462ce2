/*
 * Record categories, each holding a title string for display.
 */
package app.compare

enum class CompareRecordType(val title: String) {
    Follow("我关注的"),
    History("最近看过");

}
