/*
 * Turns an EntrustBean into the flat, display-ready EntrustDetailState, replacing nullable bean
 * text with empty strings and formatting the numeric fields as text. fromEntrust maps the
 * placeholder bean to the shared EMPTY instance. isEmpty detects that case by reference identity,
 * so callers should use isEmpty rather than compare field values.
 */
package app.entrust.detail

import app.util.applyImageSize
import app.util.formatNumber
import app.util.orDefault
import com.prisavex.online.data.bean.entrust.EntrustBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

/**
 * Five fields (bathRoom, kitchen, direction, entrustTime, imageUrl) are var and can be changed
 * after construction. Generated equals and copy still cover every constructor field.
 */
data class EntrustDetailState(
    val gardenName: String,//小区
    val status: String,
    val statusDesc: String,

    val entrustTypeDesc: String,//委托类型（出租，出售）
    val entrustType: String, //委托类型
    val cityDesc: String,//城市
    val city: String, //城市

    val price: String,//价格
    val unitPrice: String,//单价

    val bedRoom: Int,//卧室
    val livingRoom: Int,//客厅

    var bathRoom: Int,//浴室
    var kitchen: Int,//厨房

    val houseArea: String,
    var direction: String,
    var entrustTime: String,
    var imageUrl: String,
    val id: Long,

    val buildingName: String,
    val unitName: String,
    val roomNumber: String,

    val fmtImInfo: String,
) {

    //declare static method
    companion object Factory {

        /**
         * This shared instance is what fromEntrust returns for the placeholder bean. isEmpty
         * compares against this exact object, so a copy with equal fields does not count as empty.
         */
        val EMPTY = EntrustDetailState(
            gardenName = "",
            status = "VALID",
            statusDesc = "已取消",

            entrustTypeDesc = "出租",
            entrustType = "RENT_ENTRUST",
            cityDesc = "深圳",
            city = "SHENZHEN",

            price = "1000",
            unitPrice = "88",

            bedRoom = 1,
            livingRoom = 1,
            bathRoom = 1,
            kitchen = 1,

            houseArea = "168",
            direction = "王五",

            entrustTime = "888",
            imageUrl = "",
            id = 888,

            buildingName = "清阁",
            unitName = "8单元",
            roomNumber = "清阁",

            fmtImInfo = ""
        )

        /**
         * 转换成DETAILSTATE
         */
        fun fromEntrust(entrust: EntrustBean): EntrustDetailState {
            // The placeholder test uses equals, and the result is the EMPTY object itself, which
            // is what lets isEmpty recognise it.
            if (entrust == EntrustBean.Placeholder)
                return EMPTY

            val bedRoom = entrust.bedRoom
            val livingRoom = entrust.livingRoom

            // Null text from the bean falls back to an empty string, so these fields hold no null.
            val cityDesc = entrust.cityDesc ?: ""
            val entrustTypeDesc = entrust.entrustTypeDesc ?: ""

            val entrustType = entrust.entrustType ?: ""
            val price = entrust.expectedPriceDesc.formatNumber()
            // unitPrice goes through toString rather than formatNumber, unlike price and
            // houseArea.
            val unitPrice = entrust.unitPrice.toString()

            val gardenName = entrust.gardenName ?: ""

            val houseArea = entrust.houseArea.formatNumber()

            val entrustTime = entrust.createTimeDesc ?: ""
            // The picture URL is sized with SZ_L800_600, and a null result becomes an empty
            // string.
            val imageUrl = entrust.pictureUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size, true) ?: ""
            // Unlike the other text fields, direction falls back to a visible text instead of an
            // empty string.
            val direction = entrust.directionDesc.orDefault("暂无数据")

            val id = entrust.id
            val bathRoom = entrust.bathRoom
            val kitchen = entrust.kitchen

            val status = entrust.status ?: ""
            val statusDesc = entrust.statusDesc ?: ""

            val buildingName = entrust.buildingName ?: ""
            val roomNumber = entrust.roomNumber ?: ""
            val unitName = entrust.unitName ?: ""
            val city = entrust.city ?: ""
            val fmtImInfo = entrust.fmtImInfo

            return EntrustDetailState(
                gardenName = gardenName,
                status = status,
                statusDesc= statusDesc,

                entrustTypeDesc = entrustTypeDesc,
                entrustType = entrustType,
                cityDesc = cityDesc,
                city = city,

                price = price,
                unitPrice = unitPrice,

                bedRoom = bedRoom,
                livingRoom = livingRoom,
                bathRoom = bathRoom,
                kitchen = kitchen,

                houseArea = houseArea,
                direction = direction,

                entrustTime = entrustTime,
                imageUrl = imageUrl,
                id = id,

                buildingName = buildingName,
                unitName = unitName,
                roomNumber = roomNumber,

                fmtImInfo = fmtImInfo
            )
        }
    }

    fun isEmpty(): Boolean {
        // This is an identity check. For example, fromEntrust(EntrustBean.Placeholder).isEmpty()
        // is true, but EMPTY.copy().isEmpty() is false.
        return this === EMPTY
    }

    /**
     * 是否出租
     */
    fun isRentEntrust() : Boolean{
        // Compares the raw type code, not entrustTypeDesc, so an entrustType left empty by a null
        // bean field gives false.
        return this.entrustType == "RENT_ENTRUST"
    }

}
