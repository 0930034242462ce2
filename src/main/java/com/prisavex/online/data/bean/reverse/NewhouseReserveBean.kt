/*
 * Holds one new-house visit reservation as a mutable, serializable record, with the visited
 * development's details nested in a model object. Every field has a default, so the no-argument
 * constructor works and the companion keeps one all-default instance. Because model defaults to an
 * empty instance rather than null, callers can read its fields without a null check.
 */
package com.prisavex.online.data.bean.reverse

import java.io.Serializable

data class NewhouseReserveBean(
    var appointmentDate: String? = null,//到访日期
    var appointmentTimeType: String? = null,//到访时段
    var brokerPerfectTime: String? = null,
    var lookRoomTime: String? = null,
    var city: String? = null,
    var id: Long = 0,
    var newhouseId: Long = 0,
    var roomSource: String? = null, //渠道..
    var status: String? = null,//状态
    var statusDesc: String? = null,
    var displayTime: String? = null,
    var model: NewhouseReserveModelBean = NewhouseReserveModelBean()
) : Serializable {

    /**
     * Describes the development itself. An avgPrice of 0.0 means there is no price, and fmtPrice
     * then returns empty text.
     */
    data class NewhouseReserveModelBean(
        val hasVr:String? = null,
        val hasVideo: Boolean = false,
        var businessName: String? = null,
        var cityDesc: String? = null,// 城市
        var city: String? = null,// 城市code
        var decoration: String? = null,//装修
        val propertyTypeSubUses: List<String>? = null,
        var name: String? = null,//楼盘名称
        var id: String? = null,//楼盘ID
        var avgPrice: Double = 0.0, // 均价
        var propertyTypeSubUse: String? = null,
        var regionName: String? = null, //区域名称
        var pictureUrl: String? = null,
        var status: String? = null,//状态
    )


    companion object {
        /**
         * One shared instance built only from defaults, with id and newhouseId at 0 and an empty
         * model.
         */
        val Empty = NewhouseReserveBean()
    }

}
