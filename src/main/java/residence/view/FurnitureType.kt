/*
 * Lists the furniture and appliance kinds a residence can have, so a caller can draw any of them
 * from its constant alone.
 */
package residence.view

/**
 * Each entry pairs a display label with its icon id from app.res.ids.IconIds.
 */
enum class FurnitureType(val desc: String, val iconId: Int) {
    BED("床", app.res.ids.IconIds.bed),
    WARDROBE("衣柜", app.res.ids.IconIds.wardrobe),
    SOFA("沙发", app.res.ids.IconIds.sofa),
    TABLE("餐桌椅", app.res.ids.IconIds.table),
    TV("电视", app.res.ids.IconIds.tv),
    BROADBAND("宽带", app.res.ids.IconIds.broadband),
    AIRCONDITIONER("空调", app.res.ids.IconIds.airConditioner),
    WATERHEATER("热水器", app.res.ids.IconIds.waterHeater),
    WASHER("洗衣机", app.res.ids.IconIds.washer),
    ICEBOX("冰箱", app.res.ids.IconIds.icebox),
    MICROWAVE("微波炉", app.res.ids.IconIds.microwave),
    GAS("天然气", app.res.ids.IconIds.gas),
    STERILIZER("消毒柜", app.res.ids.IconIds.sterilizer),
    HOODS("油烟机", app.res.ids.IconIds.hoods);

    /**
     * The companion is empty, but it lets extension functions be declared on
     * FurnitureType.Companion and called through the type name.
     */
    companion object
}
