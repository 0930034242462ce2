package com.prisavex.online.data.bean.user

/**
 * entrustType alone has no default, so every caller must pass it. Other fields fall back to 0 or
 * empty string, and Number lets area and price take whole or decimal values.
 */
data class EntrustReq(
    val bathRoom: Int = 0,        //卫生间数量
    val bedRoom: Int = 0,        //房间(卧室)数量
    val livingRoom: Int = 0,        //客厅数量
    val kitchen: Int = 0,        //厨房数量
    val houseArea: Number = 0,            //面积
    val cityEnum: String = "",            //城市
    val entrustType: String,         //出售 出租
    val expectedPrice: Number = 0,        //出售价格 出租是月租
    val gardenId: String = "",           //小区id
    val internalGardenId: String = "",   //小区内码
    val internalBuildingId: String = "", //楼栋内码
    val internalUnitId: String = "",     //单元内码
    val internalRoomId: String = "",     //房源内码
    val roomNumber: String = "",         //房间号
    val unitName: String = "",      //单元
    val gardenName: String = "",    //小区
    val buildingName: String = "",   //楼栋
    val userName: String = "",        //姓名
    val phoneCode: String = "",     //电话编号
    val userPhone: String = ""        //电话
)
