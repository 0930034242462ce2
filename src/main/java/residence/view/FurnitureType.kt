package residence.view

/**
 * Each entry pairs a display label with its icon id from bridge.IconIds.
 */
enum class FurnitureType(val desc: String, val iconId: Int) {
    BED("床", bridge.IconIds.bed),
    WARDROBE("衣柜", bridge.IconIds.wardrobe),
    SOFA("沙发", bridge.IconIds.sofa),
    TABLE("餐桌椅", bridge.IconIds.table),
    TV("电视", bridge.IconIds.tv),
    BROADBAND("宽带", bridge.IconIds.broadband),
    AIRCONDITIONER("空调", bridge.IconIds.airConditioner),
    WATERHEATER("热水器", bridge.IconIds.waterHeater),
    WASHER("洗衣机", bridge.IconIds.washer),
    ICEBOX("冰箱", bridge.IconIds.icebox),
    MICROWAVE("微波炉", bridge.IconIds.microwave),
    GAS("天然气", bridge.IconIds.gas),
    STERILIZER("消毒柜", bridge.IconIds.sterilizer),
    HOODS("油烟机", bridge.IconIds.hoods);

    /**
     * The empty companion lets extensions be declared on FurnitureType.Companion.
     */
    companion object
}
