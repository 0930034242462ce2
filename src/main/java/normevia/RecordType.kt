package normevia

/**
 * Follow pages refresh on every house-type change; History pages only on their own.
 */
enum class RecordType {
    Follow, //关注房源
    History //浏览历史
}
