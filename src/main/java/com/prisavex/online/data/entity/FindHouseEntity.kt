package com.prisavex.online.data.entity

import com.prisavex.online.data.bean.filter.LocationTypeEnum
import preferences.PreferenceEntity
import java.io.Serializable

data class FindHouseEntity(
    val buy: HashMap<String, BuyBean> = hashMapOf(),
    val rent: HashMap<String, RentBean> = hashMapOf()
) : PreferenceEntity {

    data class BuyBean(
        val city: String,
        // 购房目的
        var purpose: ArrayList<Label>? = null,
        // 购房时间
        var time: ArrayList<Label>? = null,
        // 购房类型
        var houseType: ArrayList<Label>? = null,
        // 预算
        var budget: ArrayList<String>? = null,
        // 位置信息
        var area: ArrayList<AreaItemData>? = null,
        // 物业类型
        var type: ArrayList<Label>? = null,
        // 建筑面积
        var builtUpArea: ArrayList<Label>? = null,
        // 房屋特点
        var feature: ArrayList<Label>? = null
    ) : Serializable

    data class RentBean(
        val city: String,
        // 可承受月租金
        var budget: ArrayList<String>? = null,
        // 租赁方式
        var rentType: ArrayList<Label>? = null,
        // 位置信息
        var area: ArrayList<AreaItemData>? = null,
        // 入住时间
        var time: ArrayList<Label>? = null,
        // 房屋特点
        var feature: ArrayList<Label>? = null
    ) : Serializable

    /**
     * The parent chain is serialized and compared with each item, so two items are equal only if
     * their whole ancestry matches.
     */
    data class AreaItemData(
        val id: String,
        val index: Int,
        val desc: String,
        val level: Int,
        val type: LocationTypeEnum,
        val parent: AreaItemData? = null
    ) : Serializable {

        /**
         * Kept out of serialization, and out of equals, hashCode and toString because it is
         * declared outside the constructor. It comes back null after deserialization, so callers
         * must rebuild it.
         */
        @Transient
        var children: List<AreaItemData>? = null

    }

}
